/*
 * Navigation contract: a byte names the destination, and a Bundle carries its data.
 */
package com.briteTo.distributortransaction.common;

import android.os.Bundle;

public interface TransactionNavigator {
    void navigateTo(byte whereTo, Bundle data);
}
