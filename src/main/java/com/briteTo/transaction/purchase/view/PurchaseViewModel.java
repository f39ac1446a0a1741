package com.briteTo.transaction.purchase.view;

import android.databinding.ObservableBoolean;

import com.briteTo.transaction.purchase.b.PurchaseObservables;

public class PurchaseViewModel extends PurchaseObservables {
    /**
     * Starts false. The presenter sets it true for a new purchase or on add more.
     */
    public ObservableBoolean isNewPurchase = new ObservableBoolean(false);
}
