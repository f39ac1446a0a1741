package com.briteTo.transaction.purchase.investorpurchase.view;

import com.briteTo.transaction.purchase.investorpurchase.model.InvestorPurchaseInteractorContract;
import com.briteTo.ui.common.listeners.CategorySelectedListener;

/**
 * Contract defining the view/presenter interaction methods for the purchase module
 */
public interface InvestorPurchaseContract {

    /**
     * View side of one purchase entry; through PurchaseViewContract it also receives its
     * interactor and the loading calls.
     */
    interface PurchaseView extends InvestorPurchaseInteractorContract.PurchaseViewContract {

        /**
         * Sets the presenter for this view
         *
         * @param presenter The presenter instance
         */
        void setPresenter(PurchasePresenter presenter);

        /**
         * Sets the editable property
         *
         * @param editable The editable flag
         */
        void setEditable(boolean editable);

        /**
         * Binds the view model to the view
         *
         * @param viewModel The view model to provide data for
         */
        void setViewModel(PurchaseViewModel viewModel);

        /**
         * Shows the confirm delete dialog
         */
        void confirmDelete();

        /**
         * Hides the keyboard if it is open
         */
        void hideKeyboard();
    }

    /**
     * Presenter side; as a CategorySelectedListener it is told when its category becomes active,
     * which is when an existing entry loads its data.
     */
    interface PurchasePresenter extends CategorySelectedListener {

        /**
         * Makes the entry editable
         */
        void enableEditing();

        /**
         * Asks the user to confirm the deletion
         */
        void requestDelete();

        /**
         * Validates and submits the entry
         */
        void submit();

        /**
         * Called once the deletion has been confirmed
         */
       void openDetails();
    }

}
