/*
 * Carries the fields of a SIP request as public strings, each bound by Gson's @SerializedName to
 * the JSON key the server uses; there are no methods, so callers fill the fields directly before
 * the object is serialized.
 */
package com.briteTo.distributortransaction.model;

import com.google.gson.annotations.SerializedName;

/**
 * Holds request for SIP operation
 *
 */
public class SipRequest {

    /**
     * Key spellings and case are mixed (Source, SIP_DATE, Brokcode, chkDigit) and must match the
     * server exactly; renaming a Java field keeps the JSON unchanged, but editing a key string
     * changes what is sent.
     */
    @SerializedName(value = "Source")
    public String source;
    @SerializedName(value = "Scheme_Code")
    public String schemeCode;
    @SerializedName(value = "Frequency")
    public String frequency;
    @SerializedName(value = "Amount")
    public String amount;
    @SerializedName(value = "SIP_DATE")
    public String sipDate;
    @SerializedName(value = "SIP_START")
    public String sipStart;
    @SerializedName(value = "SIP_END")
    public String sipEnd;
    @SerializedName(value = "SIP_PLUS")
    public String sipPlus;
    @SerializedName(value = "REQ_NAME")
    public String requestName;
    @SerializedName(value = "SCH_NAME")
    public String schemeName;
    @SerializedName(value = "TRXN_NO")
    public String trxnNo;
    @SerializedName(value = "REQUEST_REF_NO")
    public String requestRefNo;
    @SerializedName(value = "TOPUP_AMOUNT")
    public String topupAmount;
    @SerializedName(value = "TOPUP_FREQ")
    public String topupFrequency;
    @SerializedName(value = "Brokcode")
    public String brokerCode;
    @SerializedName(value = "TRXN_TYPE")
    public String trxnType;
    @SerializedName(value = "FolioNo")
    public String folioNo;
    @SerializedName(value = "chkDigit")
    public String checkDigit;
    @SerializedName(value = "Token")
    public String token;
}
