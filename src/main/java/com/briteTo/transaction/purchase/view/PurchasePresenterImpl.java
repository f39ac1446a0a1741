/*
 * Drives one purchase form entry, new when no item is passed and existing otherwise. The
 * constructor sets the view model flags and editability, builds a sub-presenter sharing the view
 * and view model, then hands the view model and itself to the view. Confirmation validates through
 * the sub-presenter and reports the built request to the activity; deletion goes through the
 * view's confirm dialog.
 */
package com.briteTo.transaction.purchase.view;

import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.purchase.PurchaseActivity;
import com.briteTo.transaction.purchase.PurchaseItem;
import com.briteTo.transaction.purchase.PurchaseManager;
import com.briteTo.transaction.purchase.b.PurchasePresenter;

public class PurchasePresenterImpl implements PurchaseContract.Presenter {
    private PurchaseActivity activity;
    private PurchaseContract.View2 view;
    private PurchaseItem item;
    private TransactionOrder accountData;
    private PurchaseViewModel viewModel;
    private PurchaseManager helper;
    private boolean isNew;
    private PurchasePresenter subPresenter;
    private int index;

    public PurchasePresenterImpl(PurchaseActivity activity, PurchaseContract.View2 view, PurchaseItem item, TransactionOrder accountData, boolean isDirect, int index) {
        this.activity = activity;

        this.view = view;
        this.item = item;
        this.accountData = accountData;
        viewModel = new PurchaseViewModel();
        helper = new PurchaseManager(isDirect, activity, accountData);
        this.index = index;
        // A null item starts an editable new entry; an existing one opens read-only with the
        // scheme type locked.
        if (item == null) {
            isNew = true;
            viewModel.isNewPurchase.set(true);
            view.setEditable(true);
        } else {
            isNew = false;
            viewModel.isNewPurchase.set(false);
            view.setEditable(false);
            viewModel.isSchemeTypeEnabled.set(false);
        }
        subPresenter = new PurchasePresenter(view, activity, accountData, viewModel, isDirect, true, index);
        view.setViewModel(viewModel);
        view.attachPresenter(this);
    }

    @Override
    public void onCategorySelected() {
        // New entries have nothing to restore.
        if (!isNew) {
            subPresenter.restoreFromModel(item);
        }
    }

    @Override
    public void onCategoryDeselected() {

    }

    @Override
    public void onAddMore() {
        // The scheme type stays disabled for index 5 and is enabled for any other index.
        viewModel.isSchemeTypeEnabled.set(index != 5);
        viewModel.isNewPurchase.set(true);
        view.setEditable(true);
    }

    @Override
    public void onDeleteRequested() {
        view.showDeleteConfirm();
    }

    @Override
    public void onDeleteConfirmed() {
        // For a new entry item is null, and that null is what the activity receives.
        activity.onSchemeRemoved(item);
    }

    @Override
    public void onConfirm() {
        view.hideKeyboard();
        if (subPresenter.validate()) {
            if (isNew) {
                activity.onSchemeEdited(subPresenter.buildPurchaseRequest());
            } else {
                // Passes both the original item and the newly built request.
                activity.onSchemePairEdited(item, subPresenter.buildPurchaseRequest());
            }
        }
    }
}
