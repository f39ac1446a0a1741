/*
 * Represents one investor-and-scheme report row read by Gson. It carries the same JSON keys as
 * InvestorRecord plus an ELSS investment amount, ELSS AUM and ELSS investment date. Values are set
 * by reflection from the named keys and afterwards only read through getters. The main investment
 * amount is converted to text on request, while the ELSS amounts and AUM are returned as doubles.
 */
package com.briteTo.distributortransaction.ifa.report.model;

import com.google.gson.annotations.SerializedName;

public class InvestorSchemeRecord {

    @SerializedName("AMFI_REGN_NO")
    private String amfiRegnNo;

    @SerializedName("PAN_NO")
    private String panNo;

    @SerializedName("FOLIO_NO")
    private String folioNo;

    @SerializedName("SCH_CODE")
    private String schemeCode;

    @SerializedName("SCH_NAME")
    private String schemeName;

    /**
     * A primitive double defaults to 0.0 when its key is absent, so a zero here cannot be told
     * apart from a missing value.
     */
    @SerializedName("INVESTMENT_AMOUNT")
    private double investmentAmount;

    @SerializedName("AUM")
    private double aum;

    @SerializedName("OTM_STATUS")
    private String otmStatus;

    @SerializedName("INV_NAME")
    private String investorName;

    @SerializedName("MOBILE")
    private String mobile;

    @SerializedName("ACTION_BY_DISTRIBUTOR")
    private String actionByDistributor;

    @SerializedName("REC_ID")
    private String recordId;

    @SerializedName("SCH_TYPE")
    private String schemeType;

    @SerializedName("CHK_DIGIT")
    private String checkDigit;

    @SerializedName("EMAIL")
    private String email;

    @SerializedName("KYC_FLAG")
    private String kycFlag;

    @SerializedName("TYPE_NAME")
    private String typeName;

    @SerializedName("ACTION_BY_DISTRIBUTOR_DT")
    private String actionByDistributorDate;

    @SerializedName("LAST_ACTIVE")
    private String lastActive;

    @SerializedName("ELSS_PREV")
    private String elssPrev;

    /**
     * The same 0.0 default applies to both ELSS amounts, and getElssInvestmentAmount and
     * getElssAum hand them back without any conversion.
     */
    @SerializedName("ELSS_INVESTMENT_AMOUNT")
    private double elssInvestmentAmount;

    @SerializedName("ELSS_AUM")
    private double elssAum;

    @SerializedName("ELSS_INVESTMENT_DT")
    private String elssInvestmentDate;

    @SerializedName("CUST_TYPE")
    private String customerType;

    public String getCustomerType() {
        return customerType;
    }

    public String getAmfiRegnNo() {
        return amfiRegnNo;
    }

    public String getPanNo() {
        return panNo;
    }

    public String getFolioNo() {
        return folioNo;
    }

    public String getSchemeName() {
        return schemeName;
    }

    /**
     * Follows Double.toString rules: 500 becomes "500.0" and 15000000 becomes "1.5E7", with
     * exponent form starting at ten million.
     */
    public String getInvestmentAmount() {
        return String.valueOf(investmentAmount);
    }

    public double getAum() {
        return aum;
    }

    public String getOtmStatus() {
        return otmStatus;
    }

    public String getInvestorName() {
        return investorName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getActionByDistributor() {
        return actionByDistributor;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getActionByDistributorDate() {
        return actionByDistributorDate;
    }

    public String getKycFlag() {
        return kycFlag;
    }

    public String getLastActive() {
        return lastActive;
    }

    public String getElssPrev() {
        return elssPrev;
    }

    public String getEmail() {
        return email;
    }

    public String getCheckDigit() {
        return checkDigit;
    }

    public double getElssInvestmentAmount() {
        return elssInvestmentAmount;
    }

    public double getElssAum() {
        return elssAum;
    }

    /**
     * Returns the ELSS date exactly as the JSON string supplied it, with no parsing or format
     * check done here.
     */
    public String getElssInvestmentDate() {
        return elssInvestmentDate;
    }
}
