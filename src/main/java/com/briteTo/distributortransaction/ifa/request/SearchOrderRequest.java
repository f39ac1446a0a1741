/*
 * Gson request body whose constructor presets the mode code; token, registration number and start
 * index stay null until assigned.
 */
package com.briteTo.distributortransaction.ifa.request;

import com.google.gson.annotations.SerializedName;

public class SearchOrderRequest {
    @SerializedName("Token")
    public String token;

    @SerializedName("AMFI_REGN_NO")
    public String amfiRegnNo;

    @SerializedName("Start_Index")
    public String startIndex;

    @SerializedName("Mode")
    public String mode;

    public SearchOrderRequest() {
        mode = "SO";
    }
}
