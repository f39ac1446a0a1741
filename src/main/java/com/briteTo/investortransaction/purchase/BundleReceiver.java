/*
 * Callback contract for handing a Bundle to an implementer's handleBundle.
 */
package com.briteTo.investortransaction.purchase;

import android.os.Bundle;

public interface BundleReceiver {
    void handleBundle(Bundle bundle);
}
