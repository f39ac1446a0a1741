/*
 * Defines how the SWP screen's parts talk to each other. Listener is what the host activity does
 * for the presenter, Presenter holds the actions the form triggers, and View2 is what the
 * presenter can ask of a form view. Presenter's default methods map the form layouts'
 * click-handler names onto those actions through two hops. An implementation must therefore supply
 * the abstract actions plus onFreedomOptionClicked and onRegularOptionClicked, which have no
 * default.
 */
package com.briteTo.transaction.swp;

import android.os.Bundle;

import com.briteTo.investortransaction.registration.model.OtpResponse;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.model.TransactionState;
import com.briteTo.transaction.sip.SipActivity;
import com.briteTo.ui.common.listeners.CategorySelectedListener;
import com.briteTo.ui.common.listeners.IndicatorsChangedListener;
import com.briteTo.utils.DateSelectionDialog;

import java.util.List;

public interface SwpContract {

    /**
     * SwpActivity implements this, so the presenter can open pickers and screens without holding
     * the activity type.
     */
    interface Listener {

        /**
         * In SwpActivity, some codes show a dialog only while resumed, and unknown codes show the
         * network error.
         */
        void onError(byte errorCode);

        /**
         * The host keeps the listener and later hands it the picked date; isMonth chooses a month
         * picker over a day picker.
         */
        void onDatePickerRequested(boolean isFreedom, org.threeten.bp.LocalDate minDate, SipActivity.DateSelectListener listener, String triggerKey, TransactionState state, String pickerTitle, boolean isMonth);

        void showSchemeList(Bundle bundle);

        /**
         * In SwpActivity this opens the terms screen, whose answer comes back through setVerified.
         */
        void onDismissRequested();
    }

    interface Presenter extends CategorySelectedListener {
        void onFrequencySelected(String frequency);
        void onBankSelected(TransactionRecord item);
        void loadSchemeTypes();
        /**
         * Receives the terms result; the checkbox handlers below also route here.
         */
        void setVerified(boolean b);
        void onModeChanged(boolean first,boolean isMonthly);
        void prefillFromPlan();
        void showBankList();
        void onTopUpSelected(String frequency);
        void showSchemeNames();
        void restoreForm();
        void showHelp();
        void showSchemeOptions();
        void onCancel();
        void onTopUpFrequencyClick();
        void setMonthlyFrequency();
        void sendOtp();
        void onInfoClick();
        void onStartDateClick();
        void onEndDateClick();
        boolean isFreedom();
        void saveToTransaction();
        void onProceed();
        void onSubmit();
    
        // The form layout's click handlers, each the same action as the method it calls.
        // On the phone form the second SWP field is the scheme type, the second transaction field
        // the scheme, the first SWP field the option and the transaction field the bank, as the
        // values they show; the first layout is the frequency row and the third the start date.
        // The tablet form's binding sends the same views' clicks under the first set of names, by
        // the same listener ids: each hands on to the phone's handler for that id.

        default void onSettingsClicked() {
            // For example, onSettingsClicked runs onFirstImageClicked, which runs onInfoClick;
            // overriding the phone-named method therefore changes both forms.
            onFirstImageClicked();
        }

        default void onInfoClicked() {
            onSecondSwpFieldClicked();
        }

        default void onHelpClicked() {
            onSecondTransactionFieldClicked();
        }

        default void onPageClicked() {
            onFirstSwpFieldClicked();
        }

        /**
         * onRegularClicked runs onFirstLayoutClicked, which calls onCancel, not a regular-mode
         * action.
         */
        default void onRegularClicked() {
            onFirstLayoutClicked();
        }

        /**
         * onFreedomClicked runs onFourthLayoutClicked, which calls onProceed.
         */
        default void onFreedomClicked() {
            onFourthLayoutClicked();
        }

        /**
         * These two go to the abstract option handlers, which every implementation must define.
         */
        default void onTypeClicked() {
            onFreedomOptionClicked();
        }

        default void onSwpTypeClicked() {
            onRegularOptionClicked();
        }

        /**
         * onDateClicked runs onFifthLayoutClicked, which calls onTopUpFrequencyClick.
         */
        default void onDateClicked() {
            onFifthLayoutClicked();
        }

        default void onUnitsClicked() {
            onTransactionFieldClicked();
        }

        /**
         * onFundClicked runs onThirdLayoutClicked, which calls onStartDateClick.
         */
        default void onFundClicked() {
            onThirdLayoutClicked();
        }

        /**
         * onCheckChanged and onCheckedChanged both reduce to setVerified, so both bindings give
         * the same result.
         */
        default void onCheckChanged(boolean checked) {
            setVerified(checked);
        }

        default void onFirstImageClicked() {
            onInfoClick();
        }

        default void onSecondSwpFieldClicked() {
            loadSchemeTypes();
        }

        default void onSecondTransactionFieldClicked() {
            showSchemeNames();
        }

        default void onFirstSwpFieldClicked() {
            showSchemeOptions();
        }

        default void onFirstLayoutClicked() {
            onCancel();
        }

        void onFreedomOptionClicked();

        void onRegularOptionClicked();

        default void onFifthLayoutClicked() {
            onTopUpFrequencyClick();
        }

        default void onTransactionFieldClicked() {
            showBankList();
        }

        default void onThirdLayoutClicked() {
            onStartDateClick();
        }

        default void onFourthLayoutClicked() {
            onProceed();
        }

        default void onCheckedChanged(boolean checked) {
            setVerified(checked);
        }
}

    /**
     * The presenter drives the form through these calls; the onIndicatorIndexChanged override ties
     * it to the Presenter type.
     */
    interface View2 extends IndicatorsChangedListener<Presenter> {

        boolean checkConnectivity();
        void setLoading(boolean b);
        void bindPresenter(SwpViewModel viewModel);
        void selectSwpType(int type, boolean selected);
        void pickFrequency();
        void showSuccess(String title, String ref, String currentDate, String folioNumber);
        void confirmRegistration(OtpResponse response, String phone, String email);
        void openPage(Bundle bundle, int buy);
        void showDatePicker(List<String> items, DateSelectionDialog.DateSelectionListener listener);
        void onFailure(byte errorCode);
        void showError(String message);
        void onContinue();
        void setTermsChecked(boolean b);
        void showTermsRequired();
        void showYearlyTopUpPicker(String[] schemeOptions);
        @Override
        void onIndicatorIndexChanged(int index);
        void goToNextStep();
        /**
         * Takes the same date-picker arguments as Listener.onDatePickerRequested, except that
         * isMonth is absent.
         */
        void submitTransaction(boolean isFreedom, org.threeten.bp.LocalDate minDate, SipActivity.DateSelectListener listener, String triggerKey, TransactionState state, String pickerTitle);
        void submitAmount();

        /** Shows what a Freedom SWP is. */
        void showInfoDialog();
    }
}
