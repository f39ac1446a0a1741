/*
 * Records, per user code and folio number, whether the iSave migration prompt should be shown. The
 * records live in a lazily created singleton backed by a JSON file in the app's files directory.
 * loadData reads the file on an AsyncTask and replaces the in-memory data on the main thread
 * before calling back. The query and update methods work on that in-memory data, so a load must
 * have completed before they are used. updateFolioPreference changes the maps and then writes a
 * snapshot copy in the background.
 */
package com.briteTo.investortransaction.isave.migrate;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.briteTo.utils.AppLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MigrationStore {

    private static final String TAG = MigrationStore.class.getSimpleName();
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static MigrationStore instance;

    /**
     * Null until the first LoadTask finishes; hasFolioEntry, shouldShowMigrate and
     * updateFolioPreference all dereference it.
     */
    private MigrationData data;

    private MigrationStore() {
        // Empty
    }

    public static MigrationStore getInstance() {
        if (null == instance) {
            instance = new MigrationStore();
        }

        return instance;
    }

    public void loadData(Context context, LoadCallback callback) {
        new MigrationStore.LoadTask(context, callback).execute();
    }

    public void saveData(Context context, LoadCallback callback) {
        Gson gson = new Gson();
        // The Gson round trip makes a deep copy, so the background writer serializes a snapshot
        // while the main thread can keep changing the live maps.
        new MigrationStore.SaveTask(context, callback).execute(gson.fromJson(gson.toJson(data), MigrationData.class));
    }

    public boolean hasFolioEntry(String userCode, String folioNumber) {
        MigrationData.UserEntry userEntry = data.userList.get(userCode);
        return null != userEntry && userEntry.folioList.get(folioNumber) != null;
    }

    /**
     * Returns false both for a missing entry and for a stored false, which is why callers pair it
     * with hasFolioEntry.
     */
    public boolean shouldShowMigrate(String userCode, String folioNumber) {
        MigrationData.UserEntry userEntry = data.userList.get(userCode);
        return null != userEntry && userEntry.folioList.get(folioNumber) != null
                && userEntry.folioList.get(folioNumber).shouldShowMigrateScreen;
    }

    /**
     * Creates the user and folio entries when they are missing, then saves with no callback. For
     * example, on an empty store, an update for user U1, folio F9 and false produces UserList {U1:
     * FolioList {F9: shouldShowMigrateScreen false}}.
     */
    public void updateFolioPreference(Context context, String userCode, String folioNumber, boolean value) {
        MigrationData.UserEntry userEntry = data.userList.get(userCode);

        if (null != userEntry) {
            MigrationData.UserEntry.FolioEntry folioEntry = userEntry.folioList.get(folioNumber);

            if (null != folioEntry) {
                folioEntry.shouldShowMigrateScreen = value;
            } else {
                folioEntry = new MigrationData.UserEntry.FolioEntry();
                folioEntry.shouldShowMigrateScreen = value;
                userEntry.folioList.put(folioNumber, folioEntry);
            }

        } else {
            userEntry = new MigrationData.UserEntry();
            MigrationData.UserEntry.FolioEntry folioEntry = new MigrationData.UserEntry.FolioEntry();
            folioEntry.shouldShowMigrateScreen = value;
            userEntry.folioList.put(folioNumber, folioEntry);
            data.userList.put(userCode, userEntry);
        }

        saveData(context, null);
    }

    private class LoadTask extends AsyncTask<Void, Void, MigrationData> {

        Context context;
        MigrationStore.LoadCallback callback;

        LoadTask(Context context, LoadCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        protected MigrationData doInBackground(Void... voids) {
            MigrationData temp;
            // SaveTask uses the same file name, so load and save share one file.
            File file = new File(context.getFilesDir(), "ISavePersistence");
            if (!file.exists()) {
                temp = new MigrationData();
            } else {
                // readUTF and writeUTF frame the JSON with a two-byte length, so the stored text
                // is limited to 65535 bytes of modified UTF-8. A missing or unreadable file yields
                // an empty MigrationData.
                try (DataInputStream is = new DataInputStream(
                            new BufferedInputStream(new FileInputStream(file)))) {

                    String data = is.readUTF();
                    AppLogger.debug(TAG, data);
                    is.close();

                    Gson gson = new Gson();
                    temp = gson.fromJson(data, MigrationData.class);

                } catch (IOException error) {
                    temp = new MigrationData();
                }
            }

            return temp;
        }

        @Override
        protected void onPostExecute(MigrationData result) {
            // Runs on the main thread. It replaces the whole data object, so edits made between
            // calling loadData and this point are lost.
            data = result;
            if (null != callback) callback.onComplete();
        }
    }

    private class SaveTask extends AsyncTask<MigrationData, Void, Void> {

        Context context;
        MigrationStore.LoadCallback callback;

        SaveTask(Context context, LoadCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(MigrationData... migrationData) {
            // This is the copy made in saveData, not the live data.
            MigrationData temp = migrationData[0];

            Gson gson = new Gson();
            String data = gson.toJson(temp);

            File file = new File(context.getFilesDir(), "ISavePersistence");
            try (DataOutputStream os = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
                os.writeUTF(data);
                // A failed write is ignored. onPostExecute still runs, so any callback fires even
                // when nothing was saved.
                os.close();
            } catch (IOException ignored) {}

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (null != callback) callback.onComplete();
        }
    }

    /**
     * The SerializedName values fix the JSON keys in the file. Renaming the Java fields is
     * harmless, but changing these keys makes existing files load without their entries.
     */
    private static class MigrationData {
        @SerializedName("UserList") Map<String, UserEntry> userList = new HashMap<>();

        private static class UserEntry {
            @SerializedName("FolioList") Map<String, FolioEntry> folioList = new HashMap<>();

            private static class FolioEntry {
                @SerializedName("shouldShowMigrateScreen") boolean shouldShowMigrateScreen;
                @SerializedName("dontShowSwitchDialogInIsave") boolean dontShowSwitchDialog = true;
            }
        }
    }

    /**
     * Also used to signal that a save has finished.
     */
    public interface LoadCallback {
        void onComplete();
    }
}
