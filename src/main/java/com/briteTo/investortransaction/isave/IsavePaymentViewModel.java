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
        // The view gets this instance so it can read the entered fields itself.
        view.onPaymentNext(this);
    }

    public void onPreviousClicked() {
        view.onPaymentPrevious(this);
    }

    public void onSubmitClicked() {
        view.onPaymentSubmit();
    }

    public void onCancelClicked() {
        view.onPaymentCancel();
    }

    public void onHelpClicked() {
        view.showHelp();
    }

    public void onStepTwoClicked() {
        // The view gets this instance so it can read the entered fields itself.
        view.onStepTwo(this);
    }

    public void onStepThreeClicked() {
        view.onStepThree();
    }

    public void onRetryClicked() {
        view.onPaymentRetry();
    }

    public void onVerifyClicked() {
        view.onVerify();
    }

    public void onResendClicked() {
        view.onResend();
    }

    public void onConfirmClicked() {
        view.onPaymentConfirm();
    }

    public void onCloseClicked() {
        view.onClose();
    }

    public void onOpenAccountClicked() {
        view.onOpenAccount();
    }

    public void onLinkAccountClicked() {
        view.onLinkAccount();
    }

    public void setConfirmVisible(boolean visible) {
        confirmVisible.a(visible);
    }

    public k getConfirmVisible() {
        return confirmVisible;
    }
}
