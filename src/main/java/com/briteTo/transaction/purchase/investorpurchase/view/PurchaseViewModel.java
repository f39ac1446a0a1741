/*
 * Holds the observable state a purchase entry form binds to, on top of the fields inherited from
 * InvestorPurchaseState. Data binding observes these fields, so setting a value updates the bound
 * layout without an explicit refresh call.
 */
package com.briteTo.transaction.purchase.investorpurchase.view;

import android.databinding.ObservableBoolean;

import com.briteTo.transaction.purchase.investorpurchase.model.InvestorPurchaseState;

/**
 * View model for an individual purchase entry
 */
public class PurchaseViewModel extends InvestorPurchaseState {
    /**
     * Starts false. The presenter's constructor sets it true for a new entry and false for an
     * existing one, and enableEditing sets it true.
     */
    public ObservableBoolean editable = new ObservableBoolean(false);

    /**
     * Each ObservableBoolean from here down starts false, and each ObservableField starts out
     * holding null until something sets it.
     */
    public android.databinding.ObservableBoolean addAmount = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableBoolean amountEditable = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> firstTransaction = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<String> fundName = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<String> labelAmount = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> primaryTransaction = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> secondTransaction = new android.databinding.ObservableField<>();
    public android.databinding.ObservableBoolean secondaryEnabled = new android.databinding.ObservableBoolean();
    /**
     * secondaryTransaction and secondTransaction are separate fields of the same type, so setting
     * one leaves the other unchanged.
     */
    public android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> secondaryTransaction = new android.databinding.ObservableField<>();
    public android.databinding.ObservableBoolean showAmount = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> tertiaryTransaction = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> thirdTransaction = new android.databinding.ObservableField<>();
    public android.databinding.ObservableBoolean thirdTransactionEnabled = new android.databinding.ObservableBoolean();
}
