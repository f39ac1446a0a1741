package com.briteTo.transaction.sip.registration.request;

import com.google.gson.annotations.SerializedName;

/**
 * Gson request body using the same JSON keys as SipOtmRequest, but with public fields set
 * directly, AppType as a string and Version preset to "1.0".
 */
public class SipSubmitRequest {

    @SerializedName("p_strfolio")
    public String folio;

    @SerializedName("IsOtm")
    public String otm;

    @SerializedName("AppType")
    public String appType;

    @SerializedName("BankCode")
    public String bankCode;

    @SerializedName("Mode")
    public String mode;

    @SerializedName("Version")
    public String version = "1.0";

    @SerializedName("Token")
    public String token;

}
