/*
 * Callback that passes its implementer a Bundle to restore state from.
 */
package com.briteTo.newinvestor;

import android.os.Bundle;

public interface SavedStateListener {
    void onRestoreState(Bundle bundle);
}
