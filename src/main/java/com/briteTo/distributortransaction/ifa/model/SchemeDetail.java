/*
 * Holds one scheme or SIP row as strings that Gson reads from upper-case JSON keys, with getters
 * for display and a few setters to build or patch a row by hand. DetailRecord carries one of
 * these, so the same data can sit in a typed list beside TextRecord entries. Many keys match
 * SipSummary and InvestmentRecord, but the amount key here is INVESTMENT_AMT while
 * InvestmentRecord reads INVESTMENT_AMOUNT, so one payload does not fill the amount in both.
 * Fields without a setter, such as ceaseDate and the XIRR returns, get values only from JSON.
 */
package com.briteTo.distributortransaction.ifa.model;

import com.google.gson.annotations.SerializedName;

public class SchemeDetail
{

    /**
     * Each SerializedName gives the key Gson writes into the field directly, so parsing needs no
     * setter, and a key absent from the JSON leaves the field null.
     */
    @SerializedName("AMFI_REGN_NO")
    private String regnNo;
    @SerializedName("FOLIO_NO")
    private String folioNo;
    @SerializedName("SCH_CODE")
    private String schemeCode;

    /**
     * The getter comes before its field; Java allows a method to use a field declared further
     * down.
     */
    public String getPdfDownloadButton() {
        return pdfDownloadButton;
    }

    @SerializedName("PDF_DOWNLOAD_BUTTON")
    private String pdfDownloadButton;
    @SerializedName("CUST_TYPE")
    private String customerType;

    @SerializedName("SCH_OPT")
    private String schemeOption;

    @SerializedName("SCH_NAME")
    private String schemeName;
    @SerializedName("CEASE_DT")
    private String ceaseDate;
    @SerializedName("SIP_AMOUNT")
    private String sipAmount;
    @SerializedName("OTM_STATUS")
    private String otmStatus;
    @SerializedName("CHK_DIGIT")
    private String checkDigit;
    /**
     * INV_NAME and INVESTOR_NAME are two separate keys stored in two fields; getInvestorName
     * returns the first and getInvestorFullName the second, and either can be null while the other
     * has a value.
     */
    @SerializedName("INV_NAME")
    private String investorName;
    @SerializedName("INVESTOR_NAME")
    private String investorFullName;
    @SerializedName("MOBILE")
    private String mobile;
    @SerializedName("SIP_TENURE")
    private String sipTenure;
    @SerializedName("TOTAL_INSTAL_SUBSC")
    private String totalInstallmentsSubscribed;
    @SerializedName("SIP_CEASED_CATEGORY")
    private String sipCeasedCategory;
    /**
     * XIRR returns stay raw strings, so any percent sign or number format the server sends reaches
     * the caller unchanged.
     */
    @SerializedName("XIRR_RETURN_1YR")
    private String xirrReturn1Yr;
    @SerializedName("XIRR_RETURN_3YR")
    private String xirrReturn3Yr;
    @SerializedName("XIRR_RETURN_5YR")
    private String xirrReturn5Yr;
    @SerializedName("ACTION_BY_DISTRIBUTOR")
    private String actionByDistributor;
    @SerializedName("ACTION_BY_DISTRIBUTOR_DT")
    private String actionByDistributorDate;
    /**
     * LAST_ACTION_TAKEN_ON is a different key from ACTION_BY_DISTRIBUTOR_DT, so the two date
     * getters can return different values for one row.
     */
    @SerializedName("LAST_ACTION_TAKEN_ON")
    private String lastActionDate;
    @SerializedName("CEASE_INIT_BY")
    private String ceaseInitiatedBy;
    @SerializedName("EXPIRY_DT")
    private String expiryDate;
    /**
     * INVESTMENT_AMT, not INVESTMENT_AMOUNT, is the key Gson matches here; a payload that uses the
     * other key leaves this null.
     */
    @SerializedName("INVESTMENT_AMT")
    private String investmentAmount;
    @SerializedName("REC_ID")
    private String recordId;
    /**
     * FREQ is kept as the server sends it, so callers compare or parse it themselves.
     */
    @SerializedName("FREQ")
    private String frequency;
    @SerializedName("SCH_TYPE")
    private String schemeType;
    @SerializedName("PAN_NO")
    private String panNo;
    @SerializedName("KYC_FLAG")
    private String kycFlag;

