/*
 * Adds a status callback, carrying a SchemeStatus, to ResultListener's success and error
 * callbacks.
 */
package com.briteTo.transaction.api;

import com.briteTo.transaction.model2.SchemeStatus;

public interface ExtendedListener<T> extends ResultListener<T> {

    void onStatus(SchemeStatus v);

}
