/*
 * Callbacks receiving a Bundle with loaded TransactionRecord2 details, plus one no-argument
 * request signal.
 */
package com.briteTo.transaction.sip.oldcode;

import android.os.Bundle;

import com.briteTo.transaction.model.TransactionRecord2;

public interface SipTransactionListener {
	public void onDataLoaded(Bundle bundle, TransactionRecord2 transactionDetails);
	public void onRequestCallBack();
}
