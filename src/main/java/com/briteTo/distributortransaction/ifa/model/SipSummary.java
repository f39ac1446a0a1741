/*
 * Read-only SIP summary row that Gson fills by reflection, with each value, amounts and XIRR
 * returns included, kept as the raw string from the payload. Callers read it only through getters,
 * so any parsing, formatting or null check happens in calling code.
 */
package com.briteTo.distributortransaction.ifa.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model with no setters, so values come only from JSON keys, and a missing key leaves null.
 * It shares most keys with SchemeDetail, FREQ among them. It lacks CEASE_DT, INVESTOR_NAME and
 * LAST_ACTION_TAKEN_ON.
 */
public class SipSummary
{



    /**
     * Each SerializedName names the JSON key Gson matches, so a change in the server's key
     * spelling shows up only as a null getter result and raises no error.
     */
    @SerializedName("AMFI_REGN_NO")
    private String regnNo;
    @SerializedName("PAN_NO")
    private String panNo;
    @SerializedName("FOLIO_NO")
    private String folioNo;
    @SerializedName("SCH_CODE")
    private String schemeCode;
    @SerializedName("SCH_NAME")
    private String schemeName;
    /**
     * SIP_AMOUNT is kept as a string; it must be parsed before any arithmetic.
     */
    @SerializedName("SIP_AMOUNT")
    private String sipAmount;
    @SerializedName("OTM_STATUS")
    private String otmStatus;
    /**
     * Only INV_NAME is mapped here, so getInvestorName is the only name source in this model.
     */
    @SerializedName("INV_NAME")
    private String investorName;
    @SerializedName("MOBILE")
    private String mobile;
    @SerializedName("SIP_TENURE")
    private String sipTenure;
    @SerializedName("TOTAL_INSTAL_SUBSC")
    private String totalInstallmentsSubscribed;
    @SerializedName("SIP_CEASED_CATEGORY")
    private String sipCeasedCategory;
    /**
     * XIRR returns stay raw strings, so a value that is empty or not numeric reaches the caller as
     * it is.
     */
    @SerializedName("XIRR_RETURN_1YR")
    private String xirrReturn1Yr;
    @SerializedName("XIRR_RETURN_3YR")
    private String xirrReturn3Yr;
    @SerializedName("XIRR_RETURN_5YR")
    private String xirrReturn5Yr;
    @SerializedName("ACTION_BY_DISTRIBUTOR")
    private String actionByDistributor;
    /**
     * EXPIRY_DT is exposed here through getExpiryDate as an unparsed date string.
     */
    @SerializedName("EXPIRY_DT")
    private String expiryDate;
    /**
     * INVESTMENT_AMT is the same key SchemeDetail uses, so one payload fills the amount in both
     * models.
     */
    @SerializedName("INVESTMENT_AMT")
    private String investmentAmount;
    @SerializedName("REC_ID")
    private String recordId;
    /**
     * FREQ is kept as a raw string, so callers compare or parse it themselves.
     */
    @SerializedName("FREQ")
    private String frequency;
    @SerializedName("SCH_TYPE")
    private String schemeType;
    @SerializedName("CHK_DIGIT")
    private String checkDigit;

    /**
     * ACTION_BY_DISTRIBUTOR_DT is a separate key from ACTION_BY_DISTRIBUTOR; either may be present
     * without the other.
     */
    @SerializedName("ACTION_BY_DISTRIBUTOR_DT")
    private String actionByDistributorDate;

    @SerializedName("KYC_FLAG")
    private String kycFlag;

    @SerializedName("EMAIL")
    private String email;

    @SerializedName("TYPE_NAME")
    private String typeName;
    @SerializedName("ALLOW_MAF")
    private String allowMaf;
    @SerializedName("TPA_TAG")
    private String tpaTag;
    /**
     * CURRENT_VALUE is a string like the other amounts; totals over rows need parsing first.
     */
    @SerializedName("CURRENT_VALUE")
    private String currentValue;

    @SerializedName("CUST_TYPE")
    private String customerType;

    /**
     * Each getter returns the stored reference with no trimming or default, so blank or null
     * values pass straight to the caller.
     */
    public String getRegnNo()
    {
        return regnNo;
    }

    public String getPanNo()
    {
        return panNo;
    }

    public String getFolioNo()
    {
        return folioNo;
    }

    public String getSchemeCode()
    {
        return schemeCode;
    }

    public String getSchemeName()
    {
        return schemeName;
    }

    public String getSipAmount()
    {
        return sipAmount;
    }

    public String getOtmStatus()
    {
        return otmStatus;
    }

    public String getInvestorName()
    {
        return investorName;
    }

    public String getMobile()
    {
        return mobile;
    }

    public String getSipTenure()
    {
        return sipTenure;
    }

    public String getXirrReturn1Yr()
    {
        return xirrReturn1Yr;
    }

    public String getXirrReturn3Yr()
    {
        return xirrReturn3Yr;
    }

    public String getActionByDistributor()
    {
        return actionByDistributor;
    }

    public String getExpiryDate()
    {
        return expiryDate;
    }

    public String getRecordId()
    {
        return recordId;
    }

    public String getFrequency()
    {
        return frequency;
    }

    public String getSchemeType()
    {
        return schemeType;
    }

    public String getCheckDigit()
    {
        return checkDigit;
    }

    public String getActionByDistributorDate()
    {
        return actionByDistributorDate;
    }

    public String getEmail()
    {
        return email;
    }

    /**
     * One-line getters act like the others and return the parsed string or null.
     */
    public String getAllowMaf() { return allowMaf;  }

    public String getTpaTag() { return tpaTag; }

    public String getCurrentValue(){ return currentValue;}
    public String getCustomerType()
    {
        return customerType;
    }

}
