/*
 * Keeps one description text per news item in the NewsDescription table, keyed by the item's id
 * and carrying its bucket id. Insert and update map a single NewsItem's id, bucket id and short
 * text to columns, and query turns the first matching row back into a NewsItem. queryList runs a
 * raw SQL statement taken from a RawQuery and returns nothing.
 */
package com.briteTo.database.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.briteTo.h.model.NewsItem;
import com.briteTo.db.params.DataHolder;
import com.briteTo.db.params.DbRequest;
import com.briteTo.db.params.QueryParams;
import com.briteTo.db.params.RawQuery;
import com.briteTo.db.params.UpdateRequest;
import com.briteTo.db.params.WhereClause;
import com.briteTo.utils.AppLogger;

import java.text.ParseException;

import net.sqlcipher.database.SQLiteDatabase;

public class NewsDescriptionTable extends BaseTable {
    private static final String TAG = NewsTable.class.getSimpleName();
    public void createTable (SQLiteDatabase db) {
        AppLogger.debug(TAG, "News Description - Table creation!");
        super.execSql(db,"CREATE TABLE NewsDescription(id INTEGER PRIMARY KEY, BucketId INTEGER , Description TEXT );");
    }

    @Override
    public long insert(SQLiteDatabase db, DbRequest request, Context ctx) throws ClassCastException, ParseException {
        DataHolder dh = (DataHolder) request;
        if(db != null && dh != null) {
                // Returns the new row id, or -1 when the insert fails, for example on a duplicate
                // id. A null database or request gives 0 instead.
                return db.insert("NewsDescription", null, toContentValues((NewsItem) dh.getValue()));
        }
        return 0;
    }

    private ContentValues toContentValues(NewsItem item){
        ContentValues cv = new ContentValues();
        if(item != null) {
            cv.put("id", item.getId());
            cv.put("BucketId", item.getBucketId());
            // The item's short text is what is stored as Description, and readDescription puts it
            // back with setShortTxt.
            cv.put("Description", item.getShortTxt());
        }
        return cv;
    }

    @Override
    public <T> T query(SQLiteDatabase db, DbRequest request) throws ClassCastException {
        QueryParams cond = (QueryParams) request;
        if(db != null) {
            Cursor cursor = super.runQuery("NewsDescription", db, cond);
            if(cursor != null) {
                NewsItem dbNews = readDescription(cursor);
                cursor.close();
                return (T) dbNews;
            }
        }
        return null;
    }

    private NewsItem readDescription(Cursor cursor) {
        // Only the first row is read: a query matching three rows still returns one item, and an
        // empty result returns null.
        if (cursor != null && cursor.getCount() > 0) {
            final NewsItem item = new NewsItem();
            cursor.moveToFirst();
            item.setId(cursor.getInt(cursor.getColumnIndex("id")));
            item.setBucketId(cursor.getInt(cursor.getColumnIndex("BucketId")));
            item.setShortTxt(cursor.getString(cursor.getColumnIndex("Description")));
            return item;
        }
        return null;
    }

    @Override
    public int update(SQLiteDatabase db, DbRequest request, Context ctx) throws ClassCastException, ParseException {
        UpdateRequest ur = (UpdateRequest) request;
        // All three columns are written, so the matched row's id is also set to the item's id.
        return db.update("NewsDescription", toContentValues((NewsItem) ur.getValue()), ur.getSelection(), ur.getSelectionArgs());
    }

    @Override
    public int delete(SQLiteDatabase db, DbRequest request, Context ctx) throws ClassCastException {
        return super.runDelete("NewsDescription", db, (WhereClause) request);
    }

    @Override
    public <T> T queryList(SQLiteDatabase db, DbRequest request) {
        RawQuery q = (RawQuery) request;
        // execSQL runs the statement without returning rows, so this suits statements that change
        // data. The result is always null.
        db.execSQL(q.getSql());
        return null;
    }
}
