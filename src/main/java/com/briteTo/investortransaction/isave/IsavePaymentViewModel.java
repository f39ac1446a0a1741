/*
 * Holds the observable state of the iSave payment form for both phone and tablet layouts, and
 * turns its clicks into calls on the IsaveSchemeView passed in. Many members are shared
 * observables: flags bound under a second name, subtitle paired with accountNumber, and getters
 * such as getFolioText, getAccountText and getCardState that return another field. A write through
 * one name therefore shows under all of them. The payment mode is kept as three flags, and the net
 * banking, debit card and OTM handlers leave at most one of them true. The tablet click handlers
 * delegate to the phone handlers, and the layout handlers switch pairs of visibility flags.
 */
package com.briteTo.investortransaction.isave;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

public class IsavePaymentViewModel implements IsaveContract.StringCallback {

    private IsaveContract.IsaveSchemeView view;

    private ObservableField<String> statusMessage;

    private ObservableBoolean isFormValid;

    private ObservableField<String> accountNumber;

    private ObservableField<String> beneficiaryName;

    private ObservableField<String> paymentMode;

    private ObservableField<String> ifscCode;

    private ObservableField<String> referenceNumber;

    private ObservableBoolean busy;

    private ObservableBoolean netBankingSelected;

    private ObservableBoolean upiSelected;

    private ObservableBoolean cardSelected;

    public ObservableBoolean isTermsAccepted;

    public ObservableBoolean isSubmitEnabled;

    public ObservableBoolean isProcessing;

    public ObservableBoolean isNetBankingEnabled;

    public ObservableBoolean isUpiEnabled;

    private ObservableBoolean confirmVisible;

    public ObservableBoolean isOtpRequired;

    /**
     * The purchase form's other binding names for the flags above; each refers to the same
     * observable.
     */
    public ObservableBoolean netBankingState;

    public ObservableBoolean otpRequired;

    public ObservableBoolean submitEnabled;

    public ObservableBoolean upiEnabled;

    public ObservableBoolean selectAllChecked;

    public ObservableBoolean confirmChecked;

    public ObservableBoolean showRangeLayout;

    public ObservableBoolean showSearchLayout;

    public ObservableBoolean radiosDisabled;

    public ObservableBoolean showDetailsLayout;

    public ObservableBoolean anyTermsNotAccepted;

    public ObservableBoolean autoRenewAvailable;

    public ObservableBoolean minorTermsAccepted;

    private ObservableField<String> amount;

    private ObservableField<String> amountInWords;

    private ObservableField<String> title;

    private ObservableField<String> subtitle;

    private ObservableField<String> nreAccount;

    private ObservableField<String> upiAddress;

    private ObservableBoolean showAmountLayout;

    private ObservableBoolean hideCustomRadio;

    private ObservableBoolean showModeLayout;

    private ObservableBoolean showRangeRadio;

    private ObservableBoolean nreRequired;

    private ObservableBoolean quickCheckoutVisible;

    /**
     * Stored by setFirstTimeInvestor, which also copies it into hideCustomRadio.
     */
    private boolean firstTimeInvestor;

    IsavePaymentViewModel(IsaveContract.IsaveSchemeView schemeView) {
        statusMessage = new ObservableField<>();
        isFormValid = new ObservableBoolean(false);
        accountNumber = new ObservableField<>();
        beneficiaryName = new ObservableField<>();
        // paymentMode starts as the text Net Banking while netBankingSelected starts false; they
        // are separate observables, and neither updates the other.
        paymentMode = new ObservableField<>("Net Banking");
        ifscCode = new ObservableField<>();
        referenceNumber = new ObservableField<>();
        busy = new ObservableBoolean(false);
        netBankingSelected = new ObservableBoolean(false);
        upiSelected = new ObservableBoolean(false);
        cardSelected = new ObservableBoolean(false);
        confirmVisible = new ObservableBoolean(false);
        isTermsAccepted = new ObservableBoolean(false);
        isSubmitEnabled = new ObservableBoolean(false);
        isProcessing = new ObservableBoolean(false);
        isNetBankingEnabled = new ObservableBoolean(false);
        isUpiEnabled = new ObservableBoolean(false);
        isOtpRequired = new ObservableBoolean(false);
        netBankingState = netBankingSelected;
        otpRequired = isOtpRequired;
        submitEnabled = isSubmitEnabled;
        upiEnabled = isUpiEnabled;
        selectAllChecked = new ObservableBoolean(false);
        confirmChecked = new ObservableBoolean(false);
        showRangeLayout = new ObservableBoolean(false);
        showSearchLayout = new ObservableBoolean(false);
        radiosDisabled = new ObservableBoolean(false);
        showDetailsLayout = new ObservableBoolean(false);
        // anyTermsNotAccepted starts true, the reverse of the other terms flags, which all start
        // false.
        anyTermsNotAccepted = new ObservableBoolean(true);
        autoRenewAvailable = new ObservableBoolean(false);
        minorTermsAccepted = new ObservableBoolean(false);
        amount = new ObservableField<>("");
        amountInWords = new ObservableField<>("");
        title = new ObservableField<>();
        // The bank account text of the purchase form shows the chosen account.
        subtitle = accountNumber;
        nreAccount = new ObservableField<>("");
        upiAddress = new ObservableField<>("");
        // The amount layout shows first; onDateLayoutClicked swaps it for the details layout.
        showAmountLayout = new ObservableBoolean(true);
        hideCustomRadio = new ObservableBoolean(false);
        showModeLayout = new ObservableBoolean(false);
        showRangeRadio = new ObservableBoolean(false);
        nreRequired = new ObservableBoolean(false);
        quickCheckoutVisible = new ObservableBoolean(false);
        view = schemeView;
    }

