/*
 * Abstract data-binding base for a purchase screen. The constructor passes the binding component,
 * root view and local field count up to ViewDataBinding, and stores four custom views as final
 * fields. Subclasses implement the three abstract bind methods, which receive the details, form
 * and presenter objects. bindPresenter only forwards to bindPurchasePresenter.
 */
package com.briteTo.databinding;

import android.view.View;

import com.briteTo.transaction.purchase.investorpurchase.model.InvestorPurchaseInteractorContract.InteractorView;
import com.briteTo.transaction.purchase.investorpurchase.view.InvestorPurchaseContract.PurchasePresenter;
import com.briteTo.transaction.purchase.investorpurchase.view.PurchaseViewModel;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.ui.customviews.CommonTransactionField;

/**
 * Base binding for the purchase screen. Subclasses hold the three bound variables; it exposes
 * four views that are fixed at construction.
 */
public abstract class InvestorPurchaseBinding extends android.databinding.ViewDataBinding {

    /**
     * Public and final: each of the four views is assigned once in the constructor and never
     * reassigned.
     */
    public final AmountToWords amountToWords;
    public final CommonTransactionField primaryField;
    public final CommonTransactionField secondaryField;
    public final CommonTransactionField tertiaryField;

    protected InvestorPurchaseBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , AmountToWords amountToWords, CommonTransactionField primaryField, CommonTransactionField secondaryField, CommonTransactionField tertiaryField) {
        // The superclass must be initialised first; the view fields are set only after it returns.
        super(_bindingComponent, _root, _localFieldCount);
        this.amountToWords = amountToWords;
        this.primaryField = primaryField;
        this.secondaryField = secondaryField;
        this.tertiaryField = tertiaryField;
    }

    // bind values
    public abstract void bindPurchaseDetails(InteractorView PurchaseDetails);
    public abstract void bindPurchaseForm(PurchaseViewModel PurchaseForm);
    public abstract void bindPurchasePresenter(PurchasePresenter purchasePresenter);

    /** The purchase screen hands its presenter in under this name. */
    public void bindPresenter(PurchasePresenter presenter) {
        // Presenter binding always goes through the subclass's bindPurchasePresenter, so whatever
        // that method does with a null presenter also happens here.
        bindPurchasePresenter(presenter);
    }

}
