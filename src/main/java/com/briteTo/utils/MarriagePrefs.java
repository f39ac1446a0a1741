/*
 * Lazily created singleton over the private preferences file marriage_sh_prefs, used to read and
 * write string values.
 */
package com.briteTo.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class MarriagePrefs {
    private static MarriagePrefs instance;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * The context is used only on the first call; later calls return the same instance whatever
     * context they pass.
     */
    public static MarriagePrefs getInstance(Context context) {
        if (instance == null) {
            instance = new MarriagePrefs(context);
        }
        return instance;
    }
    private MarriagePrefs(Context context) {
        prefs = context.getSharedPreferences("marriage_sh_prefs",Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * Reuses the single editor, and commit writes to disk before returning.
     */
    public void putString(String key, String text) {
        editor.putString(key, text);
        editor.commit();
    }
}
