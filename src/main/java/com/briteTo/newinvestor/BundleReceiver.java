/*
 * Callback that hands a Bundle to its implementer.
 */
package com.briteTo.newinvestor;

import android.os.Bundle;

public interface BundleReceiver {
    void onBundleReceived(Bundle bundle);
}
