/*
 * A bindable summary of one scheme holding, built by fromFundRecord from a SchemeDetails record.
 * The factory formats amounts with a rupee sign and maps y/n and g/d codes to labels through two
 * private helpers. It also derives the eligible, enabled and active flags from record fields.
 * Several fields hold data unrelated to their names, and paired getters expose them under the
 * names the screens read. Every setter notifies BR._all, so any change refreshes all bindings on
 * the object.
 */
package com.briteTo.distributortransaction.ifa.databinding;

import android.databinding.BaseObservable;
import android.text.TextUtils;

import com.briteTo.BR;
import com.briteTo.distributortransaction.ifa.TransactionFormatter;
import com.briteTo.distributortransaction.ifa.report.model.SchemeDetails;

public class FundSummary extends BaseObservable {

    private String fundName;
    private String fundCode;
    private String investedAmount;
    private String currentValue;
    private String returnRate;
    private String holdingValue;
    private String lastTransactionDate;

    private String folioNumber;
    private String status;
    private String sipAmount;
    private String maturityDate;
    private String nav;
    /**
     * These defaults matter only for instances made with the implicit constructor; fromFundRecord
     * always sets both.
     */
    private boolean enabled = true;
    private boolean active = true;
    private String cutoffTime;
    private String schemeType;
    private String plan;

    private String fundId;

    private String lockInPeriod;
    private boolean eligible;
    private String riskLevel;
    private String closureDate;
    private String exitLoad;
    private String activeLabel;
    /**
     * Set only through setAum; fromFundRecord does not set it, so getFolioDisplay and
     * getGrossAvAuAsOn return null for a summary built there until setAum is called.
     */
    private String aum;

    /**
     * The record must be non-null, and so must its action-by-distributor value, because
     * equalsIgnoreCase is called on it directly.
     */
    public static FundSummary fromFundRecord(SchemeDetails fundRecord) {
        FundSummary fundSummary = new FundSummary();

        // Eligibility follows the same rule as FundInfo availability: only a customer type of "C",
        // in any case, sets it.
        if (fundRecord.getCustomerType() != null && !TextUtils.isEmpty(fundRecord.getCustomerType()) &&
                "C".equalsIgnoreCase(fundRecord.getCustomerType())) {
            fundSummary.setEligible(true);
        } else {
            fundSummary.setEligible(false);
        }

        fundSummary.setFolioNumber(fundRecord.getInvestorName());
        // status and nav both hold rupee-prefixed formatted amounts. status comes from the
        // investment amount and nav from the getAum value.
        fundSummary.setStatus("₹" + TransactionFormatter.formatAmount(fundRecord.getInvestmentAmount()));
        fundSummary.setPlan(toCategoryName(fundRecord.getSchemeOption()));
        fundSummary.setSipAmount(fundRecord.getFolioNo());
        fundSummary.setNav("₹" + TransactionFormatter.formatAmount(fundRecord.getAum()));
        // The getOtmStatus value lands in maturityDate as a label. "Y" gives "Available", "n"
        // gives "Not Available", empty gives "" and anything else gives null.
        fundSummary.setMaturityDate(toAvailability(fundRecord.getOtmStatus()));
        // Only an allow-switch value of "y" in any case enables the summary.
        fundSummary.setEnabled("y".equalsIgnoreCase(fundRecord.getAllowSwitch()));

        // When the value is "y" in any case, cutoffTime gets the action date as an ordinal date
        // and active is true. Otherwise active is false and cutoffTime keeps what it held, which
        // is null for a fresh summary.
        if (fundRecord.getActionByDistributor().equalsIgnoreCase("y")) {
            fundSummary.setCutoffTime(TransactionFormatter.formatOrdinalDate(fundRecord.getActionByDistributorDate()));
            fundSummary.setActive(true);
        } else {
            fundSummary.setActive(false);
        }

        fundSummary.setSchemeType(fundRecord.getMobile());
        // lockInPeriod holds the getKycFlag value, fundId the type name and closureDate the
        // getAmfiRegnNo value. They are read back unchanged through getLockInPeriod, getFundId and
        // getClosureDate.
        fundSummary.setLockInPeriod(fundRecord.getKycFlag());
        fundSummary.setFundId(fundRecord.getTypeName());
        fundSummary.setRiskLevel(fundRecord.getSchemeCode());
        // The final plan is "Growth" for an empty option, "Growth" or "Dividend" for "g" or "d",
        // and null for an unrecognised code such as "x".
        fundSummary.setPlan(TextUtils.isEmpty(fundRecord.getSchemeOption()) ? "Growth" : toCategoryName(fundRecord.getSchemeOption()));
        fundSummary.setClosureDate(fundRecord.getAmfiRegnNo());
        fundSummary.setFundName(fundRecord.getSchemeName());
        fundSummary.setExitLoad(fundRecord.getBalanceUnits());

        return fundSummary;
    }

    /**
     * Private, so only fromFundRecord sets fundId here and lockInPeriod below.
     */
    private void setFundId(String fundId) {
        this.fundId = fundId;
        notifyPropertyChanged(BR._all);
    }

    private void setLockInPeriod(String lockInPeriod) {
        this.lockInPeriod = lockInPeriod;
        notifyPropertyChanged(BR._all);
    }

    public boolean isEligible() {
        return this.eligible;
    }

    public void setEligible(boolean eligible) {
        this.eligible = eligible;
        notifyPropertyChanged(BR._all);
    }

