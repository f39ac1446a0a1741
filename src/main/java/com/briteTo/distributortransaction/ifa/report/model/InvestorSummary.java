package com.briteTo.distributortransaction.ifa.report.model;

import com.google.gson.annotations.SerializedName;

/**
 * One scheme holding of a client, as the dividend holdings report returns it. The rows of one
 * investor are folded into a single card with the holding costs summed.
 */
public class InvestorSummary {

    @SerializedName("INVESTOR_ID")
    private String investorId;

    @SerializedName("INVESTOR_NAME")
    private String investorName;

    @SerializedName("INVESTOR_TYPE")
    private String investorType;

    @SerializedName("ACCOUNT_TYPE")
    private String accountType;

    @SerializedName("FOLIO_NUMBER")
    private String folioNumber;

    @SerializedName("SCHEME_NAME")
    private String schemeName;

    @SerializedName("OTM_STATUS")
    private String otmStatus;

    @SerializedName("KYC_FLAG")
    private String kycFlag;

    @SerializedName("CHECK_DIGIT")
    private String checkDigit;

    @SerializedName("EMAIL")
    private String email;

    @SerializedName("RECORD_ID")
    private String recordId;

    @SerializedName("AMC_HOLDING_FLAG")
    private String amcHoldingFlag;

    @SerializedName("DIVIDEND_PAID_DATE")
    private String dividendPaidDate;

    @SerializedName("TOTAL_COST")
    private String totalCost;

    @SerializedName("ST_HOLDINGS_COST")
    private String stHoldingsCost;

    @SerializedName("LT_HOLDINGS_COST")
    private String ltHoldingsCost;

    @SerializedName("UNITS")
    private String units;

    @SerializedName("CURRENT_VALUE")
    private String currentValue;

    public String getInvestorId() {
        return investorId;
    }

    public String getInvestorName() {
        return investorName;
    }

    public String getInvestorType() {
        return investorType;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getFolioNumber() {
        return folioNumber;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public String getOtmStatus() {
        return otmStatus;
    }

    public String getKycFlag() {
        return kycFlag;
    }

    public String getCheckDigit() {
        return checkDigit;
    }

    public String getEmail() {
        return email;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getAmcHoldingFlag() {
        return amcHoldingFlag;
    }

    public String getDividendPaidDate() {
        return dividendPaidDate;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public String getStHoldingsCost() {
        return stHoldingsCost;
    }

    public String getLtHoldingsCost() {
        return ltHoldingsCost;
    }

    public String getUnits() {
        return units;
    }

    public String getCurrentValue() {
        return currentValue;
    }
}
