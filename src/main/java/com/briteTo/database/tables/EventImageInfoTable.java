/*
 * Stores event images in the EventImageInfo table, each row tied through eventId to an EventTable
 * row by a foreign key declared to cascade on update and delete. Records travel as DownloadEntry
 * objects whose fields carry image columns (size holds the row id, url the title, localPath the
 * image URL). toContentValues and cursorToList define that mapping in both directions and must
 * stay in step. insert works as an upsert: for each entry existsById decides between an update
 * through a QueryBuilder request and a plain insert. queryList runs caller-supplied SQL and
 * returns a list only for op type 117, otherwise Integer 0.
 */
package com.briteTo.database.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.briteTo.database.QueryBuilder;
import com.briteTo.db.params.DataHolder;
import com.briteTo.db.params.DbRequest;
import com.briteTo.db.params.QueryParams;
import com.briteTo.db.params.RawQuery;
import com.briteTo.db.params.UpdateRequest;
import com.briteTo.db.params.WhereClause;
import com.briteTo.h.model.MediaImage;
import com.briteTo.model.DownloadEntry;
import com.briteTo.utils.AppLogger;

import java.text.ParseException;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public class EventImageInfoTable extends BaseTable {
    /**
     * The tag is taken from MediaImage, so this table's log lines appear under that class name.
     */
    private static final String TAG = MediaImage.class.getSimpleName();
    public static String TABLE_NAME = "EventImageInfo";
    public static String COLUMN_ID = "id";
    private static String COLUMN_TITLE = "imageTitle";
    private static String COLUMN_URL = "imageUrl";
    private static String COLUMN_DESCRIPTION = "imageDescription";
    public static String COLUMN_LAST_UPDATE = "lastUpdate";
    public static String COLUMN_EVENT_ID = "eventId";
    public static String COLUMN_TAB_THUMBNAIL_URL = "imgTabThumbnailUrl";
    public static String COLUMN_PHONE_THUMBNAIL_URL ="imgPhoneThumbnailUrl";
    public static String COLUMN_LIKE_COUNT = "likeCount";
    public static String COLUMN_LIKE_STATUS = "likeStatus";
    public static String COLUMN_IMAGE_TYPE = "imageType";
    /**
     * id is INTEGER PRIMARY KEY, which makes it the SQLite rowid alias. Inserting an id that
     * already exists fails with -1, which is why insert checks existence first.
     */
    private static String CREATE_TABLE_SQL = "CREATE TABLE "+TABLE_NAME+"("
            +COLUMN_ID+" INTEGER PRIMARY KEY, "
            +COLUMN_TITLE+" TEXT,"
            +COLUMN_URL+" TEXT,"
            +COLUMN_DESCRIPTION+" TEXT,"
            +COLUMN_LAST_UPDATE+" LONG,"
            +COLUMN_IMAGE_TYPE+ " LONG, "
            +COLUMN_TAB_THUMBNAIL_URL+" TEXT,"
            +COLUMN_PHONE_THUMBNAIL_URL+" TEXT,"
            +COLUMN_LIKE_COUNT+" INTEGER,"
            +COLUMN_LIKE_STATUS+" LONG,"
            +COLUMN_EVENT_ID+" LONG NOT NULL, FOREIGN KEY(" + COLUMN_EVENT_ID+") "
            + "REFERENCES "+ EventTable.TABLE_NAME + "(" + EventTable.COLUMN_ID + ") ON UPDATE CASCADE ON DELETE CASCADE);";

    public void createTable(SQLiteDatabase db) {
        AppLogger.error(TAG, "inside eventinfo create ");
        super.execSql(db, CREATE_TABLE_SQL);
    }


	@Override
	public long insert(SQLiteDatabase database, DbRequest dbRequest, Context context)
			throws ClassCastException, ParseException {
		AppLogger.debug(TAG, "eventImageInfo updated = " + "beforInserting");
		DataHolder holder = (DataHolder) dbRequest;
		long rowCount = 0L;
		if (null != database) {
			// The holder's value must be an ArrayList of DownloadEntry. A null list throws
			// NullPointerException at size().
			ArrayList<DownloadEntry> downloadEntryList = (ArrayList<DownloadEntry>) holder.getValue();
			DownloadEntry downloadEntry;
			for (int index = 0; index < downloadEntryList.size(); index++) {
				downloadEntry = downloadEntryList.get(index);
				// The id is looked up through getSize because toContentValues stores size in the
				// id column.
				if (existsById(database, downloadEntry.getSize())) {

					// update casts its request to UpdateRequest, so the object QueryBuilder
					// returns must be one, and its selection decides which rows change. Op type
					// 114 is set on it before the call.
					DbRequest request = QueryBuilder.createDescriptionInsert(
							null, downloadEntry);
					request.setOpType((byte) 114);
					int updatedRowCount = update(database, request, context);
					if (updatedRowCount > 0) {
						AppLogger.debug(TAG, "eventImageInfo updated = " + updatedRowCount);
						// Example: entries with ids 5 (stored), 6 and 7 (new) give one update and
						// two inserts, returning 3 if all succeed.
						rowCount++;
					}
				} else {
					// isFromUpdate is false here, so a new row receives likeStatus. The update
					// path never writes that column.
					ContentValues values = toContentValues(downloadEntry, false);
					if (database.insert(TABLE_NAME, null, values) != -1L) {
						AppLogger.error(TAG, "values inserted to Event table");
						rowCount++;
					}
				}
			}
		}
		return rowCount;
	}

	/**
	 * Counts rows with the given id through a bound argument. It returns false when the cursor is
	 * null, has no row or the count is 0; the initial true is overwritten in every branch.
	 */
	private boolean existsById(SQLiteDatabase database, long size) {
		boolean tobeUpdated = true;
		Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME + " WHERE " + COLUMN_ID + "=?",
				new String[]{Long.toString(size)});
		if (null != cursor) {
			if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
				tobeUpdated = true;
			} else {
				tobeUpdated = false;
			}
			cursor.close();
		} else {
			tobeUpdated = false;
		}
		return tobeUpdated;
	}

	private ContentValues toContentValues(DownloadEntry downloadEntry,boolean isFromUpdate) {
		ContentValues values = new ContentValues();
		if (null != downloadEntry) {
			// Column mapping: size to id, url to title, localPath to imageUrl, fileName to
			// description, id to eventId, title to the tab thumbnail, downloaded to likeCount,
			// status to the phone thumbnail, creationTime to imageType.
			values.put(EventImageInfoTable.COLUMN_ID, downloadEntry.getSize());
			values.put(EventImageInfoTable.COLUMN_TITLE, downloadEntry.getUrl());
			values.put(EventImageInfoTable.COLUMN_URL, downloadEntry.getLocalPath());
			values.put(EventImageInfoTable.COLUMN_DESCRIPTION, downloadEntry.getFileName());
			values.put(EventImageInfoTable.COLUMN_LAST_UPDATE, downloadEntry.getLastUpdate());
			values.put(EventImageInfoTable.COLUMN_EVENT_ID, downloadEntry.getId());
			values.put(EventImageInfoTable.COLUMN_TAB_THUMBNAIL_URL, downloadEntry.getTitle());
			values.put(EventImageInfoTable.COLUMN_LIKE_COUNT, downloadEntry.getDownloaded());
			values.put(EventImageInfoTable.COLUMN_PHONE_THUMBNAIL_URL, downloadEntry.getStatus());
			values.put(EventImageInfoTable.COLUMN_IMAGE_TYPE, downloadEntry.getCreationTime());
			if (!isFromUpdate) {
				// Written only on insert, so updates keep the like status already stored.
				values.put(EventImageInfoTable.COLUMN_LIKE_STATUS, downloadEntry.isCompleted());
			}
		}
		return values;
	}

	@Override
    public <T> T query(SQLiteDatabase database, DbRequest dbRequest)
            throws ClassCastException {
        QueryParams queryParams = (QueryParams) dbRequest;
        if (null != database) {
            // Returns null when database or the cursor is null. Otherwise it returns a list of
            // DownloadEntry, empty when nothing matches, after closing the cursor.
            Cursor cursor = super.runQuery(TABLE_NAME, database, queryParams);
            if (null != cursor) {
                ArrayList<DownloadEntry> mediaImageList = cursorToList(cursor);
                cursor.close();
                return (T) mediaImageList;
            }
        }
        return null;
    }

    private ArrayList<DownloadEntry> cursorToList(Cursor cursor) {
        // Returns null only for a null cursor. Reading starts at the cursor's current position
        // through moveToNext.
        ArrayList<DownloadEntry> mediaImageList = new ArrayList<DownloadEntry>();
        if (null != cursor) {
            DownloadEntry downloadEntry;
            while (cursor.moveToNext()) {
                downloadEntry = new DownloadEntry();
                // The id is read with getInt and stored back into size, mirroring toContentValues.
                downloadEntry.setSize(cursor.getInt(cursor.getColumnIndex(EventImageInfoTable.COLUMN_ID)));
                downloadEntry.setUrl(cursor.getString(cursor.getColumnIndex(EventImageInfoTable.COLUMN_TITLE)));
                downloadEntry.setLastUpdate(cursor.getLong(cursor.getColumnIndex(EventImageInfoTable.COLUMN_LAST_UPDATE)));
                downloadEntry.setFileName(cursor.getString(cursor.getColumnIndex(EventImageInfoTable.COLUMN_DESCRIPTION)));
                downloadEntry.setLocalPath(cursor.getString(cursor.getColumnIndex(EventImageInfoTable.COLUMN_URL)));
                downloadEntry.setTitle(cursor.getString(cursor.getColumnIndex(EventImageInfoTable.COLUMN_TAB_THUMBNAIL_URL)));
                downloadEntry.setDownloaded(cursor.getInt(cursor.getColumnIndex(EventImageInfoTable.COLUMN_LIKE_COUNT)));
                // likeStatus is turned back into a boolean by testing for a value above 0.
                downloadEntry.setCompleted(cursor.getInt(cursor.getColumnIndex(EventImageInfoTable.COLUMN_LIKE_STATUS)) > 0);
                downloadEntry.setStatus(cursor.getString(cursor.getColumnIndex(EventImageInfoTable.COLUMN_PHONE_THUMBNAIL_URL)));
                downloadEntry.setCreationTime(cursor.getLong(cursor.getColumnIndex(EventImageInfoTable.COLUMN_IMAGE_TYPE)));
                mediaImageList.add(downloadEntry);
            }
        } else {
            mediaImageList = null;
        }
        return mediaImageList;
    }

    @Override
    public int update(SQLiteDatabase database, DbRequest dbRequest,
                      Context context) throws ClassCastException, ParseException {
        UpdateRequest updateRequest = (UpdateRequest) dbRequest;
        int rowsAffected = 0;
        if (null != database) {
            AppLogger.error(TAG, updateRequest.getSelectionArgs() + "");
            DownloadEntry downloadEntry = (DownloadEntry) updateRequest.getValue();
            // Passing true leaves likeStatus out, so it is never overwritten here. Every other
            // column, including id and eventId, is replaced in the matching rows.
            rowsAffected = database.update(TABLE_NAME, toContentValues(downloadEntry,true), updateRequest.getSelection(), updateRequest.getSelectionArgs());
        }
        return rowsAffected;
    }

    @Override
    public int delete(SQLiteDatabase database, DbRequest dbRequest,
                      Context context) throws ClassCastException {
        WhereClause whereClause = (WhereClause) dbRequest;
        return super.runDelete(TABLE_NAME, database, whereClause);
    }

    @Override
    public <T> T queryList(SQLiteDatabase database, DbRequest dbRequest) {
        // The request must be a RawQuery. Its SQL and arguments are run exactly as given.
        RawQuery rawQuery = (RawQuery) dbRequest;
        if (null != database && rawQuery.getSql() != null) {

            Cursor cursor = database.rawQuery(rawQuery.getSql(), rawQuery.getArgs());
            // moveToFirst doubles as an emptiness test, so a query with no rows never reaches the
            // list branch.
            if (null != cursor && cursor.moveToFirst()) {
                byte opTye = rawQuery.getOpType();
                if (opTye == 117) {
                    // cursorToList reads with moveToNext, so start again before the first row
                    cursor.moveToPosition(-1);
                    ArrayList<DownloadEntry> eventTaskList = cursorToList(cursor);
                    cursor.close();
                    return (T) eventTaskList;
                }
            }
            if (null != cursor) {
                cursor.close();
            }
        }
        // Integer 0 comes back for a null database, null SQL, no rows or any op type other than
        // 117. A caller expecting a list must therefore check the type of the result.
        return (T) Integer.valueOf(0);
    }
}
