/*
 * Persists FeedItem news entries that each carry a PDF path, and removes the downloaded PDF from
 * external storage when an entry is replaced or deleted. insert upserts each item. update either
 * rewrites the whole row or, with op type 116, only the Description. delete with op type 115 first
 * looks up each id's server path and removes the local file, then deletes the rows. File cleanup
 * reads PDFServerPath from the database before the row is changed or removed, because afterwards
 * the old path is no longer stored.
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
import com.briteTo.db.params.UpdateRequest;
import com.briteTo.db.params.WhereClause;
import com.briteTo.h.model.FeedItem;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.FileStorage;
import com.briteTo.utils.StorageUtils;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public class HeadStartNewsTable extends BaseTable {

	private static final String TAG = HeadStartNewsTable.class.getSimpleName();

	public void createTable(SQLiteDatabase db) {
		AppLogger.debug(TAG, "inside PDFNewsTable create");
		// ShortText is in the create statement, so fresh databases already have it; upgradeTable
		// adds it only for databases older than version 2.
		String sql = "CREATE TABLE HeadStartNews(Id INTEGER PRIMARY KEY, "
				+ "Title TEXT, " + "Description TEXT, " + "PDFServerPath TEXT, " + "PDFLocalPath TEXT, "
				+ "StartDate INTEGER, " + "EndDate INTEGER, " + "UpdatedTime INTEGER, " + "ShortText TEXT);";
		super.execSql(db, sql);
	}

	public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		AppLogger.debug(TAG, "inside HeadStartNews upgrade.");
		// Guarded by oldVersion so the ALTER runs only on tables that lack ShortText; SQLite
		// rejects adding a column that already exists.
		if(oldVersion < 2){
			String sql = "ALTER TABLE HeadStartNews ADD COLUMN ShortText TEXT;";
			super.execRawSql(db, sql);
		}
	}

	@Override
	public long insert(SQLiteDatabase db, DbRequest request,
			Context context) throws ClassCastException, ParseException {
		DataHolder dataRequest = (DataHolder) request;
		long rows = 0;
		if (db != null) {
			// The value must be a non-null ArrayList of FeedItem. rows counts both updated and
			// newly inserted items. An existing item is updated with op type 114, which also makes
			// update delete the previously downloaded PDF.
			for (FeedItem item : (ArrayList<FeedItem>) dataRequest.getValue()) {
				if(headStartNewsExists(db, item.getId())){
					DbRequest updateReq = QueryBuilder.selectAlertById(null, item);
					// 114: row update
					updateReq.setOpType((byte)114);
					if(update(db, updateReq, context)>0){
						AppLogger.debug(TAG,"Head start news Updated");
						rows++ ;
					}
				}else{ //Insert news into database
					long newId = db.insert("HeadStartNews", null, toContentValues(item));
					if(newId!=-1){
						AppLogger.debug(TAG, "Head start news inserted");
						rows++;
					}
				}
			}
		}
		return rows;
	}

	@Override
	public <T> T query(SQLiteDatabase db, DbRequest request)
			throws ClassCastException {
		QueryParams params = (QueryParams) request;
		ArrayList<FeedItem> itemList = null;
		if (db != null) {
			// A null db gives null, and no matching rows give an empty list.
			Cursor cursor = runQuery("HeadStartNews", db, params);
			if (cursor != null) {
				itemList = cursorToList(cursor);
				cursor.close();
			}
		}
		return (T) itemList;
	}

	@Override
	public int update(SQLiteDatabase db, DbRequest request,
			Context context) throws ClassCastException, ParseException {
		int row = 0;
		if (db != null) {
			// 116: only the description is updated
			if (request.getOpType() == 116) {
				UpdateRequest params = (UpdateRequest)request;
				String description = (String) params.getValue();
				// A null description is stored as an empty string rather than SQL NULL.
				String desc = (description == null)?"":description;
				ContentValues updateVal = new ContentValues();
				updateVal.put("Description", desc);
				row = db.update("HeadStartNews", updateVal, params.getSelection(), params.getSelectionArgs());
			} else {
				UpdateRequest params = (UpdateRequest) request;
				FeedItem item = (FeedItem) params.getValue();
				if(item != null){
					// Read before db.update because the update overwrites PDFServerPath, and
					// deleting by the new path would miss the file already downloaded for the old
					// one.
					String path = getPdfServerPath(db, item.getId());
					row = db.update("HeadStartNews", toContentValues(item), params.getSelection(),
							params.getSelectionArgs());
					// The file at the old path is removed only for op type 114 and only when a row
					// actually changed. For example, re-inserting item 7 whose stored path was
					// non-empty removes item 7's local PDF.
					if (row > 0 && params.getOpType() == 114) { // delete
						deletePdfFile(context, path, item.getId());
					}
				}
			}
		}
		return row;
	}

	@Override
	public int delete(SQLiteDatabase db, DbRequest request,
			Context context) throws ClassCastException {
		WhereClause param = (WhereClause) request;
		
		AppLogger.debug(TAG, "inside headstart news delete list = "+param.getSelectionArgs());
		// 115: also delete the downloaded pdf files
		if(param.getOpType() == 115 && param.getSelectionArgs()!=null){
				// Each selection arg is treated as an id and parsed to int. The stored server path
				// is looked up while the row still exists, and the local file is deleted. An arg
				// that is not a number is skipped for file cleanup, but runDelete below still
				// deletes by the full selection.
				for(String id : param.getSelectionArgs()){
					try{
						String path = getPdfServerPath(db, Integer.parseInt(id));
						deletePdfFile(context, path, Integer.parseInt(id));
					}catch(NumberFormatException ne){
						
					}
				}
			
		}
		return runDelete("HeadStartNews", db, param);
	}

	@Override
	public <T> T queryList(SQLiteDatabase db, DbRequest request) {
		return (T) db.rawQuery("", null);
	}

	private boolean headStartNewsExists(SQLiteDatabase db, int id){
		String query = "SELECT COUNT(*) FROM HeadStartNews WHERE Id=?";
		Cursor cursor = db.rawQuery(query, new String[] { Integer.toString(id) });
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				if (cursor.getInt(0) > 0) {
					cursor.close();
					return true;
				}
			}
			cursor.close();
		}
		return false;
	}
	
	/**
	 * Returns an empty string when no row has the id, and null when the column is NULL;
	 * deletePdfFile's isEmpty check treats both as having no file.
	 */
	private String getPdfServerPath(SQLiteDatabase db, int id){
		String path = "";
		String query = "SELECT PDFServerPath FROM HeadStartNews WHERE Id=?";
		Cursor cursor = db.rawQuery(query, new String[] { Integer.toString(id) });
		if (cursor != null) {
			if (cursor.moveToFirst()) {
					path =  cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}
	
	private void deletePdfFile(Context ctx, String serverPath, int id){
		// Does nothing without a context, without a server path, or when external storage is not
		// mounted. The local path is built by FileStorage from the server path and id, and the
		// result of File.delete is not checked.
		if(ctx != null && !TextUtils.isEmpty(serverPath) && StorageUtils.isExternalStorageMounted()){
			String localPath = FileStorage.getNewsImagePath(ctx, serverPath, id);
			AppLogger.debug(TAG, "headstart pdf Local Path = "+localPath);
			if (FileStorage.fileExists(localPath)) {
				new File(localPath).delete();
				AppLogger.debug(TAG, "Headstart news file deleted");
			}
		}
	}
	
	// converting news item to database acceptable format
	private ContentValues toContentValues(FeedItem item) {
		ContentValues values = new ContentValues();
		if (item != null) {
			// Writes every column including Id and PDFLocalPath, so a full update replaces the
			// stored local path with the item's value.
			values.put("Id", item.getId());
			values.put("Title", item.getTitle());
			values.put("Description", item.getDescription());
			values.put("PDFServerPath", item.getFilePath());
			values.put("PDFLocalPath", item.getLocalFilePath());
			values.put("StartDate", item.getStartDate());
			values.put("EndDate", item.getEndDate());
			values.put("UpdatedTime", item.getLastUpdate());
			values.put("ShortText", item.getShortText());
		}
		return values;
	}
	
	private ArrayList<FeedItem> cursorToList(Cursor cursor){
		ArrayList<FeedItem> headStartList = new ArrayList<FeedItem>();
		if (cursor != null) {
			// All nine columns must be present in the cursor, since every lookup is by name.
			while (cursor.moveToNext()) {
				FeedItem item = new FeedItem();
				item.setId(cursor.getInt(cursor.getColumnIndex("Id")));
				item.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
				item.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
				item.setFilePath(cursor.getString(cursor.getColumnIndex("PDFServerPath")));
				item.setLocalFilePath(cursor.getString(cursor.getColumnIndex("PDFLocalPath")));
				item.setStartDate((cursor.getLong(cursor.getColumnIndex("StartDate"))));
				item.setEndDate((cursor.getLong(cursor.getColumnIndex("EndDate"))));
				item.setLastUpdate((cursor.getLong(cursor.getColumnIndex("UpdatedTime"))));
				item.setShortText(cursor.getString(cursor.getColumnIndex("ShortText")));
				headStartList.add(item);
			}
		}
		return headStartList;
	}
}
