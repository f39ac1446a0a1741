package com.briteTo.broker;

/**
 *
 * Callback notified by {@link SubBrokerCache} after load completes.
 *
 *
 */

public interface CacheCallback {
    /**
     * Runs on the main thread after the selected code's records have been set.
     */
    void onLoaded();
    void onLoadFailed();
}
