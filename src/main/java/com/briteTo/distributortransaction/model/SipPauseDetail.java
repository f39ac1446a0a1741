/*
 * Holds one SIP pause result that Gson maps from its @SerializedName keys, with the pause dates
 * and expiry kept as plain strings; only the request reference number can be read, through
 * getRequestRefNo.
 */
package com.briteTo.distributortransaction.model;

import com.google.gson.annotations.SerializedName;

public class SipPauseDetail {
    @SerializedName("Return_Msg")
    private String returnMessage;

    @SerializedName("Return_Code")
    private String returnCode;

    @SerializedName("Folio_No")
    private String folioNumber;

    @SerializedName("Scheme")
    private String scheme;

    @SerializedName("Request_Ref_No")
    private String requestRefNo;

    @SerializedName("Pause_From_Date")
    private String pauseFromDate;

    @SerializedName("Pause_To_Date")
    private String pauseToDate;

    @SerializedName("Exp_Date")
    private String expiryDate;

    public String getRequestRefNo() {
        return requestRefNo;
    }


}
