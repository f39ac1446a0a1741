/*
 * Application subclass that sets up process-wide services before any screen runs. onCreate stores
 * the application as a static context, then initServices loads campaign config, sets up
 * preferences, and migrates the local database to SQLCipher once. It then initialises the request
 * handler, the preference store, the image loader and analytics. PreferenceManager.init must
 * precede the migration, which reads and writes a preference flag. onCreate also starts an
 * asynchronous security provider update, and the static helpers read package info, the Android ID
 * and database paths from whatever Context is passed.
 */
package com.briteTo.ui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.e.b.a_2;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.briteTo.transaction.api.RequestHandler;
import com.briteTo.ui.events.SslImageDownloader;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.BuildFlavor;
import com.briteTo.utils.ConfigLoader;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.PreferenceStore;
import com.briteTo.utils.SessionStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class IPruMFApplication extends Application {

    private static final String TAG = IPruMFApplication.class.getSimpleName();
    /**
     * Set in onCreate; until then getAppContext and getInstance return null.
     */
    private static Context appContext;

    public static byte getAppMode() {
        return BuildFlavor.getBuildFlavorCode();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static IPruMFApplication getInstance() {
        // The cast holds because onCreate stores this Application instance.
        return (IPruMFApplication) appContext;
    }

    public static int getVersionCode(Context context) {
        try {
            // A missing package is turned into an unchecked RuntimeException, so callers need no
            // catch.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    public static String getAndroidId(Context context) {
        // The value is also written to the debug log on each call.
        String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        AppLogger.debug(TAG, "Android Id : " + androidID);
        return androidID;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so the static accessors work for everything that initServices starts.
        appContext = this;
        a_2.a(this);
        initServices();

        // The stored referrer defaults to "no"; any other value is only logged.
        String referrer = PreferenceManager.getInstance().getString("referrer", "no");
        if (!referrer.equals("no")) {
            AppLogger.debug("CampaignReceiver", "IPruMFApplication : " + referrer + "  IPruMFApplication class init AirLoyal");
        }
        // Requests an asynchronous update of the platform security provider; the listener methods
        // run only after that attempt finishes.
        com.google.android.gms.security.ProviderInstaller.installIfNeededAsync(getApplicationContext(), new com.google.android.gms.security.ProviderInstaller.ProviderInstallListener() {
            @Override
            public void onProviderInstalled() {
                try {
                    // Once the provider is installed, a TLSv1.2 context is created and initialised
                    // with the default key managers, trust managers and random source.
                    SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                    sslContext.init(null, null, null);
                } catch (NoSuchAlgorithmException | KeyManagementException e) {
                }
            }

            @Override
            public void onProviderInstallFailed(int i, Intent intent) {
            }
        });
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs in attachBaseContext so that classes in secondary dex files can
        // load before onCreate.
        android.support.multidex.MultiDex.install(this);
    }


    private void startCampaignTracking() {
        new ConfigLoader(getApplicationContext()).loadDatabaseConfig();
    }

    public static File getDatabaseFile(String databaseName, Context context) {
        // Stays null if getDatabasePath throws.
        File file = null;
        try {
            file = context.getDatabasePath(databaseName);
        } catch (Exception ignored) {

        }
        return file;
    }

    private void initServices() {
        startCampaignTracking();
        // Must run before migrateToEncrypted, which reads and writes the IS_DB_ENCRYPTED
        // preference.
        PreferenceManager.init(getApplicationContext());
        try {
            // The key is the bytes of the session store title in the platform default charset. An
            // IOException, including the FileNotFoundException for a missing database, is caught
            // here so startup continues. Because the flag then stays false, the migration is tried
            // again on the next launch.
            migrateToEncrypted(getApplicationContext(), getDatabaseFile("IPruMFDB", getApplicationContext()), SessionStore.getInstance().getTitle().getBytes());
        } catch (IOException e) {

        }

        RequestHandler.initialize(this);
        PreferenceStore.init(this);
        initImageLoader();
        // Integer.MIN_VALUE as the default never equals a real version code, so a first run always
        // takes the logging branch; the comparison only logs.
        int lastRecordedVersion = PreferenceManager.getInstance().getInt(
            "iprumf_app_version", Integer.MIN_VALUE);
        int currentAppVersion = getVersionCode(this);
        if (lastRecordedVersion != currentAppVersion) {
            AppLogger.debug(TAG, "App version changed current version = " + currentAppVersion + " and old version = " + lastRecordedVersion);
        }
        // Only build flavor code 3 runs initAnalytics. Both branches turn off Analytics dry run,
        // so hits are dispatched.
        if (getAppMode() == 3) {
            initAnalytics();
            GoogleAnalytics.getInstance(IPruMFApplication.this).setDryRun(false);
        } else {
            GoogleAnalytics.getInstance(IPruMFApplication.this).setDryRun(false);
        }
    }

    private void initAnalytics() {
        com.d.a.a_2.a(false);
        com.d.a.a_2.a(this, "YOUR_ANALYTICS_API_KEY");
    }


    /**
     * Converts the plaintext database to SQLCipher once. If IS_DB_ENCRYPTED is unset, it copies
     * all data into a temporary encrypted file keyed by password and keeps the original
     * user_version. It then swaps that file into the original path and sets the flag, so later
     * calls do nothing.
     */
    public static void migrateToEncrypted(Context context, File unencryptedDbFile, byte[] password) throws IOException {

        // Set database file accessible
        unencryptedDbFile.setWritable(true);

        // Initialize the SQLCipher libraries
        SQLiteDatabase.loadLibs(context);
        // Defaults to false, so a fresh install attempts the migration.
        boolean dbIsEncrypted = PreferenceManager.getInstance().getBoolean("IS_DB_ENCRYPTED", false);

        if (unencryptedDbFile != null && !dbIsEncrypted) {
            // A missing database throws before anything is created, leaving the flag unset.
            if (!unencryptedDbFile.exists()) {
                throw new FileNotFoundException(unencryptedDbFile.getAbsolutePath() + " not found");
            }

            // Create a temporary file to hold the migrated database
            File encryptedDbFile = File.createTempFile("sqlcipherutils", "tmp", context.getCacheDir());

            // Open the unencrypted database
            android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
                unencryptedDbFile.getAbsolutePath(),
                null, android.database.sqlite.SQLiteDatabase.OPEN_READWRITE);
            // The version is read with the platform SQLite before closing, so it can be copied
            // onto the encrypted database with setVersion.
            int version = db.getVersion();
            db.close();

            // Open the (temporary) encrypted database
            SQLiteDatabase encryptedDb = SQLiteDatabase.openDatabase(
                encryptedDbFile.getAbsolutePath(),
                password, null, android.database.sqlite.SQLiteDatabase.OPEN_READWRITE, null, null);

            // Attach the unencrypted database to the encrypted database
            SQLiteStatement attachStatement =
                encryptedDb.compileStatement("ATTACH DATABASE ? AS plaintext KEY ''");
            // The path is bound as a statement parameter rather than spliced into the SQL text.
            attachStatement.bindString(1, unencryptedDbFile.getAbsolutePath());
            attachStatement.execute();

            // Transfer the data from the plaintext database
            encryptedDb.rawExecSQL("SELECT sqlcipher_export('main', 'plaintext')");
            // Detaching after the export releases the plaintext file before it is deleted.
            encryptedDb.rawExecSQL("DETACH DATABASE plaintext");

            // Set the newly created database to the same user_version as the original database
            encryptedDb.setVersion(version);

            // Close the database and release any locks
            attachStatement.close();
            // Closed before the rename so the temporary file is complete when it replaces the
            // original.
            encryptedDb.close();

            // Delete the original unencrypted database and replace with the encrypted one
            unencryptedDbFile.delete();
            encryptedDbFile.renameTo(unencryptedDbFile);
            // Set only after the swap, so an exception at any earlier step leaves the migration to
            // be retried.
            PreferenceManager.getInstance().putBoolean("IS_DB_ENCRYPTED", true);
        }
    }


    /**
     * Thread.NORM_PRIORITY - 2 gives 5 - 2 = 3. The value 50 * 1024 * 1024 is 52,428,800 bytes, or
     * 50 MiB. The configuration must be complete before build() builds it for the loader.
     */
    private void initImageLoader() {
        StorageUtils.getCacheDirectory(getApplicationContext());
        // Create global configuration and initialize ImageLoader with this configuration
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getApplicationContext());
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        // Keeps only one decoded size of each image in the memory cache.
        config.denyCacheImageMultipleSizesInMemory();
        // Disk cache files are named by the MD5 hash of the image URI.
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024);
        // LIFO loads the most recently requested images first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.imageDownloader(new SslImageDownloader(getApplicationContext(), 3000, 3000));
        config.writeDebugLogs();
        // Initialize ImageLoader with created configuration
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(config.build());
    }
}
