/*
 * Extends ResultListener with an onFailed callback that carries the same data type as success.
 */
package com.briteTo.transaction.rollover;

import com.briteTo.transaction.api.ResultListener;

public interface RollOverCallback<T> extends ResultListener<T> {
    void onFailed(T data);
}
