/*
 * Keeps category ListItems (id, name, position) in the Category table. insert upserts each item:
 * categoryExists checks the id, and an existing row is rewritten through update using a request
 * from QueryBuilder.selectProfileById. A new item goes through db.insert instead. query and
 * cursorToList turn rows back into items. Reads and writes use column names, so createTable,
 * toContentValues and cursorToList must agree.
 */
package com.briteTo.database.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.briteTo.database.QueryBuilder;
import com.briteTo.db.params.DataHolder;
import com.briteTo.db.params.DbRequest;
import com.briteTo.db.params.QueryParams;
import com.briteTo.db.params.RawQuery;
import com.briteTo.db.params.UpdateRequest;
import com.briteTo.db.params.WhereClause;
import com.briteTo.h.model.ListItem;
import com.briteTo.utils.AppLogger;

import java.text.ParseException;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public class CategoryTable extends BaseTable {

	private static final String TAG = CategoryTable.class.getSimpleName();

	/**
	 * Converting category object into contentvalues
	 * @param category
	 * @return
	 */
	private ContentValues toContentValues(ListItem category){
		// A null category gives empty values, and all three columns are written otherwise,
		// including the key.
		ContentValues values = new ContentValues();
		if(category != null){
			values.put("id", category.getId());
			values.put("name", category.getName());
			values.put("position", category.getPosition());
		}
		return values;
	}

	/**
	 * Method to convert Cursor object into category list
	 * @param cursor
	 * @return
	 */
	private ArrayList<ListItem> cursorToList(Cursor cursor){
		AppLogger.debug(TAG, "inside getMediaList");
		ArrayList<ListItem> categoryList = new ArrayList<>();
		if (cursor != null) {
			// Iterates from before the first row to the end. Each of id, name and position must be
			// in the query's projection for getColumnIndex to find it.
			while (cursor.moveToNext()) {
				ListItem item = new ListItem();
				item.setId((byte)(cursor.getInt(cursor.getColumnIndex("id"))));
				item.setName(cursor.getString(cursor.getColumnIndex("name")));
				item.setPosition((cursor.getInt(cursor.getColumnIndex("position"))));
				categoryList.add(item);
			}
		}
		return categoryList;
	}

	/**
	 * Creating table for storing categories info
	 */
	public void createTable(SQLiteDatabase db) {
		AppLogger.debug(TAG, "Inside Category Tabel on create");
		// id is the primary key, so a second plain insert of the same id would fail; insert avoids
		// that by checking categoryExists first.
		String sql = "CREATE TABLE Category(id INTEGER PRIMARY KEY, "
				+ "name TEXT, position INTEGER );";
		super.execSql(db, sql);
	}

	@Override
	public long insert(SQLiteDatabase db, DbRequest request,
			Context context) throws ClassCastException, ParseException {

		DataHolder dataRequest = (DataHolder) request;
		long rows = 0;
		if (db != null) {
			// The value must be a non-null ArrayList of ListItem. The return counts every category
			// that was either updated or inserted: two new items both inserted give 2, and if one
			// insert returns -1 the result is 1.
			for (ListItem category : (ArrayList<ListItem>) dataRequest
					.getValue()) {
				if(categoryExists(db, category.getId())){	//Category exists, update it
					DbRequest updateReq = QueryBuilder.selectProfileById(null, category);
					// 114: row update
					updateReq.setOpType((byte)114);
					if(update(db, updateReq, context)>0){
						AppLogger.debug(TAG, "Category Updated");
						rows++;
					}
				}else{	//Insert Category into database
					long newId = db.insert("Category", null, toContentValues(category));
					if(newId != -1){
						AppLogger.debug(TAG, "Category Added");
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
		ArrayList<ListItem> categoryList = null;
		if(db != null){
			// The result is null when db is null and an empty list when no rows match.
			Cursor cursor = runQuery("Category", db, params);
			if (cursor != null) {
				categoryList = cursorToList(cursor);
				cursor.close();
			}
		}
		return (T) categoryList;
	}

	@Override
	public int update(SQLiteDatabase db, DbRequest request,
			Context context) throws ClassCastException, ParseException {

		UpdateRequest params = (UpdateRequest) request;
		int row = 0;
		if(db != null){
			ListItem category = (ListItem) params.getValue();
			if(category != null){
				// The request's selection picks the rows; a null value skips the write and returns
				// 0.
				row = db.update("Category", toContentValues(category), params.getSelection(),
						params.getSelectionArgs());
				if (row > 0 && params.getOpType() == 114) {
				}
			}
		}
		return row;
	}

	@Override
	public int delete(SQLiteDatabase db, DbRequest request,
			Context context) throws ClassCastException {
		WhereClause param = (WhereClause) request;
		return runDelete("Category", db, param);
	}

	@Override
	public <T> T queryList(SQLiteDatabase db, DbRequest request) {
		RawQuery rawQuery = (RawQuery) request;
		int strCount = 0;
		if(db != null && rawQuery.getSql()!=null){
			// Expects single-value SQL such as a count, and the first column of the first row
			// becomes the result. It is 0 when the SQL is null, db is null or the cursor is empty,
			// and the cursor is closed whether or not a row was read.
			Cursor cursor = db.rawQuery(rawQuery.getSql(), rawQuery.getArgs());
			if(cursor!=null && cursor.moveToFirst())
			{
				strCount = cursor.getInt(0);
			}
			if(cursor!=null)
			{
				cursor.close();
			}
		}
		return (T)Integer.valueOf(strCount);
	}
	
	private boolean categoryExists(SQLiteDatabase db, int id){
		String query = "SELECT COUNT(*) FROM Category WHERE id=?";
		// COUNT(*) over the primary key is 0 or 1, and the cursor is closed before each return.
		Cursor cursor = db.rawQuery(query, new String[] { Integer.toString(id) });
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				if (cursor.getInt(0) > 0) { //category is already stored
					cursor.close();
					return true;
				}
			}
			cursor.close();
		}
		return false;
	}
}
