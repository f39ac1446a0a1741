/*
 * Declares the view and presenter pair behind the purchase submit form. The view builds on
 * PurchaseContract.View2. It takes its presenter and view model, lists the purchases, raises
 * confirmation dialogs and alerts, and hands back the trigger on maturity data. The presenter
 * covers the form's lifecycle, edits to the purchase list, the OTM and ETF limit checks, payment
 * choices and terms acceptance. Its default methods let the layout bind two click handler names
 * per action to one presenter method.
 */
package com.briteTo.transaction.purchase.checkout;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.purchase.PurchaseItem;
import com.briteTo.transaction.purchase.b.PurchaseContract;
import com.briteTo.transaction.triggeronmaturity.model.TriggerFormData;
import com.briteTo.ui.common.presenter.BasePresenter;

import java.util.List;

public interface SubmitContract
{
	interface SubmitView extends PurchaseContract.View2
	{
		void attachPresenter(SubmitPresenter presenter);

		void bindViewModel(SubmitViewModel viewModel);

		void showPurchases(List<PurchaseItem> items);

		void showConfirmDialog(int messageResId);

		void showAlert(String msg);

		void showConfirmation(String msg);

		TriggerFormData getTriggerData();
	}

	interface SubmitPresenter extends BasePresenter
	{
		void start();

		void showAccountNumberList();

		void stop();

		void release();

		void saveState(Bundle bundle);

		void addPurchase(PurchaseItem item);

		void replacePurchase(PurchaseItem oldItem, PurchaseItem newItem);

		void removePurchase(PurchaseItem item);

		void selectPurchase(PurchaseItem item);

		/**
		 * SubmitFragment reads this together with isWithinOtmLimit: the form's fields stay enabled
		 * only when the amount is within the OTM limit and the ETF limit is not exceeded.
		 */
		boolean isEtfLimitExceeded();

		boolean isWithinOtmLimit();

		void resume();

		void confirmPurchase();

		void cancelPurchase();

		void validateForm();

		boolean isValidDepositId(String DPId);

		void onPaymentModeChanged(RadioGroup group, int checkedId);

		void setTermsAccepted(boolean termsAccepted);

		void openTriggerOnMaturity();

		void setAccount(TransactionRecord transactionRecord);

		void setPaymentAccount(TransactionRecord transactionRecord);

		/**
		 * SubmitFragment calls this only after a payment mode or OTM option change whose mapped
		 * radio button id matches the one checked in its group.
		 */
		void onRadioChecked();
	
	    // The form layout's click handlers, each the same action as the method it calls.

	    default void onPrimaryFieldClicked() {
	        showAccountNumberList();
	    }

	    default void onPrimaryAmountClick() {
	        showAccountNumberList();
	    }

	    default void onSecondaryFieldClicked() {
	        release();
	    }

	    default void onSecondaryAmountClick() {
	        release();
	    }

	    default void onAmountFieldClicked() {
	        resume();
	    }

	    default void onAmountFieldClick() {
	        resume();
	    }

	    default void onLabelClicked() {
	        openTriggerOnMaturity();
	    }

	    default void onMaturityLabelClick() {
	        openTriggerOnMaturity();
	    }

	    default void onCheckboxRowClicked() {
	        cancelPurchase();
	    }

	    default void onFooterClick() {
	        cancelPurchase();
	    }

	    default void onThirdContainerClicked() {
	        validateForm();
	    }

	    default void onThirdContainerClick() {
	        validateForm();
	    }
}
}
