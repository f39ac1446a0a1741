/*
 * Keeps the ReferralMessagesTable of an SQLCipher database in step with a list of MessageItem
 * objects handed in through a DataHolder request. The insert method adds each item whose Id is not
 * yet stored, checked by hasMessage, and then deleteMissing drops every stored Id that is absent
 * from that same list. After an insert call, the set of stored Ids is a subset of the list's Ids.
 * The query method maps the rows of a BaseTable query to MessageItem objects, and update and
 * delete pass the caller's selection straight to the database. Every public method casts its
 * request to one DbRequest subtype and throws ClassCastException on a mismatch.
 */
package com.briteTo.database.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.briteTo.h.model.MessageItem;
import com.briteTo.db.params.DataHolder;
import com.briteTo.db.params.DbRequest;
import com.briteTo.db.params.QueryParams;
import com.briteTo.db.params.UpdateRequest;
import com.briteTo.db.params.WhereClause;
import com.briteTo.utils.AppLogger;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The Class ReferralMessageTable.
 */
public class ReferralMessageTable extends BaseTable {

    private static final String TAG = ReferralMessageTable.class.getSimpleName();

    /**
     * Creates the referral messages table.
     *
     * @param database the database
     */
    public void createTable(SQLiteDatabase database) {
        AppLogger.debug(TAG, "Inside Referral Messages Table - on create");
        // The schema has no primary key or unique constraint, so the only thing that keeps Ids
        // distinct is the hasMessage check in insert.
        super.execSql(database,
                "CREATE TABLE ReferralMessagesTable(Id INTEGER, LastUpdate LONG, Message TEXT, IsRead BOOLEAN );");
    }

    @Override
    public <T> T queryList(SQLiteDatabase database, DbRequest request) {
        return null;
    }

    /* (non-Javadoc)
     * @see com.briteTo.database.tables.BaseTable#insert(net.sqlcipher.database.
     * SQLiteDatabase, com.briteTo.db.params.DbRequest,
     * android.content.Context)
     */
    @Override
    public long insert(SQLiteDatabase database, DbRequest request, Context context)
            throws ClassCastException, ParseException {

        // Counts only rows that were actually added, not the list size. For example, with three
        // items where one Id is already stored and one insert returns -1, the result is 1.
        long result = 0;
        // The request must be a DataHolder whose value is an ArrayList of MessageItem; a null
        // value fails in the loop below.
        DataHolder dh = (DataHolder) request;
        if (database != null) {
            ArrayList<MessageItem> messageItems = (ArrayList<MessageItem>) dh
                    .getValue();
            for (MessageItem messageItem : messageItems) {
                // An item whose Id is already stored is skipped entirely, so a changed message or
                // read flag for that Id is not written here; update does that.
                if (!hasMessage(database, messageItem.getId())) {
                    long insert = database.insert("ReferralMessagesTable", null,
                            toContentValues(messageItem));
                    result += (insert != -1) ? 1 : 0;
                }
            }
            AppLogger.debug(TAG, "Referral Messages Added : " + result);
            // Runs after the inserts, so freshly added Ids are kept. For example, stored {1,2}
            // with list {2,3} inserts 3, deletes 1 and leaves {2,3}. It also runs when nothing was
            // inserted, and an empty list clears the table.
            deleteMissing(database, messageItems);
        }
        return result;
    }

    /**
     * Delete missing referral messages.
     *
     * @param database the database
     * @param messageItems the message items
     */
    private void deleteMissing(SQLiteDatabase database, ArrayList<MessageItem> messageItems) {

        int count_deleted = 0;
        List<Long> msgIdList = getIds(database);
        // getIds returns null rather than an empty list when the table has no rows, so both cases
        // mean there is nothing to delete.
        if (msgIdList != null && msgIdList.size() > 0 && messageItems != null) {
            for (long id : msgIdList) {
                // Scans the whole list for each stored Id, so the cost grows with stored rows
                // times list length.
                if (!containsId(id, messageItems)) {
                    WhereClause whereClause = new WhereClause();
                    whereClause.setSelection("Id=?");
                    whereClause.setSelectionArgs(new String[] {
                        Long.toString(id)
                    });
                    // Deletes by Id, so if several rows share one Id they all go and result_count
                    // can exceed 1.
                    int result_count = super.runDelete("ReferralMessagesTable", database,
                            whereClause);
                    if (result_count > 0) {
                        count_deleted += result_count;
                    }
                }
            }
        }
        AppLogger.debug(TAG, "Records deleted [ReferralMessage] - " + count_deleted);
    }

