/*
 * Persists lists of DebtQuantFeed records in the DebtQuant table, with scheme name, AUM, modified
 * duration and yield to maturity all stored as TEXT, and reads them back as a list. insert writes
 * each feed of the given list in turn and counts the rows written. query maps cursor rows back
 * through cursorToList. update and delete act on the rows picked by the request's selection or
 * where clause. queryList does not touch the database and returns null.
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
import com.briteTo.h.model.DebtQuantFeed;
import com.briteTo.utils.AppLogger;

import java.text.ParseException;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public class DebtQuantTable extends BaseTable{

	private static final String TAG = DebtQuantTable.class.getSimpleName();

	public void createTable(SQLiteDatabase db) {
		AppLogger.debug(TAG, "inside DebtQuantTable create");
		// No key or unique constraint, so inserting the same scheme twice leaves two rows.
		String fedsCreateSql = "CREATE TABLE DebtQuant(SchemeName TEXT, AUM TEXT, MDY TEXT, YTM TEXT);";
		super.execSql(db, fedsCreateSql);
		
	}

	@Override
	public long insert(SQLiteDatabase database, DbRequest dbRequest, Context context)
			throws ClassCastException, ParseException {
		// Requires a DataHolder whose value is an ArrayList of DebtQuantFeed. A null list throws
		// NullPointerException when the loop starts.
		DataHolder holder = (DataHolder)dbRequest;
		long rowCount = 0L;
		if(null != database){
			ArrayList<DebtQuantFeed> feedList = ( ArrayList<DebtQuantFeed>)holder.getValue();
			for(DebtQuantFeed debtquant : feedList){
				// Each feed is its own insert, and a failed one (-1) is skipped, not aborted.
				// Example: three feeds with one failing returns 2.
				if(database.insert("DebtQuant", null, toContentValues(debtquant)) != -1L){
					rowCount++;
				}	
		}
		}
		return rowCount;	}

	@Override
	public <T> T query(SQLiteDatabase database, DbRequest dbRequest) throws ClassCastException {
		QueryParams queryParams =(QueryParams)dbRequest;
		if(null != database){
			Cursor cursor = super.runQuery("DebtQuant", database, queryParams);
			if(null != cursor){
				ArrayList<DebtQuantFeed> feedList = cursorToList(cursor);
				cursor.close();
				return(T) feedList;
			}
		}
		return null;
	}

	@Override
	public int update(SQLiteDatabase db, DbRequest dbRequest, Context context)
			throws ClassCastException, ParseException {
		UpdateRequest updateRequest = (UpdateRequest)dbRequest;
		int rowsAffected = 0;
		if(null != db){
			DebtQuantFeed debtquant = ( DebtQuantFeed)updateRequest.getValue();
			// All four columns of every matching row are replaced. A null value yields empty
			// ContentValues.
			rowsAffected = db.update("DebtQuant", toContentValues(debtquant),updateRequest.getSelection(), updateRequest.getSelectionArgs());
		}
		return rowsAffected;
	}

	@Override
	public int delete(SQLiteDatabase db, DbRequest dbRequest, Context context)
			throws ClassCastException {
		WhereClause whereClause = ( WhereClause)dbRequest;
		return super.runDelete("DebtQuant", db, whereClause);
	}

	@Override
	public <T> T queryList(SQLiteDatabase db, DbRequest dbRequest) {
		
		// Ignores the request and never touches the database.
		return null;
	}

	
	private ContentValues toContentValues(DebtQuantFeed debtquant){
		ContentValues values = new ContentValues();
		if(null != debtquant){
			values.put("SchemeName", debtquant.getSchemeName());
			values.put("AUM", debtquant.getAum());
			values.put("MDY", debtquant.getModDurYears());
			values.put("YTM", debtquant.getYieldMaturity());	
			}
		return values;
	}
	private ArrayList<DebtQuantFeed> cursorToList(Cursor cursor) {
		// Requires a non-null cursor, because getCount sizes the list before the null test. Rows
		// are read from the cursor's current position onward.
		ArrayList<DebtQuantFeed> feedList = new ArrayList<DebtQuantFeed>(cursor.getCount());
		if(null != cursor){
			DebtQuantFeed debtquant = null;
			while(cursor.moveToNext()){
				debtquant = new DebtQuantFeed();
				debtquant.setSchemeName(cursor.getString(cursor.getColumnIndex("SchemeName")));
				debtquant.setAum(cursor.getString(cursor.getColumnIndex("AUM")));
				debtquant.setModDurYears(cursor.getString(cursor.getColumnIndex("MDY")));
				debtquant.setYieldMaturity(cursor.getString(cursor.getColumnIndex("YTM")));
				feedList.add(debtquant);
			}
		}
		return feedList;
		
	}

}
