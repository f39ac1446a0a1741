/*
 * Holds the observable state behind the iSave amount and withdraw forms and forwards their button
 * clicks to the IsaveSchemeView passed in. Each field is a data-binding observable exposed through
 * a getter and a setter, and StringCallback's onValueSelected writes the picked amount. Several
 * withdraw fields are the very same observables as amount-step fields, assigned in the
 * constructor, so a write through either name is seen by both bindings.
 */
package com.briteTo.investortransaction.isave;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

public class IsaveAmountViewModel implements IsaveContract.StringCallback {

    public ObservableBoolean isFormEnabled;

    public ObservableBoolean isSubmitVisible;

    private ObservableBoolean progressVisible;

    /**
     * Written both by typing through the binding and by onValueSelected.
     */
    private ObservableField<String> amount;

    private IsaveContract.IsaveSchemeView view;

    private ObservableField<String> tenure;

    private ObservableField<String> interestRate;

    private ObservableField<String> maturityAmount;

    private ObservableField<String> maturityDate;

    private ObservableField<String> nomineeName;

    private ObservableField<String> totalAmount;

    private ObservableField<String> remarks;

    private ObservableBoolean reviewVisible;

    private ObservableBoolean nextEnabled;

    private ObservableBoolean backEnabled;

    public ObservableBoolean withdrawFircAccepted;

    private ObservableBoolean schemeSelection;

    private ObservableBoolean balanceVisible;

    private ObservableBoolean regularWithdrawOnly;

    private ObservableField<String> schemeName;

    private ObservableField<String> availableAmount;

    private ObservableField<String> availableUnits;

    private ObservableField<String> minimumAmount;

    private ObservableField<String> balanceDate;

    private ObservableField<String> instantRedeemableAmount;

    IsaveAmountViewModel(IsaveContract.IsaveSchemeView schemeView) {
        isFormEnabled = new ObservableBoolean(false);
        isSubmitVisible = new ObservableBoolean(false);
        progressVisible = new ObservableBoolean(false);
        amount = new ObservableField<>("");
        tenure = new ObservableField<>("");
        interestRate = new ObservableField<>("");
        maturityAmount = new ObservableField<>("");
        maturityDate = new ObservableField<>("");
        nomineeName = new ObservableField<>("");
        // The total starts as the text " 0.0", with a leading space, while the other text fields
        // start empty.
        totalAmount = new ObservableField<>(" 0.0");
        remarks = new ObservableField<>("");
        reviewVisible = new ObservableBoolean(false);
        nextEnabled = new ObservableBoolean(false);
        // backEnabled starts true, and because balanceVisible shares it, the balance shows from
        // the start.
        backEnabled = new ObservableBoolean(true);
        withdrawFircAccepted = new ObservableBoolean(false);
        // The withdraw binding reads these under the names they share with the amount step.
        schemeSelection = reviewVisible;
        // setBalanceVisible(false) also disables Back, and setBackEnabled(false) also hides the
        // balance. Likewise, setSchemeSelectionVisible and setReviewVisible write one flag.
        balanceVisible = backEnabled;
        // regularWithdrawOnly and minimumAmount are the only withdraw fields with observables of
        // their own.
        regularWithdrawOnly = new ObservableBoolean(false);
        // schemeName, availableAmount, availableUnits, balanceDate and instantRedeemableAmount
        // share remarks, maturityAmount, nomineeName, maturityDate and interestRate, in that
        // order, so each setter pair writes one value.
        schemeName = remarks;
        availableAmount = maturityAmount;
        availableUnits = nomineeName;
        minimumAmount = new ObservableField<>("");
        balanceDate = maturityDate;
        instantRedeemableAmount = interestRate;
        view = schemeView;
    }

    public ObservableBoolean getProgressVisible() {
        return progressVisible;
    }

    public void setProgressVisible(boolean visible) {
        progressVisible.set(visible);
    }

    public ObservableField<String> getAmount() {
        return amount;
    }

    @Override
    public void onValueSelected(String value) {
        amount.set(value);
    }

    public void onCancelClicked() {
        // Cancel reports the payment as cancelled, while Confirm submits the withdrawal through
        // the view.
        view.onPaymentCancelled();
    }