    /**
     * Contains id.
     *
     * @param msgId the msg id
     * @param messageItems the message items
     * @return true, if successful
     */
    private boolean containsId(long msgId, ArrayList<MessageItem> messageItems) {

        // A null or empty list makes every Id count as missing.
        if (messageItems != null && messageItems.size() > 0) {
            for (MessageItem item : messageItems) {
                if (item.getId() == msgId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * To content values.
     *
     * @param messageItem the message item
     * @return the content values
     */
    private ContentValues toContentValues(MessageItem messageItem) {

        ContentValues values = new ContentValues();
        if (messageItem != null) {
            values.put("Id", messageItem.getId());
            values.put("LastUpdate", messageItem.getLastUpdate());
            values.put("Message", messageItem.getMessage());
            // The boolean is stored as an integer 1 or 0, which readMessages turns back into a
            // boolean by testing for greater than zero.
            values.put("IsRead", messageItem.isRead());
        }
        return values;
    }

    /* (non-Javadoc)
     * @see com.briteTo.database.tables.BaseTable#query(net.sqlcipher.database.
     * SQLiteDatabase, com.briteTo.db.params.DbRequest)
     */
    @Override
    public <T> T query(SQLiteDatabase database, DbRequest request)
            throws ClassCastException {

        QueryParams queryParams = (QueryParams) request;
        Cursor cursor;
        if (database != null) {
            // The selection, arguments and ordering all come from queryParams through
            // BaseTable.runQuery.
            cursor = super.runQuery("ReferralMessagesTable", database, queryParams);
            if (cursor != null) {
                ArrayList<MessageItem> messageItems = readMessages(cursor);
                // All rows are copied into the list before the cursor is closed, so the returned
                // list does not depend on the cursor.
                cursor.close();
                return (T) messageItems;
            }
        }
        // Null means there was no database or no cursor, which differs from an empty list when no
        // rows match.
        return null;
    }

    /**
     * Read messages.
     *
     * @param cursor the cursor
     * @return the array list
     */
    private ArrayList<MessageItem> readMessages(Cursor cursor) {

        ArrayList<MessageItem> messageItems = new ArrayList<MessageItem>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MessageItem item = new MessageItem();
                // Each column is looked up by name, so the order of columns in the table does not
                // matter.
                item.setId(cursor.getInt(cursor.getColumnIndex("Id")));
                item.setLastUpdate(cursor.getLong(cursor.getColumnIndex("LastUpdate")));
                item.setMessage(cursor.getString(cursor.getColumnIndex("Message")));
                item.setRead(cursor.getInt(cursor.getColumnIndex("IsRead")) > 0);
                messageItems.add(item);
            }
        }
        return messageItems;
    }

    /* (non-Javadoc)
     * @see com.briteTo.database.tables.BaseTable#update(net.sqlcipher.database.
     * SQLiteDatabase, com.briteTo.db.params.DbRequest,
     * android.content.Context)
     */
    @Override
    public int update(SQLiteDatabase database, DbRequest request, Context context)
            throws ClassCastException, ParseException {

        int rowsaffected = 0;
        UpdateRequest ur = (UpdateRequest) request;
        if (database != null) {
            // The value must be a MessageItem. All four columns, Id included, are overwritten, so
            // a selection that matches several rows gives them all the same Id.
            MessageItem item = (MessageItem) ur.getValue();
            if (item != null) {
                rowsaffected = database.update("ReferralMessagesTable",
                        toContentValues(item), ur.getSelection(),
                        ur.getSelectionArgs());
            }
        }
        return rowsaffected;
    }

    /* (non-Javadoc)
     * @see com.briteTo.database.tables.BaseTable#delete(net.sqlcipher.database.
     * SQLiteDatabase, com.briteTo.db.params.DbRequest,
     * android.content.Context)
     */
    @Override
    public int delete(SQLiteDatabase database, DbRequest request, Context context)
            throws ClassCastException {

        WhereClause whereClause = (WhereClause) request;
        return super.runDelete("ReferralMessagesTable", database, whereClause);
    }

    /**
     * Checks for message by id.
     *
     * @param database the database
     * @param msgId the msg id
     * @return true, if successful
     */
    private boolean hasMessage(SQLiteDatabase database, int msgId) {

        boolean hasRow = false;
        // The Id is bound as an argument rather than spliced into the SQL. A COUNT query returns
        // exactly one row even when nothing matches.
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM ReferralMessagesTable WHERE Id=?",
                new String[] {
                    Integer.toString(msgId)
                });
        if (cursor != null) {
            // Checking moveToFirst first keeps getInt from reading before the first row.
            hasRow = cursor.moveToFirst() && cursor.getInt(0) > 0;
            cursor.close();
        }
        return hasRow;
    }

    /**
     * Get ids of all referral messages currently in db.
     *
     * @param database the database
     * @return the ids, or null if there are none
     */
    private List<Long> getIds(SQLiteDatabase database) {

        List<Long> messageIds = null;
        // There are no placeholders, so an empty argument array is passed.
        Cursor cursor = database.rawQuery("SELECT Id FROM ReferralMessagesTable",
                new String[0]);
        // A list is created only when at least one row exists, which is why callers receive null
        // for an empty table.
        if (cursor != null && cursor.moveToFirst()) {
            messageIds = new ArrayList<Long>();
            do {
                messageIds.add(cursor.getLong(cursor.getColumnIndex("Id")));
            } while (cursor.moveToNext());
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        return messageIds;
    }
}
