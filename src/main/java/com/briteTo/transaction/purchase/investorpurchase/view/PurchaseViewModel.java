package com.briteTo.transaction.purchase.investorpurchase.view;

import android.databinding.ObservableBoolean;

import com.briteTo.transaction.purchase.investorpurchase.model.InvestorPurchaseState;

/**
 * View model for an individual purchase entry
 */
public class PurchaseViewModel extends InvestorPurchaseState {
    /**
     * Starts false; the presenter sets it true for a new entry or after enableEditing.
     */
    public ObservableBoolean editable = new ObservableBoolean(false);
}
