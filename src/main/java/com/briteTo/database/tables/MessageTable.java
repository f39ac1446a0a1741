/*
 * Stores alert messages in the Messages table and removes their local voice files when messages
 * are replaced or deleted. insert upserts each message by Id and sends known ids through update
 * with op type 114. update reads the stored VoiceFileServerPath before overwriting the row and,
 * for that op type, deletes the local audio file found from that old path. delete with op type 115
 * removes audio files before the rows, and messageToValues and cursorToMessageList map the same
 * eleven columns in both directions.
 */
package com.briteTo.database.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.briteTo.database.QueryBuilder;
import com.briteTo.db.params.DataHolder;
import com.briteTo.db.params.DbRequest;
import com.briteTo.db.params.QueryParams;
import com.briteTo.db.params.RawQuery;
import com.briteTo.db.params.UpdateRequest;
import com.briteTo.db.params.WhereClause;
import com.briteTo.h.model.AlertMessage;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.FileStorage;
import com.briteTo.utils.StorageUtils;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public class MessageTable extends BaseTable {
    private static final String TAG = MessageTable.class.getSimpleName();

    public void createTable(SQLiteDatabase database) {
        AppLogger.debug(TAG, "Inside Message Tabel on create");
        // isRead is BOOLEAN, which SQLite stores as an integer; the Boolean put by messageToValues
        // is read back as an int greater than 0.
        String sql = "CREATE TABLE Messages(" +
                "Id INTEGER PRIMARY KEY, " +
                "Title TEXT, " +
                "Description TEXT, " +
                "VoiceFileServerPath TEXT, " +
                "VoiceFileLocalPath TEXT, " +
                "Duration TEXT, " +
                "AlertSoundId INTEGER, " +
                "StartDate INTEGER, " +
                "EndDate INTEGER, " +
                "UpdatedTime INTEGER, " +
                "isRead BOOLEAN" +
                ");";
        execSql(database, sql);
    }

    /**
     * The request must be a DataHolder holding an ArrayList<AlertMessage>. Each message is
     * upserted by Id, and count grows by one per message added or updated; a null database returns
     * 0.
     */
    @Override
    public long insert(SQLiteDatabase database,
                           DbRequest request, Context context) throws ClassCastException, ParseException {
        DataHolder msgRequestParams = (DataHolder) request;
        int count = 0;
        if (null != database) {
            for (AlertMessage message : (ArrayList<AlertMessage>) msgRequestParams.getValue()) {
                if (messageExists(database, message.getId())) {

                    // update casts this request to UpdateRequest and reads the AlertMessage from
                    // its value; op type 114 then makes it delete the old local audio file.
                    DbRequest dbrequest = QueryBuilder.selectMessageByEntity(null, message);
                    // update operation
                    dbrequest.setOpType((byte) 114);
                    int messageUpdate = update(database, dbrequest, context);
                    if (messageUpdate > 0) {
                        AppLogger.debug(TAG, "Message Updated");
                        count++;
                    }
                } else {
                    // A result of -1 means the row was not added, and the message is not counted.
                    long messageId = database.insert("Messages", null,
                            messageToValues(message));
                    if (messageId != -1) {

                        AppLogger.debug(TAG, "Message Added");
                        count++;
                    }
                }
            }
        }

        return count;
    }

    /**
     * runQuery selects from Messages, the rows are copied into AlertMessage objects and the cursor
     * is closed; returns null for a null database or cursor.
     */
    @Override
    public <T> T query(SQLiteDatabase database,
                       DbRequest request) throws ClassCastException {
        QueryParams queryParams = (QueryParams) request;
        Cursor cursor = null;
        ArrayList<AlertMessage> messageList = null;
        if (database != null) {
            cursor = super.runQuery("Messages", database, queryParams);
            if (cursor != null) {
                messageList = cursorToMessageList(cursor);
                cursor.close();
            }
        }
        return (T) messageList;
    }


    /**
     * The request must be an UpdateRequest whose value is an AlertMessage; a null message changes
     * nothing and returns 0.
     */
    @Override
    public int update(SQLiteDatabase database, DbRequest request, Context context) throws ClassCastException, ParseException {
        UpdateRequest updateRequest = (UpdateRequest) request;
        int updatecnt = 0;
        if (database != null) {
            String path;
            AlertMessage message = (AlertMessage) updateRequest.getValue();
            if (message != null) {
                //delete old audio file
                path = getVoiceFileServerPath(database, message.getId());
                // The old server path is read before the row is overwritten, so the file deleted
                // below is the one found from the path stored before this update, whether or not
                // the new path differs.
                updatecnt = database.update("Messages",
                        messageToValues(message),
                        updateRequest.getSelection(), updateRequest.getSelectionArgs());
                // Files are removed only after at least one row changed, and only for op type 114.
                if (updatecnt > 0 && updateRequest.getOpType() == 114) {
                    deleteAudioFile(context, path, message.getId());
                }
            }
        }
        return updatecnt;
    }

    /**
     * With op type 115 each selection argument is taken as a message id; its stored voice path is
     * looked up and the local audio file removed before runDelete deletes the rows. Non-numeric
     * arguments are skipped.
     */
    @Override
    public int delete(SQLiteDatabase database,
                      DbRequest request, Context context) throws ClassCastException {
        WhereClause clause = (WhereClause) request;
        // delete operation that also removes local files
        if (clause.getOpType() == 115) {
            //clear messages audio files
            if (clause.getSelectionArgs() != null) {
                String[] selectedMessages = clause.getSelectionArgs();
                for (String id : selectedMessages) {
                    try {
                        deleteAudioFile(context,
                                getVoiceFileServerPath(database, Integer.parseInt(id)),
                                Integer.parseInt(id));
                    } catch (NumberFormatException nfe) {
                        //ignore error on string parse
                    }
                }
            }
        }
        return super.runDelete("Messages", database, clause);
    }

    /**
     * Returns column 0 of the first row as an Integer, for example 5 when the SQL yields the
     * single value 5; no rows, null SQL or a null database give 0, never null.
     */
    @Override
    public <T> T queryList(SQLiteDatabase database,
                          DbRequest request) {
        Cursor cursor = null;
        int records = 0;
        RawQuery rawRequest = (RawQuery) request;
        if (database != null) {
            if (rawRequest.getSql() != null) {
                cursor = database.rawQuery(rawRequest.getSql(), rawRequest.getArgs());
                if (cursor != null && cursor.moveToFirst()) {
                    records = cursor.getInt(0);
                    cursor.close();
                } else if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return (T) Integer.valueOf(records);
    }

    /**
     * Returns an empty string when no row has this id; a NULL column comes back as null.
     */
    private String getVoiceFileServerPath(SQLiteDatabase database, int msgId) {
        String path = "";
        String sql = "SELECT VoiceFileServerPath FROM Messages WHERE Id=?";

        String[] selectionArgs = new String[]{Integer.toString(msgId)};

        Cursor cursor = database.rawQuery(sql, selectionArgs);

        if (cursor != null && cursor.moveToFirst()) {
            path = cursor.getString(0);
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        return path;
    }

    /**
     * True only when COUNT(*) for this id is above 0; a null cursor gives false.
     */
    private boolean messageExists(SQLiteDatabase database, int msgId) {
        boolean exists = true;

        String sql = "SELECT COUNT(*) FROM Messages WHERE Id=?";
        String[] selectionArgs = new String[]{Integer.toString(msgId)};

        Cursor cursor = database.rawQuery(sql, selectionArgs);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
                exists = true;
                cursor.close();
            } else {
                exists = false;
                cursor.close();
            }
        } else {
            exists = false;
        }
        return exists;
    }


    /**
     * Does nothing without a context, with an empty path or while external storage is unmounted.
     * The local file is found by FileStorage.getMessagePath from the server path and message id,
     * and the delete result is not checked.
     */
    private void deleteAudioFile(Context context, String path, int id) {
        if (context != null) {
            if (!TextUtils.isEmpty(path)) {
                if (StorageUtils.isExternalStorageMounted()) {
                    String audiFilePath = FileStorage.getMessagePath(context, path, (long) id);
                    AppLogger.debug(TAG, " Audio messages Local Path = " + audiFilePath);
                    if (FileStorage.fileExists(audiFilePath)) {
                        File audioFile = new File(audiFilePath);
                        audioFile.delete();
                        AppLogger.debug(TAG, "Audio message file deleted");
                    }
                }
            }
        }
    }

    /**
     * Every column is written, Id included. isRead takes isActive and VoiceFileLocalPath takes
     * getSubject; cursorToMessageList maps them back the same way, so a round trip keeps both
     * values.
     */
    private ContentValues messageToValues(AlertMessage message) {
        ContentValues values = new ContentValues();
        if (message != null) {
            values.put("Id", message.getId());
            values.put("Title", message.getTitle());
            values.put("Description", message.getDesc());
            values.put("AlertSoundId", message.getAlertSId());
            values.put("VoiceFileServerPath", message.getVoiceMsgPath());
            values.put("VoiceFileLocalPath", message.getSubject());
            values.put("Duration", message.getDuration());
            values.put("StartDate", message.getStartDate());
            values.put("EndDate", message.getEndDate());
            values.put("UpdatedTime", message.getLastUpdate());
            values.put("isRead", message.isActive());


        }
        return values;
    }

    /**
     * Iterates with moveToNext from the current position; isRead is read as an int, and any value
     * above 0 becomes true.
     */
    private ArrayList<AlertMessage> cursorToMessageList(Cursor cursor) {
        AppLogger.debug(TAG, "inside getMediaList");
        ArrayList<AlertMessage> messageList = new ArrayList<AlertMessage>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                AlertMessage message = new AlertMessage();
                message.setId(cursor.getInt(cursor.getColumnIndex("Id")));
                message.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
                message.setDesc(cursor.getString(cursor.getColumnIndex("Description")));
                message.setAlertSId(cursor.getInt(cursor.getColumnIndex("AlertSoundId")));
                message.setVoiceMsgPath(cursor.getString(cursor.getColumnIndex("VoiceFileServerPath")));
                message.setSubject(cursor.getString(cursor.getColumnIndex("VoiceFileLocalPath")));
                message.setStartDate(cursor.getLong(cursor.getColumnIndex("StartDate")));
                message.setEndDate(cursor.getLong(cursor.getColumnIndex("EndDate")));
                message.setLastUpdate(cursor.getLong(cursor.getColumnIndex("UpdatedTime")));
                message.setActive(cursor.getInt(cursor.getColumnIndex("isRead")) > 0);
                message.setDuration(cursor.getString(cursor.getColumnIndex("Duration")));
                messageList.add(message);
            }
        }
        return messageList;
    }
}
