/*
 * Maps one investor row of a JSON report onto fields named by Gson's @SerializedName keys.
 * Identifiers and dates stay strings, while the investment amount and AUM are held as doubles.
 * Gson fills the fields, and afterwards the data is only read. Each getter returns its stored
 * value, except the investment amount, which is turned into text on every call.
 */
package com.briteTo.distributortransaction.ifa.report.model;

import com.google.gson.annotations.SerializedName;

public class InvestorRecord {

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
     * Held as a primitive double, so a key missing from the JSON leaves 0.0 rather than null.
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
     * String.valueOf on a double follows Double.toString, so whole numbers keep a decimal part and
     * large ones switch to exponent form. For example, 2500 gives "2500.0", 0 gives "0.0" and
     * 12000000 gives "1.2E7". Code that shows or parses this text has to cope with both shapes.
     */
    public String getInvestmentAmount() {
        return String.valueOf(investmentAmount);
    }

    /**
     * AUM comes back as the raw double, unlike the investment amount, so any formatting is up to
     * the caller.
     */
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

    public String getSchemeType() {
        return schemeType;
    }

    public String getTypeName() {
        return typeName;
    }
}
