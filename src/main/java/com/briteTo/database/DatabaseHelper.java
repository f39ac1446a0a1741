/*
 * Runs every local-database request through one shared SQLCipher helper: a caller hands a
 * DbRequest to performOperation, which picks insert, query, update, delete or list query from its
 * role and a table object from its scope, opens the encrypted database with the password held in
 * SessionStore and lets that table run the statement. Schema creation and step-by-step upgrades to
 * version 12 are done here too, by creating or upgrading table objects in a fixed order. The
 * singleton and its last-seen context are static state shared by all callers, and the single-row
 * methods and performOperation are synchronized on that one instance.
 */
package com.briteTo.database;

import android.content.Context;
import android.database.SQLException;
import android.util.Log;
import android.widget.Toast;

import com.briteTo.db.params.DbRequest;
import com.briteTo.database.tables.BannerTable;
import com.briteTo.database.tables.BaseTable;
import com.briteTo.database.tables.BucketTable;
import com.briteTo.database.tables.CalculatorRecommendationTable;
import com.briteTo.database.tables.CategoryTable;
import com.briteTo.database.tables.CustomizedMessageTable;
import com.briteTo.database.tables.DebtQuantTable;
import com.briteTo.database.tables.EventImageInfoTable;
import com.briteTo.database.tables.EventImageLinkTable;
import com.briteTo.database.tables.EventTable;
import com.briteTo.database.tables.HeadStartNewsTable;
import com.briteTo.database.tables.HeadStartNewsTable2;
import com.briteTo.database.tables.InfoTable;
import com.briteTo.database.tables.MediaBucketTable;
import com.briteTo.database.tables.MediaTable;
import com.briteTo.database.tables.MessageTable;
import com.briteTo.database.tables.NewsBucketTable;
import com.briteTo.database.tables.NewsDescriptionTable;
import com.briteTo.database.tables.NewsTable;
import com.briteTo.database.tables.NfoTable;
import com.briteTo.database.tables.PasscodeTable;
import com.briteTo.database.tables.ReferralMessageTable;
import com.briteTo.database.tables.RssNewsTable;
import com.briteTo.database.tables.SipBenchmarkTable;
import com.briteTo.database.tables.SipSchemeTable;
import com.briteTo.database.tables.VideoTable;
import com.briteTo.database.tables.WhatsNewTable;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.SessionStore;

