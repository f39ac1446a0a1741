/*
 * Gson model with STATUS, SCH_NAME and FLAG keys; only status has a getter, and setStatus can
 * overwrite it after parsing.
 */
package com.briteTo.transaction.model2;

import com.google.gson.annotations.SerializedName;

public class SchemeStatus {

    @SerializedName("STATUS")
    private String status;

    @SerializedName("SCH_NAME")
    private String schemeName;

    @SerializedName("FLAG")
    private String flag;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
