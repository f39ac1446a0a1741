/*
 * Gson model of a frequency reply: the usual envelope keys plus a Data list of FrequencyItem
 * entries, read directly through the public field, through getData, or through the getItems alias.
 */
package com.briteTo.transaction.frequency;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FrequencyResponse {
    /**
     * Gson builds this class through its no-arg constructor, so ReturnCode reads "1" when the JSON
     * has no ReturnCode key and the parsed value otherwise.
     */
    @SerializedName("ReturnCode")
    @Expose
    private String returnCode = "1";
    @SerializedName("ReturnMsg")
    @Expose
    private String returnMsg;
    @SerializedName("TokenId")
    @Expose
    private Object tokenId;
    @SerializedName("Status")
    @Expose
    private Object status;
    @SerializedName("Validated")
    @Expose
    private Boolean validated;
    @SerializedName("UserId")
    @Expose
    private Object userId;
    /**
     * Public as well as exposed through getData, so callers can also change the list in place.
     */
    @SerializedName("Data")
    @Expose
    public List<FrequencyItem> data;

    public List<FrequencyItem> getData() {
        return data;
    }

    /** Same as getData. */
    public List<FrequencyItem> getItems() {
        return getData();
    }
}
