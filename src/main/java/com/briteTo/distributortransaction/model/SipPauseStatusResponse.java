/*
 * Holds a pause status record that Gson maps from JSON, with dates, the flag and the numbers kept
 * as strings exactly as received; only the request reference number has a getter.
 */
package com.briteTo.distributortransaction.model;

import com.google.gson.annotations.SerializedName;

public class SipPauseStatusResponse {

    @SerializedName("REQUEST_REF_NO")
    private String requestRefNo;

    @SerializedName("SIP_PAUSE_FROM_DATE")
    private String pauseFromDate;

    @SerializedName("SIP_PAUSE_TO_DATE")
    private String pauseToDate;

    @SerializedName("ALLOW_TRXN")
    private String allowTrxn;

    @SerializedName("DISP_MSG")
    private String dispMsg;

    @SerializedName("TRXN_NO")
    private String trxnNo;

    @SerializedName("CID")
    private String cid;

    public String getRequestRefNo() {
        return requestRefNo;
    }
}
