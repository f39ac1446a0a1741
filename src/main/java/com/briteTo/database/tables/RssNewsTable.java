/*
 * Stores RssNews items in the RSSNews table keyed by Id. Insert works as an upsert: for each item
 * it asks exists whether that Id is stored, then updates the row or inserts a new one, and counts
 * either outcome when it succeeds. Update has two paths chosen by the request's operation type:
 * one writes only the Description column, the other writes all mapped columns. Query reads every
 * matching row into a list of RssNews.
 */
package com.briteTo.database.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.briteTo.h.model.RssNews;
import com.briteTo.db.params.DataHolder;
import com.briteTo.db.params.DbRequest;
import com.briteTo.db.params.QueryParams;
import com.briteTo.db.params.UpdateRequest;
import com.briteTo.db.params.WhereClause;
import com.briteTo.utils.AppLogger;

import java.text.ParseException;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public class RssNewsTable extends BaseTable {
    public void createTable(SQLiteDatabase db) {
        AppLogger.debug("SQLITE", "inside RSSNewsTable create");
        // ArtText is created here but is neither written by toContentValues nor read by readItems.
        super.execSql(db, "CREATE TABLE RSSNews(Id INTEGER PRIMARY KEY, SNumber TEXT, SectionName TEXT, Heading TEXT, ArtText TEXT, FeedTime INTEGER, UpdateTime INTEGER, ShortDescription TEXT, Description TEXT);");
    }

    public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        AppLogger.debug("SQLITE", "inside RSSNewsTable upgrade");
        // Tables created before version 2 lack the two description columns, which createTable
        // already includes.
        if(oldVersion < 2) {
            super.execRawSql(db, "ALTER TABLE RSSNews ADD COLUMN ShortDescription TEXT;");
            super.execRawSql(db, "ALTER TABLE RSSNews ADD COLUMN Description TEXT;");
        }
    }

    @Override
    public long insert(SQLiteDatabase db, DbRequest request, Context ctx) throws ClassCastException, ParseException {
        DataHolder dh = (DataHolder) request;
        long cnt = 0;
        if(db != null) {
            // The value must be an ArrayList of RssNews, or the cast fails.
            ArrayList<RssNews> value = (ArrayList<RssNews>) dh.getValue();
            for(RssNews rss : value) {
                // For three items where only the second Id is already stored, the loop updates one
                // row and inserts two, returning 3 when all succeed.
                if(exists(db, rss.getId())) {
                    String[] id = new String[] { Integer.toString(rss.getId())};
                    // The update matches on Id alone, and the count goes up only if that row was
                    // changed.
                    int u = db.update("RSSNews", toContentValues(rss), "Id=?", id);
                    if(u > 0) {
                        AppLogger.debug("SQLITE", "Rss news Updated");
                        cnt ++;
                    }
                } else {
                    long x = db.insert("RSSNews", null, toContentValues(rss));
                    if(x != -1) {
                        AppLogger.debug("SQLITE", "Rss news inserted");
                        cnt ++;
                    }
                }
            }
        }
        return cnt;
    }

    @Override
    public <T> T query(SQLiteDatabase db, DbRequest request) throws ClassCastException {
        QueryParams cond = (QueryParams) request;
        if(db != null) {
            Cursor cursor = super.runQuery("RSSNews", db, cond);
            if(cursor != null) {
                ArrayList<RssNews> items = readItems(cursor);
                cursor.close();
                return (T) items;
            }
        }
        return null;
    }

    @Override
    public int update(SQLiteDatabase db, DbRequest request, Context ctx) throws ClassCastException, ParseException {
        if(db != null) {
            // operation type 116 only replaces the full description text
            if(request.getOpType() == 116) {
                // On this path the request value is a plain String, not an RssNews.
                UpdateRequest ur = (UpdateRequest) request;
                String desc = (String) ur.getValue();
                ContentValues cv = new ContentValues();
                // A null description is stored as an empty string, so the column is cleared rather
                // than set to NULL.
                cv.put("Description", (desc != null) ? desc : "");
                return db.update("RSSNews", cv, ur.getSelection(), ur.getSelectionArgs());
            } else {
                UpdateRequest ur = (UpdateRequest) request;
                // All mapped columns are written, including Id, so matched rows take the item's
                // Id.
                return db.update("RSSNews", toContentValues((RssNews) ur.getValue()), ur.getSelection(), ur.getSelectionArgs());
            }
        }
        return 0;
    }

    @Override
    public int delete(SQLiteDatabase db, DbRequest request, Context ctx) throws ClassCastException {
        return super.runDelete("RSSNews", db, (WhereClause) request);
    }

    @Override
    public <T> T queryList(SQLiteDatabase db, DbRequest request) {
        return null;
    }

    private boolean exists(SQLiteDatabase db, int id) {
        // Every branch below sets exist again, so this starting value is never returned unchanged.
        boolean exist = true;
        String cntStmt = "SELECT COUNT(*) FROM RSSNews WHERE Id=?";
        // COUNT(*) always yields one row, so moveToFirst normally succeeds and the count alone
        // decides the result.
        Cursor c = db.rawQuery(cntStmt, new String[] { Integer.toString(id)});
        if(c != null) {
            if (c.moveToFirst()) {
                int cnt = c.getInt(0);
                if (cnt > 0) exist = true;
                else exist = false;
            } else exist = false;
            // then close the cursor
            c.close();
        } else {
            // A null cursor counts as no stored row, which sends insert down the fresh-insert
            // path.
            exist = false;
        }
        return exist;
    }

    private ContentValues toContentValues(RssNews rss) {
        ContentValues cv = new ContentValues();
        if(rss != null) {
            cv.put("Id", rss.getId());
            cv.put("SNumber",rss.getSectionNumber());
            cv.put("SectionName", rss.getSectionName());
            cv.put("Heading", rss.getHeading());
            cv.put("FeedTime", rss.getFeedTime());
            cv.put("UpdateTime", rss.getLastUpdate());
            cv.put("ShortDescription", rss.getShortDescription());
            cv.put("Description", rss.getDescription());
        }
        return cv;
    }

    private ArrayList<RssNews> readItems(Cursor cursor) {
        ArrayList<RssNews> items = new ArrayList<>();
        if (cursor != null) {
            // An empty result gives an empty list. Query returns null only when runQuery gives no
            // cursor.
            while (cursor.moveToNext()) {
                RssNews item = new RssNews();
                item.setId(cursor.getInt(cursor.getColumnIndex("Id")));
                item.setSectionNumber(cursor.getString(cursor.getColumnIndex("SNumber")));
                item.setSectionName(cursor.getString(cursor.getColumnIndex("SectionName")));
                item.setHeading(cursor.getString(cursor.getColumnIndex("Heading")));
                item.setFeedTime(cursor.getLong(cursor.getColumnIndex("FeedTime")));
                item.setLastUpdate(cursor.getLong(cursor.getColumnIndex("UpdateTime")));
                item.setShortDescription(cursor.getString(cursor.getColumnIndex("ShortDescription")));
                item.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
                items.add(item);
            }
        }
        return items;
    }
}
