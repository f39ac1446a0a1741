/*
 * Describes a link table, event_image, pairing EventTable ids with EventImageInfo ids through two
 * foreign keys held in CREATE_TABLE_SQL. Each data operation returns 0 or null without reading or
 * writing the database.
 */
package com.briteTo.database.tables;

import android.content.Context;

import com.briteTo.db.params.DataHolder;
import com.briteTo.db.params.DbRequest;

import java.text.ParseException;

import net.sqlcipher.database.SQLiteDatabase;

public class EventImageLinkTable extends BaseTable
{
    private static String TAG = EventImageLinkTable.class.getSimpleName();
    public static String TABLE_NAME = "event_image";
    private static String CREATE_TABLE_SQL = "CRETAE TABLE "
            + TABLE_NAME
            +"(EventID INTEGER NOT NULL, ImageId INTEGER NOT NULL, FOREIGN KEY(EventID) "
            +"REFERENCES "+EventTable.TABLE_NAME+"("+EventTable.COLUMN_ID+")," +
            "FOREIGN KEY(ImageId) REFERENCES "+ EventImageInfoTable.TABLE_NAME+"("+EventImageInfoTable.COLUMN_ID+");";

    @Override
	public long insert(SQLiteDatabase database, DbRequest dbRequest, Context context)
			throws ClassCastException, ParseException {
		// The cast is the only effect: a request that is not a DataHolder throws
		// ClassCastException, and any other request returns 0.
		DataHolder holder = (DataHolder)dbRequest;
		return 0L;
	}

	@Override
	public <T> T query(SQLiteDatabase database, DbRequest dbRequest)
			throws ClassCastException {
		return null;
	}

    @Override
	public int update(SQLiteDatabase database, DbRequest dbRequest, Context context)
			throws ClassCastException, ParseException {
		int rowsAffected = 0;
		return rowsAffected;
	}

	@Override
	public int delete(SQLiteDatabase database, DbRequest dbRequest, Context context)
			throws ClassCastException {
        return 0;
	}

	@Override
	public <T> T queryList(SQLiteDatabase database, DbRequest dbRequest) {
		return null;
	}

}
