/*
 * Stores MediaItem video records in InvestCorrectlyVideoTable, one row per id, holding server and
 * local paths for two thumbnail sizes and three media formats. insert upserts: new ids are
 * inserted, and existing ids go through update with op type 114 using a request from
 * QueryBuilder.selectGoalById. update reads the old tab thumbnail path and duration before
 * overwriting, and for op 114 deletes the cached thumbnail file when either changed. delete with
 * op 115 removes thumbnails for the ids in the selection args before deleting rows. queryList runs
 * caller SQL and returns either the first string (op 113) or a video list.
 */
package com.briteTo.database.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.briteTo.h.model.MediaItem;
import com.briteTo.database.QueryBuilder;
import com.briteTo.db.params.DataHolder;
import com.briteTo.db.params.DbRequest;
import com.briteTo.db.params.QueryParams;
import com.briteTo.db.params.RawQuery;
import com.briteTo.db.params.UpdateRequest;
import com.briteTo.db.params.WhereClause;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.FileStorage;
import com.briteTo.utils.StorageUtils;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public class VideoTable extends BaseTable {

	private static final String TAG = VideoTable.class.getSimpleName();

	public void createTable(SQLiteDatabase db) {
		AppLogger.debug(TAG, "inside create table");

		// Id is the primary key, so a duplicate Id cannot be inserted; insert checks with
		// isVideoStored first.
		String CREATE_TABLE_CLAUSE = "CREATE TABLE InvestCorrectlyVideoTable(Id INTEGER PRIMARY KEY, Title TEXT, Duration TEXT, StartDate INTEGER, EndDate INTEGER, PhoneThumbnailServerPath TEXT, PhoneThumbnailLocalPath TEXT, TabThumbnailServerPath TEXT, TabThumbnailLocalPath TEXT, ServerHDUrl TEXT, LocalHDUrl TEXT, ServerLRUrl TEXT, LocalLRUrl TEXT, ServerMP3Url TEXT, LocalMP3Url TEXT, YoutubeHDUrl TEXT, YoutubeLRUrl TEXT, YoutubeMp3Url TEXT, UpdateTime INTEGER);";

		super.execSql(db, CREATE_TABLE_CLAUSE);
	}

	@Override
	public long insert(SQLiteDatabase db, DbRequest dbRequest, Context context) throws ClassCastException, ParseException {

		DataHolder root = (DataHolder) dbRequest;

		// Counts inserts and successful updates together and is widened to long on return.
		int count = 0;

		if (db != null) {

			ArrayList<MediaItem> videoList = (ArrayList<MediaItem>) root.getValue();

			for (MediaItem videoDto : videoList) {

				// Built for every item but used only on the insert branch; update builds its own
				// values.
				ContentValues values = toContentValues(videoDto);

				// A null list throws NullPointerException at the loop, and a null item throws at
				// getId.
				if (!isVideoStored(db, videoDto.getId())) {

					long returnValue = db.insert("InvestCorrectlyVideoTable", null, values);
					
					if (returnValue != -1) {
						AppLogger.error(TAG, "values inserted to Video table");
						count++;
					}

				} else {

					// This cast throws ClassCastException, which the method declares, if the
					// builder returns another request type.
					UpdateRequest request = (UpdateRequest) QueryBuilder.selectGoalById(null, videoDto);
					// op type 114: update of an already stored row
					request.setOpType((byte) 114);
					// Routing through update lets op type 114 also delete a stale cached
					// thumbnail.
					int updateCount = update(db, request, context);
					if (updateCount > 0) {
						AppLogger.debug(TAG, "Media Updated = " + updateCount);
						count++;

					}
				}
			}
		}
		return count;
	}

	/**
	 * Writes the same nineteen columns as toUpdateValues; a null item yields empty values.
	 */
	private ContentValues toContentValues(MediaItem videoDto) {

		ContentValues values = new ContentValues();

		if (videoDto != null) {

			values.put("Id", videoDto.getId());
			values.put("Title", videoDto.getTitle());
			values.put("Duration", videoDto.getDuration());
			values.put("StartDate", videoDto.getStartDate());
			values.put("EndDate", videoDto.getEndDate());
			values.put("PhoneThumbnailServerPath", videoDto.getThumbnailPathPhone());
			values.put("PhoneThumbnailLocalPath", videoDto.getPhoneThumbnailLocalPath());
			values.put("TabThumbnailServerPath", videoDto.getThumbnailPathTab());
			values.put("TabThumbnailLocalPath", videoDto.getTabThumbnailLocalPath());
			values.put("ServerHDUrl", videoDto.getServerLinkHigh());
			values.put("LocalHDUrl", videoDto.getLocalHdUrl());
			values.put("ServerLRUrl", videoDto.getServerLinkLow());
			values.put("LocalLRUrl", videoDto.getLocalLrUrl());
			values.put("ServerMP3Url", videoDto.getServerLinkMp3());
			values.put("LocalMP3Url", videoDto.getLocalMp3Url());
			values.put("YoutubeHDUrl", videoDto.getYoutubeLinkHigh());
			values.put("YoutubeLRUrl", videoDto.getYoutubeLinkLow());
			values.put("YoutubeMp3Url", videoDto.getYoutubeLinkMp3());
			values.put("UpdateTime", videoDto.getLastUpdate());
		}
		return values;
	}

	@Override
	public <T extends Object> T query(SQLiteDatabase db, DbRequest dbRequest) throws ClassCastException {

		QueryParams params = (QueryParams) dbRequest;

		if (db != null) {

			Cursor cursor = super.runQuery("InvestCorrectlyVideoTable", db, params);

			if (cursor != null) {
				ArrayList<MediaItem> videoList = readVideoList(cursor);
				cursor.close();
				return (T) videoList;
			}
		}
		return null;
	}

	/**
	 * Reads every column by name, so any query whose result feeds this method must select all
	 * nineteen.
	 */
	private ArrayList<MediaItem> readVideoList(Cursor cursor) {

		AppLogger.debug(TAG, "inside getVideoList");

		ArrayList<MediaItem> videoList = new ArrayList<MediaItem>();

		if (cursor != null) {

			while (cursor.moveToNext()) {

				MediaItem videoDto = new MediaItem();

				videoDto.setId(cursor.getInt(cursor.getColumnIndex("Id")));
				videoDto.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
				videoDto.setDuration(cursor.getString(cursor.getColumnIndex("Duration")));
				videoDto.setStartDate(cursor.getLong(cursor.getColumnIndex("StartDate")));
				videoDto.setEndDate(cursor.getLong(cursor.getColumnIndex("EndDate")));
				videoDto.setThumbnailPathPhone(cursor.getString(cursor.getColumnIndex("PhoneThumbnailServerPath")));
				videoDto.setPhoneThumbnailLocalPath(cursor.getString(cursor.getColumnIndex("PhoneThumbnailLocalPath")));
				videoDto.setThumbnailPathTab(cursor.getString(cursor.getColumnIndex("TabThumbnailServerPath")));
				videoDto.setTabThumbnailLocalPath(cursor.getString(cursor.getColumnIndex("TabThumbnailLocalPath")));
				videoDto.setServerLinkHigh(cursor.getString(cursor.getColumnIndex("ServerHDUrl")));
				videoDto.setLocalHdUrl(cursor.getString(cursor.getColumnIndex("LocalHDUrl")));
				videoDto.setServerLinkLow(cursor.getString(cursor.getColumnIndex("ServerLRUrl")));
				videoDto.setLocalLrUrl(cursor.getString(cursor.getColumnIndex("LocalLRUrl")));
				videoDto.setServerLinkMp3(cursor.getString(cursor.getColumnIndex("ServerMP3Url")));
				videoDto.setLocalMp3Url(cursor.getString(cursor.getColumnIndex("LocalMP3Url")));
				videoDto.setYoutubeLinkHigh(cursor.getString(cursor.getColumnIndex("YoutubeHDUrl")));
				videoDto.setYoutubeLinkLow(cursor.getString(cursor.getColumnIndex("YoutubeLRUrl")));
				videoDto.setYoutubeLinkMp3(cursor.getString(cursor.getColumnIndex("YoutubeMp3Url")));
				videoDto.setLastUpdate(cursor.getLong(cursor.getColumnIndex("UpdateTime")));

				videoList.add(videoDto);

			}
		}
		return videoList;
	}

	@Override
	public int update(SQLiteDatabase db, DbRequest dbRequest, Context context) throws ClassCastException, ParseException {

		UpdateRequest request = (UpdateRequest) dbRequest;

		int count = 0;

		if (db != null) 
		{

			// The item's id, not the request's selection, is used to read the old values, so both
			// should point at the same row.
			MediaItem videoDto = (MediaItem) request.getValue();

			int dbId = videoDto.getId();

			// Old values are fetched before the update because the update replaces them.
			String tabThumbnailServerPath = getTabThumbnailServerPath(db, dbId);

			String duration = getDuration(db, dbId);

			count = db.update("InvestCorrectlyVideoTable", toUpdateValues(videoDto), request.getSelection(), request.getSelectionArgs());

			if (count > 0) {
				
				// An empty new thumbnail path or duration skips deletion even when the stored
				// value differs.
				if(!TextUtils.isEmpty(videoDto.getThumbnailPathTab()) && !TextUtils.isEmpty(videoDto.getDuration()))
				{
					// the cached thumbnail is stale once the thumbnail path or duration changed
					if ((!videoDto.getThumbnailPathTab().equals(tabThumbnailServerPath)) || !videoDto.getDuration().equals(duration)) 
					{
						if (request.getOpType() == 114) 
						{
							deleteThumbnails(dbId, context);
						}
					}
				}
				
			}
		}
		return count;
	}

	@Override
	public int delete(SQLiteDatabase db, DbRequest dbRequest, Context context) throws ClassCastException {

		WhereClause whereParams = (WhereClause) dbRequest;

		// With op 115 each selection arg is an id; the thumbnail path comes from the id alone, so
		// it does not need the row to exist.
		if (whereParams.getOpType() == 115) {

			String ids[] = whereParams.getSelectionArgs();

			if (ids != null) {

				for (String id : ids) {
					// Non-numeric ids skip file removal but still reach runDelete.
					try {

						deleteThumbnails(Integer.parseInt(id), context);

					} catch (NumberFormatException nfe) {

					}
				}
			}
		}
		int count = super.runDelete("InvestCorrectlyVideoTable", db, whereParams);
		return count;

	}

	@Override
	public <T extends Object> T queryList(SQLiteDatabase db, DbRequest dbRequest) {

		RawQuery request = (RawQuery) dbRequest;

		// Null comes back when there is no database or no SQL.
		if (db != null && request.getSql() != null) {

			Cursor cursor = db.rawQuery(request.getSql(), request.getArgs());

			if (cursor != null) {

				// Op 113 returns only the first column of the first row; any other op maps all
				// rows as videos, so the SQL must select the full column set.
				if (request.getOpType() == 113) {
					String firstString = readFirstString(cursor);
					cursor.close();
					return (T) firstString;
				} else {
					ArrayList<MediaItem> videoList = readVideoList(cursor);
					cursor.close();
					return (T) videoList;
				}
			}
		}
		return null;
	}

	/**
	 * Returns an empty string when there are no rows or reading fails, and null when the value is
	 * SQL NULL.
	 */
	private String readFirstString(Cursor cursor) {

		String returnString = "";

		if (cursor != null) {

			if (cursor.moveToFirst()) {
				try {
					returnString = cursor.getString(0);
				} catch (Exception e) {

				}
			}
		}
		return returnString;
	}

	/**
	 * Takes a long, so the int id from insert is widened before being bound as text.
	 */
	private boolean isVideoStored(SQLiteDatabase database, long itemId) {

		String rawQuery = "SELECT COUNT(*) FROM InvestCorrectlyVideoTable WHERE Id=?";

		boolean videoStored = true;

		Cursor cursor = database.rawQuery(rawQuery, new String[] { Long.toString(itemId) });

		if (cursor != null) {

			if (cursor.moveToFirst()) {
				int count = cursor.getInt(0);
				if (count <= 0) {
					videoStored = false;
				}
			} else {
				videoStored = false;
			}
			cursor.close();
		} else {
			videoStored = false;
		}
		return videoStored;
	}

	/**
	 * Only the tab thumbnail path, derived from the id by FileStorage, is removed.
	 */
	private void deleteThumbnails(int id, Context context) {

		if (StorageUtils.isExternalStorageMounted()) {

			String tabThumbnailPath = FileStorage.getInvestCorrectlyThumbnailPath(context, id);

			deleteFile(tabThumbnailPath);
		}

	}

	private void deleteFile(String filePath) {

		// Storage is checked again so this method holds up when called alone; a missing file is
		// ignored.
		if (StorageUtils.isExternalStorageMounted() && FileStorage.fileExists(filePath)) {

			File file = new File(filePath);

			boolean isDeleted = file.delete();

			AppLogger.debug(TAG, "is Thumbnail Deleted = " + isDeleted);
		}

	}

	/**
	 * Gives an empty string for no row and null for a NULL column, both of which compare as
	 * changed in update.
	 */
	private String getTabThumbnailServerPath(SQLiteDatabase database, int id) {

		String serverPath = "";

		String rawQuery = "SELECT TabThumbnailServerPath FROM InvestCorrectlyVideoTable WHERE Id=?";

		Cursor cursor = database.rawQuery(rawQuery, new String[] { Integer.toString(id) });

		if (cursor != null) {

			if (cursor.moveToFirst()) {

				serverPath = cursor.getString(0);
			}

			cursor.close();
		}
		return serverPath;
	}

	/**
	 * Same no-row and NULL behaviour as getTabThumbnailServerPath; the value feeds update's change
	 * check.
	 */
	private String getDuration(SQLiteDatabase database, int id) {

		String duration = "";

		String rawQuery = "SELECT Duration FROM InvestCorrectlyVideoTable WHERE Id=?";

		Cursor cursor = database.rawQuery(rawQuery, new String[] { Integer.toString(id) });

		if (cursor != null) {

			if (cursor.moveToFirst()) {

				duration = cursor.getString(0);
			}

			cursor.close();
		}
		return duration;
	}

	/**
	 * Same nineteen columns as toContentValues, Id included, so an update rewrites the key with
	 * its current value.
	 */
	private ContentValues toUpdateValues(MediaItem videoDto) throws ParseException {

		ContentValues values = new ContentValues();

		if (videoDto != null) {

			values.put("Id", videoDto.getId());
			values.put("Title", videoDto.getTitle());
			values.put("Duration", videoDto.getDuration());
			values.put("StartDate", videoDto.getStartDate());
			values.put("EndDate", videoDto.getEndDate());
			values.put("PhoneThumbnailServerPath", videoDto.getThumbnailPathPhone());
			values.put("PhoneThumbnailLocalPath", videoDto.getPhoneThumbnailLocalPath());
			values.put("TabThumbnailServerPath", videoDto.getThumbnailPathTab());
			values.put("TabThumbnailLocalPath", videoDto.getTabThumbnailLocalPath());
			values.put("ServerHDUrl", videoDto.getServerLinkHigh());
			values.put("LocalHDUrl", videoDto.getLocalHdUrl());
			values.put("ServerLRUrl", videoDto.getServerLinkLow());
			values.put("LocalLRUrl", videoDto.getLocalLrUrl());
			values.put("ServerMP3Url", videoDto.getServerLinkMp3());
			values.put("LocalMP3Url", videoDto.getLocalMp3Url());
			values.put("YoutubeHDUrl", videoDto.getYoutubeLinkHigh());
			values.put("YoutubeLRUrl", videoDto.getYoutubeLinkLow());
			values.put("YoutubeMp3Url", videoDto.getYoutubeLinkMp3());
			values.put("UpdateTime", videoDto.getLastUpdate());
		}
		return values;
	}
}
