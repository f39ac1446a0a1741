/*
 * Keeps WhatsNewTable in step with a list of TitledLink items. Insert takes the full current list,
 * adds items whose id is not yet stored, then removes stored ids missing from the list. The table
 * ends up mirroring the list, and rows already present keep their stored isRead value. Query maps
 * rows back to TitledLink objects, and queryList runs caller SQL and reads one integer.
 */
package com.briteTo.database.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.briteTo.h.model.TitledLink;
import com.briteTo.db.params.DataHolder;
import com.briteTo.db.params.DbRequest;
import com.briteTo.db.params.QueryParams;
import com.briteTo.db.params.RawQuery;
import com.briteTo.db.params.UpdateRequest;
import com.briteTo.db.params.WhereClause;
import com.briteTo.utils.AppLogger;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class WhatsNewTable extends BaseTable {

	private static final String TAG = WhatsNewTable.class.getSimpleName();

	public void createTable(SQLiteDatabase db) {

		AppLogger.debug(TAG, "WhatsNew Table - on create");

		// id has no key or unique constraint, so uniqueness depends on the existence check in
		// insertMissing.
		String sql = "CREATE TABLE WhatsNewTable(id LONG, title TEXT, link TEXT, isRead BOOLEAN );";
		super.execSql(db, sql);
	}

	@Override
	public long insert(SQLiteDatabase db, DbRequest request, Context ctx)
			throws ClassCastException, ParseException {
		if (request != null) {
			DataHolder<ArrayList<TitledLink>> holder = (DataHolder<ArrayList<TitledLink>>) request;

			if (db != null) {
				ArrayList<TitledLink> links = holder.getValue();
				if (links != null && links.size() > 0) {
					// Inserting first means deleteStale reads back the new ids as well, and keeps
					// them because they are in the list.
					insertMissing(db, links, ctx);
					deleteStale(db, links);
				}
			}
		}
		return 0;
	}

	/**
	 * Rows already stored are not updated, so a changed title or link for a known id is not
	 * written here; the log counts only inserts that return a positive row id.
	 */
	private void insertMissing(SQLiteDatabase db,
			ArrayList<TitledLink> links, Context ctx) {

		int insert = 0;
		long result = -1;
		for (TitledLink link : links) {
			if (!existsId(db, link.getId())) {
				result = db.insert("WhatsNewTable", null,
						toValues(link));
				if (result > 0) {
					insert++;
				}
			}
		}
		AppLogger.debug(TAG, "Records inserted - " + insert
				+ " ; Remaining records were exist...");
	}

	/**
	 * Deletes each stored id missing from links, one delete per id; with stored ids 1, 2, 3, 4
	 * after the insert step and links with ids 2, 3, 4, only id 1 is removed.
	 */
	private void deleteStale(SQLiteDatabase db, ArrayList<TitledLink> links) {
		List<Long> ids = loadIds(db);
		int deleted = 0;
		if (ids != null && ids.size() > 0 && links != null) {
			for (Long id : ids) {
				if (!containsId(id, links)) {
					WhereClause clause = new WhereClause();
					clause.setSelection("id=?");
					clause.setSelectionArgs(new String[] { Long.toString(id) });
					int delete = super.runDelete(
							"WhatsNewTable", db, clause);
					if (delete > 0) {
						deleted += delete;
					}
				}
			}
		}
		AppLogger.debug(TAG, "Records deleted - " + deleted);
	}

	/**
	 * A linear search, so deleteStale makes about stored ids times list length comparisons.
	 */
	private boolean containsId(long id, ArrayList<TitledLink> links) {
		if (links != null && links.size() > 0) {
			for (TitledLink link : links) {
				if (link.getId() == id) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public <T> T query(SQLiteDatabase db, DbRequest request)
			throws ClassCastException {

		QueryParams params = (QueryParams) request;

		if (db != null) {
			Cursor cursor = super.runQuery("WhatsNewTable",
					db, params);
			if (cursor != null) {
				ArrayList<TitledLink> links = readItems(cursor);
				cursor.close();
				return (T) links;

			}
		}
		return null;
	}

	@Override
	public int update(SQLiteDatabase db, DbRequest request, Context ctx)
			throws ClassCastException, ParseException {
		int result = 0;
		UpdateRequest<TitledLink> update = (UpdateRequest<TitledLink>) request;
		if (db != null && update != null && update.getValue() != null) {
			TitledLink parser = update.getValue();
			if (parser != null) {
				result = db.update("WhatsNewTable",
						toValues(parser), update.getSelection(),
						update.getSelectionArgs());
			}
		}
		return result;
	}

	@Override
	public int delete(SQLiteDatabase db, DbRequest request, Context ctx)
			throws ClassCastException {
		return super.runDelete("WhatsNewTable", db,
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
		AppLogger.debug(TAG, "Read Status updated after Notification [Count] - " + result);
		return (T) Integer.valueOf(result);
	}

	/**
	 * Titles are stored in upper case, so query results return them upper-cased rather than as
	 * given.
	 */
	private ContentValues toValues(TitledLink data) {
		ContentValues values = new ContentValues();
		if (data != null) {
			values.put("id", data.getId());
			values.put("title", data.getTitle().toUpperCase());
			values.put("link", data.getLink());
			values.put("isRead", data.isRead());
		}
		return values;
	}

	/**
	 * isRead becomes true only for a stored value of exactly 1; rows are read with moveToNext, and
	 * the caller closes the cursor.
	 */
	private ArrayList<TitledLink> readItems(Cursor cursor) {
		ArrayList<TitledLink> items = new ArrayList<TitledLink>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				TitledLink item = new TitledLink();
				item.setId(cursor.getLong(cursor
						.getColumnIndex("id")));
				item.setTitle(cursor.getString(cursor
						.getColumnIndex("title")));
				item.setLink(cursor.getString(cursor
						.getColumnIndex("link")));

				int isRead = cursor
						.getInt(cursor
								.getColumnIndex("isRead"));
				item.setRead(isRead == 1);
				items.add(item);
			}
			AppLogger.debug(TAG, " WhatsNew selected From DB - "+items.size());
		}
		return items;
	}

	/**
	 * A cursor with no first row counts as not existing; the cursor is closed whenever it is
	 * present.
	 */
	private static boolean existsId(SQLiteDatabase db, long id) {
		boolean exists = true;
		Cursor cur = db.rawQuery("SELECT COUNT(*) FROM WhatsNewTable WHERE id=?",
				new String[] { Long.toString(id) });
		if (cur != null && cur.moveToFirst()) {
			int count = cur.getInt(0);
			if (count <= 0) {
				exists = false;
			}
		} else {
			exists = false;
		}

		if (cur != null)
			cur.close();
		return exists;
	}
	
	/**
	 * Returns null rather than an empty list when the table has no rows, and deleteStale checks
	 * for that.
	 */
	private List<Long> loadIds(SQLiteDatabase db) {
		List<Long> ids = null;
		Cursor cur = db.rawQuery("SELECT ID FROM WhatsNewTable", new String[0]);
		if (cur != null && cur.moveToFirst()) {
			ids = new ArrayList<Long>();
			do {
				ids.add(cur.getLong(cur
						.getColumnIndex("id")));
			} while (cur.moveToNext());
			cur.close();
		} else {
			if (cur != null)
				cur.close();
		}
		return ids;
	}

}
