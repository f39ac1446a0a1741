package com.briteTo.transaction.purchase.investorpurchase.model;

import com.briteTo.ui.common.listeners.CategorySelectedListener;
import com.briteTo.ui.common.listeners.IndicatorsChangedListener;

public interface InvestorPurchaseInteractorContract {
    /**
     * Also a CategorySelectedListener, so it is told when its category is selected or deselected.
     */
    interface InteractorView extends CategorySelectedListener {
        void showLoading();

        void hideLoading();

        void onDeleted();
    
        // The form layout's click handlers, each the same action as the method it calls.

        default void onTotalFieldClick() {
            showLoading();
        }

        default void onFeeFieldClick() {
            hideLoading();
        }

        default void onTaxFieldClick() {
            onDeleted();
        }
}

    /**
     * Indicator changes are typed to InteractorView, and the view receives its interactor through
     * setInteractor.
     */
    interface PurchaseViewContract extends IndicatorsChangedListener<InteractorView> {
        /**
         *
         * @param interactor The interactor to work with this view
         */
        void setInteractor(InteractorView interactor);

        /**
         * Shows the loading indicator
         */
        void startLoading();

        /**
         * Hides the loading indicator
         */
        void stopLoading();
    }

}
