/*
 * Holds the single MSG string from a server reply; Gson fills it and getMessage returns it as
 * parsed, possibly null.
 */
package com.briteTo.distributortransaction.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Generic Message Response
 */
public class MessageResponse {

    @SerializedName("MSG")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }
}
