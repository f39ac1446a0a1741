/*
 * Declares the view and presenter contracts for the SIP form. SipView is package-private and is
 * extended by TopUpContract.TopUpView, which AddMoreSipFragment implements. SipPresenter is public
 * and declares the form's callbacks. The fragment drives the presenter from picker choices, amount
 * edits, date selection and form-model changes, and the presenter calls back into the view to show
 * pickers, show or remove SIP items and report loading.
 */
package com.briteTo.newinvestor.sip;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.briteTo.newinvestor.sip.model.SipFormViewModel;
import com.briteTo.newinvestor.sip.model.SipTransaction;
import com.briteTo.ui.common.listeners.CategorySelectedListener;
import com.briteTo.ui.common.listeners.IndicatorsChangedListener;

import java.util.List;

public class SipContract {

    /**
     * Also receives indicator changes through IndicatorsChangedListener, typed to SipPresenter.
     */
    interface SipView extends IndicatorsChangedListener<SipPresenter> {

        void showSipList(List<SipTransaction> sipSchemeList);

        void showFrequencyPicker(String[] frequency);

        void showDayPicker(String[] days);

        void showDatePicker(String[] dates);

        /**
         * In AddMoreSipFragment, the top-up section opens only if the device was online when the
         * fragment was created and the item is active; otherwise the section stays hidden.
         */
        void showSipItem(SipTransaction schemeItem);

        /**
         * AddMoreSipFragment creates the top-up child if it is missing and then updates it with
         * this item.
         */
        void removeSipItem(SipTransaction schemeItem);

        void showLoading();

        void hideLoading();

        /**
         * Reports the fragment's stored visibility flag, which is kept even while no view exists.
         */
        boolean isTopUpShown();

        void clearTopUpInput();

        /**
         * AddMoreSipFragment returns true when no top-up child exists, otherwise the child's
         * validateAndSave result.
         */
        boolean isValidForSubmit();

        void dismissSipDialogs();

        void showLoadingInActivity(NewInvestorSIPActivity activity);

        /**
         * Takes the form view model, not a presenter; AddMoreSipFragment watches its capFund and
         * showCap properties.
         */
        void setTopUpPresenter(SipFormViewModel formViewModel);

        /**
         * AddMoreSipFragment stores the presenter and binds it to the layout when a view exists.
         */
        void onInvestorSelected(SipPresenter presenter);
    }

    public interface SipPresenter extends CategorySelectedListener {

        void showTopUp();

        void resetState();

        /**
         * Called by AddMoreSipFragment whenever the model's capFund or showCap property changes.
         */
        void updateTotalAmount();

        boolean hasPendingSip();

        void clearFocus();

        void hideTopUp();

        void showSummary();

        boolean isSipAmountValid();

        void onFrequencyClicked();

        /**
         * AddMoreSipFragment passes day, month and year in that order from onDateSelected.
         */
        void setSipDate(int day, int month, int year);

        /**
         * AddMoreSipFragment calls this with the bundles from onBrokerTypeSelected and from
         * onSchemeSelected(Bundle).
         */
        void restoreState(Bundle arguments);

        void onCheckedChanged(CompoundButton button, boolean checked);

        /**
         * Called after AddMoreSipFragment has closed the keyboard.
         */
        void applyTopUp(SipTransaction.TopUp topUp);

        void showSipDetails(SipTransaction transaction);

        void showSipChange(SipTransaction oldSipTransaction, SipTransaction sipTransaction);

        void setTopUpEnabled(Boolean enabled);

        /**
         * Receives the frequency string chosen from the fragment's list dialog.
         */
        void showSelectedFrequency(String frequency);

        void setTopUpVisible(boolean visible);


        void showSchemeList(Bundle arguments);


        void replaceSip(SipTransaction pendingSipMandate, SipTransaction newSip);

        /**
         * Receives the day string chosen from the fragment's list dialog.
         */
        void showDayText(String day);

        void setFormEnabled(boolean enabled);




        /**
         * Receives the date string chosen from the fragment's list dialog.
         */
        void setDateText(String date);

        void scrollToBottom();

