/*
 * Request body pairing a record Id and PAN number with a source and Token, written by Gson under
 * those keys.
 */
package com.briteTo.newinvestor.sip.model;

import com.google.gson.annotations.SerializedName;

public class PanTokenRequest {

    @SerializedName("Id")
    public String recordId;

    @SerializedName("PanNo")
    public String panNumber;

    @SerializedName("source")
    public String source;

    @SerializedName("Token")
    public String token;
}
