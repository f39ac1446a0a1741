/*
 * Creates the MediaBucket link table between Media and Bucket rows; every data operation here
 * returns 0 or null without touching the database.
 */
package com.briteTo.database.tables;

import android.content.Context;

import com.briteTo.db.params.DbRequest;
import com.briteTo.utils.AppLogger;

import net.sqlcipher.database.SQLiteDatabase;

public class MediaBucketTable extends BaseTable {

	private static final String TAG = MediaBucketTable.class.getSimpleName();

	public void createTable(SQLiteDatabase db) {
		AppLogger.debug(TAG, "inside MediaBucketTable create");

		// The composite key stops duplicate media-bucket pairs, and the cascades drop or renumber
		// link rows with their parent, but only when foreign key enforcement is on for the
		// connection.
		String CREATE_TABLE_CLAUSE = "CREATE TABLE MediaBucket(MediaId INTEGER NOT NULL, BucketId INTEGER NOT NULL,  FOREIGN KEY (MediaId) REFERENCES Media(Id) ON UPDATE CASCADE ON DELETE CASCADE,  FOREIGN KEY (BucketId) REFERENCES Bucket(Id) ON UPDATE CASCADE ON DELETE CASCADE, PRIMARY KEY(MediaId, BucketId));";

		super.execSql(db, CREATE_TABLE_CLAUSE);
	}
	

	@Override
	public long insert(SQLiteDatabase db, DbRequest dbRequest, Context context) {
		return 0;
	}

	@Override
	public int update(SQLiteDatabase db, DbRequest dbRequest, Context context) {

		return 0;
	}

	@Override
	public <T extends Object> T queryList(SQLiteDatabase db, DbRequest dbRequest) {

		return null;
	}

	@Override
	public <T extends Object> T query(SQLiteDatabase db, DbRequest dbRequest) throws ClassCastException {

		return null;
	}

	@Override
	public int delete(SQLiteDatabase db, DbRequest dbRequest, Context context) throws ClassCastException {

		return 0;
	}

}
