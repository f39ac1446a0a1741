/*
 * Stores news buckets in the NewsBucket table and their articles in the News table through
 * NewsTable. Insert writes each bucket with a running OrderId and then hands that bucket's news
 * list to NewsTable. Query reads the bucket rows and fills each one with the News rows whose
 * bucketId matches. Update rewrites a bucket's columns but keeps OrderId, and delete goes through
 * the shared runDelete of BaseTable.
 */
package com.briteTo.database.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.briteTo.h.model.NewsBucket;
import com.briteTo.h.model.NewsItem;
import com.briteTo.database.DatabaseCallback;
import com.briteTo.database.QueryBuilder;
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

public class NewsBucketTable extends BaseTable {
    private static final String TAG = NewsBucketTable.class.getSimpleName();
    public void createTable (SQLiteDatabase db) {
        AppLogger.debug(TAG, "inside NewsBucket - Table creation!");
        // OrderId is in the schema created here, so a fresh table already has the column that
        // upgradeTable adds to older tables.
        super.execSql(db,"CREATE TABLE NewsBucket(OrderId INTEGER , id INTEGER PRIMARY KEY, name TEXT, lastUpdateTime LONG);");
    }

    public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Databases created before version 8 lack OrderId; tables created later get it from
        // createTable.
        if (oldVersion < 8) {
            super.execRawSql(db, "ALTER TABLE NewsBucket ADD COLUMN OrderId INTEGER;");
        }
    }

    @Override
    public long insert(SQLiteDatabase db, DbRequest request, Context ctx) throws ClassCastException, ParseException {
        DataHolder dh = (DataHolder) request;
        long cnt = 0;
        if(db != null && dh != null) {
            // OrderId follows the list position: the first bucket gets 0, the second 1, and so on.
            // It goes up even when an insert fails, so a failed second bucket leaves a gap between
            // 0 and 2.
            int orderId = 0;
            for (NewsBucket nb : (List<NewsBucket>) dh.getValue()) {
                long rc = db.insert("NewsBucket", null, toContentValues(nb, orderId));
                orderId ++;
                if(rc != -1) {
                    // Only bucket rows are counted; the articles inserted for each bucket add
                    // nothing to the returned count.
                    cnt++;
                }
                // The bucket's articles go to the News table, where readBuckets finds them.
                new NewsTable().insert(db, QueryBuilder.selectBucketMediaList(null, nb.getNewsList()), ctx);
            }
        }
        return cnt;
    }

    private ContentValues toContentValues(NewsBucket nb, int orderId){
        ContentValues cv = new ContentValues();
        // A null bucket yields an empty set of values.
        if(nb != null) {
            cv.put("OrderId", orderId);
            cv.put("id", nb.getBucketId());
            cv.put("name", nb.getBucketName());
            cv.put("lastUpdateTime", nb.getLastUpdate());
        }
        return cv;
    }

    @Override
    public <T> T query(SQLiteDatabase db, DbRequest request) throws ClassCastException {
        QueryParams cond = (QueryParams) request;
        if(db != null) {
            Cursor cursor = super.runQuery("NewsBucket", db, cond);
            if(cursor != null) {
               // readBuckets runs one News query per bucket while this cursor is still open, so
               // the cursor is closed only after every bucket has its articles.
               ArrayList<NewsBucket> dbBuckets = readBuckets(db, cursor);
                cursor.close();
                return (T) dbBuckets;
            }
        }
        return null;
    }

    /**
     * Each bucket's news list is read from the News table by its bucketId. This makes one extra
     * query per bucket row.
     */
    private ArrayList<NewsBucket> readBuckets(final SQLiteDatabase db, Cursor cursor) {
        ArrayList<NewsBucket> buckets = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                final NewsBucket bucket = new NewsBucket();
                // OrderId is not read back into the bucket.
                bucket.setBucketId(cursor.getInt(cursor.getColumnIndex("id")));
                bucket.setBucketName(cursor.getString(cursor.getColumnIndex("name")));
                bucket.setLastUpdate(cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
                // The selection and argument set here replace any that the builder put in the
                // params. For bucket id 7 the News query matches bucketId = ? with the argument
                // "7".
                QueryParams cond = QueryBuilder.selectOrders(null);
                cond.setSelection("bucketId = ?");
                cond.setSelectionArgs(new String[] {String.valueOf(bucket.getBucketId())});
                // The list is null when runQuery gives no cursor, and the bucket then carries a
                // null news list.
                List<NewsItem> result = new NewsTable().query(db, cond);
                bucket.setNewsList(result);
                buckets.add(bucket);
            }
        }
        return buckets;
    }


    @Override
    public int update(SQLiteDatabase db, DbRequest request, Context ctx) throws ClassCastException, ParseException {
        UpdateRequest ur = (UpdateRequest) request;
        // OrderId is left out here, so every matched row keeps its position, and its id becomes
        // the bucket's id.
        ContentValues cv = toContentValues((NewsBucket) ur.getValue(), 0);
        cv.remove("OrderId");
        // Returns the number of rows changed, which is 0 when the selection matches nothing.
        return db.update("NewsBucket", cv, ur.getSelection(), ur.getSelectionArgs());
    }

    @Override
    public int delete(SQLiteDatabase db, DbRequest request, Context ctx) throws ClassCastException {
        return super.runDelete("NewsBucket", db, (WhereClause) request);
    }

    @Override
    public <T> T queryList(SQLiteDatabase db, DbRequest request) {
        // No list query exists for this table, so callers always get null.
        return null;
    }
}
