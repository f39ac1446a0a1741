/*
 * Maps a transaction request to JSON through Gson, each public string field tied to the key in its
 * @SerializedName; callers assign the fields directly and nothing checks them.
 */
package com.briteTo.distributortransaction.model;

import com.google.gson.annotations.SerializedName;

public class CamsTransactionRequest {

    @SerializedName("Source")
    public String source;

    @SerializedName("Foliono")
    public String folioNumber;

    @SerializedName("cams_SchemeCode")
    public String schemeCode;

    @SerializedName("cams_Request_Ref_No")
    public String requestRefNo;

    @SerializedName("cams_Trxn_no")
    public String transactionNo;

    @SerializedName("Token")
    public String token;

    @SerializedName("Trxn_Type")
    public String transactionType;
}
