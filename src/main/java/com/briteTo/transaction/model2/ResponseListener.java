/*
 * Callback that hands a ClientRecord to its single onResult method.
 */
package com.briteTo.transaction.model2;

import com.briteTo.transaction.model.ClientRecord;

public interface ResponseListener {
    void onResult(ClientRecord response);
}