    @SerializedName("TYPE_NAME")
    private String typeName;
    @SerializedName("ALLOW_MAF")
    private String allowMaf;
    @SerializedName("TPA_TAG")
    private String tpaTag;
    /**
     * CURRENT_VALUE is a string as well, so totals across rows need parsing first.
     */
    @SerializedName("CURRENT_VALUE")
    private String currentValue;

    @SerializedName("EMAIL")
    private String email;


    public String getRegnNo()
    {
        return regnNo;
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

    public String getCeaseDate()
    {
        return ceaseDate;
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

    public String getInvestorFullName()
    {
        return investorFullName;
    }

    public String getMobile()
    {
        return mobile;
    }

    public String getTotalInstallmentsSubscribed()
    {
        return totalInstallmentsSubscribed;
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

    public String getCeaseInitiatedBy()
    {
        return ceaseInitiatedBy;
    }

    public String getRecordId()
    {
        return recordId;
    }

    public String getFrequency()
    {
        return frequency;
    }

    public String getActionByDistributor()
    {
        return actionByDistributor;
    }

    public String getActionByDistributorDate()
    {
        return actionByDistributorDate;
    }

    public String getLastActionDate()
    {
        return lastActionDate;
    }

    public String getSchemeType()
    {
        return schemeType;
    }

    public String getPanNo()
    {
        return panNo;
    }

    public String getCheckDigit()
    {
        return checkDigit;
    }

    public String getEmail()
    {
        return email;
    }

    public String getKycFlag()
    {
        return kycFlag;
    }

    /**
     * One-line getters act like the others and return the raw parsed string or null.
     */
    public String getAllowMaf() { return allowMaf;  }

    public String getTpaTag() { return tpaTag; }

    public String getCurrentValue(){ return currentValue;}
    public String getCustomerType()
    {
        return customerType;
    }


    /**
     * Setters cover only part of the fields, which lets code fill a row from another source such
     * as an InvestmentRecord; other fields stay null unless Gson sets them.
     */
    public void setRegnNo(String regnNo)
    {
        this.regnNo = regnNo;
    }

    public void setFolioNo(String folioNo)
    {
        this.folioNo = folioNo;
    }

    public void setSchemeCode(String schemeCode)
    {
        this.schemeCode = schemeCode;
    }

    public void setSchemeName(String schemeName)
    {
        this.schemeName = schemeName;
    }

    public void setSipAmount(String sipAmount)
    {
        this.sipAmount = sipAmount;
    }

    public void setOtmStatus(String otmStatus)
    {
        this.otmStatus = otmStatus;
    }

    public void setInvestorName(String investorName)
    {
        this.investorName = investorName;
    }

    public void setMobile(String mobile)
    {
        this.mobile = mobile;
    }

    /**
     * Overwrites whatever email Gson parsed; later getEmail calls see this value.
     */
    public void setEmail(String email)
    {
        this.email= email;
    }


    public void setInvestmentAmount(String investmentAmount)
    {
        this.investmentAmount = investmentAmount;
    }

    public void setRecordId(String recordId)
    {
        this.recordId = recordId;
    }

    public void setSchemeType(String schemeType)
    {
        this.schemeType = schemeType;
    }

    public void setPanNo(String panNo)
    {
        this.panNo = panNo;
    }

    public void setCheckDigit(String checkDigit)
    {
        this.checkDigit = checkDigit;
    }

    public void setKycFlag(String kycFlag)
    {
        this.kycFlag = kycFlag;
    }

    /**
     * Lets a row built by hand carry CUST_TYPE, which otherwise comes only from JSON.
     */
    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public String getSchemeOption() {
        return schemeOption;
    }

    public void setSchemeOption(String schemeOption) {
        this.schemeOption = schemeOption;
    }
}
