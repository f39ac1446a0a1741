/*
 * Maps FeedItem objects to and from rows of the InvestCorrectlyNewsTable SQLCipher table, and
 * keeps each row's downloaded PDF on external storage in step with it. insert walks a list and
 * either inserts a new row or, for an id already present, builds a request with op type 114 and
 * passes it through update. After a successful 114 update, update removes the local PDF found
 * under the server path the row held before it was overwritten. delete with op type 115 treats the
 * selection args as ids and removes their PDFs before the rows go. query copies matching rows into
 * a FeedItem list through readNewsList.
 */
package com.briteTo.database.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.briteTo.h.model.FeedItem;
import com.briteTo.database.QueryBuilder;
import com.briteTo.db.params.DataHolder;
import com.briteTo.db.params.DbRequest;
import com.briteTo.db.params.QueryParams;
import com.briteTo.db.params.UpdateRequest;
import com.briteTo.db.params.WhereClause;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.FileStorage;
import com.briteTo.utils.StorageUtils;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public class HeadStartNewsTable2 extends BaseTable {

	private static final String TAG = HeadStartNewsTable2.class.getSimpleName();

	public void createTable(SQLiteDatabase db) {
		AppLogger.debug(TAG, "inside ICNewsTable create");

		// Id is the primary key, so inserting a row whose Id already exists fails; insert checks
		// with isNewsStored first for that reason.
		String CREATE_TABLE_CLAUSE = "CREATE TABLE InvestCorrectlyNewsTable(Id INTEGER PRIMARY KEY, Title TEXT, Description TEXT, PDFServerPath TEXT, PDFLocalPath TEXT, StartDate INTEGER, EndDate INTEGER, UpdatedTime INTEGER, ShortText TEXT);";

		super.execSql(db, CREATE_TABLE_CLAUSE);

	}

	@Override
	public long insert(SQLiteDatabase db, DbRequest dbRequest, Context context) throws ClassCastException, ParseException {

		DataHolder root = (DataHolder) dbRequest;

		// Counts inserted and updated rows alike, so a list of two new items and one changed item
		// returns 3.
		long count = 0;

		if (db != null) {

			// Unchecked cast of the holder's value; a null list makes the for loop throw
			// NullPointerException.
			ArrayList<FeedItem> newsList = (ArrayList<FeedItem>) root.getValue();

			for (FeedItem news : newsList) {

				if (isNewsStored(db, news.getId())) {

					DbRequest request = QueryBuilder.selectRecordById(null, news);
					// op type 114: update of an already stored row
					request.setOpType((byte) 114);
					// Going through update rather than a plain overwrite lets op type 114 also
					// drop the cached PDF of the old version.
					int updateCount = update(db, request, context);

					if (updateCount > 0) {
						AppLogger.debug(TAG, "Head start news Updated");
						count++;
					}

				} else {

					// Returns -1 when the row could not be inserted, which is not counted.
					long returnValue = db.insert("InvestCorrectlyNewsTable", null, toContentValues(news));
					
					if (returnValue != -1) {
						AppLogger.debug(TAG, "Head start news inserted");
						count++;
					}
				}
			}
		}

		return count;
	}

	@Override
	public <T extends Object> T query(SQLiteDatabase db, DbRequest dbRequest) throws ClassCastException {

		QueryParams params = (QueryParams) dbRequest;

		if (db != null) {

			Cursor cursor = super.runQuery("InvestCorrectlyNewsTable", db, params);

			if (cursor != null) {
				ArrayList<FeedItem> newsList = readNewsList(cursor);
				// Closing is safe here because readNewsList has already copied every row into
				// plain objects.
				cursor.close();
				return (T) newsList;
			}
		}
		// Null means no database or no cursor, which callers can tell apart from an empty list for
		// no matching rows.
		return null;
	}

	@Override
	public int update(SQLiteDatabase db, DbRequest dbRequest, Context context) throws ClassCastException, ParseException {

		int count = 0;

		if (db != null) {

			// op type 116: only the description is updated
			if (dbRequest.getOpType() == 116) {

				UpdateRequest request = (UpdateRequest) dbRequest;
				String shortText = (String) request.getValue();
				ContentValues values = new ContentValues();
				// A null text is stored as an empty string instead of SQL NULL.
				values.put("Description", (shortText == null ? "" : shortText));
				count = db.update("InvestCorrectlyNewsTable", values, request.getSelection(), request.getSelectionArgs());

			} else {

				UpdateRequest request = (UpdateRequest) dbRequest;
				FeedItem newsDto = (FeedItem) request.getValue();
				if (newsDto != null) {
					// Read before the update, because the update replaces PDFServerPath and the
					// old value is needed to find the old file.
					String serverPath = getPdfServerPath(db, newsDto.getId());
					count = db.update("InvestCorrectlyNewsTable", toContentValues(newsDto), request.getSelection(), request.getSelectionArgs());
					// Files are removed only when at least one row changed and the request is op
					// type 114.
					if (count > 0 && request.getOpType() == 114) {
						deletePdfFile(context, serverPath, newsDto.getId());
					}
				}
			}
		}
		return count;
	}

	@Override
	public int delete(SQLiteDatabase db, DbRequest dbRequest, Context context) throws ClassCastException {

		WhereClause whereParams = (WhereClause) dbRequest;

		AppLogger.debug(TAG, "inside headstart news delete list = " + whereParams.getSelectionArgs());

		// PDFs are removed before the rows because getPdfServerPath needs the row to still exist
		// to find each path.
		if (whereParams.getOpType() == 115) {

			String ids[] = whereParams.getSelectionArgs();

			if (ids != null) {

				for (String id : ids) {

					try {

						// Non-numeric ids are skipped here but are still passed to runDelete
						// below.
						deletePdfFile(context, getPdfServerPath(db, Integer.parseInt(id)), Integer.parseInt(id));

					} catch (NumberFormatException nfe) {

					}
				}
			}
		}

		int count = super.runDelete("InvestCorrectlyNewsTable", db, whereParams);

		return count;
	}

	@Override
	public <T extends Object> T queryList(SQLiteDatabase db, DbRequest dbRequest) {
		return (T) db.rawQuery("", null);
	}

	/**
	 * COUNT(*) always yields one row; false is returned when the count is 0 or no cursor or row
	 * comes back.
	 */
	private boolean isNewsStored(SQLiteDatabase database, int id) {

		String rawQuery = "SELECT COUNT(*) FROM InvestCorrectlyNewsTable WHERE Id=?";

		boolean newsStored = true;

		Cursor cursor = database.rawQuery(rawQuery, new String[] { Integer.toString(id) });

		if (cursor != null) {

			if (cursor.moveToFirst()) {
				int count = cursor.getInt(0);
				if (count <= 0) {
					newsStored = false;
				}
			} else {
				newsStored = false;
			}
			cursor.close();
		} else {
			newsStored = false;
		}

		return newsStored;
	}

	/**
	 * Returns an empty string when no row matches, and null when the column holds NULL;
	 * deletePdfFile's isEmpty check covers both.
	 */
	private String getPdfServerPath(SQLiteDatabase database, int id) {

		String serverPath = "";

		String rawQuery = "SELECT PDFServerPath FROM InvestCorrectlyNewsTable WHERE Id=?";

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
	 * Nothing happens without a context, a non-empty server path and mounted external storage; the
	 * local path is derived from the server path and id.
	 */
	private void deletePdfFile(Context context, String serverPath, int newsId) {

		if (context != null && !TextUtils.isEmpty(serverPath)) {

			if (StorageUtils.isExternalStorageMounted()) {

				String pdfLocalPath = FileStorage.getInvestCorrectlyNewsPath(context, serverPath, newsId);

				AppLogger.debug(TAG, "Invest Correctly pdf Local Path = " + pdfLocalPath);

				if (FileStorage.fileExists(pdfLocalPath)) {
					File file = new File(pdfLocalPath);
					file.delete();
					AppLogger.debug(TAG, "Invest Correctly news file deleted");
				}
			}
		}
	}

	/**
	 * A null item gives empty values. Id is written too, so an update rewrites the key with the
	 * same value.
	 */
	private ContentValues toContentValues(FeedItem newsDto) {

		ContentValues values = new ContentValues();

		if (newsDto != null) {

			values.put("Id", newsDto.getId());
			values.put("Title", newsDto.getTitle());
			values.put("Description", newsDto.getDescription());
			values.put("PDFServerPath", newsDto.getFilePath());
			values.put("PDFLocalPath", newsDto.getLocalFilePath());
			values.put("StartDate", newsDto.getStartDate());
			values.put("EndDate", newsDto.getEndDate());
			values.put("UpdatedTime", newsDto.getLastUpdate());
			values.put("ShortText", newsDto.getShortText());
		}
		return values;
	}

	/**
	 * Columns are looked up by name, so their order in the query does not matter, but all nine
	 * must be in the projection.
	 */
	private ArrayList<FeedItem> readNewsList(Cursor cursor) {

		ArrayList<FeedItem> newsList = new ArrayList<FeedItem>();

		if (cursor != null) {

			while (cursor.moveToNext()) {

				FeedItem newsDto = new FeedItem();

				newsDto.setId(cursor.getInt(cursor.getColumnIndex("Id")));
				newsDto.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
				newsDto.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
				newsDto.setFilePath(cursor.getString(cursor.getColumnIndex("PDFServerPath")));
				newsDto.setLocalFilePath(cursor.getString(cursor.getColumnIndex("PDFLocalPath")));
				newsDto.setStartDate(cursor.getLong(cursor.getColumnIndex("StartDate")));
				newsDto.setEndDate(cursor.getLong(cursor.getColumnIndex("EndDate")));
				newsDto.setLastUpdate(cursor.getLong(cursor.getColumnIndex("UpdatedTime")));
				newsDto.setShortText(cursor.getString(cursor.getColumnIndex("ShortText")));
				newsList.add(newsDto);
			}
		}
		return newsList;
	}
}
