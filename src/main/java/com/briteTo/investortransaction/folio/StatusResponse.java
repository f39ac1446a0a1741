/*
 * Holds a status code and message string from a JSON reply.
 */
package com.briteTo.investortransaction.folio;

import com.google.gson.annotations.SerializedName;

public class StatusResponse {

    @SerializedName(value = "STATUS")
    private String status;
    @SerializedName(value = "MSG")
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
