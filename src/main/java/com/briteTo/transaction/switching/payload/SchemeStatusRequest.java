/*
 * Gson sends the scheme code and token, set through the two setters, under P_STRSCHCODE and Token.
 * Status goes under P_STRSTATUS and stays "S" because it has no setter.
 */
package com.briteTo.transaction.switching.payload;

import com.google.gson.annotations.SerializedName;

public class SchemeStatusRequest {
    @SerializedName("P_STRSCHCODE")
    private String schemeCode;
    @SerializedName("Token")
    private String token;
    @SerializedName("P_STRSTATUS")
    private String status = "S";

    public SchemeStatusRequest() {
    }

    public void setSchemeCode(String s) {
        schemeCode = s;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
