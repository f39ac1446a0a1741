/*
 * Keeps one row per user id in PasscodeTable, built from and read back into ClientRecord objects.
 * Each record field goes to a fixed column: title to UserId, reference id to Name, status to
 * Skipped, category to Category, attempts to Passcode and flags to Biometric. Insert falls back to
 * replace when a plain insert fails, so writing the same user id twice leaves one row with the
 * newer values.
 */
package com.briteTo.database.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.briteTo.db.params.DataHolder;
import com.briteTo.db.params.DbRequest;
import com.briteTo.db.params.QueryParams;
import com.briteTo.db.params.UpdateRequest;
import com.briteTo.db.params.WhereClause;
import com.briteTo.transaction.model.ClientRecord;
import com.briteTo.utils.AppLogger;

import java.text.ParseException;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public class PasscodeTable extends BaseTable {
    private static final String TAG = PasscodeTable.class.getSimpleName();

    public void createTable(SQLiteDatabase db) {
        AppLogger.debug(TAG, "inside PasscodeTable create : CREATE TABLE PasscodeTable(UserId TEXT PRIMARY KEY, Name TEXT, Category TEXT, Skipped INTEGER NOT NULL Check(Skipped IN (0,1,2)), Passcode INTEGER DEFAULT 0, Biometric INTEGER DEFAULT 0);");
        // Skipped must be 0, 1 or 2 and may not be null. Passcode and Biometric default to 0 when
        // a row leaves them out.
        super.execSql(db, "CREATE TABLE PasscodeTable(UserId TEXT PRIMARY KEY, Name TEXT, Category TEXT, Skipped INTEGER NOT NULL Check(Skipped IN (0,1,2)), Passcode INTEGER DEFAULT 0, Biometric INTEGER DEFAULT 0);");
    }

    public void upgradeTable(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Databases at version 11 or below lack the Passcode and Biometric columns. Existing rows
        // get 0 in both from the column default.
        if (oldVersion <= 11) {
            super.execRawSql(db, "ALTER TABLE PasscodeTable ADD COLUMN Passcode INTEGER DEFAULT 0;");
            super.execRawSql(db, "ALTER TABLE PasscodeTable ADD COLUMN Biometric INTEGER DEFAULT 0;");
        }

    }

    @Override
    public long insert(SQLiteDatabase db, DbRequest request, Context ctx) throws ClassCastException, ParseException {
        DataHolder dh = (DataHolder) request;
        long id = 0;
        if (db != null) {
            ClientRecord record = (ClientRecord) dh.getValue();
            id = db.insert("PasscodeTable", null, toContentValues(record));
            // The insert returns -1 when the UserId already exists, and replace then swaps in the
            // new row. The returned id is then the replace's result, so callers see -1 only when
            // the replace also failed.
            if (id == -1) {
                // A record whose status is 3 fails the Skipped check in the replace as it did in
                // the insert, so -1 comes back to the caller.
                id = db.replace("PasscodeTable", null, toContentValues(record));
            }
        }
        return id;
    }

    private ContentValues toContentValues(final ClientRecord record) {
        ContentValues cv = new ContentValues();
        if (record != null) {
            // UserId is the primary key, so each stored record needs its own title. An update
            // through these values also rewrites UserId to the record's title.
            cv.put("UserId", record.getTitle());
            cv.put("Name", record.getReferenceId());
            cv.put("Skipped", record.getStatus());
            cv.put("Category", record.getCategory());
            cv.put("Passcode", record.getAttempts());
            cv.put("Biometric", record.getFlags());
        }
        return cv;
    }

    @Override
    public <T> T query(SQLiteDatabase db, DbRequest request) throws ClassCastException {
        QueryParams qryParams = (QueryParams) request;
        if (db != null) {
            Cursor mCursor = super.runQuery("PasscodeTable", db, qryParams);
            if (mCursor != null) {
                // Rows come back as a list in cursor order, and no match gives an empty list.
                ArrayList<ClientRecord> records = readPasscodes(mCursor);
                mCursor.close();
                return (T) records;
            }
        }
        return null;
    }

    @Override
    public int update(SQLiteDatabase db, DbRequest request, Context ctx) throws ClassCastException, ParseException {
        UpdateRequest ur = (UpdateRequest) request;
        if (db != null) {
            // Every column is written, so matched rows also take the record's UserId. A null
            // database returns 0 rows changed.
            return db.update("PasscodeTable", toContentValues((ClientRecord) ur.getValue()), ur.getSelection(), ur.getSelectionArgs());
        }
        return 0;
    }

    @Override
    public int delete(SQLiteDatabase db, DbRequest request, Context ctx) throws ClassCastException {
        return super.runDelete("PasscodeTable", db, (WhereClause) request);
    }

    @Override
    public <T> T queryList(SQLiteDatabase db, DbRequest request) {
        return null;
    }

    private ArrayList<ClientRecord> readPasscodes(Cursor cursor) {
        ArrayList<ClientRecord> passcodes = new ArrayList<>();
        // The cursor is not null-checked here; query calls this only after checking that the
        // cursor is non-null.
        while (cursor.moveToNext()) {
            ClientRecord n = new ClientRecord();
            n.setReferenceId(cursor.getString(cursor.getColumnIndex("Name")));
            n.setTitle(cursor.getString(cursor.getColumnIndex("UserId")));
            n.setCategory(cursor.getString(cursor.getColumnIndex("Category")));
            n.setStatus(cursor.getInt(cursor.getColumnIndex("Skipped")));
            n.setAttempts(cursor.getInt(cursor.getColumnIndex("Passcode")));
            n.setFlags(cursor.getInt(cursor.getColumnIndex("Biometric")));
            passcodes.add(n);
        }
        // The cursor is closed here once all rows are read.
        cursor.close();
        return passcodes;
    }
}
