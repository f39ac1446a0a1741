package com.briteTo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The EMI calculator's last inputs, kept in "EMI_calculator_sh_prefs". Only the first call's
 * context opens the file.
 */
public class EmiPrefs {
    private static EmiPrefs instance;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public static EmiPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new EmiPrefs(context);
        }
        return instance;
    }

    private EmiPrefs(Context context) {
        prefs = context.getSharedPreferences("EMI_calculator_sh_prefs", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void saveString(String key, String text) {
        editor.putString(key, text);
        editor.commit();
    }
}
