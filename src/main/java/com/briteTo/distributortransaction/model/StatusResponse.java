package com.briteTo.distributortransaction.model;

import com.google.gson.annotations.SerializedName;

/**
 * Model class to represent a Status Header in a server response
 *
 */
public class StatusResponse {

    /**
     * Only MSG is exposed; Header and STATUS are mapped by Gson but have no getter.
     */
    @SerializedName(value = "Header")
    private String header;
    @SerializedName(value = "MSG")
    private String message;
    @SerializedName(value = "STATUS")
    private String status;

    public String getMessage() {
        return message;
    }
}
