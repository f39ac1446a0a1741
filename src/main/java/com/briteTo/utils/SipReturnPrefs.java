/*
 * Lazily created singleton over the private preferences file sip_return_shared_prefs, holding int
 * and string values. Both setters share one editor.
 */
package com.briteTo.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SipReturnPrefs {
    private static SipReturnPrefs instance;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * The context is used only on the first call; later calls return the same instance whatever
     * context they pass.
     */
    public static SipReturnPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new SipReturnPrefs(context);
        }
        return instance;
    }
    private SipReturnPrefs(Context context) {
        prefs = context.getSharedPreferences("sip_return_shared_prefs",Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    /**
     * commit writes synchronously, so the value is on disk when this returns; putString behaves
     * the same way.
     */
    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String text) {
        editor.putString(key, text);
        editor.commit();
    }


}
