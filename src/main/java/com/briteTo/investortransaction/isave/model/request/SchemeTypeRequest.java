/*
 * Request body asking for the scheme types of a folio. It uses the keys strFolioNo and
 * strBrokSchType, the fixed strChkCorp and strSchType values, and Token, Version and Source.
 */
package com.briteTo.investortransaction.isave.model.request;

import com.google.gson.annotations.SerializedName;

public class SchemeTypeRequest {


    @SerializedName("strChkCorp")
    private String checkCorp;

    @SerializedName("strBrokSchType")
    private String brokerSchemeType;

    @SerializedName("strSchType")
    private String schemeType;

    @SerializedName("strFolioNo")
    private String folioNo;

    @SerializedName("Source")
    private String source;

    @SerializedName("Token")
    private String token;

    @SerializedName("Version")
    private String version;

    /**
     * checkCorp "R", schemeType "" and source "SI" have no setters, so every request sends exactly
     * these values. Only brokerSchemeType, folioNo, token and version vary.
     */
    public SchemeTypeRequest() {
        checkCorp = "R";
        schemeType = "";
        source = "SI";
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setBrokerSchemeType(String brokerSchemeType) {
        this.brokerSchemeType = brokerSchemeType;
    }

    public void setFolioNo(String folioNo) {
        this.folioNo = folioNo;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
