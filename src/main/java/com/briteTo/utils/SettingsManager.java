package com.briteTo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.Map;

/**
 * This acts as a wrapper class for shared preferences
 *
 * Customised version of PreferenceManager, now supports encryption in
 * {@link com.g.a_2}
 */
public class SettingsManager {
    /**
     * All state is static. init must run before getInstance, which throws until prefs and editor
     * are set.
     */
    private static SettingsManager instance = null;
    private static SharedPreferences prefs = null;
    private static SharedPreferences.Editor editor = null;
    private static final String IS_SHARED_PREF_ENCRYPTED = "IS_SHARED_PREF_ENCRYPTED";
    /*
     * Name of the preferences file
     */
    private static final String KEYWORD = "App_Sh_Prefs";
    /**
     * Read once from SessionStore when the class loads. Later changes there are not seen.
     */
    public static final String encryptionKey = SessionStore.getInstance().getRate();


    /**
     * This method returns the singleton instance of SettingsManager. Throws
     * if the preferences have not been initialised through init.
     */
    public synchronized static SettingsManager getInstance() {
        if (prefs == null || editor == null) {
            throw new IllegalStateException("PreferenceManager" +
                    " : Members are not initialised!!! ");
        }


        if (instance == null) {
            instance = new SettingsManager();
        }
        return instance;
    }


    protected SettingsManager() {
    }

    /**
     * This method migrates the shared preferences from normal sh prefs to
     * a secure sharedpreference
     *
     * @param context
     */
    public static void init(Context context) {
        // There are three paths. With no preferences file, a new com.g.a_2 store is used. When the
        // flag reads true through com.g.a_2, that store is reused. Otherwise the plain entries are
        // copied into com.g.a_2.
        if (!prefsFileExists(KEYWORD, context)) {
            //prefs file does not exists, so we'll initialise secure prefs
            prefs = new com.g.a_2(context,
                    encryptionKey,
                    KEYWORD);
            editor = prefs.edit();

            // getInstance succeeds here only because prefs and editor were assigned just above.
            getInstance().putBoolean(IS_SHARED_PREF_ENCRYPTED, true);
        } else {
            if (isPrefsEncrypted(context))
                /*
                 * Use encrypted version
                 */ {
                prefs = new com.g.a_2(context,
                        encryptionKey,
                        KEYWORD);
                editor = prefs.edit();

                getInstance().putBoolean(IS_SHARED_PREF_ENCRYPTED, true);
            } else { //Un-encrypted version, migrate the values
                /**
                 * Step1: Get all prefs available in the unencrypted version
                 * Step2: Initilaise secure shared prefs
                 * Step3: clear editor
                 * Step4: migrate values,
                 * Step5: Set encrypted flags to true.
                 */
                prefs = context.getSharedPreferences(KEYWORD, Context.MODE_PRIVATE);
                editor = prefs.edit();
                // If the plain file already holds the flag, nothing is copied and prefs stays on
                // the plain file.
                if (!getInstance().getBoolean2(IS_SHARED_PREF_ENCRYPTED, false)) {

                    // The snapshot must be taken before switching stores, because the new store is
                    // cleared next.
                    Map<String, ?> allExistingKeyValues = prefs.getAll();

                    prefs = new com.g.a_2(context,
                            encryptionKey,
                            KEYWORD);
                    editor = prefs.edit();
                    // The snapshot was taken earlier, so clearing does not affect what gets
                    // copied.
                    editor.clear().commit();

                    for (final Map.Entry<String, ?> entry : allExistingKeyValues.entrySet()) {
                        // put it in the shared prefs
                        migrateEntry(entry);
                    }

                    // The flag is written only after every entry has been copied.
                    getInstance().putBoolean(IS_SHARED_PREF_ENCRYPTED, true);
                }

            }
        }

    }

    /**
     * This method returns if the shared preferences were encrypted.
     *
     * @param context
     * @return
     */
    private static boolean isPrefsEncrypted(Context context) {
        // Opens a separate com.g.a_2 instance only to read the flag. Returns false when the flag
        // is absent.
        String keyword = KEYWORD;
        com.g.a_2 securePreferences = new com.g.a_2(context,
                encryptionKey,
                keyword);
        return securePreferences.getBoolean(IS_SHARED_PREF_ENCRYPTED, false);
    }

