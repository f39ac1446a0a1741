/*
 * Gson model of a top-up reply: envelope keys plus a Data list of TopupItem options, read through
 * getData or the getItems alias. Every envelope field here is a String.
 */
package com.briteTo.transaction.topup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopupResponse {

    @SerializedName("UserId")
    @Expose
    private String userId;
    @SerializedName("TokenId")
    @Expose
    private String tokenId;
    @SerializedName("Status")
    @Expose
    private String status;
    /**
     * A String here rather than the Boolean used by the other envelopes; Gson's string reader
     * turns a JSON true into the text "true".
     */
    @SerializedName("Validated")
    @Expose
    private String validated;
    @SerializedName("ReturnCode")
    @Expose
    private String returnCode;
    @SerializedName("ReturnMsg")
    @Expose
    private String returnMsg;
    @SerializedName("Data")
    @Expose
    private List<TopupItem> data;

    /**
     * Null when the reply has no Data key.
     */
    public List<TopupItem> getData() {
        return data;
    }

    /** Same as getData. */
    public List<TopupItem> getItems() {
        return getData();
    }
}
