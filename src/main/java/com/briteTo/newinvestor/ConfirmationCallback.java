/*
 * Host callback for a new client request, a result, or an error.
 */
package com.briteTo.newinvestor;

import android.os.Bundle;

public interface ConfirmationCallback {
    void onNewClientRequested();
    void onResult(int result, Bundle args);
    void onError(int error, Bundle args);
}
