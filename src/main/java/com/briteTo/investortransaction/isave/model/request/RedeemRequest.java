/*
 * Request body for redeeming by amount. It carries NAV, RedeemAmount, Scheme_Code and FolioNo as
 * unchecked strings, plus Token, Version and Source.
 */
package com.briteTo.investortransaction.isave.model.request;

import com.google.gson.annotations.SerializedName;

public class RedeemRequest {

    @SerializedName("NAV")
    private String nav;

    @SerializedName("RedeemAmount")
    private String redeemAmount;

    @SerializedName("Scheme_Code")
    private String schemeCode;

    @SerializedName("FolioNo")
    private String folioNo;

    @SerializedName("Source")
    private String source;

    @SerializedName("Token")
    private String token;

    @SerializedName("Version")
    private String version;

    /**
     * Source is always "SI". Every other field stays null until its setter runs, and while null it
     * is omitted under Gson defaults.
     */
    public RedeemRequest() {
        source = "SI";
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setFolioNo(String folioNo) {
        this.folioNo = folioNo;
    }

    public void setNav(String nav) {
        this.nav = nav;
    }

    public void setRedeemAmount(String redeemAmount) {
        this.redeemAmount = redeemAmount;
    }

    public void setSchemeCode(String schemeCode) {
        this.schemeCode = schemeCode;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
