/*
 * Gson request body with private fields, which Gson reads by reflection; setters cover mode and
 * number, while the constructor fixes the source code.
 */
package com.briteTo.distributortransaction.ifa.request;

import com.google.gson.annotations.SerializedName;

public class ArnRequest {
    @SerializedName("Source")
    private String source;

    @SerializedName("Mode")
    private String mode;

    @SerializedName("ARN_no")
    private String arnNo;

    public ArnRequest() {
        source = "ID";
    }

    public void setArnNo(String arnNo) {
        this.arnNo = arnNo;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
