/*
 * Single-method callback delivering an integer code together with a message string.
 */
package com.briteTo.investortransaction.manageaccount.UpdateNominee.listener;

public interface CodeMessageCallback {
    void onResult(int code, String message);
}
