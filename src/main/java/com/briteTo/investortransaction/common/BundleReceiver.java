package com.briteTo.investortransaction.common;

import android.os.Bundle;

/**
 * Interface specifying a receiver of a {@link Bundle}.
 */
public interface BundleReceiver {

	/**
	 * Called with the Bundle that the implementer is to handle.
	 */
	void onReceive2(final Bundle bundle);
}
