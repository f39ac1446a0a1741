/*
 * Maps one SchemeHolding into a bindable card. fromRecord turns the customer type into the
 * cumulative flag, prefixes formatted amounts with the rupee sign, converts the scheme option and
 * advance-switch flags into labels through payoutLabel and availabilityLabel, and lets the KYC
 * flag decide redeemable and whether transactionId is filled. Fields that fromRecord leaves alone,
 * such as maturityDate, frequency and bankName, stay null.
 */
package com.briteTo.distributortransaction.ifa.cesformaturity.model;

import android.databinding.BaseObservable;
import android.text.TextUtils;

import com.briteTo.BR;
import com.briteTo.distributortransaction.ifa.TransactionFormatter;
import com.briteTo.distributortransaction.ifa.report.model.SchemeHolding;

/**
 * Bindable view model built from a SchemeHolding by fromRecord. Every setter except setComments
 * calls notifyPropertyChanged(BR._all), so each change
 * refreshes every bound property.
 */
public class MaturityDetails extends BaseObservable {
    private String productName;
    private String payoutType;
    private String investedAmount;
    private String currentValue;
    private String schemeCode;
    private String switchAvailability;
    /**
     * Starts true, but fromRecord always sets it false, so only a later setApplicable(true) turns
     * it on.
     */
    private boolean applicable = true;

    private String maturityDate;
    private String frequency;
    private String bankName;
    private String refundAmount;
    private String payoutMode;
    private String remarks;
    private String reference;
    private String transactionId;
    private String comments;

    private boolean enabled = true;
    private boolean visible = true;

    /**
     * schemeHolding and its scheme option, advance-switch and KYC values must be non-null, since
     * each goes to equalsIgnoreCase unchecked; the customer type is the only field guarded against
     * null.
     */
    public static MaturityDetails fromRecord(
            SchemeHolding schemeHolding) {
        MaturityDetails maturityDetails = new MaturityDetails();

        // Example: customer type "c" gives cumulative true; null, "" or "I" gives false.
        if (schemeHolding.getCustomerType() != null && !TextUtils.isEmpty(schemeHolding.getCustomerType()) && "C".equalsIgnoreCase(schemeHolding.getCustomerType())) {
            maturityDetails.setCumulative(true);
        } else {
            maturityDetails.setCumulative(false);
        }

        // productName carries the holding's investor name.
        maturityDetails.setProductName(schemeHolding.getInvestorName());
        maturityDetails.setInvestedAmount("\u20B9" + TransactionFormatter.formatAmount(schemeHolding.getInvestmentAmount()));
        maturityDetails.setCurrentValue("\u20B9" + TransactionFormatter.formatAmount(schemeHolding.getAum()));
        // payoutLabel maps "y" to "Growth", "n" to "Dividend" and anything else to null, so an
        // unexpected option leaves payoutType null.
        maturityDetails.setPayoutType(payoutLabel(schemeHolding.getSchemeOption()));
        // The card's key: the folio, which the purchase looks the client and the holding up by.
        maturityDetails.setSchemeCode(schemeHolding.getFolioNo());
        maturityDetails.setSwitchAvailability(availabilityLabel(schemeHolding.getAdvanceSwitchFlag()));
        maturityDetails.setApplicable(false);

        // Only a KYC flag of "y" in any case fills transactionId, with the formatted maturity
        // date, and sets redeemable; for any other value transactionId stays null and redeemable
        // is false.
        if (schemeHolding.getKycFlag().equalsIgnoreCase("y")) {
            maturityDetails.setTransactionId(TransactionFormatter.formatDate(schemeHolding.getMaturityDate()));
            maturityDetails.setRedeemable(true);
        } else {
            maturityDetails.setRedeemable(false);
        }
        // The holding's mobile number is stored in comments.
        maturityDetails.setComments(schemeHolding.getMobile());

        return maturityDetails;
    }

    /**
     * Set from the customer type in fromRecord; unlike in MaturitySummary, it does not mask any
     * other getter here.
     */
    private boolean cumulative;

    public boolean getCumulative() {
        return cumulative;
    }

    public void setCumulative(boolean value) {
        cumulative = value;
        notifyPropertyChanged(BR._all);
    }

    /**
     * Returns null for anything but "y" or "n" in any case; a null argument throws
     * NullPointerException.
     */
    private static String availabilityLabel(String availability) {
        return (availability.equalsIgnoreCase("y")) ? "Available" :
                (availability.equalsIgnoreCase("n")) ? "Not Available" : null;
    }

    private static String payoutLabel(String payoutType) {
        return (payoutType.equalsIgnoreCase("y")) ? "Growth" :
                (payoutType.equalsIgnoreCase("n")) ? "Dividend" : null;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
        notifyPropertyChanged(BR._all);
    }

    public String getPayoutType() {
        return payoutType;
    }

    public void setPayoutType(String payoutType) {
        this.payoutType = payoutType;
        notifyPropertyChanged(BR._all);
    }

    public String getInvestedAmount() {
        return investedAmount;
    }

    public void setInvestedAmount(String investedAmount) {
        this.investedAmount = investedAmount;
        notifyPropertyChanged(BR._all);
    }

    public String getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(String currentValue) {
        this.currentValue = currentValue;
        notifyPropertyChanged(BR._all);
    }

    public String getSchemeCode() {
        return schemeCode;
    }

    public void setSchemeCode(String schemeCode) {
        this.schemeCode = schemeCode;
        notifyPropertyChanged(BR._all);
    }

    public String getSwitchAvailability() {
        return switchAvailability;
    }

    public void setSwitchAvailability(String switchAvailability) {
        this.switchAvailability = switchAvailability;
        notifyPropertyChanged(BR._all);
    }

    public boolean getApplicable() {
        return applicable;
    }

    public void setApplicable(boolean applicable) {
        this.applicable = applicable;
        notifyPropertyChanged(BR._all);
    }

    public String getMaturityDate() {
        return maturityDate;
    }

    public void setMaturityDate(String maturityDate) {
        this.maturityDate = maturityDate;
        notifyPropertyChanged(BR._all);
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
        notifyPropertyChanged(BR._all);
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
        notifyPropertyChanged(BR._all);
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
        notifyPropertyChanged(BR._all);
    }

    public String getPayoutMode() {
        return payoutMode;
    }

    public void setPayoutMode(String payoutMode) {
        this.payoutMode = payoutMode;
        notifyPropertyChanged(BR._all);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
        notifyPropertyChanged(BR._all);
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
        notifyPropertyChanged(BR._all);
    }

    /**
     * Declared true but overwritten on every fromRecord call with the outcome of the KYC check.
     */
    private boolean redeemable = true;

    public boolean getRedeemable() {
        return redeemable;
    }

    public void setRedeemable(boolean redeemable) {
        this.redeemable = redeemable;
        notifyPropertyChanged(BR._all);
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
        notifyPropertyChanged(BR._all);
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
