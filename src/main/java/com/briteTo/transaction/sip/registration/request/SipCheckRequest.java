/*
 * Request body for a Gson-serialized check call: each public field is written under the JSON key
 * in its @SerializedName, and Gson's default settings drop fields left null. isNewApp is the only
 * field with a preset value, "Y".
 */
package com.briteTo.transaction.sip.registration.request;

import com.google.gson.annotations.SerializedName;

public class SipCheckRequest {

    @SerializedName("strChkCorp")
    public String corporateCheck;

    @SerializedName("strSchCD")
    public String schemeCode;

    @SerializedName("strSchType")
    public String schemeType;

    @SerializedName("strAllowtrxn")
    public String transactionAllowed;

    @SerializedName("strBrokSchType")
    public String brokerSchemeType;

    @SerializedName("strMode")
    public String mode;

    @SerializedName("strFolioNo")
    public String folioNumber;

    @SerializedName("Token")
    public String token;

    @SerializedName("Version")
    public String version;

    @SerializedName("IsNewApp")
    public String isNewApp = "Y";

}
