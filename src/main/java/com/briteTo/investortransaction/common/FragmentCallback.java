package com.briteTo.investortransaction.common;

import android.os.Bundle;

/**
 * Callback interface for fragments
 */
public interface FragmentCallback {

	/**
	 * Called with the data which the fragment provides.
	 * 
	 * @param data
	 *            the data object which this fragment provided to the activity.
	 */
	void onDataReady(final Bundle data);

	/**
	 * Called when the process was cancelled.
	 */
	void onCancelled();

}
