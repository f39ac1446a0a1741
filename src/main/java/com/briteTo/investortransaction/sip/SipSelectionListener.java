package com.briteTo.investortransaction.sip;

import com.briteTo.transaction.model.BankDetails;
import com.briteTo.transaction.sip.oldcode.SipTransaction;

/**
 * Callback for a chosen SIP transaction, with read-only, acceptance and submit flags and the bank
 * details.
 */
interface SipSelectionListener {
    void onSipSelected(final SipTransaction sipTransaction, final boolean readOnly, final boolean acceptanceMandatory, final BankDetails bankDetails, final boolean needSubmit);
}
