/*
 * Declares the model-view-presenter pair for the SIP screen. SipView holds the user actions and
 * display calls, and SipPresenter holds the calls that add, remove, enable and update schedules,
 * bind fund and folio data and report validity. SipView's default methods route layout click
 * handlers and checkbox callbacks onto the core actions, so an implementing view only overrides
 * the core methods. To change what a handler does, change which core method its default calls.
 */
package com.briteTo.transaction.sip;

import android.widget.CompoundButton;

import com.briteTo.ui.common.listeners.CategorySelectedListener;
import com.briteTo.ui.common.listeners.IndicatorsChangedListener;

/**
 * MVP contracts for SIP feature.
 */
public interface SipContract {

    /**
     * Any SipView implementation is also a CategorySelectedListener, so it receives category
     * selections through that interface as well.
     */
    interface SipView extends CategorySelectedListener {
        void onStart();

        void onCheckedChanged(CompoundButton buttonView, boolean isChecked);

        void showSchedule(SipTransactionItem.SipSchemeCallback callback);

        void showFolio(String folioNo);

        void setLoading(boolean isLoading);

        void showStatus(boolean isReadOnly, String message);

        void onBack();

        void showError(String string);

        void onSubmit();

        void onDone();

        void onCancel();

        void onReset();

        void onRefresh();

        void onSelectDate();

        void onSelectEndDate();

        void onSelectStartDate();

        void onSelectFrequency();

        void onSelectAmount();

        void onSelectFund();

        void onSelectBank();

        void onSelectMode();

        void onSelectType();

        // The SIP form layouts name their click handlers after the views. Each one below is the
        // same action as the handler it calls. On the SIP form (sip_fragment): the record fields
        // pick scheme type, scheme, option and (shown only for a freedom SIP) target scheme; the
        // link shown only with the nominee-for-insurance option opens the nominee; the link above
        // the top-up panel opens it.

        default void onAgreeCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            onCheckedChanged(buttonView, isChecked);
        }

        default void onFundClicked() {
            onSubmit();
        }

        default void onSipDetailClicked() {
            onStart();
        }

        default void onInvestClicked() {
            onSelectEndDate();
        }

        default void onDateClicked() {
            onCancel();
        }

        default void onFrequencyClicked() {
            onDone();
        }

        default void onStartDateClicked() {
            onBack();
        }

        default void onEndDateClicked() {
            onSelectFund();
        }

        default void onEndDateDetailClicked() {
            onRefresh();
        }

        default void onNomineeValueClicked() {
            onSelectDate();
        }

        default void onInfoClicked() {
            onSelectType();
        }

        default void onFundSipClicked() {
            onReset();
        }

        default void onLumpsumClicked() {
            onSelectBank();
        }

        /**
         * The footer's checked state is passed straight through as the loading flag: true turns
         * loading on and false turns it off.
         */
        default void onFooterClicked(boolean isChecked) {
            setLoading(isChecked);
        }

        /**
         * back and onFundSipClicked both end in onReset, and backSipTransaction and
         * onSipDetailClicked both end in onStart, so overriding onReset or onStart changes every
         * handler that reaches it.
         */
        default void back() {
            onReset();
        }

        default void backSipTransaction() {
            onStart();
        }

        default void editSipSchedule() {
            onSubmit();
        }

        /**
         * As with onFooterClicked, the flag given here becomes the loading state through
         * setLoading, and no submit action is called from this default.
         */
        default void submitSip(boolean isChecked) {
            setLoading(isChecked);
        }

        /**
         * editSipSchedule, goEffectiveDatePicker and onFundClicked all reach onSubmit.
         */
        default void goEffectiveDatePicker() {
            onSubmit();
        }

        default void selectIfStandingInstruction() {
            onCancel();
        }

        default void selectInstallmentAmountOption() {
            onRefresh();
        }

        /**
         * selectBankAccountOption and onLumpsumClicked both reach onSelectBank, while
         * selectBankOption and onEndDateClicked both reach onSelectFund.
         */
        default void selectBankAccountOption() {
            onSelectBank();
        }

        default void selectBankOption() {
            onSelectFund();
        }
    }

    /**
     * Each presenter is also an IndicatorsChangedListener typed on SipView, which ties it to this
     * contract's view type.
     */
    interface SipPresenter extends IndicatorsChangedListener<SipView> {

        void refreshView();

        void updateSchedule(SipTransactionItem session, boolean isEditable);

        void bindFund(SipViewModel fund);

        void setFolio(String folio);

        void showOptions(boolean isDistributor, String[] options);

        void showFrequencies(String[] items);

        void clearView();

        void removeSchedule(SipTransactionItem session, boolean isNew);

        void showDates(String[] dates);

        void loadView();

        void enableSchedule(SipTransactionItem session, boolean isEnabled);

        void addSchedule(SipTransactionItem session, boolean isEditable);

        /**
         * isValid and isReadOnly are the only presenter members that return a value.
         */
        boolean isValid();

        boolean isReadOnly();
    }
}
