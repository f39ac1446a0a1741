/*
 * Shared helpers for table classes that run SQL, queries and deletes against an SQLCipher
 * database, so each subclass supplies only its table name and request object. The query and delete
 * helpers skip the call when the database or request is null.
 */
package com.briteTo.database.tables;

import android.database.Cursor;
import android.database.SQLException;

import com.briteTo.database.DatabaseOperation;
import com.briteTo.db.params.QueryParams;
import com.briteTo.db.params.WhereClause;
import com.briteTo.utils.AppLogger;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Base class for all table specific operations
 * 
 * 
 */
public abstract class BaseTable implements DatabaseOperation {

	/**
	 * Runs one statement that returns no rows; SQL errors are not caught here and reach the
	 * caller.
	 */
	protected void execSql(SQLiteDatabase db, String sql) throws SQLException {
		db.execSQL(sql);
	}

	protected void execRawSql(SQLiteDatabase db, String sql) throws SQLException {
		db.execSQL(sql);
	}

	/**
	 * Returns a cursor the caller must close, or null when db or params is null, in which case no
	 * query runs.
	 */
	protected Cursor runQuery(String tableName, SQLiteDatabase db,
			QueryParams params) {
		Cursor cursor = null;
		if (db != null && params != null) {
			cursor = db.query(tableName, params.getColumns(),
					params.getSelection(), params.getSelectionArgs(),
					params.getGroupBy(), params.getHaving(),
					params.getOrderBy(), params.getLimit());
		}
		return cursor;
	}

	/**
	 * Returns the number of rows removed, or 0 when db or clause is null; a null selection in the
	 * clause deletes every row, as the platform delete does.
	 */
	protected int runDelete(String tableName, SQLiteDatabase db,
			WhereClause clause) {
		int result = 0;
		if (db != null && clause != null) {
			result = db.delete(tableName, clause.getSelection(),
					clause.getSelectionArgs());
			AppLogger.debug("TEST", "tableName = " + tableName
					+ " deleted result = " + result);
		}
		return result;
	}

}
