/*
 * Maps NewsItem objects to rows of the News table and back. Insert takes a whole list of items
 * from a DataHolder and counts the rows that went in, while query reads every matching row into a
 * list. Each row points to its bucket through bucketId, which NewsBucketTable uses both when it
 * inserts a bucket's articles and when it loads them per bucket.
 */
package com.briteTo.database.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.briteTo.h.model.NewsItem;
import com.briteTo.db.params.DataHolder;
import com.briteTo.db.params.DbRequest;
import com.briteTo.db.params.QueryParams;
import com.briteTo.db.params.UpdateRequest;
import com.briteTo.db.params.WhereClause;
import com.briteTo.utils.AppLogger;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class NewsTable extends BaseTable {
    private static final String TAG = NewsTable.class.getSimpleName();

    public void createTable (SQLiteDatabase db) {
        AppLogger.debug(TAG, "inside News - Table creation!");
        // The cascade deletes a bucket's news rows along with the bucket only when SQLite foreign
        // key enforcement is on for the connection. SQLite leaves it off unless it is turned on.
        super.execSql(db,"CREATE TABLE News(id INTEGER PRIMARY KEY, title TEXT, eDate LONG, filePath TEXT, lastUpdate LONG, sDate LONG, shortText TEXT, bucketId INTEGER, FOREIGN KEY(bucketId) REFERENCES NewsBucket(id)ON DELETE CASCADE);");
    }

    @Override
    public long insert(SQLiteDatabase db, DbRequest request, Context ctx) throws ClassCastException, ParseException {
        long cnt = 0;
        DataHolder c = (DataHolder) request;
        if(db != null && c != null) {
            // The value must be an ArrayList of NewsItem; any other value type fails the cast with
            // a ClassCastException.
            ArrayList<NewsItem> value = (ArrayList<NewsItem>) c.getValue();
            for(NewsItem item : value) {
                long x = db.insert("News", null, toContentValues(item));
                // A failed insert, such as one with a duplicate id, is skipped and the loop goes
                // on: two new items and one duplicate return 2.
                if (x != -1) cnt++;
            }
        }
        return cnt;
    }

    private ContentValues toContentValues(NewsItem item){
        ContentValues cv = new ContentValues();
        if(item != null) {
            cv.put("id", item.getId());
            cv.put("eDate", item.getEndDate());
            cv.put("filePath", item.getFilePath());
            cv.put("lastUpdate", item.getLastUpdate());
            cv.put("sDate", item.getStartDate());
            cv.put("shortText", item.getShortTxt());
            cv.put("title", item.getTitle());
            // Every column is written, so an update through this method also rewrites the id and
            // bucketId of the matched rows.
            cv.put("bucketId", item.getBucketId());
        }
        return cv;
    }

    @Override
    public <T> T query(SQLiteDatabase db, DbRequest request) throws ClassCastException {
        QueryParams cond = (QueryParams) request;
        if(db != null) {
            Cursor cursor = super.runQuery("News", db, cond);
            if(cursor != null) {
                List<NewsItem> dbNews = readNews(cursor);
                cursor.close();
                return (T) dbNews;
            }
        }
        return null;
    }

    private List<NewsItem> readNews(Cursor cursor) {
        ArrayList<NewsItem> lstNews = new ArrayList<>();
        if (cursor != null) {

            // An empty cursor gives an empty list rather than null. Query returns null only when
            // runQuery gives no cursor.
            while (cursor.moveToNext()) {
                final NewsItem item = new NewsItem();
                item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                item.setEndDate(cursor.getLong(cursor.getColumnIndex("eDate")));
                item.setStartDate(cursor.getLong(cursor.getColumnIndex("sDate")));
                item.setLastUpdate(cursor.getLong(cursor.getColumnIndex("lastUpdate")));
                item.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
                item.setShortTxt(cursor.getString(cursor.getColumnIndex("shortText")));
                item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                item.setBucketId(cursor.getInt(cursor.getColumnIndex("bucketId")));
                lstNews.add(item);
            }
        }
        return lstNews;
    }

    @Override
    public int update(SQLiteDatabase db, DbRequest request, Context ctx) throws ClassCastException, ParseException {
        UpdateRequest ur = (UpdateRequest) request;
        return db.update("News", toContentValues((NewsItem) ur.getValue()), ur.getSelection(), ur.getSelectionArgs());
    }

    @Override
    public int delete(SQLiteDatabase db, DbRequest request, Context ctx) throws ClassCastException {
        return super.runDelete("News", db, (WhereClause) request);
    }

    @Override
    public <T> T queryList(SQLiteDatabase db, DbRequest request) {
        // Always returns null.
        return null;
    }
}
