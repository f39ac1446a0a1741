/*
 * A Gson model that exposes only the STATUS string of a reply, read-only once decoded.
 */
package com.briteTo.newinvestor.model2;

import com.google.gson.annotations.SerializedName;

public class StatusResult {
    @SerializedName(value = "STATUS")
    private String status;

    public String getStatus() {
        return status;
    }
}
