/*
 * Holds the transaction-history views as public final fields, together with the
 * SchemeListViewModel a subclass binds to them. A subclass constructor hands the views over in
 * parameter order. Two extra fields alias detailedStatement and passbookRadioGroup, so each pair
 * refers to the same view object. setFolioCard() only forwards to the abstract setViewModel(), so
 * how the model is stored and rebound is left to the subclass.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.briteTo.investortransaction.isave.SchemeListViewModel;
import com.briteTo.ui.customviews.IPruMFTextView;

public abstract  class TransactionHistoryBindingBase extends ViewDataBinding {
    public final RadioButton detailedStatement;
    public final IPruMFTextView dateRangeLabel;
    public final RadioButton lastTransactions;
    public final RadioGroup passbookRadioGroup;
    public final RecyclerView transactionsList;
    public final LinearLayout dateRangeOptions;
    public final LinearLayout fromDateButton;
    public final IPruMFTextView fromDate;
    public final IPruMFTextView toDate;
    public final LinearLayout toDateButton;

    // The iSave presenter and screen read the passbook tab under these names.
    public final RadioButton detailedStatementRadio;
    public final RadioGroup periodOptionGroup;
    /**
     * Written by the subclass's setViewModel() and read by its bindings and click handling; it may
     * be null until a model is set.
     */
    protected SchemeListViewModel viewModel;


    public abstract void setViewModel(SchemeListViewModel schemeListViewModel);

    /** The iSave layout that includes this tab hands its model in under this name. */
    public void setFolioCard(SchemeListViewModel schemeListViewModel) {
        setViewModel(schemeListViewModel);
    }
    /**
     * localFieldCount goes to ViewDataBinding as the number of observable slots;
     * TransactionHistoryBinding passes 5.
     */
    protected TransactionHistoryBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount, RadioButton detailedStatement, IPruMFTextView dateRangeLabel, RadioButton lastTransactions, RadioGroup passbookRadioGroup, RecyclerView transactionsList, LinearLayout dateRangeOptions, LinearLayout fromDateButton, IPruMFTextView fromDate, IPruMFTextView toDate, LinearLayout toDateButton) {
        super(bindingComponent, root, localFieldCount);
        this.detailedStatement = detailedStatement;
        this.dateRangeLabel = dateRangeLabel;
        this.lastTransactions = lastTransactions;
        this.passbookRadioGroup = passbookRadioGroup;
        this.transactionsList = transactionsList;
        this.dateRangeOptions = dateRangeOptions;
        this.fromDateButton = fromDateButton;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.toDateButton = toDateButton;
        // Assigned from the same parameters as detailedStatement and passbookRadioGroup, never
        // separately.
        this.detailedStatementRadio = detailedStatement;
        this.periodOptionGroup = passbookRadioGroup;
    }
}
