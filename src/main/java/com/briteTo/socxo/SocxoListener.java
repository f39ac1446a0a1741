/*
 * Callbacks through which repository network calls report HTTP errors and failed requests.
 */
package com.briteTo.socxo;

interface SocxoListener {

    void onError(String errorMessage);

    void onNewClientRequested();
}