    public ObservableField<String> getStatusMessage() {
        return statusMessage;
    }

    @Override
    public void onValueSelected(String status) {
        statusMessage.set(status);
    }

    public ObservableField<String> getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String number) {
        // Also changes getSubtitle and getAccountText, which return this same observable.
        accountNumber.set(number);
    }

    public void onBackClicked() {
        view.showAccountDetails();
    }

    public ObservableField<String> getIfscCode() {
        return ifscCode;
    }

    public void setIfscCode(String code) {
        ifscCode.set(code);
    }

    void setBusy(boolean value) {
        busy.set(value);
    }

    public ObservableBoolean getNetBankingSelected() {
        return netBankingSelected;
    }

    public void setNetBankingSelected(boolean selected) {
        netBankingSelected.set(selected);
    }

    public ObservableBoolean getUpiSelected() {
        return upiSelected;
    }

    public void setUpiSelected(boolean selected) {
        upiSelected.set(selected);
    }

    public ObservableBoolean getCardSelected() {
        return cardSelected;
    }

    public void setCardSelected(boolean selected) {
        cardSelected.set(selected);
    }

    public ObservableField<String> getBeneficiaryName() {
        return beneficiaryName;
    }

    public void setBeneficiaryName(String value) {
        beneficiaryName.set(value);
    }

    public void onNextClicked() {
        // Next and Submit both ask the view to show the submit button.
        view.showSubmitButton();
    }

    public void onPreviousClicked() {
        // Previous and Cancel both report the payment as cancelled to the view.
        view.onPaymentCancelled();
    }

    public void onSubmitClicked() {
        view.showSubmitButton();
    }

    public void onCancelClicked() {
        view.onPaymentCancelled();
    }

    public void onHelpClicked() {
        view.showDocuments();
    }

    public void onStepTwoClicked() {
        // The step buttons open the terms dialog and the folio options respectively.
        view.showTermsDialog();
    }

    public void onStepThreeClicked() {
        view.showFolioOptions();
    }

    public void onRetryClicked() {
        view.showSuccessDialog();
    }

    public void onVerifyClicked() {
        // Verify and Confirm both lead to the view's confirmation.
        view.showConfirmation();
    }

    public void onResendClicked() {
        view.showWarning();
    }

    public void onConfirmClicked() {
        view.showConfirmation();
    }

    public void onCloseClicked() {
        // Close shows the UPI info, which is also reached from the tablet info icon.
        view.showUpiInfo();
    }

    public void onOpenAccountClicked() {
        view.showBankAccountList();
    }

    public void onLinkAccountClicked() {
        view.showWithdrawSchemeList();
    }

    public void setConfirmVisible(boolean visible) {
        confirmVisible.set(visible);
    }

    public ObservableBoolean getConfirmVisible() {
        return confirmVisible;
    }

    public ObservableField<String> getAmount() {
        return amount;
    }

    /**
     * Sets the purchase amount, as typed or picked from a quick amount button.
     */
    public void setAmountText(String text) {
        amount.set(text);
    }

    public ObservableField<String> getAmountInWords() {
        return amountInWords;
    }

    public ObservableField<String> getTitle() {
        return title;
    }

    public ObservableField<String> getSubtitle() {
        return subtitle;
    }

    /**
     * The title names the mandate chosen for an OTM purchase.
     */
    public void setMandateName(String name) {
        title.set(name);
    }

    public void setFirstTimeInvestor(boolean firstTimeInvestor) {
        this.firstTimeInvestor = firstTimeInvestor;
        // hideCustomRadio follows this flag, so a first-time investor gets the custom radio
        // hidden.
        hideCustomRadio.set(firstTimeInvestor);
    }

    public ObservableField<String> getNreAccount() {
        return nreAccount;
    }

    public ObservableBoolean getNreRequired() {
        return nreRequired;
    }

    public ObservableField<String> getUpiAddress() {
        return upiAddress;
    }

    public void setQuickCheckoutVisible(boolean visible) {
        quickCheckoutVisible.set(visible);
    }

    public ObservableBoolean getPaymentOptionVisibility() {
        // Returns quickCheckoutVisible, so setQuickCheckoutVisible drives this binding.
        return quickCheckoutVisible;
    }

    public ObservableBoolean getShowAmountLayout() {
        return showAmountLayout;
    }

    public ObservableBoolean getHideCustomRadio() {
        return hideCustomRadio;
    }

    public ObservableBoolean getShowModeLayout() {
        return showModeLayout;
    }

    public ObservableBoolean getShowRangeRadio() {
        return showRangeRadio;
    }

    public ObservableBoolean getCardState() {
        // Same object as getCardSelected.
        return cardSelected;
    }

    public ObservableBoolean getTermsState() {
        // Same object as the public isTermsAccepted field.
        return isTermsAccepted;
    }

    public ObservableBoolean getPaymentOptionTypeIsUpi() {
        // Same object as getUpiSelected.
        return upiSelected;
    }

    public ObservableField<String> getAccountText() {
        // Same object as getAccountNumber and getSubtitle.
        return accountNumber;
    }

    /** The tablet form binds its amount field under this name. */
    public ObservableField<String> getFolioText() {
        return amount;
    }

    // The tablet form's buttons and icons: each reaches the step that the same view of the phone
    // form reaches.

    public void onActionButton1Click() {
        onNextClicked();
    }

    public void onActionButton2Click() {
        onNetBankingClicked();
    }

    public void onActionButton3Click() {
        onDebitCardClicked();
    }

    public void onActionButton4Click() {
        onOtmClicked();
    }

    public void onActionButton5Click() {
        onCancelClicked();
    }

    public void onActionButton6Click() {
        onBackClicked();
    }

    public void onInfoClicked() {
        view.showDocuments();
    }

    public void onInfoIconClick() {
        onCloseClicked();
    }

    public void onFromDateClicked() {
        // The from-date click moves the view to the next month, and the to-date click moves it to
        // the previous month.
        view.onNextMonth();
    }

    public void onFromDateLayoutClick() {
        onFromDateClicked();
    }

    public void onToDateClicked() {
        view.onPreviousMonth();
    }

    public void onToDateLayoutClick() {
        onToDateClicked();
    }

    public void onSearchClicked() {
        // Search enables submit on the view, not this model's isSubmitEnabled flag.
        view.setSubmitEnabled(true);
    }

    public void onSearchLayoutClick() {
        onSearchClicked();
    }

    /**
     * The range and search layouts take turns, as do the amount and date layouts.
     */
    public void onRangeLayoutClicked() {
        // The range layout is shown and the search layout hidden; no handler in this class
        // reverses that.
        showRangeLayout.set(true);
        showSearchLayout.set(false);
    }

    public void onRangeLayoutClick() {
        onRangeLayoutClicked();
    }

    public void onDateLayoutClicked() {
        // The date and amount handlers mirror each other: each shows its own layout and hides the
        // other. From the start state, a date click leaves details true and amount false, and an
        // amount click restores amount true and details false.
        showDetailsLayout.set(true);
        showAmountLayout.set(false);
    }

    public void onDateLayoutClick() {
        onDateLayoutClicked();
    }

    public void onAmountLayoutClicked() {
        showAmountLayout.set(true);
        showDetailsLayout.set(false);
    }

    public void onAmountLayoutClick() {
        onAmountLayoutClicked();
    }

    public void onPurchaseOptionClicked() {
        // Toggles rather than sets, so two taps restore the previous state.
        showModeLayout.set(!showModeLayout.get());
    }

    public void onPurchaseOptionsClick() {
        onPurchaseOptionClicked();
    }

    public void onBankIconClick() {
        // The bank icon opens the documents, as the info button does.
        onInfoClicked();
    }

    public void onOtmClicked() {
        // OTM clears all three flags because it has no flag of its own. The net banking and debit
        // card handlers set their own flag and clear the other two.
        setNetBankingSelected(false);
        setCardSelected(false);
        setUpiSelected(false);
    }

    public void onNetBankingClicked() {
        setNetBankingSelected(true);
        setCardSelected(false);
        setUpiSelected(false);
    }

    public void onDebitCardClicked() {
        setCardSelected(true);
        setNetBankingSelected(false);
        setUpiSelected(false);
    }
}
