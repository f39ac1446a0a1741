/*
 * Stores named ContentEntry values (key, value, update time) in the Info table, one entry per
 * insert rather than a list. query returns a single entry built from the first matching row. The
 * table has no primary key, so keeping one row per key depends on callers updating an existing row
 * instead of inserting again.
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
import com.briteTo.h.model.ContentEntry;
import com.briteTo.utils.AppLogger;

import java.text.ParseException;

import net.sqlcipher.database.SQLiteDatabase;

public class InfoTable extends BaseTable {

	private static final String TAG = InfoTable.class.getSimpleName();

	public void createTable(SQLiteDatabase db) {
		AppLogger.debug(TAG, "inside InfoTable create");
		String sql = "CREATE TABLE Info(key"
				+ " TEXT, Value TEXT, "
				+ "UpdateTime INTEGER);";
		super.execSql(db, sql);
	}

	// returns the new row id, -1 on failure
	@Override
	public long insert(SQLiteDatabase db, DbRequest request, Context context)
			throws ClassCastException, ParseException {

		DataHolder dataRequest = (DataHolder) request;
		// Stays 0 when db is null, which differs from the -1 that db.insert gives on failure.
		long rowId = 0;
		if (db != null) {
			ContentEntry entry = (ContentEntry) dataRequest.getValue();
			rowId = db.insert("Info", null, toContentValues(entry));
		}
		return rowId;
	}

	@Override
	public <T> T query(SQLiteDatabase db, DbRequest request)
			throws ClassCastException {

		QueryParams params = (QueryParams) request;
		ContentEntry entry = null;
		if (db != null) {
			Cursor cursor = runQuery("Info", db, params);
			if (cursor != null) {
				entry = cursorToInfo(cursor);
				cursor.close();
			}
		}
		return (T) entry;
	}

	@Override
	public int update(SQLiteDatabase db, DbRequest request, Context context)
			throws ClassCastException, ParseException {

		UpdateRequest params = (UpdateRequest) request;
		int row = 0;
		if (db != null) {
			// The selection and args decide which rows receive the entry's values. key is
			// rewritten too, so an update can change an entry's name.
			ContentEntry entry = (ContentEntry) params.getValue();
			row = db.update("Info", toContentValues(entry),
					params.getSelection(), params.getSelectionArgs());
		}
		return row;
	}

	@Override
	public int delete(SQLiteDatabase db, DbRequest request, Context context)
			throws ClassCastException {
		WhereClause param = (WhereClause) request;
		return runDelete("Info", db, param);
	}

	@Override
	public <T> T queryList(SQLiteDatabase db, DbRequest request) {
		return null;
	}

	// converting info entry to database acceptable format
	private ContentValues toContentValues(ContentEntry entry) {
		ContentValues values = new ContentValues();
		if (entry != null) {
			values.put("key", entry.getName());
			values.put("Value", entry.getContent());
			values.put("UpdateTime", entry.getLastUpdate());
		}
		return values;
	}

	private ContentEntry cursorToInfo(Cursor cursor) {
		ContentEntry entry = new ContentEntry();
		if (cursor != null) {
			// Only the first row is read and further matches are ignored. With no rows, a
			// ContentEntry with no fields set is returned rather than null, so a missing key
			// cannot be detected by a null check.
			if (cursor.moveToFirst()) {
				entry.setName(cursor.getString(cursor
						.getColumnIndex("key")));
				entry.setContent(cursor.getString(cursor
						.getColumnIndex("Value")));
				entry.setLastUpdate(cursor.getLong(cursor
						.getColumnIndex("UpdateTime")));
			}
		}
		return entry;
	}

}
