/*
 * Request body whose private fields are filled only through setters and read by Gson reflection
 * under the @SerializedName keys, so it needs no getters.
 */
package com.briteTo.transaction.sip.registration.request;

import com.google.gson.annotations.SerializedName;

public class SipOtmRequest {

    @SerializedName("p_strfolio")
    private String folio;

    @SerializedName("IsOtm")
    private String otm;

    /**
     * A primitive char, so Gson writes it as a one-character JSON string; left unset it holds the
     * null character instead of being omitted like the unset String fields.
     */
    @SerializedName("AppType")
    private char appType;

    @SerializedName("BankCode")
    private String bankCode;

    @SerializedName("Mode")
    private String mode;

    @SerializedName("Version")
    private String version;

    @SerializedName("Token")
    private String token;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAppType(char appType) {
        this.appType = appType;
    }

    public void setFolio(String folio) {
        this.folio = folio;
    }

    public void setOtm(String otm) {
        this.otm = otm;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
