package com.briteTo.newinvestor;

import android.os.Bundle;

/**
 * Implemented by components that write their state into a given Bundle.
 */
public interface BundleSaveListener {
    void onSaveState(Bundle bundle);

    // The arguments describe a simple list to pick from; hosts show it from onSaveState.
    default void showSimpleList(Bundle args) {
        onSaveState(args);
    }
}
