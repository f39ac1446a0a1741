/*
 * Holds a JSON response whose fields Gson maps from the capitalised keys ResponseCode,
 * Description, TrackerId and RefNo; only the code and the description can be read from outside.
 */
package com.briteTo.h.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiResponse {


    @Expose
    @SerializedName("ResponseCode")
    private String responseCode;

    @Expose
    @SerializedName("Description")
    private String description;

    @Expose
    @SerializedName("TrackerId")
    private String trackerId;

    @Expose
    @SerializedName("RefNo")
    private String refNo;


    public String getResponseCode() {
        return responseCode;
    }

    public String getDescription() {
        return description;
    }
}
