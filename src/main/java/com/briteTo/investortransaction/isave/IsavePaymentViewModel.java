package com.briteTo.investortransaction.isave;

import android.binding.k;
import android.binding.l;

/**
 * Holds the state for the payment step. Every click handler forwards to the view, and nothing is
 * validated here.
 */
public class IsavePaymentViewModel implements IsaveContract.StringCallback {

    private IsaveContract.IsaveSchemeView view;

    private l<String> statusMessage;

    private k isFormValid;

    private l<String> accountNumber;

    private l<String> beneficiaryName;

    private l<String> paymentMode;

    private l<String> ifscCode;

    private l<String> referenceNumber;

    private k busy;

    private k netBankingSelected;

    private k upiSelected;

    private k cardSelected;

    public k isTermsAccepted;

    public k isSubmitEnabled;

    public k isProcessing;

    public k isNetBankingEnabled;

    public k isUpiEnabled;

    private k confirmVisible;

    public k isOtpRequired;

    /**
     * The purchase form's other binding names for the flags above; each refers to the same
     * observable.
     */
    public k netBankingState;

    public k otpRequired;

    public k submitEnabled;

    public k upiEnabled;

    public k selectAllChecked;

    public k confirmChecked;

    public k showRangeLayout;

    public k showSearchLayout;

    public k radiosDisabled;

    public k showDetailsLayout;

    public k anyTermsNotAccepted;

    public k autoRenewAvailable;

    public k minorTermsAccepted;

    private l<String> amount;

    private l<String> amountInWords;

    private l<String> title;

    private l<String> subtitle;

    private l<String> nreAccount;

    private l<String> upiAddress;

    private k showAmountLayout;

    private k hideCustomRadio;

    private k showModeLayout;

    private k showRangeRadio;

    private k nreRequired;

    private k quickCheckoutVisible;

    private boolean firstTimeInvestor;

    IsavePaymentViewModel(IsaveContract.IsaveSchemeView schemeView) {
        statusMessage = new l<>();
        isFormValid = new k(false);
        accountNumber = new l<>();
        beneficiaryName = new l<>();
        // The payment mode starts as "Net Banking", and every other flag starts false.
        paymentMode = new l<>("Net Banking");
        ifscCode = new l<>();
        referenceNumber = new l<>();
        busy = new k(false);
        netBankingSelected = new k(false);
        upiSelected = new k(false);
        cardSelected = new k(false);
        confirmVisible = new k(false);
        isTermsAccepted = new k(false);
        isSubmitEnabled = new k(false);
        isProcessing = new k(false);
        isNetBankingEnabled = new k(false);
        isUpiEnabled = new k(false);
        isOtpRequired = new k(false);
        netBankingState = netBankingSelected;
        otpRequired = isOtpRequired;
        submitEnabled = isSubmitEnabled;
        upiEnabled = isUpiEnabled;
        selectAllChecked = new k(false);
        confirmChecked = new k(false);
        showRangeLayout = new k(false);
        showSearchLayout = new k(false);
        radiosDisabled = new k(false);
        showDetailsLayout = new k(false);
        anyTermsNotAccepted = new k(true);
        autoRenewAvailable = new k(false);
        minorTermsAccepted = new k(false);
        amount = new l<>("");
        amountInWords = new l<>("");
        title = new l<>();
        // The bank account text of the purchase form shows the chosen account.
        subtitle = accountNumber;
        nreAccount = new l<>("");
        upiAddress = new l<>("");
        showAmountLayout = new k(true);
        hideCustomRadio = new k(false);
        showModeLayout = new k(false);
        showRangeRadio = new k(false);
        nreRequired = new k(false);
        quickCheckoutVisible = new k(false);
        view = schemeView;
    }

    public l<String> getStatusMessage() {
        return statusMessage;
    }

    @Override
    public void onValueSelected(String status) {
        // The StringCallback result lands in the status message.
        statusMessage.a(status);
    }

