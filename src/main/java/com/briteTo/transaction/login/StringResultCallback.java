/*
 * Adds to ResultListener a callback that receives the response as a String.
 */
package com.briteTo.transaction.login;

import com.briteTo.transaction.api.ResultListener;

public interface StringResultCallback<T> extends ResultListener {
    void onResult(String response);

}
