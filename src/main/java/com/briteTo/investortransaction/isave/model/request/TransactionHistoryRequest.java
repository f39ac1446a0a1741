/*
 * Request body asking for a folio's transactions between two dates, optionally narrowed by scheme
 * code, with Deltype, Token, Version and Source. The dates are plain strings passed through
 * unchanged.
 */
package com.briteTo.investortransaction.isave.model.request;

import com.google.gson.annotations.SerializedName;

public class TransactionHistoryRequest {

    @SerializedName("p_strTrxnType")
    private String trxnType;

    /**
     * Uses the same p_strfolionumber key as FolioNumberRequest.
     */
    @SerializedName("p_strfolionumber")
    private String folioNumber;

    @SerializedName("p_strFromdate")
    private String fromDate;

    @SerializedName("p_strtodate")
    private String toDate;

    @SerializedName("p_strschemecode")
    private String schemeCode;

    @SerializedName("p_strSchemeType")
    private String schemeType;

    @SerializedName("Deltype")
    private String deleteType;

    @SerializedName("Source")
    private String source;

    @SerializedName("Token")
    private String token;

    @SerializedName("Version")
    private String version;

    /**
     * trxnType and schemeType start empty and have no setters, so p_strTrxnType and
     * p_strSchemeType are always sent as empty strings.
     */
    public TransactionHistoryRequest() {
        trxnType = "";
        schemeType = "";
        source = "SI";
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDeleteType(String deleteType) {
        this.deleteType = deleteType;
    }

    public void setFolioNumber(String folioNumber) {
        this.folioNumber = folioNumber;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setSchemeCode(String schemeCode) {
        this.schemeCode = schemeCode;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