    /**
     * Maps a y/n flag to its label; empty gives "", any other value null.
     */
    private static String toAvailability(String s) {
        return TextUtils.isEmpty(s) ? "" : (s.equalsIgnoreCase("y") ? "Available" :
                (s.equalsIgnoreCase("n") ? "Not Available" : null));
    }

    /**
     * Maps a g/d option code to its label; empty gives "", any other value null.
     */
    private static String toCategoryName(String s) {
        return TextUtils.isEmpty(s) ? "" : (s.equalsIgnoreCase("g") ? "Growth" :
                (s.equalsIgnoreCase("d") ? "Dividend" : null));
    }

    /**
     * fromFundRecord keeps the scheme name in fundName, the scheme code in riskLevel, the investor
     * name in folioNumber, the folio number in sipAmount, the mobile number in schemeType and the
     * units held in exitLoad; these getters read them under the names the screens use.
     */
    public String getSchemeName() {
        return fundName;
    }

    public String getSchemeCode() {
        return riskLevel;
    }

    public String getInvestorName() {
        return folioNumber;
    }

    public String getFolioNo() {
        return sipAmount;
    }

    /** The phone header reads the scheme's size here, the tablet's as getGrossAvAuAsOn. */
    public String getFolioDisplay() {
        return aum;
    }

    public String getMobileNo() {
        return schemeType;
    }

    public String getBalanceUnits() {
        return exitLoad;
    }

    public String getMaturityDate() {
        return maturityDate;
    }

    public String getLockInPeriod() {
        return lockInPeriod;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** The label a scheme header shows in the active slot, such as its allotment date. */
    public void setActive(String activeLabel) {
        this.activeLabel = activeLabel;
        notifyPropertyChanged(BR._all);
    }

    /**
     * getActive and getOption both return the string label stored by setActive(String), while
     * isActive returns the boolean; the two setActive overloads write these separately.
     */
    public String getActive() {
        return activeLabel;
    }

    public String getOption() {
        return activeLabel;
    }

    /**
     * Derived from the boolean active flag, not from activeLabel, so it reads "Active" or
     * "Inactive" whatever setActive(String) stored.
     */
    public String getActiveLabel() {
        return active ? "Active" : "Inactive";
    }

    public void setAum(String aum) {
        this.aum = aum;
        notifyPropertyChanged(BR._all);
    }

    public String getGrossAvAuAsOn() {
        return aum;
    }

    public String getFolioNumber() {
        return folioNumber;
    }

    public void setFolioNumber(String folioNumber) {
        this.folioNumber = folioNumber;
        notifyPropertyChanged(BR._all);
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
        notifyPropertyChanged(BR._all);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
        notifyPropertyChanged(BR._all);
    }

    public String getSipAmount() {
        return sipAmount;
    }

    public void setSipAmount(String sipAmount) {
        this.sipAmount = sipAmount;
        notifyPropertyChanged(BR._all);
    }

    public void setMaturityDate(String maturityDate) {
        this.maturityDate = maturityDate;
        notifyPropertyChanged(BR._all);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        notifyPropertyChanged(BR._all);
    }

    public String getNav() {
        return nav;
    }

    public void setNav(String nav) {
        this.nav = nav;
        notifyPropertyChanged(BR._all);
    }

    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
        notifyPropertyChanged(BR._all);
    }

    public String getReturnRate() {
        return returnRate;
    }

    public void setReturnRate(String returnRate) {
        this.returnRate = returnRate;
        notifyPropertyChanged(BR._all);
    }

    public String getHoldingValue() {
        return holdingValue;
    }

    public void setHoldingValue(String holdingValue) {
        this.holdingValue = holdingValue;
        notifyPropertyChanged(BR._all);
    }

    public String getLastTransactionDate() {
        return lastTransactionDate;
    }

    public void setLastTransactionDate(String lastTransactionDate) {
        this.lastTransactionDate = lastTransactionDate;
        notifyPropertyChanged(BR._all);
    }

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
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

    public boolean isActive() {
        return active;
    }

    /**
     * Overload of setActive(String); this one changes only the flag behind isActive and
     * getActiveLabel.
     */
    public void setActive(boolean active) {
        this.active = active;
        notifyPropertyChanged(BR._all);
    }

    public String getCutoffTime() {
        return cutoffTime;
    }

    /**
     * From a record, this is set only in fromFundRecord's distributor-action branch.
     */
    public void setCutoffTime(String cutoffTime) {
        this.cutoffTime = cutoffTime;
        notifyPropertyChanged(BR._all);
    }

    public String getSchemeType() {
        return this.schemeType;
    }

    public void setSchemeType(String schemeType) {
        this.schemeType = schemeType;
        notifyPropertyChanged(BR._all);
    }

    public String getFundId() {
        return this.fundId;
    }

    public String getRiskLevel() {
        return this.riskLevel;
    }

    public void setRiskLevel(String riskLevel) {
        this.riskLevel = riskLevel;
        notifyPropertyChanged(BR._all);
    }

    public String getClosureDate() {
        return this.closureDate;
    }

    public void setClosureDate(String closureDate) {
        this.closureDate = closureDate;
        notifyPropertyChanged(BR._all);
    }

    public String getExitLoad() {
        return this.exitLoad;
    }

    public void setExitLoad(String exitLoad) {
        this.exitLoad = exitLoad;
        notifyPropertyChanged(BR._all);
    }
}
