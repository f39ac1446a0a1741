/*
 * Persists calculator recommendations in the CalculatorRecommendation table, mapping
 * CalRecommendation objects to its Id, Name and Recommendation columns. Insert adds each item as a
 * new row and counts the successes. Query returns the mapped list, while update and delete pass
 * the caller's selection straight through. queryList returns null.
 */
package com.briteTo.database.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.briteTo.h.model.CalRecommendation;
import com.briteTo.db.params.DataHolder;
import com.briteTo.db.params.DbRequest;
import com.briteTo.db.params.QueryParams;
import com.briteTo.db.params.UpdateRequest;
import com.briteTo.db.params.WhereClause;
import com.briteTo.utils.AppLogger;

import java.text.ParseException;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public class CalculatorRecommendationTable extends BaseTable {

	private static final String TAG = CalculatorRecommendationTable.class.getSimpleName();

	public void createTable(SQLiteDatabase db) {
		AppLogger.debug(TAG, "inside CalculatorRecommendationTable create");

		String sql = "CREATE TABLE CalculatorRecommendation(Id INTEGER PRIMARY KEY, Name TEXT, Recommendation TEXT);";

		super.execSql(db, sql);
	}

	@Override
	public long insert(SQLiteDatabase db, DbRequest request, Context ctx) throws ClassCastException, ParseException {
		DataHolder<ArrayList<CalRecommendation>> holder = (DataHolder<ArrayList<CalRecommendation>>) request;
		long result = 0;
		if (db != null) {
			int insert = 0;
			ArrayList<CalRecommendation> values = holder.getValue();
			for (CalRecommendation value : values) {
				long item = db.insert("CalculatorRecommendation", null, toValues(value));
				if (item != -1) {
					insert++;
				}
			}
			result = insert;
		}
		return result;
	}


	@Override
	public <T> T query(SQLiteDatabase db, DbRequest request) throws ClassCastException {
		QueryParams params = (QueryParams) request;
		if (db != null) {
			Cursor cursor = super.runQuery("CalculatorRecommendation", db, params);
			if (cursor != null) {
				ArrayList<CalRecommendation> loansList = readRecommendations(cursor);
				cursor.close();
				return (T)loansList ;

			}
		}
		return null;
	}

	@Override
	public int update(SQLiteDatabase db, DbRequest request, Context ctx) throws ClassCastException, ParseException {
		int result = 0;
		UpdateRequest<CalRecommendation> update = (UpdateRequest<CalRecommendation>) request;
		if (db != null) {
			result = db.update("CalculatorRecommendation", toValues(update.getValue()), update.getSelection(),
					update.getSelectionArgs());
		}
		return result;
	}

	@Override
	public int delete(SQLiteDatabase db, DbRequest request, Context ctx) throws ClassCastException {
		return super.runDelete("CalculatorRecommendation", db, (WhereClause) request);
	}

	@Override
	public <T> T queryList(SQLiteDatabase db, DbRequest request) {

		return null;
	}

	/**
	 * A null model yields empty values.
	 */
	private ContentValues toValues(CalRecommendation value) {
		ContentValues values = new ContentValues();
		if (value != null) {
			values.put("Id", value.getId());
			values.put("Name", value.getName());
			values.put("Recommendation", value.getRecomTxt());
		}
		return values;
	}

	/**
	 * Reads with moveToNext from the cursor's current position and leaves closing it to the
	 * caller.
	 */
	private ArrayList<CalRecommendation> readRecommendations(Cursor cursor) {
		ArrayList<CalRecommendation> items = new ArrayList<CalRecommendation>(cursor.getCount());
		if (cursor != null) {
			while (cursor.moveToNext()) {
				CalRecommendation item = new CalRecommendation();
				item.setId(cursor.getInt(cursor.getColumnIndex("Id")));
				item.setName(cursor.getString(cursor.getColumnIndex("Name")));
				item.setRecomTxt(cursor.getString(cursor.getColumnIndex("Recommendation")));

				items.add(item);
			}
		}
		return items;
	}

}
