/*
 * Typed version of the cut-off envelope, with the same top-level JSON keys, but with Data parsed
 * into CutOffItem objects that callers read through getData or its alias getItems.
 */
package com.briteTo.transaction.cutoff;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CutOffResponse {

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
    private List<CutOffItem> data;

    /**
     * Returns the parsed list as held; the field has no initial value, so it stays null when the
     * reply carries no Data key.
     */
    public List<CutOffItem> getData() {
        return data;
    }

    /** Same as getData. */
    public List<CutOffItem> getItems() {
        return getData();
    }
}
