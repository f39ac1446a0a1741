/*
 * Same shape as CodeMessageCallback: one callback taking an integer code and a message.
 */
package com.briteTo.investortransaction.manageaccount.UpdateNominee.listener;

public interface CodeMessageListener {
    void onResult(int code, String message);
}
