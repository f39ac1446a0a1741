/*
 * Wraps one private SharedPreferences file as a lazily created, process-wide singleton. Strings
 * are read straight from the preferences and written through a single shared editor.
 */
package com.briteTo.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SipPreferences {
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	private static SipPreferences instance;

	public static SipPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new SipPreferences(context);
		}
		return instance;
	}

	private SipPreferences(Context context) {
		prefs = context.getSharedPreferences("wealth_SIP_sh_prefs", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}


	public String getString(String key, String deaultValue) {
		return prefs.getString(key, deaultValue);
	}

	public void putString(String key, String value) {
		editor.putString(key, value);
		// commit writes synchronously, so the value is on disk before putString returns.
		editor.commit();
	}
	

}
