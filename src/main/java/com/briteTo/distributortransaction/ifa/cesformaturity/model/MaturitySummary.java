/*
 * Maps one InvestmentRecord into a bindable card. fromRecord sets cumulative from the customer
 * type first, then fills the display strings, turns allowSwitch into an availability label,
 * kycFlag into applicable, and advanceSwitchFlag into enabled plus an optional formatted maturity
 * date. cumulative is shared state: getEligible and getRedeemable both return false whenever it is
 * true. Most setters refresh every bound property, while setNotes and setFootnote store silently.
 */
package com.briteTo.distributortransaction.ifa.cesformaturity.model;

import android.databinding.BaseObservable;
import android.text.TextUtils;

import com.briteTo.BR;
import com.briteTo.distributortransaction.ifa.TransactionFormatter;
import com.briteTo.distributortransaction.ifa.model.InvestmentRecord;

public class MaturitySummary extends BaseObservable {

    private String productName;
    private String payoutType;
    private String investedAmount;
    private String currentValue;
    private String schemeCode;
    private boolean applicable = true;

    private String maturityDate;
    private String frequency;
    private String bankName;
    private String refundAmount;
    private String payoutMode;
    private String remarks;
    private String reference;
    /**
     * eligible and redeemable have no setters and start true, so getEligible and getRedeemable
     * reduce to !cumulative.
     */
    private boolean eligible = true;
    private boolean redeemable = true;

    private String transactionId;

    private String comments;
    private String notes;
    private String footnote;

    private boolean enabled = true;

    /**
     * investmentRecord and its allowSwitch, kycFlag and advanceSwitchFlag values must be non-null,
     * since only the customer type is checked before equalsIgnoreCase.
     */
    public static MaturitySummary fromRecord(
            InvestmentRecord investmentRecord) {
        MaturitySummary maturityDetails = new MaturitySummary();

        // Example: customer type "C" makes cumulative true, so getEligible and getRedeemable then
        // both return false.
        if (investmentRecord.getCustomerType() != null && !TextUtils.isEmpty(investmentRecord.getCustomerType()) && "C".equalsIgnoreCase(investmentRecord.getCustomerType())) {
            maturityDetails.setCumulative(true);
        } else {
            maturityDetails.setCumulative(false);
        }

        maturityDetails.setProductName(investmentRecord.getSchemeName());
        // payoutType holds the rupee-prefixed formatted AUM, and investedAmount the rupee-prefixed
        // formatted investment amount.
        maturityDetails.setPayoutType("\u20B9" + TransactionFormatter.formatAmount(investmentRecord.getAum()));
        maturityDetails.setInvestedAmount("\u20B9" + TransactionFormatter.formatAmount(investmentRecord.getInvestmentAmount()));
        // comments carries the investor name.
        maturityDetails.setComments(investmentRecord.getInvestorName());
        // currentValue holds the folio number, which the card's actions look the client and the
        // holding up by.
        maturityDetails.setCurrentValue(investmentRecord.getFolioNo());
        maturityDetails.setFootnote(investmentRecord.getTypeName());
        // schemeCode gets "Available", "Not Available" or null from the allow-switch flag.
        maturityDetails.setSchemeCode(availabilityLabel(investmentRecord.getAllowSwitch()));
        // applicable is true only for a KYC flag of "1"; "0", "Y" or any other value gives false.
        maturityDetails.setApplicable(parseFlag(investmentRecord.getKycFlag()));


        // Only an advance-switch flag of "y" in any case fills transactionId with the formatted
        // maturity date and sets enabled; otherwise transactionId stays null and enabled is false.
        if (investmentRecord.getAdvanceSwitchFlag().equalsIgnoreCase("y")) {
            maturityDetails.setTransactionId(TransactionFormatter.formatDate(investmentRecord.getMaturityDate()));
            maturityDetails.setEnabled(true);
        } else {
            maturityDetails.setEnabled(false);
        }

        maturityDetails.setNotes(investmentRecord.getMobile());


        return maturityDetails;
    }


    private boolean cumulative;

    public boolean getCumulative() {
        return cumulative;
    }

    public void setCumulative(boolean value) {
        cumulative = value;
        notifyPropertyChanged(BR._all);
    }

    /**
     * Matching "1" ignoring case is an exact match, since a digit has no case; a null argument
     * throws NullPointerException.
     */
    private static boolean parseFlag(String applicable) {
        if (applicable.equalsIgnoreCase("1")) {
            return true;

        } else
            return false;
    }

    /**
     * Returns null for anything but "y" or "n" in any case; a null argument throws
     * NullPointerException.
     */
    private static String availabilityLabel(String switchAvailabilitiesAvailability) {
        return (switchAvailabilitiesAvailability.equalsIgnoreCase("y")) ? "Available" :
                (switchAvailabilitiesAvailability.equalsIgnoreCase("n")) ? "Not Available" : null;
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


    public boolean getApplicable() {
        return applicable;
    }

    public void setApplicable(boolean applicable) {
        this.applicable = applicable;
        notifyPropertyChanged(BR._all);
    }

    /**
     * Example: after fromRecord with customer type "C", this returns false whatever the other
     * flags hold.
     */
    public boolean getEligible() {
        return eligible && !cumulative;
    }

    public boolean getRedeemable() {
        return redeemable && !cumulative;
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

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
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
        notifyPropertyChanged(BR._all);
    }

    public String getNotes() {
        return notes;
    }

    /**
     * Stores without notifying, so a bound view sees the new notes only when another setter
     * refreshes all properties.
     */
    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Stores without notifying, like setNotes.
     */
    public void setFootnote(String footnote) {
        this.footnote = footnote;
    }
}
