/*
 * Carries a scheme code, scheme type and token that callers set directly, and Gson sends them.
 * Four private fields, such as mode "T" and broker scheme type "R", keep their initial values
 * because nothing in the class changes them; checkCorp is public and starts empty.
 */
package com.briteTo.transaction.switching.payload;

import com.google.gson.annotations.SerializedName;

public class SchemeCheckRequest {
    @SerializedName("strChkCorp")
    public String checkCorp = "";
    @SerializedName("strBrokSchType")
    private String brokSchemeType = "R";
    @SerializedName("Token")
    public String token;
    @SerializedName("strAllowtrxn")
    private String allowTransaction = "";
    @SerializedName("strMode")
    private String mode = "T";
    @SerializedName("strEquityFundSch")
    private String equityFundScheme = "TRUE";
    @SerializedName("strSchCD")
    public String schemeCode;
    @SerializedName("strSchType")
    public String schemeType;

    public SchemeCheckRequest() {
    }
}
