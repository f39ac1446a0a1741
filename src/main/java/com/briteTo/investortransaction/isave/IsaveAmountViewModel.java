package com.briteTo.investortransaction.isave;

import android.binding.k;
import android.binding.l;

/**
 * Holds the state for the amount step. Handlers forward to the view, and the values are stored as
 * strings without parsing or checks here.
 */
public class IsaveAmountViewModel implements IsaveContract.StringCallback {

    public k isFormEnabled;

    public k isSubmitVisible;

    private k progressVisible;

    private l<String> amount;

    private IsaveContract.IsaveSchemeView view;

    private l<String> tenure;

    private l<String> interestRate;

    private l<String> maturityAmount;

    private l<String> maturityDate;

    private l<String> nomineeName;

    private l<String> totalAmount;

    private l<String> remarks;

    private k reviewVisible;

    private k nextEnabled;

    private k backEnabled;

    public k withdrawFircAccepted;

    private k schemeSelection;

    private k balanceVisible;

    private k regularWithdrawOnly;

    private l<String> schemeName;

    private l<String> availableAmount;

    private l<String> availableUnits;

    private l<String> minimumAmount;

    private l<String> balanceDate;

    private l<String> instantRedeemableAmount;

    IsaveAmountViewModel(IsaveContract.IsaveSchemeView schemeView) {
        isFormEnabled = new k(false);
        isSubmitVisible = new k(false);
        progressVisible = new k(false);
        amount = new l<>("");
        tenure = new l<>("");
        interestRate = new l<>("");
        maturityAmount = new l<>("");
        maturityDate = new l<>("");
        nomineeName = new l<>("");
        // The total starts as the literal text " 0.0", leading space included, and is not computed
        // in this class.
        totalAmount = new l<>(" 0.0");
        remarks = new l<>("");
        reviewVisible = new k(false);
        nextEnabled = new k(false);
        // Back is the only control enabled from the start. Next stays disabled until
        // setNextEnabled(true).
        backEnabled = new k(true);
        withdrawFircAccepted = new k(false);
        // The withdraw binding reads these under the names they share with the amount step.
        schemeSelection = reviewVisible;
        balanceVisible = backEnabled;
        regularWithdrawOnly = new k(false);
        schemeName = remarks;
        availableAmount = maturityAmount;
        availableUnits = nomineeName;
        minimumAmount = new l<>("");
        balanceDate = maturityDate;
        instantRedeemableAmount = interestRate;
        view = schemeView;
    }

    public k getProgressVisible() {
        return progressVisible;
    }

    public void setProgressVisible(boolean visible) {
        progressVisible.a(visible);
    }

    public l<String> getAmount() {
        return amount;
    }

    @Override
    public void onValueSelected(String value) {
        // The StringCallback result replaces the amount text.
        amount.a(value);
    }

    public void onCancelClicked() {
        view.onPaymentCancelled();
    }

    public void onConfirmClicked() {
        view.onWithdrawSubmit();
    }

    public void setTenure(String tenureDuration) {
        tenure.a(tenureDuration);
    }

    public l<String> getTenure() {
        return tenure;
    }

    public void onReviewClicked() {
        view.showSummary();
    }

    public void onSaveClicked() {
        // This only navigates to the account details, and nothing is stored in this class.
        view.showAccountDetails();
    }

    public l<String> getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(String rate) {
        interestRate.a(rate);
    }

    public l<String> getMaturityAmount() {
        return maturityAmount;
    }

    public void setMaturityAmount(String amount) {
        maturityAmount.a(amount);
    }

    public l<String> getMaturityDate() {
        return maturityDate;
    }

    public void setMaturityDate(String date) {
        maturityDate.a(date);
    }

    public l<String> getNomineeName() {
        return nomineeName;
    }

    public void setNomineeName(String name) {
        nomineeName.a(name);
    }

    public l<String> getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String amount) {
        totalAmount.a(amount);
    }

    public void onPreviewClicked() {
        // The preview is driven by the interest rate field, not by the amount.
        view.showRedeemableBalance(interestRate.b());
    }

    public k getNextEnabled() {
        return nextEnabled;
    }

    public void setNextEnabled(boolean enabled) {
        nextEnabled.a(enabled);
    }

    public k getBackEnabled() {
        return backEnabled;
    }

    public void setBackEnabled(boolean enabled) {
        backEnabled.a(enabled);
    }

    public l<String> getRemarks() {
        return remarks;
    }

    public void setRemarks(String value) {
        remarks.a(value);
    }

    public k getReviewVisible() {
        return reviewVisible;
    }

    public void setReviewVisible(boolean visible) {
        reviewVisible.a(visible);
    }

    /**
     * True while the withdraw form asks the investor to pick one of several schemes first.
     */
    public k getSchemeSelection() {
        return schemeSelection;
    }

    public void setSchemeSelectionVisible(boolean visible) {
        schemeSelection.a(visible);
    }

    public k getBalanceVisible() {
        return balanceVisible;
    }

    public void setBalanceVisible(boolean visible) {
        balanceVisible.a(visible);
    }

    public k getRegularWithdrawOnly() {
        return regularWithdrawOnly;
    }

    public void setRegularWithdrawOnly(boolean regularOnly) {
        regularWithdrawOnly.a(regularOnly);
    }

    public l<String> getSchemeName() {
        return schemeName;
    }

    public void setSchemeName(String name) {
        schemeName.a(name);
    }

    public l<String> getAvailableAmount() {
        return availableAmount;
    }

    public void setAvailableAmount(String amount) {
        availableAmount.a(amount);
    }

    public l<String> getAvailableUnits() {
        return availableUnits;
    }

    public void setAvailableUnits(String units) {
        availableUnits.a(units);
    }

    public l<String> getMinimumAmount() {
        return minimumAmount;
    }

    public void setMinimumAmount(String amount) {
        minimumAmount.a(amount);
    }

    public l<String> getBalanceDate() {
        return balanceDate;
    }

    public void setBalanceDate(String date) {
        balanceDate.a(date);
    }

    /**
     * The amount that can be withdrawn instantly, as formatted for display.
     */
    public l<String> getInstantRedeemableAmount() {
        return instantRedeemableAmount;
    }

    public void setInstantRedeemableAmount(String amount) {
        instantRedeemableAmount.a(amount);
    }
}
