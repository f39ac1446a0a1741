/*
 * Holds the single STATUS string that Gson reads from a JSON response.
 */
package com.briteTo.transaction.model2;

import com.google.gson.annotations.SerializedName;

public class StatusResponse2
{
    @SerializedName("STATUS")
    private String status;


    public String getStatus() {
        return status;
    }
}
