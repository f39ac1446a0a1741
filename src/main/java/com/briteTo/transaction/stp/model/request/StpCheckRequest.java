/*
 * Gson request body with a mode, a source scheme code and a token under the server's field names.
 */
package com.briteTo.transaction.stp.model.request;

import com.google.gson.annotations.SerializedName;

public class StpCheckRequest {

    @SerializedName(value = "strMode")
    private String mode;

    @SerializedName(value = "strFromSchCD")
    private String fromSchemeCode;

    @SerializedName(value = "Token")
    private String token;

    /**
     * No setter exists, so strChkCorp is always sent as an empty string.
     */
    @SerializedName(value = "strChkCorp")
    private String checkCorp = "";

    public void setFromSchemeCode(String fromSchemeCode) {
        this.fromSchemeCode = fromSchemeCode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
