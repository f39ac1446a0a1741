/*
 * Holds the observable state of the purchase form that PurchasePresenter writes and the layout
 * reads: the three picked scheme records, amount-limit and cut-off texts, the typed amount and two
 * flags. These defaults equal what the presenter's resetSelections restores.
 */
package com.briteTo.transaction.purchase.b;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.briteTo.transaction.model.TransactionRecord;

public abstract class PurchaseObservables {
    public ObservableBoolean distributorFlow = new ObservableBoolean(false);
    public ObservableField<TransactionRecord> selectedSchemeType = new ObservableField<>(null);
    public ObservableField<TransactionRecord> selectedSchemeName = new ObservableField<>(null);
    public ObservableField<TransactionRecord> selectedSchemeOption = new ObservableField<>(null);
    public ObservableField<String> minimumAmountText = new ObservableField<>("0");
    public ObservableField<String> maximumAmountText = new ObservableField<>("0");
    public ObservableField<String> durationText = new ObservableField<>("0:0:0");
    public ObservableField<String> purchaseAmount = new ObservableField<>("");
    /**
     * True only while an option is picked and the selected scheme's details have status Y, as set
     * by the presenter.
     */
    public ObservableBoolean isFlagSet = new ObservableBoolean(false);
    public ObservableBoolean isSchemeTypeEnabled = new ObservableBoolean(true);
}
