/*
 * Wraps two lists of CancellationDetail that Gson maps from the SYS_Cancellation and Information
 * keys; a list stays null, not empty, when its key is missing, so callers check before iterating.
 */
package com.briteTo.distributortransaction.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CancellationResponse {
    @SerializedName("SYS_Cancellation")
    private ArrayList<CancellationDetail> cancellations;

    @SerializedName("Information")
    private ArrayList<CancellationDetail> information;

    public ArrayList<CancellationDetail> getCancellations() {
        return cancellations;
    }

    public ArrayList<CancellationDetail> getInformation() {
        return information;
    }
}
