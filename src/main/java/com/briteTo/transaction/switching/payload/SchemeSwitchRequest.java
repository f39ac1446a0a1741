/*
 * Callers set the folio, scheme code, scheme type, token and version directly. Gson also sends
 * four private fields at their initial values, with mode "S" and allow-transaction "Y", where
 * SchemeCheckRequest sends "T" and an empty value.
 */
package com.briteTo.transaction.switching.payload;

import com.google.gson.annotations.SerializedName;

public class SchemeSwitchRequest {
    @SerializedName("strChkCorp")
    private String checkCorp = "R";
    @SerializedName("strBrokSchType")
    private String brokSchemeType = "R";
    @SerializedName("Token")
    public String token;
    @SerializedName("strAllowtrxn")
    private String allowTransaction = "Y";
    @SerializedName("strMode")
    private String mode = "S";
    @SerializedName("strFolioNo")
    public String folioNo;
    @SerializedName("strSchCD")
    public String schemeCode;
    @SerializedName("strSchType")
    public String schemeType;
    @SerializedName("Version")
    public String version;

    public SchemeSwitchRequest() {
    }
}
