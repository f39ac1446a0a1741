/*
 * Gson reads the reply's STATUS number into a double, so a JSON value of 1 arrives as 1.0.
 */
package com.briteTo.investortransaction.registration.model;

import com.google.gson.annotations.SerializedName;

public class StatusResponse {
    @SerializedName("STATUS")
    public double status;
}
