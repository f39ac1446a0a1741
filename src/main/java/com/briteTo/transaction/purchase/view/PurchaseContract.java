/*
 * Pairs a purchase form view, which adds presenter attachment, view model, editability, keyboard
 * hiding and delete confirmation to the other View2 contract, with a presenter that also receives
 * category selection.
 */
package com.briteTo.transaction.purchase.view;

import com.briteTo.ui.common.listeners.CategorySelectedListener;

public interface PurchaseContract {
    interface View2 extends com.briteTo.transaction.purchase.b.PurchaseContract.View2 {
        void attachPresenter(Presenter presenter);

        void setViewModel(PurchaseViewModel viewModel);

        void setEditable(boolean bool);

        void hideKeyboard();

        void showDeleteConfirm();
    }

    interface Presenter extends CategorySelectedListener {
        void onAddMore();

        void onDeleteRequested();

        void onConfirm();

        void onDeleteConfirmed();
    }

}