    public l<String> getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String number) {
        accountNumber.a(number);
    }

    public void onBackClicked() {
        view.showAccountDetails();
    }

    public l<String> getIfscCode() {
        return ifscCode;
    }

    public void setIfscCode(String code) {
        ifscCode.a(code);
    }

    void setBusy(boolean value) {
        busy.a(value);
    }

    public k getNetBankingSelected() {
        return netBankingSelected;
    }

    /**
     * The selection flags are independent, so setting one does not clear the others.
     */
    public void setNetBankingSelected(boolean selected) {
        netBankingSelected.a(selected);
    }

    public k getUpiSelected() {
        return upiSelected;
    }

    public void setUpiSelected(boolean selected) {
        upiSelected.a(selected);
    }

    public k getCardSelected() {
        return cardSelected;
    }

    public void setCardSelected(boolean selected) {
        cardSelected.a(selected);
    }

    public l<String> getBeneficiaryName() {
        return beneficiaryName;
    }

    public void setBeneficiaryName(String value) {
        beneficiaryName.a(value);
    }

    public void onNextClicked() {
        view.showSubmitButton();
    }

    public void onPreviousClicked() {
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
        view.showTermsDialog();
    }

    public void onStepThreeClicked() {
        view.showFolioOptions();
    }

    public void onRetryClicked() {
        view.showSuccessDialog();
    }

    public void onVerifyClicked() {
        view.showConfirmation();
    }

    public void onResendClicked() {
        view.showWarning();
    }

    public void onConfirmClicked() {
        view.showConfirmation();
    }

    public void onCloseClicked() {
        view.showUpiInfo();
    }

    public void onOpenAccountClicked() {
        view.showBankAccountList();
    }

    public void onLinkAccountClicked() {
        view.showWithdrawSchemeList();
    }

    public void setConfirmVisible(boolean visible) {
        confirmVisible.a(visible);
    }

    public k getConfirmVisible() {
        return confirmVisible;
    }

    public l<String> getAmount() {
        return amount;
    }

    /**
     * Sets the purchase amount, as typed or picked from a quick amount button.
     */
    public void setAmountText(String text) {
        amount.a(text);
    }

    public l<String> getAmountInWords() {
        return amountInWords;
    }

    public l<String> getTitle() {
        return title;
    }

    public l<String> getSubtitle() {
        return subtitle;
    }

    /**
     * The title names the mandate chosen for an OTM purchase.
     */
    public void setMandateName(String name) {
        title.a(name);
    }

    public void setFirstTimeInvestor(boolean firstTimeInvestor) {
        this.firstTimeInvestor = firstTimeInvestor;
        hideCustomRadio.a(firstTimeInvestor);
    }

    public l<String> getNreAccount() {
        return nreAccount;
    }

    public k getNreRequired() {
        return nreRequired;
    }

    public l<String> getUpiAddress() {
        return upiAddress;
    }

    public void setQuickCheckoutVisible(boolean visible) {
        quickCheckoutVisible.a(visible);
    }

    public k getPaymentOptionVisibility() {
        return quickCheckoutVisible;
    }

    public k getShowAmountLayout() {
        return showAmountLayout;
    }

    public k getHideCustomRadio() {
        return hideCustomRadio;
    }

    public k getShowModeLayout() {
        return showModeLayout;
    }

    public k getShowRangeRadio() {
        return showRangeRadio;
    }

    public k getCardState() {
        return cardSelected;
    }

    public k getTermsState() {
        return isTermsAccepted;
    }

    public k getPaymentOptionTypeIsUpi() {
        return upiSelected;
    }

    public l<String> getAccountText() {
        return accountNumber;
    }

    public l<String> getFolioText() {
        return ifscCode;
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
        view.setSubmitEnabled(true);
    }

    public void onSearchLayoutClick() {
        onSearchClicked();
    }

    /**
     * The range and search layouts take turns, as do the amount and date layouts.
     */
    public void onRangeLayoutClicked() {
        showRangeLayout.a(true);
        showSearchLayout.a(false);
    }

    public void onRangeLayoutClick() {
        onRangeLayoutClicked();
    }

    public void onDateLayoutClicked() {
        showDetailsLayout.a(true);
        showAmountLayout.a(false);
    }

    public void onDateLayoutClick() {
        onDateLayoutClicked();
    }

    public void onAmountLayoutClicked() {
        showAmountLayout.a(true);
        showDetailsLayout.a(false);
    }

    public void onAmountLayoutClick() {
        onAmountLayoutClicked();
    }

    public void onPurchaseOptionClicked() {
        showModeLayout.a(!showModeLayout.b());
    }

    public void onPurchaseOptionsClick() {
        onPurchaseOptionClicked();
    }

    public void onBankIconClick() {
        onInfoClicked();
    }

    public void onOtmClicked() {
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
