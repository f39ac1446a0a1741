/*
 * Callback that receives a chosen date as year, month and day.
 */
package com.briteTo.transaction.sip.callback;

public interface DateSetCallback {
    void onDateSet(int year, int month, int day);
}
