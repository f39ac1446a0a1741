/*
 * Maps an SIP registration request to JSON through Gson: callers fill private string fields
 * through setters, and each field is tied to its @SerializedName key. When Gson serializes with
 * default settings, a field left null is omitted, so only the fields that were set are sent. The
 * setters store values as given, with no checks on format, range or empty strings.
 */
package com.briteTo.distributortransaction.model;

import com.google.gson.annotations.SerializedName;

public class SipRegistrationRequest {

    @SerializedName("REQ_NAME")
    private String requestName;

    @SerializedName("Source")
    private String source;

    @SerializedName("FolioNo")
    private String folioNumber;

    @SerializedName("Brokcode")
    private String brokerCode;

    @SerializedName("Scheme_Code")
    private String schemeCode;

    /**
     * Set only by setCheckDigit and sent under chkDigit; nothing here computes or verifies it.
     */
    @SerializedName("chkDigit")
    private String checkDigit;

    @SerializedName("REQUEST_REF_NO")
    private String requestRefNo;

    @SerializedName("Frequency")
    private String frequency;

    @SerializedName("Amount")
    private String amount;

    @SerializedName("SIP_PLUS")
    private String sipPlus;

    @SerializedName("SIP_START")
    private String sipStart;

    @SerializedName("SIP_END")
    private String sipEnd;

    /**
     * The token has a setter but no getter, so it leaves the object only through serialization.
     */
    @SerializedName("Token")
    private String token;

    @SerializedName("INSTALMENT")
    private String instalment;

    /**
     * The only field with both a getter and a setter; getSchemeName returns null until
     * setSchemeName runs.
     */
    @SerializedName("SCH_NAME")
    private String schemeName;

    @SerializedName("SIP_DATE")
    private String sipDate;

    /**
     * trxnType, trxnNo and trxnSource are independent strings; nothing here ties one to another.
     */
    @SerializedName("TRXN_TYPE")
    private String trxnType;

    @SerializedName("TRXN_NO")
    private String trxnNo;

    @SerializedName("TRXN_SOURCE")
    private String trxnSource;

    public void setFolioNumber(String folioNumber) {
        this.folioNumber = folioNumber;
    }

    public void setCheckDigit(String checkDigit) {
        this.checkDigit = checkDigit;
    }

    public void setSchemeCode(String schemeCode) {
        this.schemeCode = schemeCode;
    }

    public void setBrokerCode(String brokerCode) {
        this.brokerCode = brokerCode;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setSipDate(String sipDate) {
        this.sipDate = sipDate;
    }

    public void setSipStart(String sipStart) {
        this.sipStart = sipStart;
    }

    public void setSipEnd(String sipEnd) {
        this.sipEnd = sipEnd;
    }

    public void setSipPlus(String sipPlus) {
        this.sipPlus = sipPlus;
    }

    public void setRequestName(String requestName) {
        this.requestName = requestName;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTrxnNo(String trxnNo) {
        this.trxnNo = trxnNo;
    }

    public void setRequestRefNo(String requestRefNo) {
        this.requestRefNo = requestRefNo;
    }

    public void setTrxnType(String trxnType) {
        this.trxnType = trxnType;
    }

    public void setInstalment(String instalment) {
        this.instalment = instalment;
    }

    public void setTrxnSource(String trxnSource) {
        this.trxnSource = trxnSource;
    }
}
