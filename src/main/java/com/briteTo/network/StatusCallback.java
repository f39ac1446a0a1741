/*
 * Declares callbacks for a byte status code, a failure message and a file path.
 */
package com.briteTo.network;

public interface StatusCallback {

    void onStatusCode(byte statusCode);
    void onFailure(String message);
    void onFilePath(String filePath);
}
