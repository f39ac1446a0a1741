/*
 * Lazily created singleton over the private preferences file SIP_planner_sh_prefs, used to read
 * and write string values.
 */
package com.briteTo.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SipPlannerPrefs {
    private static SipPlannerPrefs instance;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * The context is used only on the first call; later calls get the same instance whatever
     * context they pass.
     */
    public static SipPlannerPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new SipPlannerPrefs(context);
        }
        return instance;
    }
    private SipPlannerPrefs(Context context) {
        prefs = context.getSharedPreferences("SIP_planner_sh_prefs",Context.MODE_PRIVATE);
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
