/*
 * Declares the shared base of the purchase form binding. It owns the four public views the
 * subclass receives in its constructor and the three variables that the subclass setters fill and
 * executeBindings() reads. Two presenter types from different packages are kept in separate
 * fields. The overloads at the end route each type to its field by the argument's declared type at
 * the call site.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.briteTo.transaction.purchase.view.PurchaseViewModel;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.ui.customviews.CommonTransactionField;

public abstract class TransactionFormBinding2 extends ViewDataBinding {
    public final AmountToWords amountInWords;
    public final CommonTransactionField primaryField;
    public final CommonTransactionField secondaryField;
    public final CommonTransactionField tertiaryField;

    protected com.briteTo.transaction.purchase.view.PurchaseContract.Presenter formHandler;

    protected com.briteTo.transaction.purchase.b.PurchaseContract.Presenter clickHandler;

    protected PurchaseViewModel viewModel;

    /**
     * The int is passed to ViewDataBinding as the number of observed field ids.
     * PurchaseAmountBinding passes 9, for ids 0 to 8.
     */
    protected TransactionFormBinding2(DataBindingComponent dataBindingComponent, View view, int i, AmountToWords amountToWords, CommonTransactionField commonTransactionField, CommonTransactionField commonTransactionField2, CommonTransactionField commonTransactionField3) {
        super(dataBindingComponent, view, i);
        this.amountInWords = amountToWords;
        this.primaryField = commonTransactionField;
        this.secondaryField = commonTransactionField2;
        this.tertiaryField = commonTransactionField3;
    }

    public abstract void setFormHandler(com.briteTo.transaction.purchase.view.PurchaseContract.Presenter presenter);

    public abstract void setViewModel(PurchaseViewModel purchaseViewModel);

    public abstract void setClickHandler(com.briteTo.transaction.purchase.b.PurchaseContract.Presenter presenter);

    /** The purchase screen hands its form presenter in under this name; the binding calls it the click handler. */
    public void setFormPresenter(com.briteTo.transaction.purchase.b.PurchaseContract.Presenter presenter) {
        setClickHandler(presenter);
    }

    /** The purchase screen hands its view presenter in as click handler; the binding calls it the form handler. */
    public void setClickHandler(com.briteTo.transaction.purchase.view.PurchaseContract.Presenter presenter) {
        setFormHandler(presenter);
    }
}
