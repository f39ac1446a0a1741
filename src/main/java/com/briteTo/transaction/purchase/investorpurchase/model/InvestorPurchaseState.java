package com.briteTo.transaction.purchase.investorpurchase.model;

import android.binding.k;
import android.binding.l;

import com.briteTo.transaction.model.TransactionRecord;

/**
 * The amount starting values match what reset() writes back. showFields starts true and is hidden
 * only by mode 5 with purchase info.
 */
public class InvestorPurchaseState {

    public l<TransactionRecord> schemeType = new l<>(null);

    public l<TransactionRecord> selectedScheme = new l<>(null);

    public l<TransactionRecord> selectedOption = new l<>(null);

    public l<String> amountText = new l<>("0");

    public k amountEnabled = new k(false);

    /** The amount typed in the amount field, which shows amountText: one observable. */
    public l<String> amountInput = amountText;

    public k showFields = new k(true);

}
