/*
 * Pairs a view and a presenter for the STP form. The presenter receives each user step (scheme,
 * frequency, day of month, amount, installments, broker, terms, then submit) and answers through
 * the view's error dialogs, loading indicator and text getters and setters. The view gets its
 * bound state in one bindFormData call and returns control through onSubmitClicked, which asks
 * hasSufficientBalance before submitting. StpResultListener declares no methods and is only passed
 * as a type into startDetailsActivity.
 */
package com.briteTo.transaction.stp;

import android.content.DialogInterface;

import com.briteTo.transaction.stp.model.StpOrder;
import com.briteTo.ui.common.listeners.CategorySelectedListener;
import com.briteTo.ui.common.listeners.IndicatorsChangedListener;

import org.threeten.bp.LocalDate;

public interface StpContract {
    /**
     * Typed on the presenter, so the view receives its presenter through onIndicatorsChanged
     * instead of a constructor.
     */
    interface StpView extends IndicatorsChangedListener<StpPresenter> {

        void bindFormData(StpFormData stpTransactionData);

        /** Error Messages **/

        void showAmountError();
        void showErrorMessage(String errorMessage);
        void showFromSchemeError();
        void showFrequencyError();
        void showToSchemeTypeError();
        void showToSchemeNameError();
        void showToSchemeOptionError();
        void showDayOfMonthError();
        void showInstallmentsError();
        void showTermsError();
        void showSameSchemeError();
        void showMultipleError();
        /**
         * The min/max amount and installment errors carry the limit itself so the view can put it
         * into the message.
         */
        void showMinAmountError(long minimumAmount);
        void showMinInstallmentsError(int minInstallments);
        void showMaxInstallmentsError(int maxInstallments);
        void showMaxAmountError(long maximumAmount);
        /**
         * The caller passes the allowed frequencies already joined with commas into one string.
         */
        void showFrequencyNotAllowed(String commaSeparatedAllowedFrequency);
        void showAlert(String message);
        void showSchemeTypeFirstError();
        void showBrokerDetailsError();
        void showNoSchemesError();
        /**
         * The listener runs when the user acknowledges the no-balance dialog, so the presenter
         * decides what happens next.
         */
        void showNoBalanceError(DialogInterface.OnClickListener clickListener);
        void showBalanceWarning(String warning);

        void showLoading();
        void hideLoading();
        void showFrequencyPicker(String[] frequencyList);
        /**
         * Hands the order, scheme name and action to the host so it can show the transfer date
         * picker and report back through the listener.
         */
        void startDetailsActivity(boolean show, LocalDate transferFundDate, StpContract.StpResultListener stpResultListener, String scheme, StpOrder stpOrder, String action);

        String getAmountText();

        void setAmountText(String amount);

        String getInstallmentsText();

        void setInstallmentsText(String installmentsCount);

        void setTermsChecked(boolean checked);

        void onSubmitClicked();
    }

    interface StpPresenter extends CategorySelectedListener {

        /**
         * Returns a boxed Boolean that the view unboxes directly in an if, so it must not return
         * null.
         */
        Boolean hasSufficientBalance();

        void onFromSchemeClicked();

        void onSchemeSelected();
        void onToSchemeTypeSelected();
        void onToSchemeSelected();
        void onToSchemeOptionSelected();

        void onFrequencyClicked();

        void onTermsToggled(boolean checked);

        void onDayOfMonthSelected();

        void onAmountEntered();

        void onBrokerSelected();

        void onFrequencySelected(String freq);

        void onBalanceConfirmed();

        void onSubmit();

        String getEmailAddress();

        String getMobileNumber();

        void onInstallmentsEntered();
    }

    interface StpResultListener {

    }
}
