package com.briteTo.newinvestor.sip;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.briteTo.newinvestor.sip.model.SipFormViewModel;
import com.briteTo.newinvestor.sip.model.SipTransaction;
import com.briteTo.ui.common.listeners.CategorySelectedListener;
import com.briteTo.ui.common.listeners.IndicatorsChangedListener;

import java.util.List;

public class SipContract {

    interface SipView extends IndicatorsChangedListener<SipPresenter> {

        void showSipList(List<SipTransaction> sipSchemeList);

        void showFrequencyPicker(String[] frequency);

        void showDayPicker(String[] days);

        void showDatePicker(String[] dates);

        void showSipItem(SipTransaction schemeItem);

        void removeSipItem(SipTransaction schemeItem);

        void showLoading();

        void hideLoading();

        boolean isTopUpShown();

        void clearTopUpInput();

        boolean isValidForSubmit();

        void dismissSipDialogs();

        void showLoadingInActivity(NewInvestorSIPActivity activity);

        void setTopUpPresenter(SipFormViewModel formViewModel);

        void onInvestorSelected(SipPresenter presenter);
    }

    public interface SipPresenter extends CategorySelectedListener {

        void showTopUp();

        void resetState();

        void updateTotalAmount();

        boolean hasPendingSip();

        void clearFocus();

        void hideTopUp();

        void showSummary();

        boolean isSipAmountValid();

        void onFrequencyClicked();

        void setSipDate(int day, int month, int year);

        void restoreState(Bundle arguments);

        void onCheckedChanged(CompoundButton button, boolean checked);

        void applyTopUp(SipTransaction.TopUpDetails topUpDetails);

        void showSipDetails(SipTransaction transaction);

        void showSipChange(SipTransaction oldSipTransaction, SipTransaction sipTransaction);

        void setTopUpEnabled(Boolean enabled);

        void showSelectedFrequency(String frequency);

        void setTopUpVisible(boolean visible);

        void onDayClicked();

        void showSchemeList(Bundle arguments);

        void deleteSipItem(SipTransaction scheme);

        void replaceSip(SipTransaction pendingSipMandate, SipTransaction newSip);

        void showDayText(String day);

        void setFormEnabled(boolean enabled);

        void onDateClicked();

        void handleSchemeArguments(Bundle arguments);

        void addSipItem(SipTransaction scheme);

        void setDateText(String date);

        void scrollToBottom();

        void restoreSchemeArgs(Bundle savedInstanceState);

        void showNewInvestorSip(SipTransaction newSip);

        void showMessage(String message);

        void dismissDialogs();

        void updateSipItem(SipTransaction item);

        void onSipCancelled();

        void discardSip(SipTransaction pendingSip);

        void clearSipForm();

        void hideSipList();

        void showSchemeDeleteConfirm();

        void onSubmit();

        void validateInputs();

        void showNextStep();

        void showLoader();

        void handleBackPressed();

        void enableSipEditing();

        void expandTopUp();

        boolean isNewSipSelected();

        SipTransaction getCurrentSip();

        boolean isTopUpEnabled();

        void collapseTopUp();

        void onAmountSelected();

        void onCancelClicked();

        void goBack();

        void onNextClicked();
    }
}
