/*
 * Observable form state shared by InvestorPurchasePresenter, its callbacks and the bound view: the
 * three picked records, the amount text and whether it can be edited, and whether the fields are
 * shown. Since amountInput aliases amountText, a write to either one changes both.
 */
package com.briteTo.transaction.purchase.investorpurchase.model;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.briteTo.transaction.model.TransactionRecord;

public class InvestorPurchaseState {

    public ObservableField<TransactionRecord> schemeType = new ObservableField<>(null);

    public ObservableField<TransactionRecord> selectedScheme = new ObservableField<>(null);

    public ObservableField<TransactionRecord> selectedOption = new ObservableField<>(null);

    public ObservableField<String> amountText = new ObservableField<>("0");

    public ObservableBoolean amountEnabled = new ObservableBoolean(false);

    /** The amount typed in the amount field, which shows amountText: one observable. */
    public ObservableField<String> amountInput = amountText;

    /**
     * Set to false in mode 5 when the scheme type comes from saved purchase info.
     */
    public ObservableBoolean showFields = new ObservableBoolean(true);

}
