/*
 * Stores benchmark indexes, each a code and a name, in the SipBenchmark table of an SQLCipher
 * database. The insert method appends every BenchmarkIndex from a DataHolder list and counts the
 * successful inserts. It does no duplicate check, so inserting the same list twice stores each row
 * twice. The query method reads rows back into BenchmarkIndex objects through BaseTable.runQuery,
 * and delete removes the rows matched by the caller's WhereClause.
 */
package com.briteTo.database.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.briteTo.h.model.BenchmarkResponse;
import com.briteTo.h.model.BenchmarkResponse.BenchmarkIndex;
import com.briteTo.db.params.DataHolder;
import com.briteTo.db.params.DbRequest;
import com.briteTo.db.params.QueryParams;
import com.briteTo.db.params.WhereClause;
import com.briteTo.utils.AppLogger;

import java.text.ParseException;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The Class SipBenchmarkTable.
 */
public class SipBenchmarkTable extends BaseTable {

    private static final String TAG = SipBenchmarkTable.class.getSimpleName();

    /**
     * Creates the SIP benchmark table.
     *
     * @param database the database
     */
    public void createTable(SQLiteDatabase database) {

        AppLogger.debug(TAG, "inside SipCalculatorBenchmarkTable create");
        // There is no key or unique constraint, so nothing at the table level stops repeated index
        // codes.
        super.execSql(database, "CREATE TABLE SipBenchmark(" +
                "IndexCode INTEGER, IndexName TEXT);");

    }

    @Override
    public long insert(SQLiteDatabase database, DbRequest request, Context context)
            throws ClassCastException, ParseException {

        // The request must be a DataHolder whose value is an ArrayList of BenchmarkIndex; any
        // other type throws ClassCastException.
        DataHolder dh = (DataHolder) request;
        int result = 0;
        long insertResult = 0;
        if (database != null) {
            ArrayList<BenchmarkIndex> indexes = (ArrayList<BenchmarkIndex>) dh.getValue();
            for (BenchmarkIndex benchmark : indexes) {
                insertResult = database.insert("SipBenchmark", null, toContentValues(benchmark));
                // Adds one only when database.insert does not return -1. For example, four indexes
                // with one failed insert give a result of 3.
                result = (insertResult  != -1) ? (result + 1) : result;
            }

            AppLogger.debug(TAG, "Total rows inserted inside Sip Scheme table =  " + result);

            // The int count is widened to long; if the database is null, 0 is returned without
            // touching the request value.
            return result;
        }

        return 0;
    }



    @Override
    public <T> T queryList(SQLiteDatabase database, DbRequest request) {
        return null;
    }

    /**
     * To content values.
     *
     * @param benchmark the benchmark
     * @return the content values
     */
    private ContentValues toContentValues(BenchmarkIndex benchmark) {

        ContentValues values = new ContentValues();
        if (benchmark != null) {
            values.put("IndexCode", benchmark.getIndexCode());
            values.put("IndexName", benchmark.getIndexName());
        }
        return values;
    }

    /* (non-Javadoc)
     * @see com.briteTo.database.tables.BaseTable#query(net.sqlcipher.database.
     * SQLiteDatabase, com.briteTo.db.params.DbRequest)
     */
    @Override
    public <T> T query(SQLiteDatabase database, DbRequest request) throws ClassCastException {

        Cursor cursor;
        QueryParams queryParams = (QueryParams) request;

        if (database != null) {
            // Row selection and ordering come entirely from the caller's QueryParams.
            cursor = super.runQuery("SipBenchmark", database, queryParams);
            if (cursor != null) {
                ArrayList<BenchmarkIndex> indexes = readBenchmarks(cursor);
                // Rows are fully copied before the cursor is closed, so the list stays valid
                // afterwards.
                cursor.close();
                return (T) indexes;
            }
        }
        return null;
    }

    /**
     * Read benchmarks.
     *
     * @param cursor the cursor
     * @return the array list
     */
    private ArrayList<BenchmarkIndex> readBenchmarks(Cursor cursor) {

        // The list is presized to the cursor's row count so it does not grow while rows are added.
        ArrayList<BenchmarkResponse.BenchmarkIndex> benchmarks = new ArrayList<BenchmarkResponse.BenchmarkIndex>(
                cursor.getCount());
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // BenchmarkIndex is an inner class and needs an enclosing BenchmarkResponse
                // instance, so a throwaway one is created for each row.
                BenchmarkIndex benchmark = new BenchmarkResponse().new BenchmarkIndex();

                // Columns are read by name, matching the names used in toContentValues.
                benchmark.setIndexCode(cursor.getInt(cursor.getColumnIndex("IndexCode")));
                benchmark.setIndexName(cursor.getString(cursor.getColumnIndex("IndexName")));

                benchmarks.add(benchmark);
            }
        }
        return benchmarks;
    }

    /* (non-Javadoc)
     * @see com.briteTo.database.tables.BaseTable#update(net.sqlcipher.database.
     * SQLiteDatabase, com.briteTo.db.params.DbRequest,
     * android.content.Context)
     */
    @Override
    public int update(SQLiteDatabase database, DbRequest request, Context context)
            throws ClassCastException, ParseException {

        return 0;
    }

    /* (non-Javadoc)
     * @see com.briteTo.database.tables.BaseTable#delete(net.sqlcipher.database.
     * SQLiteDatabase, com.briteTo.db.params.DbRequest,
     * android.content.Context)
     */
    @Override
    public int delete(SQLiteDatabase database, DbRequest request, Context context)
            throws ClassCastException {

        WhereClause where = (WhereClause) request;
        // The request must be a WhereClause, and its selection decides which rows are deleted.
        return super.runDelete("SipBenchmark", database, where);

    }
}
