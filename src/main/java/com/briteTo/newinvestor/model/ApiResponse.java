/*
 * Gson fills each public string from the JSON key named in its @SerializedName; a key missing from
 * the response leaves that field null.
 */
package com.briteTo.newinvestor.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for an API response.
 */
public class ApiResponse {

    @SerializedName("Folio_No")
    public String folioNumber;

    @SerializedName("Return_Code")
    public String returnCode;

    @SerializedName("Return_Msg")
    public String returnMessage;

    @SerializedName("Exp_Date")
    public String expiryDate;
}
