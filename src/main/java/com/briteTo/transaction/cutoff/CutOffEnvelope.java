/*
 * Gson model for a service reply envelope whose Data array is kept as untyped objects; each field
 * is bound to its JSON key through SerializedName and marked with Expose for a Gson built to
 * honour that marker.
 */
package com.briteTo.transaction.cutoff;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CutOffEnvelope {

    @Expose
    @SerializedName("ReturnCode")
    private String returnCode;
    @Expose
    @SerializedName("ReturnMsg")
    private Object returnMsg;
    @Expose
    @SerializedName("TokenId")
    private Object tokenId;
    @Expose
    @SerializedName("Status")
    private Object status;
    @Expose
    @SerializedName("Validated")
    private Boolean validated;
    @Expose
    @SerializedName("UserId")
    private Object userId;
    @Expose
    @SerializedName("Data")
    private List<Object> data;
}
