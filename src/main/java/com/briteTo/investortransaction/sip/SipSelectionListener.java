/*
 * Callback that shows the scheme-add screen for a SIP transaction, given bank details and flags
 * for read-only, mandatory acceptance and submission.
 */
package com.briteTo.investortransaction.sip;

import com.briteTo.transaction.model.TransactionItem;
import com.briteTo.transaction.sip.oldcode.SipTransaction;

interface SipSelectionListener {
    void showSchemeAddFragment(final SipTransaction sipTransaction, final boolean readOnly, final boolean acceptanceMandatory, final TransactionItem bankDetails, final boolean needSubmit);
}
