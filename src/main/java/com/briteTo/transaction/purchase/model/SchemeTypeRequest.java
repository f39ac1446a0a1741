/*
 * Body for the scheme type call. It shares the strSch and strAllow keys with the scheme code
 * request but has no folio or version, and the repository fills only its token.
 */
package com.briteTo.transaction.purchase.model;

import com.google.gson.annotations.SerializedName;

public class SchemeTypeRequest {
    @SerializedName("strSchCD")
    private String schemeCode;
    /**
     * Two mode values are sent: mode under strMode and transactionMode under Mode, set by setMode
     * and setTransactionMode respectively.
     */
    @SerializedName("strMode")
    private String mode;
    @SerializedName("Mode")
    private String transactionMode;
    @SerializedName("strSchType")
    private String schemeType;
    @SerializedName("strAllowtrxn")
    private String allowTransaction;
    @SerializedName("strChkCorp")
    private String checkCorp;
    @SerializedName("strBrokSchType")
    private String brokerSchemeType;
    /**
     * Replaced with the stored transaction token when the repository sends the request.
     */
    @SerializedName("Token")
    private String token;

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

    public void setTransactionMode(String transactionMode) {
        this.transactionMode = transactionMode;
    }
}
