/*
 * Holds one process-wide SharedPreferences file opened in private mode, plus its editor. Both
 * fields stay null until init runs.
 */
package com.briteTo.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

	private static SharedPreferences preferences;
	private static SharedPreferences.Editor editor;

	public static void init(Context context) {
		preferences = context.getSharedPreferences("Distributor_Traxn_Prefs",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

}
