/*
 * Wraps the answer to a fund holdings request: the holdings list under "Data", plus a message,
 * token, status, validation flag, user id and return code. getData and getSchemes return the same
 * list reference.
 */
package com.briteTo.transaction.fund.holding;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FundResponse {

    /**
     * Public, so callers can replace the list directly, and both getters then return the new list.
     */
    @SerializedName("Data")
    @Expose
    public List<FundHolding> data;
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
     * Gson builds this class through its no-argument constructor, so "1" remains when the JSON has
     * no "ReturnCode" key.
     */
    @SerializedName("ReturnCode")
    @Expose
    private String returnCode = "1";

    public List<FundHolding> getData(){
        return data;
    }

    public String getReturnCode(){
        return returnCode;
    }

    /** The schemes of the answer, the same list getData returns. */
    public List<FundHolding> getSchemes() {
        return data;
    }
}
