/*
 * Read-only Gson model for the CNT count and MSG message; a missing CNT leaves count at 0.
 */
package com.briteTo.transaction.model2;

import com.google.gson.annotations.SerializedName;

public class StatusResponse {

    @SerializedName("CNT")
    private int count;

    @SerializedName("MSG")
    private String message;

    public int getCount() {
        return count;
    }

    public String getMessage() {
        return message;
    }
}