    public void onConfirmClicked() {
        view.onWithdrawSubmit();
    }

    public void setTenure(String tenureDuration) {
        tenure.set(tenureDuration);
    }

    public ObservableField<String> getTenure() {
        return tenure;
    }

    public void onReviewClicked() {
        view.showSummary();
    }

    public void onSaveClicked() {
        view.showAccountDetails();
    }

    public ObservableField<String> getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(String rate) {
        interestRate.set(rate);
    }

    public ObservableField<String> getMaturityAmount() {
        return maturityAmount;
    }

    public void setMaturityAmount(String amount) {
        maturityAmount.set(amount);
    }

    public ObservableField<String> getMaturityDate() {
        return maturityDate;
    }

    public void setMaturityDate(String date) {
        maturityDate.set(date);
    }

    public ObservableField<String> getNomineeName() {
        return nomineeName;
    }

    public void setNomineeName(String name) {
        nomineeName.set(name);
    }

    public ObservableField<String> getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String amount) {
        totalAmount.set(amount);
    }

    public void onPreviewClicked() {
        // Passes the current interestRate text, which is also the text setInstantRedeemableAmount
        // writes.
        view.showRedeemableBalance(interestRate.get());
    }

    public ObservableBoolean getNextEnabled() {
        return nextEnabled;
    }

    public void setNextEnabled(boolean enabled) {
        nextEnabled.set(enabled);
    }

    public ObservableBoolean getBackEnabled() {
        return backEnabled;
    }

    public void setBackEnabled(boolean enabled) {
        backEnabled.set(enabled);
    }

    public ObservableField<String> getRemarks() {
        return remarks;
    }

    public void setRemarks(String value) {
        remarks.set(value);
    }

    public ObservableBoolean getReviewVisible() {
        return reviewVisible;
    }

    public void setReviewVisible(boolean visible) {
        reviewVisible.set(visible);
    }

    /**
     * True while the withdraw form asks the investor to pick one of several schemes first.
     */
    public ObservableBoolean getSchemeSelection() {
        // Same object as getReviewVisible, so setReviewVisible changes it as well.
        return schemeSelection;
    }

    public void setSchemeSelectionVisible(boolean visible) {
        schemeSelection.set(visible);
    }

    public ObservableBoolean getBalanceVisible() {
        // Same object as getBackEnabled, so its default is true.
        return balanceVisible;
    }

    public void setBalanceVisible(boolean visible) {
        balanceVisible.set(visible);
    }

    public ObservableBoolean getRegularWithdrawOnly() {
        return regularWithdrawOnly;
    }

    public void setRegularWithdrawOnly(boolean regularOnly) {
        regularWithdrawOnly.set(regularOnly);
    }

    public ObservableField<String> getSchemeName() {
        // Same object as getRemarks; setting a scheme name replaces the remarks text.
        return schemeName;
    }

    public void setSchemeName(String name) {
        schemeName.set(name);
    }

    public ObservableField<String> getAvailableAmount() {
        // Same object as getMaturityAmount.
        return availableAmount;
    }

    public void setAvailableAmount(String amount) {
        availableAmount.set(amount);
    }

    public ObservableField<String> getAvailableUnits() {
        // Same object as getNomineeName.
        return availableUnits;
    }

    public void setAvailableUnits(String units) {
        availableUnits.set(units);
    }

    public ObservableField<String> getMinimumAmount() {
        return minimumAmount;
    }

    public void setMinimumAmount(String amount) {
        minimumAmount.set(amount);
    }

    public ObservableField<String> getBalanceDate() {
        // Same object as getMaturityDate.
        return balanceDate;
    }

    public void setBalanceDate(String date) {
        balanceDate.set(date);
    }

    /**
     * The amount that can be withdrawn instantly, as formatted for display.
     */
    public ObservableField<String> getInstantRedeemableAmount() {
        // Same object as getInterestRate, which onPreviewClicked passes to the view.
        return instantRedeemableAmount;
    }

    public void setInstantRedeemableAmount(String amount) {
        instantRedeemableAmount.set(amount);
    }
}
