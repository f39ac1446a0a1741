/*
 * Gson request body like the check request, adding the target scheme type and the broker scheme
 * type under strToSchType and strBrokSchType.
 */
package com.briteTo.transaction.stp.model.request;

import com.google.gson.annotations.SerializedName;

public class StpModeRequest {

    @SerializedName(value = "strMode")
    private String mode;

    @SerializedName(value = "strFromSchCD")
    private String fromSchemeCode;

    @SerializedName(value = "strToSchType")
    private String toSchemeType;

    @SerializedName(value = "strBrokSchType")
    private String brokerSchemeType;

    @SerializedName(value = "Token")
    private String token;

    /**
     * Has no setter, so it always serializes as an empty string; unset fields stay null, and Gson
     * omits null fields by default.
     */
    @SerializedName(value = "strChkCorp")
    private String checkCorp = "";

    public void setBrokerSchemeType(String brokerSchemeType) {
        this.brokerSchemeType = brokerSchemeType;
    }

    public void setFromSchemeCode(String fromSchemeCode) {
        this.fromSchemeCode = fromSchemeCode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setToSchemeType(String toSchemeType) {
        this.toSchemeType = toSchemeType;
    }
}
