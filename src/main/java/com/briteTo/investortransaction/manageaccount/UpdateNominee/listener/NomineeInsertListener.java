/*
 * Receives insert and update outcomes: success callbacks get a possibly null list plus the
 * caller's UCC_ID, and onError gets a message and flag.
 */
package com.briteTo.investortransaction.manageaccount.UpdateNominee.listener;

import com.briteTo.investortransaction.manageaccount.UpdateNominee.g.NomineeTransaction;

import java.util.List;

public interface NomineeInsertListener {
    void onInsertSuccess(List<NomineeTransaction> data, String UCC_ID);
    void onError(String message, String flag);
    void onUpdateSuccess(List<NomineeTransaction> data, String UCC_ID);
}
