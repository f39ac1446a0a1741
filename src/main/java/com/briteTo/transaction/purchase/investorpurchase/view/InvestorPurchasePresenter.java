/*
 * Drives a single purchase entry, where a null item means a new entry and a non-null one is an
 * existing entry shown read-only until editing is enabled. The constructor sets that initial state
 * on both the view model and the view. It then builds a model-side interactor that shares the same
 * view and view model, and hands the view model and itself to the view. Later calls restore saved
 * values, validate and route the built request through the activity, or report a deletion.
 */
package com.briteTo.transaction.purchase.investorpurchase.view;

import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.purchase.PurchaseItem;
import com.briteTo.transaction.purchase.PurchaseManager;
import com.briteTo.transaction.purchase.investorpurchase.InvestorPurchaseActivity;

public class InvestorPurchasePresenter implements InvestorPurchaseContract.PurchasePresenter {

    private com.briteTo.transaction.purchase.investorpurchase.model.InvestorPurchasePresenter interactor;
    private PurchaseViewModel viewModel;
    private PurchaseItem purchase;
    private InvestorPurchaseContract.PurchaseView view;
    private InvestorPurchaseActivity activity;
    private TransactionOrder transactionContext;
    private PurchaseManager helper;
    private int index;
    private boolean isNew;

    public InvestorPurchasePresenter(InvestorPurchaseActivity activity, InvestorPurchaseContract.PurchaseView view,
                                     PurchaseItem purchase, TransactionOrder transactionContext, int index) {
        this.activity = activity;
        this.view = view;
        this.purchase = purchase;
        this.transactionContext = transactionContext;
        this.viewModel = new PurchaseViewModel();
        this.helper = new PurchaseManager(false, activity, transactionContext);
        this.index = index;

        // A new entry starts editable, an existing one read-only
        if (purchase == null) {
            this.isNew = true;
            this.viewModel.editable.set(true);
            this.view.setEditable(true);
        } else {
            this.isNew = false;
            this.viewModel.editable.set(false);
            this.view.setEditable(false);
            this.viewModel.showFields.set(false);
        }

        // Built after the editable state is set and given this same view model instance, so the
        // interactor and the form work on one shared object.
        this.interactor = new com.briteTo.transaction.purchase.investorpurchase.model.InvestorPurchasePresenter(view, activity, transactionContext, viewModel, true, index);

        // Set the data
        this.view.setViewModel(viewModel);
        this.view.setPresenter(this);
    }

    @Override
    public void onCategorySelected() {
        if (!isNew) {
            interactor.restoreFromItem(purchase);
        }
    }

    @Override
    public void onCategoryDeselected() { }

    @Override
    public void enableEditing() {
        // the extra fields stay hidden for index 5
        viewModel.showFields.set(index != 5);
        viewModel.editable.set(true);
        view.setEditable(true);
    }

    @Override
    public void requestDelete() {
        view.confirmDelete();
    }

    @Override
    public void submit() {
        view.hideKeyboard();

        // Nothing happens here when validation fails. The request is built only after it passes; a
        // new entry then goes to payment, and an existing one goes to the success screen along
        // with its original item.
        if (interactor.validateAll(true)) {
            if (isNew) {
                activity.showPaymentScreen(interactor.buildRequest());
            } else {
                activity.showPurchaseSuccess(purchase, interactor.buildRequest());
            }
        }
    }

    @Override
    public void openDetails() {
        activity.onItemDeleted(purchase);
    }

}
