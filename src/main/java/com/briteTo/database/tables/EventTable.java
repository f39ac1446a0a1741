/*
 * Stores events in EventTable keyed by id, carried as DownloadTask objects whose fields hold event
 * columns (path holds the location, url the description, size the last update). createTable builds
 * the current schema, and upgradeTable brings databases below version 5 up to it by adding the
 * image timestamp column. insert upserts each task of a list, routing ids found by existsById
 * through a QueryBuilder update request and inserting the rest. queryList runs caller SQL and
 * reads one scalar from the first row for op types 118 to 120. EventImageInfoTable and
 * EventImageLinkTable name this table and its id column in their foreign keys.
 */
package com.briteTo.database.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.briteTo.db.params.DataHolder;
import com.briteTo.db.params.DbRequest;
import com.briteTo.db.params.QueryParams;
import com.briteTo.db.params.RawQuery;
import com.briteTo.db.params.UpdateRequest;
import com.briteTo.db.params.WhereClause;
import com.briteTo.database.QueryBuilder;
import com.briteTo.model.DownloadTask;
import com.briteTo.utils.AppLogger;

import java.text.ParseException;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public class EventTable extends BaseTable
{
    private static String TAG = EventTable.class.getSimpleName();
    public static String TABLE_NAME = "EventTable";
    public static String COLUMN_ID = "id";
    private static String COLUMN_TITLE="eventTitle";
    public static String COLUMN_LAST_UPDATE = "lastUpdate";
    public static String COLUMN_LOCATION = "eventLocation";
    public static String COLUMN_DESCRIPTION = "eventDescription";
    public static String COLUMN_TIME = "evntTime";
    public static String COLUMN_IS_LATEST = "isLatest";
    public static String COLUMN_LAST_UPDATED_IMAGE_TIMESTAMP = "lastUpdatedImageTimeStamp";
    /**
     * The image timestamp column is part of a fresh create. upgradeTable adds it only for older
     * databases, so the two paths must not both run on one table.
     */
    private static String CREATE_TABLE_SQL = "CREATE TABLE "+TABLE_NAME+"("
            +COLUMN_ID+" LONG PRIMARY KEY,"
            +COLUMN_TITLE +" TEXT,"
            +COLUMN_LOCATION+" TEXT,"

            +COLUMN_DESCRIPTION+" TEXT,"
            +COLUMN_TIME+" LONG,"
            +COLUMN_IS_LATEST+" BOOLEAN,"
            +COLUMN_LAST_UPDATE+" LONG,"
            +COLUMN_LAST_UPDATED_IMAGE_TIMESTAMP+" LONG);";
    /**
     * DEFAULT 0 gives every row already present the value 0 in the new column.
     */
    private static final String ADD_IMAGE_TIMESTAMP_COLUMN_SQL =
            "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_LAST_UPDATED_IMAGE_TIMESTAMP +
                    " LONG DEFAULT 0;";

    public void createTable(SQLiteDatabase db) {
        AppLogger.error(TAG, "inside eventtable create ");
        super.execSql(db, CREATE_TABLE_SQL);

    }

    public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        AppLogger.error(TAG, "inside eventtable update ");
        // Example: oldVersion 4 adds the column; oldVersion 5 or later skips it, because the
        // create statement already includes it. newVersion is not consulted.
        if (oldVersion < 5) {
            super.execRawSql(db, ADD_IMAGE_TIMESTAMP_COLUMN_SQL);
        }
    }

	@Override
	public long insert(SQLiteDatabase database, DbRequest dbRequest, Context context)
			throws ClassCastException, ParseException {
		DataHolder holder = (DataHolder)dbRequest;
		long rowCount = 0L;
		if(null != database){
			// The holder's value must be an ArrayList of DownloadTask. A null list throws
			// NullPointerException at size().
			ArrayList<DownloadTask> downloadTaskList = (ArrayList<DownloadTask>)holder.getValue();
			DownloadTask downloadTask;
			for(int index = 0; index < downloadTaskList.size(); index++){
				downloadTask =  downloadTaskList.get(index);
				if(existsById(database,downloadTask.getId())){

                    // update casts this request to UpdateRequest, and its selection picks the row
                    // to change. Op type 114 is set before the call.
                    DbRequest request = QueryBuilder.createDescriptionInsert(null, downloadTask);
                    request.setOpType((byte) 114);
                    int updatedRowCount = update(database, request, context);
                    if(updatedRowCount > 0){
                        AppLogger.debug(TAG, "event updated = "+updatedRowCount);
                        // Example: tasks with ids 10 (stored) and 11 (new) give one update and one
                        // insert, returning 2 when both succeed.
                        rowCount++;
                    }
				}else{
					ContentValues values = toContentValues(downloadTask);
					if(database.insert(TABLE_NAME, null, values) != -1L){
						AppLogger.error(TAG, "values inserted to Event table");
						rowCount++;
					}
				}

			}
		}
		return rowCount;
	}

    private ContentValues toContentValues(DownloadTask downloadTask) {
        ContentValues values = new ContentValues();
        if(null != downloadTask){
            // id is written as well, so an update rewrites the key column with the task's own id.
            values.put(EventTable.COLUMN_ID, downloadTask.getId());
            values.put(EventTable.COLUMN_TITLE, downloadTask.getTitle());
            values.put(EventTable.COLUMN_LAST_UPDATE, downloadTask.getSize());
            values.put(EventTable.COLUMN_IS_LATEST, downloadTask.isSelected());
            values.put(EventTable.COLUMN_LOCATION, downloadTask.getPath());
            values.put(EventTable.COLUMN_DESCRIPTION, downloadTask.getUrl());
            values.put(EventTable.COLUMN_TIME, downloadTask.getLastUpdate());
            values.put(EventTable.COLUMN_LAST_UPDATED_IMAGE_TIMESTAMP, downloadTask.getTimestamp());
        }
        return values;
    }
    /**
     * Looks up the id with a bound argument. It is false when the cursor is null, empty or counts
     * 0, and true only for a positive count.
     */
    private boolean existsById(SQLiteDatabase db, long id) {
        boolean tobeUpdated = true;
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM "+TABLE_NAME+" WHERE "
                +COLUMN_ID+"=?", new String[]{Long.toString(id)});
        if(null != cursor){
            if(cursor.moveToFirst() && cursor.getInt(0) > 0){
                tobeUpdated = true;
            }else{
                tobeUpdated = false;
            }
            cursor.close();
        }else{
            tobeUpdated = false;
        }
        return tobeUpdated;
    }

    @Override
	public <T> T query(SQLiteDatabase database, DbRequest dbRequest)
			throws ClassCastException {
		QueryParams queryParams =  (QueryParams) dbRequest;
		if(null != database){
			// Returns null when database or the cursor is null. Otherwise it returns the converted
			// list, after the cursor is closed.
			Cursor cursor = super.runQuery(TABLE_NAME, database, queryParams);
			if(null != cursor){
				ArrayList<DownloadTask> eventList = cursorToList(cursor);
				cursor.close();
				return (T)eventList;
			}
		}
		return null;
	}

	private ArrayList<DownloadTask> cursorToList(Cursor cursor) {
		// Null only for a null cursor. An empty result gives an empty list. Rows are read from the
		// cursor's current position.
		ArrayList<DownloadTask> eventList = null;
		if(null != cursor)
		{
			eventList = new ArrayList<DownloadTask>();
			DownloadTask downloadTask;
			while(cursor.moveToNext()){
				downloadTask =  new DownloadTask();
				downloadTask.setId(cursor.getLong(cursor.getColumnIndex(EventTable.COLUMN_ID)));
				downloadTask.setTitle(cursor.getString(cursor.getColumnIndex(EventTable.COLUMN_TITLE)));
				downloadTask.setSize(cursor.getLong(cursor.getColumnIndex(EventTable.COLUMN_LAST_UPDATE)));
				// isLatest is restored as true only when the stored value is above 0.
				downloadTask.setSelected(cursor.getInt(cursor.getColumnIndex(EventTable.COLUMN_IS_LATEST))>0);
				downloadTask.setLastUpdate(cursor.getLong(cursor.getColumnIndex(EventTable.COLUMN_TIME)));
				downloadTask.setUrl(cursor.getString(cursor.getColumnIndex(EventTable.COLUMN_DESCRIPTION)));
				downloadTask.setPath(cursor.getString(cursor.getColumnIndex(EventTable.COLUMN_LOCATION)));
				downloadTask.setTimestamp(cursor.getLong(cursor.getColumnIndex(EventTable.COLUMN_LAST_UPDATED_IMAGE_TIMESTAMP)));
				eventList.add(downloadTask);
			}
		}
		return eventList;
	}

	@Override
	public int update(SQLiteDatabase database, DbRequest dbRequest, Context context)
			throws ClassCastException, ParseException {
		UpdateRequest updateRequest = (UpdateRequest)dbRequest;
		int rowsAffected = 0;
		if(null != database){
			DownloadTask downloadTask = (DownloadTask)updateRequest.getValue();
			// All columns from toContentValues, including id and the image timestamp, replace
			// those of every row matching the request's selection.
			rowsAffected = database.update(TABLE_NAME, toContentValues(downloadTask),
											updateRequest.getSelection(), updateRequest.getSelectionArgs());
		}
		return rowsAffected;
	}

	@Override
	public int delete(SQLiteDatabase database, DbRequest dbRequest, Context context)
			throws ClassCastException {
		WhereClause whereClause = (WhereClause)dbRequest;
		return super.runDelete(TABLE_NAME, database, whereClause);
	}

	@Override
	public <T> T queryList(SQLiteDatabase database, DbRequest dbRequest) {
		RawQuery rawQuery = (RawQuery)dbRequest;
        Number value = null;
        // Returns null for a null database, null SQL, a query with no rows or an op type outside
        // 118 to 120.
        if(null != database && rawQuery.getSql() != null ){

            Cursor cursor = database.rawQuery(rawQuery.getSql(), rawQuery.getArgs());
            if(null != cursor && cursor.moveToFirst()){
                // The op type comes from dbRequest, the same object as rawQuery.
                byte opTye = dbRequest.getOpType();
                switch(opTye){
                    case 118:
                        // Op type 118 yields a Long, while 119 and 120 yield an Integer. The
                        // caller's T must match that boxed type or its own assignment throws
                        // ClassCastException. Only column 0 of the first row is read; example: a
                        // query returning a single COUNT(*) row of 7 with op type 119 gives
                        // Integer 7.
                        value = cursor.getLong(0);
                        break;
                    case 119:
                        value = cursor.getInt(0);
                        break;
                    case 120:
                        value = cursor.getInt(0);
                        break;
                }
            }
            if(null != cursor){
                cursor.close();
            }
        }
        return (T)value;
	}

}