import java.text.ParseException;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper
{
    public static final String TAG = DatabaseHelper.class.getSimpleName();

    // The singleton reference.
    private static DatabaseHelper instance = null;

    /**
     * Replaced by the context of every getInstance call, not only the first; it is the context the
     * table-not-found toast uses and the one handed to the tables' insert, update and delete.
     */
    private static android.content.Context appContext = null;

    /**
     * Returns a instance of the DatabaseHelper.
     *
     * @param context the context used to instantiate the DatabaseHelper, if it has not been already initialized.
     * @return a reference to the instance of the DatabaseHelper.
     */
    public static DatabaseHelper getInstance(final android.content.Context context)
    {
        // Only the first call builds the helper, with whatever context it gets; later calls reuse
        // it, so after that the passed context only matters through appContext.
        if (instance == null)
        {
            instance = new DatabaseHelper(context, "IPruMFDB", null, 12);
        }
        appContext = context;

        return instance;
    }

    /**
     * Opens the IPruMFDB database at version 12; the given name and version are only logged.
     */
    private DatabaseHelper(final android.content.Context context,
                           final String name, final net.sqlcipher.database.SQLiteDatabase.CursorFactory factory, final int version)
    {
        // SQLiteOpenHelper compares 12 with the version stored in the file: a new file goes to
        // onCreate, and a stored version below 12 goes to onUpgrade with it as oldVersion. A
        // schema change needs this number raised and a matching block in upgradeTables.
        super(context, "IPruMFDB", factory, 12);
        AppLogger.debug(TAG, "Sqlite helper CONSTRUCTOR version = " + version);
    }

    public void vacuum() {
        // Opened through the read path, access type 111, the same as query.
        net.sqlcipher.database.SQLiteDatabase db = openDatabase((byte) 111);
        db.execSQL("VACUUM");
    }

    @Override
    public void onCreate(final net.sqlcipher.database.SQLiteDatabase db)
    {
        AppLogger.debug(TAG, "Sqlite helper onCreate");
        createTables(db);
    }

    @Override
    public void onUpgrade(final net.sqlcipher.database.SQLiteDatabase db, final int oldVersion,
                          final int newVersion)
    {
        AppLogger.debug(TAG, "Sqlite helper on upgrade method oldVersion = " + oldVersion + " and newVersion = " + newVersion);
        upgradeTables(db, oldVersion, newVersion);
    }

    @Override
    public void onOpen(net.sqlcipher.database.SQLiteDatabase db) {
        super.onOpen(db);
        // Foreign keys are switched on only for writable connections; a read-only one keeps
        // SQLite's default, which leaves them off.
        if (!db.isReadOnly()) {
            // Enable foreign key constraints
            db.execSQL("PRAGMA foreign_keys = ON;");
        }
    }

    /**
     * Dispatches on the request's role (11 insert, 12 query, 13 update, 14 delete, 15 list query)
     * with the request's scope as the table id; insert's long and update's and delete's int come
     * back boxed, and an unknown role yields null after a log line. Because this method is
     * synchronized, queryList also runs under the instance lock when reached from here.
     */
    public synchronized Object performOperation(DbRequest request) {
        Object response = null;

        switch (request.getRole()) {

            case 11:
                // insert
                response = insert(request.getScope(), request, appContext);
                break;

            case 12:
                // query
                response = query(request.getScope(), request);
                break;

            case 13:
                // update
                response = update(request.getScope(), request,appContext);
                break;

            case 14:
                // delete
                response = delete(request.getScope(), request, appContext);
                break;

            case 15:
                // query list
                response = queryList(request.getScope(), request);
                break;

            default:
                AppLogger.debug(TAG, "Un Supported operation");
                break;
        }

        return response;
    }

    /**
     * Used to insert data into table
     * Passing type `T` default as Object.
     *
     * @return the table's insert result, or 0 on failure
     */
    public synchronized <T> long insert(int tableName, DbRequest operation, Context context)
    {
        // Insert, update and delete all pass 112, which openDatabase maps to getWritableDatabase.
        net.sqlcipher.database.SQLiteDatabase db = openDatabase((byte) 112);

        // A fresh table object is built on each call; an unknown id shows a toast and gives null,
        // which ends in the 0 result below.
        BaseTable operations = getOperationForTable(tableName);
        long queryResult = 0L;

        if (db == null || operations == null)
        {
            return queryResult;
        }
        else
        {
            try
            {
                // Only ClassCastException and ParseException are turned into 0; any other
                // exception from the table reaches the caller.
                queryResult = operations.insert(db, operation, context);
            }
            catch (ClassCastException | ParseException e)
            {
                // Failed inserts are reported as 0.
            }
        }

        return queryResult;
    }

    /**
     * Used to query the database table.
     */
    public synchronized <T> T query(int tableName, DbRequest operation)
    {
        net.sqlcipher.database.SQLiteDatabase db = openDatabase((byte) 111);
        // Turns off the cipher's memory security for this connection on every query, before the
        // table is looked up.
        db.execSQL("PRAGMA cipher_memory_security = OFF;");

        BaseTable operations = getOperationForTable(tableName);
        if (db == null || operations == null)
        {
            return null;
        }
        else
        {
            // The table decides the result type; T is inferred at the call site, so a mismatch
            // shows up as a ClassCastException there, not here.
            return operations.query(db, operation);
        }
    }

    /**
     * Used to update data into table
     *
     * @return the table's update result, or 0 on failure
     */
    public synchronized <T> int update(int tableName, DbRequest operation, Context context)
    {
        net.sqlcipher.database.SQLiteDatabase db = openDatabase((byte) 112);
        BaseTable operations = getOperationForTable(tableName);

        int queryResult = 0;
        if (db == null || operations == null)
        {
            return queryResult;
        }
        else
        {
            try
            {
                // Same failure rule as insert: the two declared exceptions map to 0 and others
                // propagate.
                queryResult = operations.update(db, operation,context);
            }
            catch (ParseException  | ClassCastException e)
            {
                // Failed updates are reported as 0.
            }
        }
        return queryResult;
    }

    /**
     * Used to delete data from table
     */
    public synchronized <T> int delete(int tableName, DbRequest operation, Context context)
    {
        net.sqlcipher.database.SQLiteDatabase db = openDatabase((byte) 112);

        BaseTable operations = getOperationForTable(tableName);
        int queryResult = 0;

        if (db != null && operations != null)
        {
            // Unlike insert and update there is no catch here, so a ClassCastException from the
            // table reaches the caller; an unknown id or a null database gives 0.
            queryResult = operations.delete(db, operation,context);
        }
        return queryResult;
    }

    /**
     * Queries a list of data
     */
    public <T> T queryList(int tableName, DbRequest operation)
    {
        // Not synchronized itself, so a direct call that does not go through performOperation
        // takes no instance lock.
        net.sqlcipher.database.SQLiteDatabase db = openDatabase((byte) 111);
        BaseTable operations = getOperationForTable(tableName);

        if (db == null || operations == null)
        {
            return null;
        }
        else
        {
            return operations.queryList(db, operation);
        }
    }

    /**
     * Method to get database operation for different tables
     * @param tableName Table
     * @return the table, or null if the id is unknown
     */
    private BaseTable getOperationForTable(int tableName) {
        BaseTable operation = null;

        // Maps the numeric table id carried as the request's scope to a new table object; for
        // example scope 5 gives a NewsBucketTable, while scope 10 falls to the default.
        // MediaBucketTable is created in createTables but has no id here, so no request reaches it
        // through this switch.
        switch (tableName) {
            case 112:
                operation = new MediaTable();
                break;
            case 111:
                operation = new BucketTable();
                break;

            case 113:
                operation = new HeadStartNewsTable();
                break;

            case 114:
                operation = new RssNewsTable();
                break;

            case 115:
                operation = new NfoTable();
                break;

            case 117:
                operation = new CalculatorRecommendationTable();
                break;

            case 120:
                operation = new SipSchemeTable();
                break;
            case 121:
                operation = new SipBenchmarkTable();
                break;
            case 118:
                operation = new DebtQuantTable();
                break;

            case 116:
                operation = new MessageTable();
                break;

            case 119:
                operation = new InfoTable();
                break;

            case 122:
                operation = new BannerTable();
                break;
            case 123:
                operation = new CategoryTable();
                break;

            case 124:
                operation = new EventTable();
                break;
            case 125:
                operation = new EventImageInfoTable();
                break;
            case 126:
                operation = new EventImageLinkTable();
                break;

            case 127:
                operation = new VideoTable();
                break;
            case 2:
                operation = new HeadStartNewsTable2();
                break;
            case 3:
                operation = new PasscodeTable();
                break;
            case 5:
                operation = new NewsBucketTable();
                break;
            case 4:
                operation = new NewsTable();
                break;
            case 6:
                operation = new NewsDescriptionTable();
                break;
            case 7:
                operation = new CustomizedMessageTable();
                break;
            case 8:
                operation = new WhatsNewTable();
                break;
            case 9:
                operation = new ReferralMessageTable();
                break;
            default:
                // The toast uses appContext, the context from the latest getInstance call; null is
                // returned either way.
                Toast.makeText(appContext, "TABLE NOT FOUND", Toast.LENGTH_SHORT).show();
                break;
        }

        return operation;
    }

    /**
     * Opens the database with the session's password: access type 111 opens it
     * readable, any other value writable.
     *
     * @return SQLitedatabase object correspondence to the DB connection
     */
    private synchronized net.sqlcipher.database.SQLiteDatabase openDatabase(final byte accessType)
    {
        // The key is read from SessionStore on every open rather than kept in this class.
        return accessType == 111 ? getReadableDatabase(SessionStore.getInstance().getTitle())
                : getWritableDatabase(SessionStore.getInstance().getTitle());
    }

    /**
     * Creates all tables.
     *
     * @param db
     */
    private void createTables(final net.sqlcipher.database.SQLiteDatabase db) {
        // The flag is written before any table is created, so it is set even if creation below
        // fails.
        PreferenceManager.getInstance().putBoolean("IS_DB_ENCRYPTED", true);

        AppLogger.debug("TEST", "Inside Create tables method");
        // One try covers every table: on android.database.SQLException the tables after the
        // failing one are skipped and the error is only logged, so onCreate still returns
        // normally.
        try {
            BucketTable bucketTable = new BucketTable();
            bucketTable.createTable(db);

            MediaBucketTable mediaBucketTable = new MediaBucketTable();
            mediaBucketTable.createTable(db);

            MediaTable mediaTable = new MediaTable();
            mediaTable.createTable(db);

            HeadStartNewsTable headStartNewsTable = new HeadStartNewsTable();
            headStartNewsTable.createTable(db);

            RssNewsTable rssNewsTable = new RssNewsTable();
            rssNewsTable.createTable(db);

            NfoTable nfoTable = new NfoTable();
            nfoTable.createTable(db);

            CalculatorRecommendationTable calculatorTable = new CalculatorRecommendationTable();
            calculatorTable.createTable(db);

            SipSchemeTable sipSchemeTable = new SipSchemeTable();
            sipSchemeTable.createTable(db);

            SipBenchmarkTable sipBenchMarkTable = new SipBenchmarkTable();
            sipBenchMarkTable.createTable(db);

            DebtQuantTable debtQuantTable = new DebtQuantTable();
            debtQuantTable.createTable(db);

            MessageTable messageTable = new MessageTable();
            messageTable.createTable(db);

            InfoTable infoTable = new InfoTable();
            infoTable.createTable(db);

            BannerTable bannerTable = new BannerTable();
            bannerTable.createTable(db);
            CategoryTable categoryTable = new CategoryTable();
            categoryTable.createTable(db);

            EventTable eventTable = new EventTable();
            eventTable.createTable(db);
            EventImageInfoTable eventImageInfoTable = new EventImageInfoTable();
            eventImageInfoTable.createTable(db);

            VideoTable videoTable = new VideoTable();
            videoTable.createTable(db);
            HeadStartNewsTable2 headStartNewsTable2 = new HeadStartNewsTable2();
            headStartNewsTable2.createTable(db);

            PasscodeTable passcodeTable = new PasscodeTable();
            passcodeTable.createTable(db);

            NewsBucketTable newsBucketTable = new NewsBucketTable();
            newsBucketTable.createTable(db);

            NewsTable newsTable = new NewsTable();
            newsTable.createTable(db);

            NewsDescriptionTable newsDescriptionTable = new NewsDescriptionTable();
            newsDescriptionTable.createTable(db);

            CustomizedMessageTable customizedMessageTable = new CustomizedMessageTable();
            customizedMessageTable.createTable(db);

            WhatsNewTable whatsNewTable = new WhatsNewTable();
            whatsNewTable.createTable(db);

            ReferralMessageTable referralMessageTable = new ReferralMessageTable();
            referralMessageTable.createTable(db);


        } catch (SQLException e) {
            Log.e("Tadble Creation", "Error occurre");
        }
    }

    /**
     * Creates or upgrades the tables that changed after oldVersion.
     *
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    private void upgradeTables(final net.sqlcipher.database.SQLiteDatabase db, final int oldVersion, final int newVersion) {
        AppLogger.debug(TAG, "Inside upgradeTables method oldVersion = " + oldVersion + " and new version = " + newVersion);

        // The blocks are cumulative and run in version order, so a database at any old version
        // receives every change made after it. Example: oldVersion 5 skips the blocks for below 2,
        // 3 and 4 and the check for exactly 4, then creates the version-6 tables, the two news
        // tables and the tables of the blocks for below 8 to below 11; the passcode upgrade is
        // skipped because 5 is below 6.
        if (oldVersion < 2) {
            RssNewsTable rssNewsTable = new RssNewsTable();
            rssNewsTable.upgradeTable(db, oldVersion, newVersion);

            HeadStartNewsTable headStartNewsTable = new HeadStartNewsTable();
            headStartNewsTable.upgradeTable(db, oldVersion, newVersion);
        }

        if (oldVersion < 3) {
            BannerTable bannerTable = new BannerTable();
            bannerTable.createTable(db);
            CategoryTable categoryTable = new CategoryTable();
            categoryTable.createTable(db);
        }

        if (oldVersion < 4) {
            EventTable eventTable = new EventTable();
            eventTable.createTable(db);
            EventImageInfoTable eventImageInfoTable = new EventImageInfoTable();
            eventImageInfoTable.createTable(db);
        }

        // Only a database exactly at version 4 upgrades the event table; one below 4 has just
        // created it in the block above instead.
        if (oldVersion == 4) {
            EventTable eventTable = new EventTable();
            eventTable.upgradeTable(db, oldVersion, newVersion);
        }

        if (oldVersion < 6) {
            VideoTable videoTable = new VideoTable();
            videoTable.createTable(db);

            HeadStartNewsTable2 headStartNewsTable2 = new HeadStartNewsTable2();
            headStartNewsTable2.createTable(db);

            PasscodeTable passcodeTable = new PasscodeTable();
            passcodeTable.createTable(db);
        }

        if (oldVersion < 7) {

            NewsBucketTable  newsBucketTable = new NewsBucketTable();
            newsBucketTable.createTable(db);

            NewsTable newsTable = new NewsTable();
            newsTable.createTable(db);

        }

        // Same rule for the news bucket table at exactly version 7: lower versions created it in
        // the block for below 7.
        if (oldVersion == 7) {
            NewsBucketTable  newsBucketTable = new NewsBucketTable();
            newsBucketTable.upgradeTable(db, oldVersion, newVersion);
        }

        if (oldVersion < 8) {
            NewsDescriptionTable newsDescriptionTable = new NewsDescriptionTable();
            newsDescriptionTable.createTable(db);
        }

        if (oldVersion < 9) {
            CustomizedMessageTable customizedMessageTable = new CustomizedMessageTable();
            customizedMessageTable.createTable(db);
        }

        if (oldVersion < 10) {
            WhatsNewTable whatsNewTable = new WhatsNewTable();
            whatsNewTable.createTable(db);
        }

        if (oldVersion < 11) {
            ReferralMessageTable referralMessageTable = new ReferralMessageTable();
            referralMessageTable.createTable(db);
        }
        // Below 6 the passcode table was just created with these columns by the < 6 block.
        if (oldVersion >= 6 && oldVersion <= 11) {
            // Example: oldVersion 11 runs only the referral message block and this upgrade, while
            // oldVersion 12 matches no block at all.
            PasscodeTable passcodeTable = new PasscodeTable();
            passcodeTable.upgradeTable(db, oldVersion, newVersion);
        }
    }

}
