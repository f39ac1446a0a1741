/*
 * Declares the scheme step's two sides: a screen interface that shows messages and purchase lists,
 * keeps trigger form data and takes the interactor, listener and view model, and a listener
 * interface of purchase and transaction actions, which the fragment binds to its layout.
 */
package com.briteTo.transaction.purchase.investorpurchase.presenter;

import android.os.Bundle;

import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.purchase.PurchaseItem;
import com.briteTo.transaction.purchase.investorpurchase.model.InvestorPurchaseInteractorContract;
import com.briteTo.transaction.triggeronmaturity.model.TriggerFormData;
import com.briteTo.ui.common.listeners.CategorySelectedListener;

import java.util.List;

public interface SchemeContract {
    interface SchemePresenter extends InvestorPurchaseInteractorContract.PurchaseViewContract {

        void showMessage(String msg);

        void showPurchases(List<PurchaseItem> success);

        void setPresenter(SchemeView purchaseView);

        void setViewModel(PurchaseViewModel tViewModel);

        /**
         * The fragment only stores and returns this value, and it also reloads it from a saved
         * bundle in restoreState.
         */
        TriggerFormData getTriggerData();

        void setTriggerData(TriggerFormData triggerData);

        void navigateInvestor();
    }
    /**
     * Extends the category listener, which the fragment notifies from onCreate.
     */
    interface SchemeView extends CategorySelectedListener {

        void showPurchase(PurchaseItem purchaseItem);

        void onCancel();

        boolean validateInput(String details);

        void restoreState(Bundle savedInstanceState);

        void addPurchase(PurchaseItem item);

        void showPurchaseComparison(PurchaseItem item, PurchaseItem existing);

        void onSubmit();

        void removePurchase(PurchaseItem item);

        void hideLoading();

        void navigateNext();

        void showTransactionError(TransactionRecord record, String number3);

        void showLoading();

        void showTransaction(TransactionRecord record);

        void setTransactionSelected(TransactionRecord record, boolean selected);

        void showBlockMessage();
    
        // The form layout's click handlers, each the same action as the method it calls.

        default void onAmountFieldClick() {
            showBlockMessage();
        }

        /**
         * onNoteClick and onInfoClick both call navigateNext, and onMaturityClick and
         * onTriggerClick both call hideLoading, so overriding either target changes two click
         * handlers at once.
         */
        default void onNoteClick() {
            navigateNext();
        }

        default void onInfoClick() {
            navigateNext();
        }

        default void onMaturityClick() {
            hideLoading();
        }

        default void onTriggerClick() {
            hideLoading();
        }

        default void onFooterClick() {
            onSubmit();
        }
}

}
