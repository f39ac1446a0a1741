/*
 * Envelope of a SIP submit reply: the same status, token and return fields as the customer reply,
 * with ReferenceData as its Data.
 */
package com.briteTo.newinvestor.sip.model;

import com.google.gson.annotations.SerializedName;

public class SipSubmitResponse {

    @SerializedName("Status")
    public String status;

    @SerializedName("TokenId")
    public String tokenId;

    @SerializedName("UserId")
    public String userId;

    @SerializedName("Validated")
    public boolean validated;

    @SerializedName("ReturnCode")
    public String returnCode;

    @SerializedName("ReturnMsg")
    public String returnMessage;

    @SerializedName("Data")
    public ReferenceData data;

}
