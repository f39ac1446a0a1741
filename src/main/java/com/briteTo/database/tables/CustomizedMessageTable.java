/*
 * Stores CustomMessage objects in the SQLCipher table CustomizedMessageTable and reads them back,
 * using BaseTable helpers for generic query and delete. The DbRequest passed in must have the
 * runtime type each operation casts to: DataHolder for insert, QueryParams for query,
 * UpdateRequest for update and WhereClause for delete, otherwise ClassCastException is thrown.
 * After every successful insert the rows are counted, and above ten deleteOldest removes the rows
 * holding the smallest Id. queryList runs that same removal directly. toContentValues and
 * cursorToList hold the column mapping in both directions and must be changed together.
 */
package com.briteTo.database.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.briteTo.db.params.DataHolder;
import com.briteTo.db.params.DbRequest;
import com.briteTo.db.params.QueryParams;
import com.briteTo.db.params.UpdateRequest;
import com.briteTo.db.params.WhereClause;
import com.briteTo.h.model.CustomMessage;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DateUtils;

import java.text.ParseException;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public class CustomizedMessageTable extends BaseTable{

	private static final String TAG =  CustomizedMessageTable.class.getSimpleName();
	
	/**
	 * No PRIMARY KEY or UNIQUE constraint is declared, so several rows may share one Id. The LONG
	 * and BOOLEAN type names give those columns numeric affinity in SQLite.
	 */
	public void createTable(SQLiteDatabase db) {
		AppLogger.debug(TAG, "Inside customized CustomMessage Table - on create");
		String customizeNotificationCreateSql = "CREATE TABLE CustomizedMessageTable("
				                                             +"Id LONG, "
															 +"Title TEXT, "
				                                             +"description TEXT, "
				                                             +"isRead BOOLEAN, "
				                                             +"localTimeStamp LONG );";
		
		super.execSql(db, customizeNotificationCreateSql);
		
	}

	@Override
	public long insert(SQLiteDatabase database, DbRequest dbRequest, Context context)throws ClassCastException, ParseException {
		DataHolder holder = (DataHolder)dbRequest;
		if(null != database){
			 // The holder's value must be a CustomMessage or this cast throws. A null value skips
			 // the write entirely.
			 CustomMessage customizedMessage =(CustomMessage) holder.getValue();
			 if(null != customizedMessage){
				 long rowId = database.insert("CustomizedMessageTable",null, toContentValues(customizedMessage));	
				 // SQLiteDatabase.insert returns -1 on failure, so the count and trim only follow
				 // a row that was actually written.
				 if(rowId != -1L){
					 AppLogger.debug(TAG, "Customized CustomMessage Added" );
					 int recordNum = countRecords(database); //count the number of records
					 // Example: with ten rows present, an eleventh insert makes recordNum 11,
					 // which is above 10, so deleteOldest runs and, when Ids are distinct, brings
					 // the table back to ten rows.
					 if(recordNum > 10){ //more than 10 records: drop the oldest one
						 deleteOldest(database);
					 }
				 }
			 }
			
			
		}
		// The result is 0 whether or not a row was written.
		return 0L;
	}

	@Override
	public <T> T query(SQLiteDatabase db, DbRequest dbRequest) throws ClassCastException {
		QueryParams queryParams = (QueryParams)dbRequest;
		if(null != db){
			Cursor cursor =super.runQuery("CustomizedMessageTable", db, queryParams);
			if(null != cursor){
				ArrayList<CustomMessage> customNotificationList = cursorToList(cursor);
				cursor.close();
				return (T)customNotificationList;
			}
		}
		
		return null;
	}

	@Override
	public int update(SQLiteDatabase db, DbRequest dbRequest, Context context) throws ClassCastException, ParseException {
		UpdateRequest  updateRequest = (UpdateRequest)dbRequest;
		int rowsAffected = 0;
		if(null != db){
			CustomMessage CustomMessage = (CustomMessage)updateRequest.getValue();
			if(null != CustomMessage){
				// Every column of the matching rows is overwritten, including localTimeStamp,
				// which toContentValues resets to the current ticks. A null message leaves
				// rowsAffected at 0.
				rowsAffected = db.update("CustomizedMessageTable", toContentValues(CustomMessage),updateRequest.getSelection(), updateRequest.getSelectionArgs());
			}
		}
		return rowsAffected;
	}

	@Override
	public int delete(SQLiteDatabase database, DbRequest dbRequest, Context context)throws ClassCastException {
		WhereClause whereClause = ( WhereClause)dbRequest;
		return super.runDelete("CustomizedMessageTable", database, whereClause);
	}

	@Override
	public <T> T queryList(SQLiteDatabase database, DbRequest dbRequest) { //run delete query
		deleteOldest(database);
		return null;
	}

	private ContentValues toContentValues(CustomMessage notification){
		ContentValues values = new ContentValues();
		if(null != notification){
			values.put("Id", notification.getId());
			values.put("Title", notification.getTitle());
			values.put("description", notification.getDescription());
			// The isRead column is filled from isImportant, and cursorToList reads it back into
			// setImportant.
			values.put("isRead",notification.isImportant());	
			// The timestamp is taken at write time, not from the message, so both insert and
			// update restamp the row.
			values.put("localTimeStamp", DateUtils.currentTicks());
		}
		return values;
	}
	
	private ArrayList<CustomMessage> cursorToList(Cursor cursor){
		
		ArrayList<CustomMessage> customizedNotificationList = new ArrayList<CustomMessage>();
		if(null != cursor){
			CustomMessage customizeNotification = null;
			// moveToNext reads from the cursor's current position, so the cursor must still sit
			// before its first row when passed in.
			while(cursor.moveToNext()){
				customizeNotification = new CustomMessage();
				customizeNotification.setId(cursor.getLong(cursor.getColumnIndex("Id")));
				customizeNotification.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
				customizeNotification.setDescription(cursor.getString(cursor.getColumnIndex("description")));
				// The stored localTimeStamp is handed back through setCount.
				customizeNotification.setCount(cursor.getLong(cursor.getColumnIndex("localTimeStamp")));
				customizeNotification.setImportant( cursor.getInt(cursor.getColumnIndex("isRead")) > 0);
				// Every message read from this table comes back with hidden set to true.
				customizeNotification.setHidden(true);
				customizedNotificationList.add(customizeNotification);
			}
		}
		return customizedNotificationList;
	}

	private int countRecords(SQLiteDatabase db){
		 Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM CustomizedMessageTable", new String[0]);
		 int rows = 0;
		 if(cursor != null){
			 // Gives 0 when the cursor is null, has no row, or the count is 0.
			 if(cursor.moveToFirst() && cursor.getInt(0) > 0){
				 rows = cursor.getInt(0);
			 }
			 cursor.close();
			 
		 }
		 
		return rows;
	}
	
	/**
	 * Example: with Ids 1 to 11, the inner select takes the ten lowest (1 to 10), its MIN is 1,
	 * and only rows with Id 1 are deleted. With three rows present, the lowest Id is still
	 * removed. The statement goes through rawQuery, and moveToFirst steps the cursor so that it
	 * executes before close.
	 */
	private void deleteOldest(SQLiteDatabase db){
		//deletes the record with the lowest Id
		Cursor cursor = db.rawQuery("DELETE FROM CustomizedMessageTable WHERE Id <= ( SELECT MIN(Id) FROM ( SELECT * FROM CustomizedMessageTable ORDER BY Id LIMIT 10));", null);
		 if(cursor != null){
			 cursor.moveToFirst();
			 AppLogger.debug(TAG, "Deleted older records");
			 cursor.close();
		 }
	}
}
