/*
 * Gson request body for submitting an STP, mapping each field to the server key in its
 * SerializedName. Callers fill it through setters; getters exist only for the amount,
 * installments, frequency, date and broker fields. Fields left null are omitted from the JSON
 * under Gson's default settings, while redemOption and userIpAddress always carry their starting
 * values because nothing here changes them.
 */
package com.briteTo.transaction.stp.model.request;

import com.google.gson.annotations.SerializedName;

public class StpSubmitRequest {

    @SerializedName(value = "FolioNo")
    private String folioNo;

    @SerializedName(value = "chkDigit")
    private String checkDigit;

    @SerializedName(value = "FromScheme_Code")
    private String fromSchemeCode;

    @SerializedName(value = "ToScheme_Code")
    private String toSchemeCode;

    @SerializedName(value = "Scheme_Option")
    private String schemeOption;

    /**
     * Amount, installments and the monthly date are sent as strings exactly as set, with no
     * parsing or formatting here.
     */
    @SerializedName(value = "Amount")
    private String amount;

    @SerializedName(value = "no_installments")
    private String installments;

    @SerializedName(value = "Frequency")
    private String frequency;

    @SerializedName(value = "Month_STP_date")
    private String monthStpDate;

    @SerializedName(value = "Brokcode")
    private String brokerCode;

    /**
     * Two similar keys: SubBrok_Code takes subBrokerCode and Sub_BrokerCode takes
     * subBrokerAgentCode, so swapping the setters silently swaps the values on the wire.
     */
    @SerializedName(value = "SubBrok_Code")
    private String subBrokerCode;

    @SerializedName(value = "Sub_BrokerCode")
    private String subBrokerAgentCode;

    @SerializedName(value = "Euin")
    private String euin;

    /**
     * Euin_Checked takes whatever string the caller passes; nothing here restricts it to Y or N.
     */
    @SerializedName(value = "Euin_Checked")
    private String euinChecked;

    @SerializedName(value = "Token")
    private String token;

    /**
     * Always sent as "N", since no setter exists.
     */
    @SerializedName(value = "RedemOption")
    private String redemOption = "N";

    /**
     * Always sent as an empty string; no setter exists.
     */
    @SerializedName(value = "UserIpAddress")
    private String userIpAddress = "";

    /**
     * Set only through setIsOtm and setLimitSub; with no getters, their values are visible only in
     * the serialized body.
     */
    @SerializedName(value = "IsOTM")
    private String isOtm;

    @SerializedName(value = "LimitSub")
    private String limitSub;


    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBrokerCode(String brokerCode) {
        this.brokerCode = brokerCode;
    }

    public void setCheckDigit(String checkDigit) {
        this.checkDigit = checkDigit;
    }

    public void setEuin(String euin) {
        this.euin = euin;
    }

    public void setEuinChecked(String euinChecked) {
        this.euinChecked = euinChecked;
    }

    public void setFolioNo(String folioNo) {
        this.folioNo = folioNo;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setFromSchemeCode(String fromSchemeCode) {
        this.fromSchemeCode = fromSchemeCode;
    }

    public void setMonthStpDate(String monthStpDate) {
        this.monthStpDate = monthStpDate;
    }

    public void setInstallments(String installments) {
        this.installments = installments;
    }

    public void setSchemeOption(String schemeOption) {
        this.schemeOption = schemeOption;
    }

    public void setSubBrokerAgentCode(String subBrokerAgentCode) {
        this.subBrokerAgentCode = subBrokerAgentCode;
    }

    public void setSubBrokerCode(String subBrokerCode) {
        this.subBrokerCode = subBrokerCode;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setToSchemeCode(String toSchemeCode) {
        this.toSchemeCode = toSchemeCode;
    }

    public String getAmount() {
        return amount;
    }

    public String getInstallments() {
        return installments;
    }

    public String getBrokerCode() {
        return brokerCode;
    }

    public String getEuin() {
        return euin;
    }

    public String getEuinChecked() {
        return euinChecked;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getMonthStpDate() {
        return monthStpDate;
    }

    public String getSubBrokerCode() {
        return subBrokerCode;
    }

    public String getSubBrokerAgentCode() {
        return subBrokerAgentCode;
    }

    public void setIsOtm(String isOtm) {
        this.isOtm = isOtm;
    }

    public void setLimitSub(String limitSub) {
        this.limitSub = limitSub;
    }
}
