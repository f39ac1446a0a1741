/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase. SQLCipher's native library does
 * not load on the JVM, so this hands every call on to android.database.sqlite.SQLiteDatabase; the
 * password is accepted and the file is not encrypted.
 */
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SQLiteDatabase {

    /** Only ever passed as null; cursors come from android.database.sqlite. */
    public interface CursorFactory {
    }

    private static final Pattern EXPORT = Pattern.compile(
            "(?i)\\s*SELECT\\s+sqlcipher_export\\s*\\(\\s*'(\\w+)'\\s*,\\s*'(\\w+)'\\s*\\)\\s*;?\\s*");

    private final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    android.database.sqlite.SQLiteDatabase platform() {
        return db;
    }

    /** Nothing to load: the platform SQLite is used. */
    public static void loadLibs(Context context) {
    }

    public static SQLiteDatabase openDatabase(String path, byte[] password, CursorFactory factory, int flags,
                                              Object hook, DatabaseErrorHandler errorHandler) {
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, null,
                flags | android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY));
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return db.rawQuery(sql, selectionArgs);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public long replace(String table, String nullColumnHack, ContentValues values) {
        return db.replace(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        db.execSQL(sql, bindArgs);
    }

    /**
     * Runs a statement without the platform's checks. sqlcipher_export('to', 'from') copies every
     * table of the attached database "from" into "to", as SQLCipher's export does.
     */
    public void rawExecSQL(String sql) {
        Matcher export = EXPORT.matcher(sql);
        if (!export.matches()) {
            db.execSQL(sql);
            return;
        }
        String target = export.group(1);
        String source = export.group(2);
        Cursor tables = db.rawQuery("SELECT name, sql FROM " + source
                + ".sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite_%' AND name != 'android_metadata'", null);
        try {
            while (tables.moveToNext()) {
                String name = tables.getString(0);
                String create = tables.getString(1).replaceFirst("(?i)CREATE\\s+TABLE\\s+",
                        "CREATE TABLE " + target + ".");
                db.execSQL(create);
                db.execSQL("INSERT INTO " + target + ".\"" + name + "\" SELECT * FROM " + source + ".\"" + name + "\"");
            }
        } finally {
            tables.close();
        }
    }

    public SQLiteStatement compileStatement(String sql) {
        return new SQLiteStatement(db.compileStatement(sql));
    }

    public boolean isReadOnly() {
        return db.isReadOnly();
    }

    public int getVersion() {
        return db.getVersion();
    }

    public void setVersion(int version) {
        db.setVersion(version);
    }

    public void close() {
        db.close();
    }
}
