/*
 * Callback for a request: onResponse receives parsed results and onInvestorSelected receives a
 * StatusInfo on failure.
 */
package com.briteTo.network;

import android.content.Context;

import com.briteTo.io.model.StatusInfo;
import com.briteTo.io.model.ValueHolder;

public interface ApiCallback {

    Context getContext();

    void onInvestorSelected(StatusInfo statusInfo);

    <T> void onResponse(ValueHolder<T> result);
}
