/*
 * Builds the JSON body for a scheme transaction: callers fill it through setters, then Gson
 * serializes the private fields under their SerializedName keys. Scheme code, option, trigger
 * fields and the FIRC flag start as empty strings, amount starts as "0" and mode as "MT", so these
 * keys carry a value even when no setter is called. Only the FIRC flag has a getter, so from Java
 * the object is mostly write-only.
 */
package com.briteTo.newinvestor.request;

import com.google.gson.annotations.SerializedName;
import com.briteTo.model.SchemeSummary;

import java.util.List;

public class TransactionRequest {

    @SerializedName("SchemeCode")
    private String schemeCode = "";

    @SerializedName("Amount")
    private String amount = "0";

    @SerializedName("SchemeOption")
    private String schemeOption = "";

    /**
     * Starts as "MT", while RecordHeader starts its own Mode key as "RT".
     */
    @SerializedName("Mode")
    private String mode = "MT";

    @SerializedName("TrigType")
    private String trigType = "";

    @SerializedName("TrigSchCode")
    private String trigSchCode = "";

    @SerializedName("TrigSchOptCode")
    private String trigSchOptCode = "";

    /**
     * Fields from here down have no initializer, so they stay null until their setter runs; under
     * Gson's default settings null fields are left out of the JSON rather than sent as null.
     */
    @SerializedName("Package_Name")
    private String packageName;

    @SerializedName("FolioNo")
    private String folioNo;

    @SerializedName("AppType")
    private String appType;

    @SerializedName("BankCode")
    private String bankCode;

    @SerializedName("BrokerCode")
    private String brokerCode;

    @SerializedName("BrokerEUIN")
    private String brokerEuin;

    @SerializedName("SubBrokerCode")
    private String subBrokerCode;

    @SerializedName("SubBrokerEUIN")
    private String subBrokerEuin;

    @SerializedName("EmailId")
    private String emailId;

    @SerializedName("FirstPan")
    private String firstPan;

    @SerializedName("Id")
    private String requestId;

    @SerializedName("IsEuinChecked")
    private String euinChecked;

    @SerializedName("PayMode")
    private String payMode;

    @SerializedName("ComboStatus")
    private String comboStatus;

    /**
     * Keeps the list reference passed to setSchInfo, and Gson writes it as a JSON array of
     * SchemeSummary objects under SchInfo.
     */
    @SerializedName("SchInfo")
    private List<SchemeSummary> schInfo;

    @SerializedName("Token")
    private String token;

    @SerializedName("IMP_Type")
    private String impType;

    @SerializedName("dp_id")
    private String dpId;

    @SerializedName("VPA")
    private String vpa;

    /**
     * Unlike the other later fields, starts as "" so FIRCFlag is sent even when setFircFlag is
     * never called, and getFircFlag returns "" rather than null by default.
     */
    @SerializedName("FIRCFlag")
    private String fircFlag = "";

    @SerializedName("RequestorName")
    private String requestorName;

    public void setRequestorName(final String requestorName) {
        this.requestorName = requestorName;
    }

    public String getFircFlag() {
        return fircFlag;
    }

    public void setFircFlag(final String fircFlag) {
        this.fircFlag = fircFlag;
    }

    public void setComboStatus(final String comboStatus) {
        this.comboStatus = comboStatus;
    }

    /**
     * The trigger setters accept any value, including null, which replaces the "" default; a null
     * trigger key would then be dropped under Gson's defaults.
     */
    public void setTrigSchOptCode(String trigSchOptCode) {
        this.trigSchOptCode = trigSchOptCode;
    }

    public void setTrigSchCode(String trigSchCode) {
        this.trigSchCode = trigSchCode;
    }

    public void setTrigType(String trigType) {
        this.trigType = trigType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setFolioNo(String folioNo) {
        this.folioNo = folioNo;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBrokerCode(final String brokerCode) {
        this.brokerCode = brokerCode;
    }

    public void setBrokerEuin(final String brokerEuin) {
        this.brokerEuin = brokerEuin;
    }

    public void setEmailId(final String emailId) {
        this.emailId = emailId;
    }

    public void setFirstPan(final String firstPan) {
        this.firstPan = firstPan;
    }

    public void setRequestId(final String requestId) {
        this.requestId = requestId;
    }

    public void setEuinChecked(final String euinChecked) {
        this.euinChecked = euinChecked;
    }

    public void setPayMode(final String payMode) {
        this.payMode = payMode;
    }

    public void setSchInfo(final List<SchemeSummary> schInfo) {
        this.schInfo = schInfo;
    }

    public void setSubBrokerCode(final String subBrokerCode) {
        this.subBrokerCode = subBrokerCode;
    }

    public void setSubBrokerEuin(final String subBrokerEuin) {
        this.subBrokerEuin = subBrokerEuin;
    }

    public void setToken(final String token) {
        this.token = token;
    }

    public void setImpType(final String impType) {
        this.impType = impType;
    }

    public void setVpa(final String vpa) {
        this.vpa = vpa;
    }

    public void setDpId(final String dpId) {
        this.dpId = dpId;
    }

}
