package com.briteTo.database;

import android.content.Context;
import android.database.Cursor;

import com.briteTo.db.params.DbRequest;
import com.briteTo.h.model.AlertMessage;
import com.briteTo.transaction.model.ClientRecord;
import com.briteTo.ui.IPruMFApplication;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.SessionStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import static com.briteTo.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The local database as the app reaches it: QueryBuilder requests run by AsyncDbTask through
 * DatabaseHelper and its tables, and the application's move of a plain database to the encrypted
 * copy. The helper is a process-wide singleton, so each test works on rows of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Runs the request that build makes as the screens do and returns what its callback got. */
    @SuppressWarnings("unchecked")
    private <T> T run(Function<DatabaseCallback, DbRequest> build) {
        Object[] result = new Object[1];
        boolean[] done = new boolean[1];
        new AsyncDbTask(context, build.apply(new DatabaseCallback() {
            @Override
            public <R> void onResult(R value) {
                result[0] = value;
                done[0] = true;
            }
        })).execute();
        waitUntil(() -> done[0]);
        return (T) result[0];
    }

    private static ClientRecord client(String userId, int passcodeState, int passcode) {
        ClientRecord record = new ClientRecord();
        record.setTitle(userId);
        record.setReferenceId("Ref " + userId);
        record.setCategory("Distributor");
        record.setStatus(passcodeState);
        record.setPasscode(passcode);
        record.setBiometricStatus(1);
        return record;
    }

    @Test
    public void savedLoginsAreInsertedFoundUpdatedAndDeleted() {
        long id = run(cb -> QueryBuilder.selectAccountsByEntity(cb, client("ARN-DB-1", 0, 0)));
        assertTrue(id > 0);

        List<ClientRecord> found = run(cb -> QueryBuilder.findClients(cb, "ARN-DB-1"));
        assertEquals(1, found.size());
        ClientRecord row = found.get(0);
        assertEquals("Ref ARN-DB-1", row.getReferenceId());
        assertEquals("D", row.getTypeCode());
        assertTrue(row.isPasscodePending());
        assertTrue(row.isBiometricEnabled());

        // Setting the passcode updates the row stored under the user id.
        int updated = run(cb -> QueryBuilder.updateClient(cb, client("ARN-DB-1", 1, 4321)));
        assertEquals(1, updated);
        row = this.<List<ClientRecord>>run(cb -> QueryBuilder.findClients(cb, "ARN-DB-1")).get(0);
        assertTrue(row.isPasscodeEnabled());
        assertEquals(4321, row.getPasscode());

        // A passcode state outside 0..2 breaks the table's CHECK: nothing is stored.
        long refused = run(cb -> QueryBuilder.selectAccountsByEntity(cb, client("ARN-DB-2", 5, 0)));
        assertEquals(-1, refused);
        assertTrue(this.<List<ClientRecord>>run(cb -> QueryBuilder.findClients(cb, "ARN-DB-2")).isEmpty());

        int deleted = run(cb -> QueryBuilder.deleteClient(cb, "ARN-DB-1"));
        assertEquals(1, deleted);
        assertTrue(this.<List<ClientRecord>>run(cb -> QueryBuilder.findClients(cb, "ARN-DB-1")).isEmpty());
    }

    private static AlertMessage message(int id, String title, boolean read, long updated) {
        AlertMessage message = new AlertMessage();
        message.setId(id);
        message.setTitle(title);
        message.setActive(read);
        message.setLastUpdate(updated);
        return message;
    }

    @Test
    public void messagesAreUpsertedCountedAsUnreadAndDeleted() {
        int unreadBefore = run(QueryBuilder::countUnreadMessages);

        long stored = run(cb -> QueryBuilder.selectMessagesByList(cb, new ArrayList<>(Arrays.asList(
                message(9101, "NAV update", false, 100L), message(9102, "New fund offer", false, 200L)))));
        assertEquals(2, stored);
        assertEquals(unreadBefore + 2, (int) run(QueryBuilder::countUnreadMessages));

        // The same id again replaces the stored message instead of adding a row.
        long replaced = run(cb -> QueryBuilder.selectMessagesByList(cb,
                new ArrayList<>(Arrays.asList(message(9101, "NAV update (revised)", true, 300L)))));
        assertEquals(1, replaced);
        assertEquals(unreadBefore + 1, (int) run(QueryBuilder::countUnreadMessages));
        List<AlertMessage> newestFirst = run(QueryBuilder::selectMessagesUpdatedOrdered);
        assertEquals(9101, newestFirst.get(0).getId());
        assertEquals("NAV update (revised)", newestFirst.get(0).getTitle());
        assertTrue(newestFirst.get(0).isActive());

        int deleted = run(cb -> QueryBuilder.updateMessageIds(cb, new String[] {"9101", "9102"}));
        assertEquals(2, deleted);
        assertEquals(unreadBefore, (int) run(QueryBuilder::countUnreadMessages));
    }

    @Test
    public void applicationMovesAPlainDatabaseToTheEncryptedCopyOnce() throws Exception {
        File file = new File(context.getCacheDir(), "plain-IPruMFDB");
        byte[] password = SessionStore.getInstance().getTitle().getBytes();
        PreferenceManager.getInstance().putBoolean("IS_DB_ENCRYPTED", false);

        // Not yet moved and no file: an error, not a silent skip.
        try {
            IPruMFApplication.migrateToEncrypted(context, file, password);
            fail("a missing plain database must be reported");
        } catch (FileNotFoundException expected) {
            // reported
        }

        android.database.sqlite.SQLiteDatabase plain = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null);
        plain.execSQL("CREATE TABLE PasscodeTable(UserId TEXT PRIMARY KEY, Name TEXT)");
        plain.execSQL("INSERT INTO PasscodeTable VALUES ('ARN-OLD', 'Kept')");
        plain.setVersion(12);
        plain.close();

        IPruMFApplication.migrateToEncrypted(context, file, password);

        assertTrue(PreferenceManager.getInstance().getBoolean("IS_DB_ENCRYPTED", false));
        net.sqlcipher.database.SQLiteDatabase moved = net.sqlcipher.database.SQLiteDatabase.openDatabase(
                file.getAbsolutePath(), password, null, android.database.sqlite.SQLiteDatabase.OPEN_READWRITE, null, null);
        try (Cursor cursor = moved.rawQuery("SELECT Name FROM PasscodeTable WHERE UserId = ?", new String[] {"ARN-OLD"})) {
            assertTrue(cursor.moveToFirst());
            assertEquals("Kept", cursor.getString(0));
        }
        assertEquals(12, moved.getVersion());
        moved.close();

        // Once moved, a later start leaves things alone, even without a file.
        assertTrue(file.delete());
        IPruMFApplication.migrateToEncrypted(context, file, password);
        assertFalse(file.exists());
    }

    private net.sqlcipher.database.SQLiteDatabase open(String name) {
        return net.sqlcipher.database.SQLiteDatabase.openDatabase(new File(context.getCacheDir(), name).getAbsolutePath(),
                new byte[0], null, android.database.sqlite.SQLiteDatabase.OPEN_READWRITE, null, null);
    }

    @Test
    public void upgradesBringOldDatabasesToTheCurrentSavedLoginTable() {
        DatabaseHelper helper = DatabaseHelper.getInstance(context);

        // Version 11 had no passcode or fingerprint columns: they are added, old rows get 0.
        net.sqlcipher.database.SQLiteDatabase v11 = open("v11.db");
        v11.execSQL("CREATE TABLE PasscodeTable(UserId TEXT PRIMARY KEY, Name TEXT, Category TEXT, Skipped INTEGER NOT NULL)");
        v11.execSQL("INSERT INTO PasscodeTable(UserId, Skipped) VALUES ('ARN-V11', 1)");
        helper.onUpgrade(v11, 11, 12);
        try (Cursor cursor = v11.rawQuery("SELECT Passcode, Biometric FROM PasscodeTable", null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(0, cursor.getInt(0) + cursor.getInt(1));
        }
        v11.close();

        // Before version 6 the table is created whole, and the upgrade completes.
        net.sqlcipher.database.SQLiteDatabase v5 = open("v5.db");
        helper.onUpgrade(v5, 5, 12);
        v5.execSQL("INSERT INTO PasscodeTable(UserId, Skipped, Passcode, Biometric) VALUES ('ARN-V5', 1, 1234, 2)");
        try (Cursor cursor = v5.rawQuery("SELECT count(*) FROM ReferralMessagesTable", null)) {
            assertTrue(cursor.moveToFirst());
        }
        v5.close();
    }
}
