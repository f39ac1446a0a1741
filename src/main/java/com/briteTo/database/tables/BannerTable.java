/*
 * Stores promotional FundScheme records in the encrypted Banner table and reads them back. insert
 * walks a list and, for each scheme, checks bannerExists. It then either routes the scheme through
 * update, using a request built by QueryBuilder, or writes a new row from toContentValues. query
 * runs BaseTable's runQuery and maps the cursor with cursorToList. Both directions address columns
 * by name, so createTable, toContentValues and cursorToList must keep the same column names.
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
import com.briteTo.h.model.FundScheme;
import com.briteTo.utils.AppLogger;

import java.text.ParseException;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public class BannerTable extends BaseTable {

	private static final String TAG = BannerTable.class.getSimpleName();
	
	//converting fund scheme object to database acceptable format.
	private ContentValues toContentValues(FundScheme scheme){
		ContentValues values = new ContentValues();
		if(scheme != null){
			values.put("Id", scheme.getId());
			values.put("name", scheme.getName());
			values.put("ImagePathPortrait", scheme.getImagePortrait());
			values.put("ImagePathLandscape", scheme.getImageLandscape());
			values.put("EndDate", scheme.getEndDate());
			values.put("UpdatedTime", scheme.getLastUpdate());
			values.put("DisplayPosition", scheme.getDisplayPriority());
		}
		return values;
	}

	/**
	 * Converting from cursor object to FundScheme object list
	 * @param cursor
	 * @return
	 */
	private ArrayList<FundScheme> cursorToList(Cursor cursor){
		AppLogger.debug(TAG, "inside getBannerList");
		
		ArrayList<FundScheme> bannerList = new ArrayList<>();
		if (cursor != null) {
			// A fresh cursor sits before its first row, so moveToNext visits every row.
			// getColumnIndex gives -1 for a column the query did not select, so the query must
			// return all seven columns.
			while (cursor.moveToNext()) {
				FundScheme scheme = new FundScheme();
				scheme.setId(cursor.getInt(cursor.getColumnIndex("Id")));
				scheme.setName(cursor.getString(cursor.getColumnIndex("name")));
				scheme.setImagePortrait(cursor.getString(cursor.getColumnIndex("ImagePathPortrait")));
				scheme.setImageLandscape(cursor.getString(cursor.getColumnIndex("ImagePathLandscape")));
				scheme.setEndDate(cursor.getLong(cursor.getColumnIndex("EndDate")));
				scheme.setLastUpdate(cursor.getLong(cursor.getColumnIndex("UpdatedTime")));
				scheme.setDisplayPriority(cursor.getInt(cursor.getColumnIndex("DisplayPosition")));
				bannerList.add(scheme);
			}
		}
		return bannerList;
	}

	/**
	 * Creating table for storing banners info
	 */
	public void createTable(SQLiteDatabase db) {
		AppLogger.debug(TAG, "Inside Banner Tabel on create");
		// Id is the primary key, which is why insert checks for an existing Id instead of
		// inserting blindly.
		String sql = "CREATE TABLE Banner(Id INTEGER PRIMARY KEY, "
				+ "name TEXT, ImagePathPortrait TEXT, ImagePathLandscape TEXT, "
				+ "EndDate INTEGER, UpdatedTime INTEGER, DisplayPosition INTEGER );";
		super.execSql(db, sql);
	}

	@Override
	public long insert(SQLiteDatabase db, DbRequest request,
			Context context) throws ClassCastException, ParseException {

		DataHolder dataRequest = (DataHolder) request;
		long rows = 0;
		if (db != null) {
			// The request value must be a non-null list of FundScheme: a null value throws when
			// the loop starts, and other element types fail with ClassCastException.
			for (FundScheme scheme : (ArrayList<FundScheme>) dataRequest
					.getValue()) {
				// rows counts successful updates plus successful inserts. For example, three
				// schemes where one is already stored and updated and two are newly inserted
				// return 3. An insert returning -1, or an update touching no rows, is not counted.
				if(bannerExists(db, scheme.getId())){	//Banner exists, update it
					DbRequest updateReq = QueryBuilder.selectFolderById(null, scheme);
					// 114: row update
					updateReq.setOpType((byte)114);
					if(update(db, updateReq, context)>0){
						AppLogger.debug(TAG, "Banner Updated");
						rows++;
					}
				}else{//Insert banner into database
					long newId = db.insert("Banner", null, toContentValues(scheme));
					if(newId != -1){
						AppLogger.debug(TAG, "Banner Added");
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
		ArrayList<FundScheme> bannerList = null;
		if(db != null){
			// A null db returns null rather than an empty list, while an empty table gives an
			// empty list.
			Cursor cursor = runQuery("Banner", db, params);
			if (cursor != null) {
				bannerList = cursorToList(cursor);
				cursor.close();
			}
		}
		return (T) bannerList;
	}

	@Override
	public int update(SQLiteDatabase db, DbRequest request,
			Context context) throws ClassCastException, ParseException {

		UpdateRequest params = (UpdateRequest) request;
		int row = 0;
		if(db != null){
			FundScheme scheme = (FundScheme) params.getValue();
			if(scheme != null){
				// Which rows change is decided wholly by the request's selection and args. With a
				// null value nothing is written and 0 is returned.
				row = db.update("Banner", toContentValues(scheme), params.getSelection(),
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
		// The WhereClause chooses the rows, and runDelete in BaseTable performs the delete and
		// supplies the count.
		return runDelete("Banner", db, param);
	}

	@Override
	public <T> T queryList(SQLiteDatabase db, DbRequest request) {
		RawQuery rawQuery = (RawQuery) request;
		int strCount = 0;
		// Reads the first column of the first result row as an int, so the SQL should yield a
		// single number such as SELECT COUNT(*). A null db, null SQL or no rows give 0, which is
		// boxed as Integer, so the caller's T must be Integer.
		if(db != null && rawQuery.getSql()!=null){
			Cursor cursor = db.rawQuery(rawQuery.getSql(), rawQuery.getArgs());
			if(cursor!=null)
			{
				if(cursor.moveToFirst()){
					strCount = cursor.getInt(0);
				}
				cursor.close();
			}
		}
		return (T)Integer.valueOf(strCount);
	}
	
	private boolean bannerExists(SQLiteDatabase db, int id){
		String query = "SELECT COUNT(*) FROM Banner WHERE Id=?";
		// Counts matching Ids rather than fetching the row. The cursor is closed on both the true
		// and false paths.
		Cursor cursor = db.rawQuery(query, new String[] { Integer.toString(id) });
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				if (cursor.getInt(0) > 0) { //banner is already stored
					cursor.close();
					return true;
				}
			}
			cursor.close();
		}
		return false;
	}
}
