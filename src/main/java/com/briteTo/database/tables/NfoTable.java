/*
 * Stores NfoInfo records in the Nfo table and reads them back. insert upserts each record by Id,
 * updating in place with its own Id=? selection rather than through update, while update uses the
 * caller's selection. Unlike the media and message tables, this one touches no local files on
 * update or delete, and queryList always returns null.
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
import com.briteTo.h.model.NfoInfo;
import com.briteTo.utils.AppLogger;

import java.text.ParseException;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public class NfoTable extends BaseTable {

	private static final String TAG = NfoTable.class.getSimpleName();

	public void createTable(SQLiteDatabase database) {

		AppLogger.debug(TAG, "inside NFOTable create");
		// Id is INTEGER PRIMARY KEY and nfoToValues supplies it, so each record's row is keyed by
		// its own id.
		String sql = "CREATE TABLE "
				+ "Nfo"
				+ "("
				+ "Id INTEGER PRIMARY KEY, "
				+ "Title TEXT, "
				+ "Description TEXT, "
				+ "MaturityPeriod INTEGER, "
				+ "PDFServerPath1 TEXT, "
				+ "PDFLocalPath1 TEXT, "
				+ "PDFServerPath2 TEXT, "
				+ "PDFLocalPath2 TEXT, "
				+ "StartDate INTEGER, "
				+ "EndDate INTEGER, "
				+ "UpdateTime INTEGER" + ");";
		execSql(database, sql);
	}

	/**
	 * The request must be a DataHolder holding an ArrayList<NfoInfo>. Example: ids [1, 2] with 1
	 * already stored update row 1 and insert row 2, returning 2; failed writes are not counted.
	 */
	@Override
	public long insert(SQLiteDatabase database, DbRequest request,
			Context context) throws ClassCastException, ParseException {

		DataHolder nfoRequestParams = (DataHolder) request;
		int count = 0;
		if (null != database) {
			for (NfoInfo nfoParam : (ArrayList<NfoInfo>) nfoRequestParams
					.getValue()) {
				if (nfoExists(database, nfoParam.getId())) {
					// The update is keyed by this record's own Id, so only the existing row with
					// that id is replaced.
					String selection = "Id=?";
					String[] selectionArgs = new String[] { Integer
							.toString(nfoParam.getId()) };
					int updateCount = database.update("Nfo",
							nfoToValues(nfoParam), selection, selectionArgs);
					if (updateCount > 0) {
						AppLogger.debug(TAG, "nfo Updated");
						count++;
					}
				} else {
					long addCount = database.insert("Nfo",
							null, nfoToValues(nfoParam));
					if (addCount != -1) {

						AppLogger.debug(TAG, "Nfo Added");
						count++;
					}
				}
			}
		}

		return count;
	}

	/**
	 * Returns null for a null database or cursor, otherwise a possibly empty list; the cursor is
	 * closed after its rows are copied.
	 */
	@Override
	public <T> T query(SQLiteDatabase database, DbRequest request)
			throws ClassCastException {

		QueryParams queryParams = (QueryParams) request;
		ArrayList<NfoInfo> nfoList = null;
		Cursor cursor = null;
		if (database != null) {
			cursor = super
					.runQuery("Nfo", database, queryParams);
			if (cursor != null) {
				nfoList = cursorToNfoList(cursor);
				cursor.close();
			}
		}
		return (T) nfoList;
	}

	/**
	 * The request must be an UpdateRequest whose value is an NfoInfo; the selection decides which
	 * rows get its values, and the count of changed rows is returned.
	 */
	@Override
	public int update(SQLiteDatabase database, DbRequest request,
			Context context) throws ClassCastException, ParseException {

		UpdateRequest updateRequest = (UpdateRequest) request;
		int updatecnt = 0;
		if (null != database) {
			NfoInfo info = (NfoInfo) updateRequest.getValue();
			updatecnt = database.update("Nfo",
					nfoToValues(info), updateRequest.getSelection(),
					updateRequest.getSelectionArgs());

		}
		return updatecnt;

	}

	/**
	 * Removes rows only; the op type is not inspected and no local files are deleted.
	 */
	@Override
	public int delete(SQLiteDatabase database, DbRequest request,
			Context context) throws ClassCastException {

		WhereClause clause = (WhereClause) request;
		return super.runDelete("Nfo", database, clause);
	}

	@Override
	public <T> T queryList(SQLiteDatabase database, DbRequest request) {

		return null;
	}

	/**
	 * True only when COUNT(*) for this id is above 0; a null cursor gives false.
	 */
	private boolean nfoExists(SQLiteDatabase database, int nfoId) {
		boolean exists = true;

		String sql = "SELECT COUNT(*) FROM " + "Nfo"
				+ " WHERE " + "Id" + "=?";
		String[] selectionArgs = new String[] { Integer.toString(nfoId) };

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
	 * PDFLocalPath1 and PDFLocalPath2 take getExtraPath and getExtraPath2, and cursorToNfoList
	 * maps them back the same way; a null info gives empty values.
	 */
	private ContentValues nfoToValues(NfoInfo info) {

		ContentValues nfoMedia = new ContentValues();
		if (info != null) {
			nfoMedia.put("Id", info.getId());
			nfoMedia.put("Title", info.getTitle());
			nfoMedia.put("Description", info.getDescription());
			nfoMedia.put("MaturityPeriod",
					info.getMaturityPeriod());
			nfoMedia.put("PDFServerPath1", info.getPath1());
			nfoMedia.put("PDFLocalPath1", info.getExtraPath());
			nfoMedia.put("PDFServerPath2", info.getPath2());
			nfoMedia.put("PDFLocalPath2", info.getExtraPath2());
			nfoMedia.put("StartDate", info.getStartDate());
			nfoMedia.put("EndDate", info.getEndDate());
			nfoMedia.put("UpdateTime", info.getLastUpdate());

		}
		return nfoMedia;
	}

	/**
	 * Iterates with moveToNext from the current position and finds each column by name, so the
	 * query must return all eleven.
	 */
	private ArrayList<NfoInfo> cursorToNfoList(Cursor cursor) {
		AppLogger.debug(TAG, "inside getMediaList");
		ArrayList<NfoInfo> nfoList = new ArrayList<NfoInfo>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				NfoInfo infoItem = new NfoInfo();
				infoItem.setId(cursor.getInt(cursor
						.getColumnIndex("Id")));
				infoItem.setTitle(cursor.getString(cursor
						.getColumnIndex("Title")));
				infoItem.setDescription(cursor.getString(cursor
						.getColumnIndex("Description")));
				infoItem.setMaturityPeriod(cursor.getInt(cursor
						.getColumnIndex("MaturityPeriod")));
				infoItem.setStartDate(cursor.getLong(cursor
						.getColumnIndex("StartDate")));
				infoItem.setEndDate(cursor.getLong(cursor
						.getColumnIndex("EndDate")));
				infoItem.setPath1(cursor.getString(cursor
						.getColumnIndex("PDFServerPath1")));
				infoItem.setExtraPath(cursor.getString(cursor
						.getColumnIndex("PDFLocalPath1")));
				infoItem.setPath2(cursor.getString(cursor
						.getColumnIndex("PDFServerPath2")));
				infoItem.setExtraPath2(cursor.getString(cursor
						.getColumnIndex("PDFLocalPath2")));
				infoItem.setLastUpdate(cursor.getLong(cursor
						.getColumnIndex("UpdateTime")));
				nfoList.add(infoItem);

			}
		}
		return nfoList;
	}

}
