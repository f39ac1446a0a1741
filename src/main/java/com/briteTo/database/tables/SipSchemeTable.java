/*
 * Stores SIP schemes in the SipScheme table of an SQLCipher database, one row per scheme. Each
 * scheme's list of SipDay entries is kept as a JSON string in the SipDay column. On insert,
 * toContentValues turns each scheme into columns and toJson serialises its days with Gson. On
 * query, readSchemes rebuilds each scheme and parseSipDays turns the JSON back into SipDay
 * objects. As in the benchmark table, insert appends without checking for existing scheme codes,
 * and delete removes whatever the caller's WhereClause matches.
 */
package com.briteTo.database.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briteTo.h.model.SipSchemes;
import com.briteTo.h.model.SipSchemes.SipDay;
import com.briteTo.db.params.DataHolder;
import com.briteTo.db.params.DbRequest;
import com.briteTo.db.params.QueryParams;
import com.briteTo.db.params.WhereClause;
import com.briteTo.utils.AppLogger;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The Class SipSchemeTable.
 */
public class SipSchemeTable extends BaseTable {

    private static final String TAG = SipSchemeTable.class.getSimpleName();

    /**
     * Creates the SIP scheme table.
     *
     * @param database the database
     */
    public void createTable(SQLiteDatabase database) {

        AppLogger.debug(TAG, "inside SipCalculatorSchemeTable create");
        // The dates are kept as TEXT exactly as the getters return them, and nothing here parses
        // or checks them.
        super.execSql(database, "CREATE TABLE SipScheme(" +
                "SchemeCode INTEGER, SchemeName TEXT, IndexCode INTEGER, " +
                "IndexName TEXT, InceptionDate " +
                "TEXT, SipEndDate TEXT, SipDay TEXT);");
    }

    /**
     * Inserts the schemes held by the request.
     *
     * @return the long The total number of records inserted
     * @param database the database
     * @param request The request object with the required data
     * @param context the context
     */
    @Override
    public long insert(SQLiteDatabase database, DbRequest request, Context context)
            throws ClassCastException, ParseException {

        DataHolder dh = (DataHolder) request;
        int result = 0;
        long insertResult = 0;
        if (database != null) {
            // The request must be a DataHolder whose value is an ArrayList of SipScheme.
            ArrayList<SipSchemes.SipScheme> schemeList = (ArrayList<SipSchemes.SipScheme>) dh
                    .getValue();

            for (SipSchemes.SipScheme sipScheme : schemeList) {
                insertResult = database.insert("SipScheme", null, toContentValues(sipScheme));
                // Counts only inserts that did not return -1, so the result can be less than the
                // list size.
                result = (insertResult != -1) ? (result + 1) : result;

            }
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
     * @param sipScheme the sip scheme
     * @return the content values
     */
    private ContentValues toContentValues(SipSchemes.SipScheme sipScheme) {

        ContentValues values = new ContentValues();

        if (sipScheme != null) {
            values.put("SchemeCode", sipScheme.getSchemeCode());
            values.put("SchemeName", sipScheme.getSchemeName());
            values.put("IndexCode", sipScheme.getIndexCode());
            values.put("IndexName", sipScheme.getIndexName());
            values.put("InceptionDate", sipScheme.getInceptionDate());
            values.put("SipEndDate", sipScheme.getSipEndDate());
            // The day list is stored as JSON text. Gson writes a null list as the text null, which
            // parseSipDays reads back as a null list.
            values.put("SipDay", toJson(sipScheme.getSipDays()));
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
            cursor = super.runQuery("SipScheme", database, queryParams);
            if (cursor != null) {
                ArrayList<SipSchemes.SipScheme> schemeList = readSchemes(cursor);
                cursor.close();
                return (T) schemeList;
            }
        }
        return null;
    }

    /**
     * Read schemes.
     *
     * @param cursor the cursor
     * @return the array list
     */
    private ArrayList<SipSchemes.SipScheme> readSchemes(Cursor cursor) {

        // The list is presized to the cursor's row count.
        ArrayList<SipSchemes.SipScheme> schemes = new ArrayList<SipSchemes.SipScheme>(
                cursor.getCount());

        if (cursor != null) {
            while (cursor.moveToNext()) {
                // SipScheme is an inner class of SipSchemes, so each row creates an enclosing
                // SipSchemes instance in order to construct it.
                SipSchemes.SipScheme sipScheme = new SipSchemes().new SipScheme();
                sipScheme.setSchemeCode(cursor.getInt(cursor.getColumnIndex("SchemeCode")));
                sipScheme.setSchemeName(cursor.getString(cursor.getColumnIndex("SchemeName")));
                sipScheme.setIndexCode(cursor.getInt(cursor.getColumnIndex("IndexCode")));
                sipScheme.setIndexName(cursor.getString(cursor.getColumnIndex("IndexName")));
                sipScheme.setInceptionDate(
                        cursor.getString(cursor.getColumnIndex("InceptionDate")));
                sipScheme.setSipEndDate(
                        cursor.getString(cursor.getColumnIndex("SipEndDate")));
                // Rebuilds the day list from the JSON text that toJson wrote on insert.
                sipScheme.setSipDays(parseSipDays(
                        cursor.getString(cursor.getColumnIndex("SipDay"))));

                schemes.add(sipScheme);
            }
        }
        return schemes;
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
        // The request must be a WhereClause, and its selection is passed unchanged to
        // BaseTable.runDelete.
        return super.runDelete("SipScheme", database, where);

    }

    /**
     * Parses the sip days.
     *
     * @param json the json
     * @return the array list
     */
    private ArrayList<SipDay> parseSipDays(String json) {

        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, which erasure would
        // otherwise lose. Without it, Gson would not know to build SipDay objects.
        Type type = new TypeToken<ArrayList<SipDay>>() {
        }.getType();
        // A null column value gives a null result, because Gson returns null for a null input
        // string.
        return gson.fromJson(json, type);
    }

    /**
     * To json.
     *
     * @param sipDays the sip days
     * @return the string
     */
    private String toJson(ArrayList<SipDay> sipDays) {
        // A new Gson instance is created on each call, and its default settings must match those
        // used in parseSipDays for the JSON to read back the same way.
        Gson gson = new Gson();
        return gson.toJson(sipDays);
    }

}
