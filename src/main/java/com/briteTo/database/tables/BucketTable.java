/*
 * Stores media buckets in the Bucket table and maps them to and from MediaBucket objects. Insert
 * works as an upsert: each bucket is looked up by Id, then updated or inserted. A query returns
 * either one string or a list of buckets whose media counts are recomputed from rows of the
 * MediaBucket table. queryList runs caller-supplied SQL and reads a single integer. Update either
 * sets only the new-items flag or rewrites the whole row from a model.
 */
package com.briteTo.database.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.briteTo.h.model.MediaBucket;
import com.briteTo.db.params.DataHolder;
import com.briteTo.db.params.DbRequest;
import com.briteTo.db.params.QueryParams;
import com.briteTo.db.params.RawQuery;
import com.briteTo.db.params.UpdateRequest;
import com.briteTo.db.params.WhereClause;
import com.briteTo.utils.AppLogger;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public class BucketTable extends BaseTable {
	private static final String TAG = BucketTable.class.getSimpleName();

	public void createTable(SQLiteDatabase db) {
		AppLogger.debug(TAG, "inside MediaBucketTable create");

		// Id is the integer primary key, so insert relies on it to tell new buckets from stored
		// ones; the BOOLEAN flag is stored as an integer and read back as true when non-zero.
		String sql = "CREATE TABLE Bucket(Id INTEGER PRIMARY KEY, Name TEXT, UpdateTime INTEGER, MediaCount INTEGER, NewMediaItemsAvailable BOOLEAN );";

		super.execSql(db, sql);
	}

	@Override
	public long insert(SQLiteDatabase db, DbRequest request, Context ctx) {
		DataHolder<ArrayList<MediaBucket>> holder = (DataHolder<ArrayList<MediaBucket>>) request;
		long result = 0;
		if (db != null) {
			int insert = 0;
			ArrayList<MediaBucket> values = holder.getValue();
			for (MediaBucket value : values) {
				// The check comes first because a plain insert of a stored Id would hit the
				// primary key and return -1.
				if (bucketExists(db, value.getId())) {
					AppLogger.debug(TAG, "Bucket already exists");
					int id = value.getId();
					String[] params = new String[] { Integer.toString(id) };
					int update = db.update("Bucket",
							toValues(value), "Id=?", params);
					if (update > 0) {
						AppLogger.debug(TAG, "Bucket updated");
						insert++;
					}
				} else {
					long item = db.insert("Bucket",
							null, toValues(value));
					if (item != -1) {
						AppLogger.debug(TAG, "Bucket inserted");
						insert++;
					}
				}
			}
			result = insert;
		}
		return result;
	}

	/**
	 * Counts rows with the given Id; a cursor with no first row counts as not existing.
	 */
	private boolean bucketExists(SQLiteDatabase db, int id) {
		boolean exists = true;
		Cursor cur = db.rawQuery("SELECT COUNT(*) FROM Bucket WHERE Id=?",
				new String[] { Integer.toString(id) });
		if (cur != null && cur.moveToFirst()) {
			int count = cur.getInt(0);
			if (count <= 0) {
				exists = false;
			}
		} else {
			exists = false;
		}

		cur.close();
		return exists;
	}

	@Override
	public <T> T query(SQLiteDatabase db, DbRequest request) {
		QueryParams params = (QueryParams) request;
		if (db != null) {
			Cursor cursor = super.runQuery("Bucket",
					db, params);
			if (cursor != null) {
				// op type 112 asks for the first column of the first row only
				if (params.getOpType() == 112) {
					String first = readFirstString(cursor);
					cursor.close();
					return (T) first;
				} else {
					// readBuckets closes the cursor; each bucket's stored MediaCount is then
					// replaced by a live count of its MediaBucket rows, at the cost of one extra
					// query per bucket.
					ArrayList<MediaBucket> fav = readBuckets(cursor);
					for (MediaBucket bkt : fav) {
						bkt.setMediaCount(countMedia(db, bkt.getId()));
					}
					return (T) fav;
				}
			}
		}
		return null;
	}

	@Override
	public int update(SQLiteDatabase db, DbRequest request, Context ctx) {
		int result = 0;
		if (db != null) {
			// op type 111 updates only the new-items flag
			if (request.getOpType() == 111) {
				UpdateRequest<Boolean> update = (UpdateRequest<Boolean>) request;
				boolean bkt = update.getValue();
				ContentValues values = new ContentValues();
				values.put("NewMediaItemsAvailable", bkt);
				result = db.update("Bucket", values,
						update.getSelection(), update.getSelectionArgs());
			} else {
				// Writes every column, Id included, from the model.
				UpdateRequest<MediaBucket> update = (UpdateRequest<MediaBucket>) request;
				result = db.update("Bucket",
						toValues(update.getValue()), update.getSelection(),
						update.getSelectionArgs());
			}
		}
		return result;
	}

	@Override
	public int delete(SQLiteDatabase db, DbRequest request, Context ctx) {
		return super.runDelete("Bucket", db,
				(WhereClause) request);
	}

	@Override
	public <T> T queryList(SQLiteDatabase db, DbRequest request) {
		int result = 0;
		RawQuery uniqueRequest = (RawQuery) request;
		if (db != null && uniqueRequest.getSql() != null) {
			Cursor cursor = db.rawQuery(uniqueRequest.getSql(),
					uniqueRequest.getArgs());
			if (cursor != null && cursor.moveToFirst()) {
				result = cursor.getInt(0);
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return (T) Integer.valueOf(result);
	}

	/**
	 * Counts the MediaBucket rows whose BucketId matches, giving 0 when no row comes back.
	 */
	private int countMedia(SQLiteDatabase db, int id) {
		int total = 0;
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM MediaBucket WHERE BucketId = ?",
				new String[] { Integer.toString(id) });
		if (cursor != null && cursor.moveToFirst()) {
			total = cursor.getInt(0);
			cursor.close();
		}
		return total;
	}

	/**
	 * Maps each model field to its column; a null model yields empty values.
	 */
	private ContentValues toValues(MediaBucket parser) {
		ContentValues values = new ContentValues();
		if (parser != null) {
			values.put("Id", parser.getId());
			values.put("Name", parser.getName());
			values.put("UpdateTime",
					parser.getLastUpdate());
			values.put("MediaCount",
					parser.getMediaCount());
			values.put("NewMediaItemsAvailable",
					parser.isNewMediaAvailable());
		}
		return values;
	}

	/**
	 * Reads with moveToNext from the cursor's current position, so a fresh cursor is read from its
	 * first row, and closes the cursor afterwards.
	 */
	private ArrayList<MediaBucket> readBuckets(Cursor cursor) {
		ArrayList<MediaBucket> items = new ArrayList<MediaBucket>(
				cursor.getCount());
		if (cursor != null) {
			while (cursor.moveToNext()) {
				MediaBucket item = new MediaBucket();
				item.setId(cursor.getInt(cursor
						.getColumnIndex("Id")));
				item.setName(cursor.getString(cursor
						.getColumnIndex("Name")));
				item.setLastUpdate(cursor.getLong(cursor
						.getColumnIndex("UpdateTime")));
				item.setMediaCount(cursor.getLong(cursor
						.getColumnIndex("MediaCount")));
				int flag = cursor
						.getInt(cursor
								.getColumnIndex("NewMediaItemsAvailable"));
				item.setNewMediaAvailable(flag > 0);
				items.add(item);
			}
			cursor.close();
		}
		return items;
	}

	/**
	 * Gives the first column of the first row, or an empty string when there are no rows; the
	 * caller closes the cursor.
	 */
	private String readFirstString(Cursor cursor) {
		if (cursor != null && cursor.moveToFirst()) {
			return cursor.getString(0);
		}
		return "";
	}

}
