/*
 * Observable state for the purchase form, read by the data-binding layout and set by the
 * presenters. It adds a new-purchase flag and a set of record, text and visibility fields to those
 * inherited from PurchaseObservables, which supplies isSchemeTypeEnabled.
 */
package com.briteTo.transaction.purchase.view;

import android.databinding.ObservableBoolean;

import com.briteTo.transaction.purchase.b.PurchaseObservables;

public class PurchaseViewModel extends PurchaseObservables {
    /**
     * Starts false; PurchasePresenterImpl sets it true for a new entry or after add more, and
     * false when opening an existing one.
     */
    public ObservableBoolean isNewPurchase = new ObservableBoolean(false);

    /**
     * Fields typed with TransactionRecord hold a selected record, String fields hold display text
     * and ObservableBoolean fields hold flags; each notifies bound views when set.
     */
    public android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> amount = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<String> amountText = new android.databinding.ObservableField<>();
    /**
     * ObservableBoolean fields created without an argument start false, and ObservableField ones
     * start null until set.
     */
    public android.databinding.ObservableBoolean amountVisible = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableField<String> dateText = new android.databinding.ObservableField<>();
    public android.databinding.ObservableBoolean enabled = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableField<String> firstValueInAccountability = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<String> helperText = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> primaryTransaction = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<String> rupeeInfo = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<String> secondValueInAccountability = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> secondaryTransaction = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> source = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> target = new android.databinding.ObservableField<>();
    public android.databinding.ObservableBoolean tertiaryEnabled = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> tertiaryTransaction = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<String> thirdValueInAccountability = new android.databinding.ObservableField<>();
    public android.databinding.ObservableBoolean visible = new android.databinding.ObservableBoolean();
}
