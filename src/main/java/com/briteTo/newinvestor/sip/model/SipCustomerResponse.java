/*
 * Envelope of a customer lookup reply: status, token, return code and message, with the customer
 * record in Data.
 */
package com.briteTo.newinvestor.sip.model;

import com.google.gson.annotations.SerializedName;

public class SipCustomerResponse {

    @SerializedName("Status")
    public String status;

    @SerializedName("TokenId")
    public String tokenId;

    @SerializedName("UserId")
    public String userId;

    /**
     * A primitive, so a reply without Validated reads as false.
     */
    @SerializedName("Validated")
    public boolean validated;

    @SerializedName("ReturnCode")
    public String returnCode;

    @SerializedName("ReturnMsg")
    public String returnMessage;

    @SerializedName("Data")
    public CustomerDetails data;

    public CustomerDetails getData() {
        return data;
    }
}
