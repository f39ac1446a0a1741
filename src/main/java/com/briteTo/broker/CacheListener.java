package com.briteTo.broker;

import java.util.ArrayList;

/**
 *
 * Listener for results of loading and saving cached records
 */

public interface CacheListener{

    /**
     * Called on the main thread with the list read from storage, never null.
     */
    void onLoaded(ArrayList<CacheItem> results);
    void onSaveFailed();
    void onLoadFailed();
    void onSaveSucceeded();

}
