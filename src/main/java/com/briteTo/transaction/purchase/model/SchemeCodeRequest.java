/*
 * Builds the Gson body for the scheme code lookup from scheme code, mode, type, transaction,
 * corporate and broker flags, and folio.
 */
package com.briteTo.transaction.purchase.model;

import com.google.gson.annotations.SerializedName;

public class SchemeCodeRequest {
    @SerializedName("strSchCD")
    private String schemeCode;
    /**
     * Mode is sent under strMode; unlike the scheme type request, there is no separate Mode key.
     */
    @SerializedName("strMode")
    private String mode;
    @SerializedName("strSchType")
    private String schemeType;
    @SerializedName("strAllowtrxn")
    private String allowTransaction;
    @SerializedName("strChkCorp")
    private String checkCorp;
    @SerializedName("strBrokSchType")
    private String brokerSchemeType;
    /**
     * Folio is sent under strFolioNo, a key the scheme type request lacks.
     */
    @SerializedName("strFolioNo")
    private String folioNo;
    /**
     * Stays Y because no setter changes it.
     */
    @SerializedName("IsNewApp")
    private String isNewApp = "Y";
    /**
     * The repository sets version and token just before the request is sent, with version set to
     * 1.0.
     */
    @SerializedName("Version")
    private String version;
    @SerializedName("Token")
    private String token;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSchemeCode(String schemeCode) {
        this.schemeCode = schemeCode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setSchemeType(String schemeType) {
        this.schemeType = schemeType;
    }

    public void setCheckCorp(String checkCorp) {
        this.checkCorp = checkCorp;
    }

    public void setAllowTransaction(String allowTransaction) {
        this.allowTransaction = allowTransaction;
    }

    public void setBrokerSchemeType(String brokerSchemeType) {
        this.brokerSchemeType = brokerSchemeType;
    }

    public void setToken(String token){this.token=token;}

    public void setFolioNo(String folioNo) {
        this.folioNo = folioNo;
    }
}
