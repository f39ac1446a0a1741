package com.briteTo.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;

import com.briteTo.R;
import com.briteTo.ui.home.NewHomeActivity;
import com.briteTo.ui.registration.AppRegistrationScreen;
import com.briteTo.utils.PreferenceManager;
import com.google.gson.JsonObject;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Method;

import static com.briteTo.testing.AppTestSupport.backend;
import static com.briteTo.testing.AppTestSupport.idleFor;
import static com.briteTo.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The app's set-up moves a plain local database into its encrypted copy, once. */
    @Test
    public void applicationMovesDatabaseToEncryptedCopyOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "plain.db");
        android.database.sqlite.SQLiteDatabase plain = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null);
        plain.execSQL("CREATE TABLE notes (text TEXT)");
        plain.execSQL("INSERT INTO notes VALUES ('kept')");
        plain.setVersion(12);
        plain.close();
        PreferenceManager.getInstance().putBoolean("IS_DB_ENCRYPTED", false);

        byte[] password = "secret".getBytes();
        IPruMFApplication.migrateToEncrypted(context, file, password);

        assertTrue(PreferenceManager.getInstance().getBoolean("IS_DB_ENCRYPTED", false));
        SQLiteDatabase moved = SQLiteDatabase.openDatabase(file.getAbsolutePath(), password, null, 0, null, null);
        Cursor c = moved.rawQuery("SELECT text FROM notes", null);
        assertTrue(c.moveToFirst());
        assertEquals("kept", c.getString(0));
        assertEquals(12, moved.getVersion());
        c.close();
        moved.close();
        // Once moved, a later start leaves the file alone, even a missing one.
        IPruMFApplication.migrateToEncrypted(context, new File(context.getCacheDir(), "none.db"), password);
        PreferenceManager.getInstance().putBoolean("IS_DB_ENCRYPTED", false);
        try {
            IPruMFApplication.migrateToEncrypted(context, new File(context.getCacheDir(), "none.db"), password);
            fail("a missing database is an error before the move");
        } catch (FileNotFoundException expected) {
        }
    }

    /** The splash screen's signature check stays in force: a certificate of this run's own is refused. */
    @Test
    public void splashRefusesUnknownSignature() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_SIGNATURES);
        info.signatures = new Signature[] {new Signature("this run's own certificate".getBytes("UTF-8"))};
        shadowOf(pm).installPackage(info);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, new Intent()).setup().get();
        idleFor(3000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /**
     * Behind the signature check: with no update the splash opens registration (status 0) or home
     * (status 1); with a newer version on the server it offers the update and goes nowhere.
     */
    @Test
    public void splashRoutesAfterUpdateCheck() throws Exception {
        backend();
        assertEquals(AppRegistrationScreen.class.getName(), routeFor((byte) 0));
        assertEquals(NewHomeActivity.class.getName(), routeFor((byte) 1));
        assertFalse(PreferenceManager.getInstance().getBoolean("update_availability", true));

        JsonObject version = backend().table("appVersions").get(0);
        String latest = version.get("latestVersion").getAsString();
        version.addProperty("latestVersion", "99.0");
        try {
            SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, new Intent()).setup().get();
            checkForUpdate(splash, (byte) 1);
            waitUntil(() -> PreferenceManager.getInstance().getBoolean("update_availability", false));
            assertEquals(version.get("message").getAsString(), PreferenceManager.getInstance().getString("message", ""));
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            version.addProperty("latestVersion", latest);
        }
    }

    private static String routeFor(byte appStatus) throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, new Intent()).setup().get();
        checkForUpdate(splash, appStatus);
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    private static void checkForUpdate(SplashScreen splash, byte appStatus) throws Exception {
        Method m = SplashScreen.class.getDeclaredMethod("checkForUpdate", byte.class);
        m.setAccessible(true);
        m.invoke(splash, appStatus);
    }
}
