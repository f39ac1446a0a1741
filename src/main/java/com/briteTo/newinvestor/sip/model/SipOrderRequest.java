/*
 * Order request body whose private fields Gson writes by reflection; only token and appType can be
 * set from outside this class.
 */
package com.briteTo.newinvestor.sip.model;

import com.google.gson.annotations.SerializedName;

public class SipOrderRequest {

    @SerializedName("Token")
    private String token;

    /**
     * A char: Gson writes it as a one-character string, and an unset value is the null character.
     */
    @SerializedName("AppType")
    private char appType;

    @SerializedName("p_strfolio")
    private String portfolio;

    @SerializedName("IsOtm")
    private String isOtm;

    @SerializedName("BankCode")
    private String bankCode;

    @SerializedName("Mode")
    private String mode;

    public void setToken(String token) {
        this.token = token;
    }

    public void setAppType(char appType) {
        this.appType = appType;
    }
}
