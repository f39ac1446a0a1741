/*
 * Receives a download's outcome: an integer result on success, or an error message.
 */
package com.briteTo.network;

public interface DownloadListener2 {
    void onSuccess(int result);

    void onError(String errorMessage);
}
