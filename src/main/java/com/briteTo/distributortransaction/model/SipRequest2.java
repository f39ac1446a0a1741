/*
 * Maps another SIP request to JSON through Gson, with its own key names such as SIPStartDate,
 * AtranNo and SchCode. Callers set each private field through its setter, and the class has no
 * getters, so the values are read only through serialization.
 */
package com.briteTo.distributortransaction.model;

import com.google.gson.annotations.SerializedName;

public class SipRequest2 {

    @SerializedName("Request_Ref_No")
    private String requestRefNo;

    @SerializedName("SIPDate")
    private String sipDate;

    @SerializedName("Frequency")
    private String frequency;

    @SerializedName("Amount")
    private String amount;

    /**
     * Sent under AtranNo; the class does not check it against the folio or scheme fields.
     */
    @SerializedName("AtranNo")
    private String atranNo;

    @SerializedName("Foliono")
    private String folioNumber;

    @SerializedName("SIPStartDate")
    private String sipStartDate;

    @SerializedName("SIPEndDate")
    private String sipEndDate;

    /**
     * The instalment count is a string too, so no arithmetic or range check happens here.
     */
    @SerializedName("Instalment")
    private String instalment;

    @SerializedName("SchCode")
    private String schemeCode;

    @SerializedName("Source")
    private String source;

    @SerializedName("Trxn_Source")
    private String trxnSource;

    @SerializedName("Token")
    private String token;

    /**
     * Dates are held as plain strings and passed through unchanged, so the caller decides their
     * format.
     */
    public void setSipDate(String sipDate) {
        this.sipDate = sipDate;
    }

    public void setAtranNo(String atranNo) {
        this.atranNo = atranNo;
    }

    public void setRequestRefNo(String requestRefNo) {
        this.requestRefNo = requestRefNo;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setFolioNumber(String folioNumber) {
        this.folioNumber = folioNumber;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setInstalment(String instalment) {
        this.instalment = instalment;
    }

    public void setSipStartDate(String sipStartDate) {
        this.sipStartDate = sipStartDate;
    }

    public void setSipEndDate(String sipEndDate) {
        this.sipEndDate = sipEndDate;
    }

    public void setSchemeCode(String schemeCode) {
        this.schemeCode = schemeCode;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTrxnSource(String trxnSource) {
        this.trxnSource = trxnSource;
    }
}