    private static void migrateEntry(final Map.Entry<String, ?> entry) {

        // Dispatches on the simple class name. Values of any other type, such as Float or Set,
        // match no case and are not copied.
        switch (entry.getValue().getClass().getSimpleName()) {
            case "Boolean":
                Boolean boolValue = ((Boolean) entry.getValue()).booleanValue();
                editor.putBoolean(entry.getKey(), boolValue);
                // Each entry is committed on its own.
                editor.commit();
                break;

            case "String":
                String stringValue = (String) entry.getValue();
                editor.putString(entry.getKey(), stringValue);
                editor.commit();
                break;

            case "Integer":
                int intValue = ((Integer) entry.getValue()).intValue();
                editor.putInt(entry.getKey(), intValue);
                editor.commit();

                break;

            case "Long":
                long longValue = ((Long) entry.getValue()).longValue();
                editor.putLong(entry.getKey(), longValue);
                editor.commit();
                break;
        }
    }


    /**
     * Returns status of the preference file (absence/presence)
     *
     * @param filename
     * @return
     */
    public static boolean prefsFileExists(String filename, Context context) {
        try {
            // The path is built from dataDir, "shared_prefs" and the name plus ".xml". Any
            // exception counts as the file being absent.
            File f = new File(context.getApplicationInfo().dataDir + "/shared_prefs/" + filename + ".xml");
            return f.exists();
        } catch (Exception e) {
        }
        return false;
    }

    public byte getByte(String prefKey, int defaultValue) {

        // Bytes are stored as ints. The int default is narrowed, so a default of 300 reads as 44.
        return (byte) prefs.getInt(prefKey, defaultValue);
    }

    public void putByte(String prefKey, byte value) {

        editor.putInt(prefKey, value);
        editor.commit();
    }

    /**
     * This method returns the value of key from shared preferences
     *
     * @param prefKey
     * @param defaultValue Default value
     * @return
     */
    public boolean getBoolean2(String prefKey, boolean defaultValue) {

        return prefs.getBoolean(prefKey, defaultValue);
    }


    /**
     * Puts the boolean value into shared preferences
     *
     * @param prefKey
     * @param value
     */

    public void putBoolean(String prefKey, boolean value) {
        editor.putBoolean(prefKey, value);
        editor.commit();
    }

    /**
     * @param prefKey
     * @param defaultValue
     * @return
     */
    public int getInt(String prefKey, int defaultValue) {
        return prefs.getInt(prefKey, defaultValue);
    }

    /**
     * @param prefKey
     * @param value
     */
    public void putInt(String prefKey, int value) {
        editor.putInt(prefKey, value);
        editor.commit();
    }

    /**
     * @param prefKey
     * @param defaultValue
     * @return
     */
    public long getLong(String prefKey, long defaultValue) {

        return prefs.getLong(prefKey, defaultValue);
    }

    /**
     * @param prefKey
     * @param value
     */
    public void putLong(String prefKey, long value) {

        editor.putLong(prefKey, value);
        editor.commit();
    }

    /**
     * @param prefKey
     * @param defaultValue
     * @return
     */
    public String getString(String prefKey, String defaultValue) {

        return prefs.getString(prefKey, defaultValue);
    }

    /**
     * @param prefKey
     * @param text
     */
    public void putString(String prefKey, String text) {

        editor.putString(prefKey, text);
        editor.commit();
    }

    /**
     * Same as getBoolean2.
     */
    public boolean getBoolean(String prefKey, boolean defaultValue) {
        return getBoolean2(prefKey, defaultValue);
    }

    /**
     * Stores a byte value, as putByte does.
     */
    public void putValue(String prefKey, byte value) {
        putByte(prefKey, value);
    }

    /**
     * Stores a string value, as putString does.
     */
    public void setValue(String prefKey, String text) {
        putString(prefKey, text);
    }
}
