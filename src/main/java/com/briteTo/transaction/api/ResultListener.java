/*
 * Callback pair: the result object on success, a byte code on failure.
 */
package com.briteTo.transaction.api;

public interface ResultListener<T> {

    void onSuccess(T obj);

    void onError(byte code);
}
