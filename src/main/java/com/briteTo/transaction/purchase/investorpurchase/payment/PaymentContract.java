/*
 * Declares the payment step's two sides: a screen interface, implemented by the fragment, that
 * takes the interactor, action listener and view model and shows confirmation and block dialogs,
 * and a listener interface that the fragment binds to its layout and calls from dialog buttons.
 */
package com.briteTo.transaction.purchase.investorpurchase.payment;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.briteTo.transaction.purchase.investorpurchase.model.InvestorPurchaseInteractorContract;
import com.briteTo.ui.common.listeners.CategorySelectedListener;

public interface PaymentContract {
    /**
     * Shares the purchase view contract with the scheme step's presenter, so both steps receive
     * the same interactor callbacks.
     */
    interface PaymentPresenter extends InvestorPurchaseInteractorContract.PurchaseViewContract {
        void setViewModel(PaymentViewModel tViewModel);

        void setPresenter(PaymentView paymentView);

        void showConfirmCode(int resId);

        void showConfirmText(String msg);

        void showBlockMessage();

        void navigateInvestor();
    }

    interface PaymentView extends CategorySelectedListener {

        void onCancel();

        void confirmAction(boolean apply);

        void onReset();
        void showBlockMessage();

        void onCheckedChanged(CompoundButton compoundButton, boolean isChecked);

        void showLoading();

        void hideLoading();

        void onSubmit();

        void onDetailsChanged();

        void restoreState(Bundle savedInstanceState);

        void onRefresh();

        void onSchemeSelected();

        void onFundSelected();

        void navigateNext();

        void onDismiss();
    }
}