        void restoreSchemeArgs(Bundle savedInstanceState);

        void showNewInvestorSip(SipTransaction newSip);


        void dismissDialogs();

        void updateSipItem(SipTransaction item);

        void onSipCancelled();



        void hideSipList();

        void showSchemeDeleteConfirm();

        void onSubmit();

        void validateInputs();

        void showNextStep();

        void showLoader();


        void enableSipEditing();


        boolean isNewSipSelected();

        SipTransaction getCurrentSip();

        boolean isTopUpEnabled();


        /**
         * Called right after the amount field text is set, and before the delayed filter update is
         * posted.
         */
        void onAmountSelected();

        /**
         * Called right after the amount field is cleared, and before the delayed filter update is
         * posted.
         */
        void onCancelClicked();

        void goBack();

        void onNextClicked();
        // Entered by the form's own handlers and by the hosting screens.

        void onFircTermsClicked();

        void onFlowStarted();

        void onFlowFinished();

        void onDistributorSelected();

        void onSchemeTypeClicked();

        void onSchemeNameClicked();

        void onSchemeOptionClicked();

        void onSipDateClicked();

        void onStartDateClicked();

        void onEndDateClicked();

        void onAddMoreClicked();

        void onFrequencySelected(String frequency);

        void onSipDateSelected(String date);

        void onStartDateSelected(String date);

        void setTopUp(SipTransaction.TopUp topUp);

        void onNomineeClicked();

        void onSipPlusCheckChanged(CompoundButton topUp, boolean show);

        void onBackPressed2();

        void updateNomineeOption();

        void onNomineeOptionSelected();

        void updateSipPlusOption();

        boolean isSipPlusTenureValid();

        boolean isEditMode();

        void onHelpClicked();

        void onFreedomSipToggled(Boolean checked);

        void onDurationClicked();

        void onTargetSchemeClicked();

        void onAmountChanged(String amount);

        boolean isFircAccepted();

        void onFircTermsResult(Bundle data);

        void removeSip(SipTransaction transaction);

        void onDoneClicked();

        void onApplicationFormClicked();

        void onSipFormClicked();

        void onMandateFormClicked();

        void onTermsAccepted(Bundle args);

        void onProceedClicked();

        void onBrokerClicked();

        boolean isSipValid();

        void onListItemSelected(Bundle data);

        void onEndDateSelected(int year, int month, int day);

        boolean isSipDetailsValid();

        void onEditSip(SipTransaction sipTransaction);

        void onSipAdded(SipTransaction sipTransaction);

        void onReplaceSip(SipTransaction oldTransaction, SipTransaction newTransaction);

        void onSipReplaced(SipTransaction oldTransaction, SipTransaction newTransaction);

        void onDeleteSip(SipTransaction sipTransaction);

        void onSipRemoved(SipTransaction sipTransaction);

        void showSip(SipTransaction sipTransaction);

        void onBrokerTypeSelected(Bundle result);

        void clearSelection2();

        boolean isMultiSip();

        void showFrequencyPicker();

        void showDayPicker();

        void showDatePicker();

        void onSaveClicked();

        void hideTopUpSection();

        void enableTopUp();

        void onTopUpToggled(CompoundButton button, boolean checked);

        void removeSipItem(SipTransaction scheme);

        void showSipItem(SipTransaction scheme);

        // The tablet form's handlers.

        void onPrimaryFundClicked();

        void onTopUpFundClicked();

        void onThirdFundClicked();

        void onCapFundClicked();

        void onNomineeFundClicked();

        void onNomineeDetailsClicked();

        void onBankDetailsClicked();

        void onInvestmentHeaderClicked();

        void onRegularSipClicked();

        void onRegularSipDateClicked();

        void onRiaClicked();

        void onRiaInfoClicked();

        void onSipAmountClicked();

        void onSipCardClicked();

        void onSipDividerClicked();

        void onSipFrequencyClicked();

        void onSipSectionClicked();

        void onSubmitClicked();

        void onSwpClicked();

        void onTermsCheckedChanged(CompoundButton button, boolean checked);
    }
}
