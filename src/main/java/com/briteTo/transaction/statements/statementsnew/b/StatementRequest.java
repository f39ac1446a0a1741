/*
 * Gson request body for a statement: six string fields, serialized under the JSON keys named in
 * their annotations and filled only through setters. With no getters, only Gson reflection or code
 * in this package reads them. Unset fields stay null, and Gson omits null fields from its output
 * by default.
 */
package com.briteTo.transaction.statements.statementsnew.b;

import com.google.gson.annotations.SerializedName;

public class StatementRequest {

    @SerializedName("FolioNo") String folioNo;
    @SerializedName("ChkDigit") String chkDigit;
    @SerializedName("SchemeCode") String schemeCode;
    @SerializedName("SendMode") String sendMode;
    @SerializedName("mode") String mode;
    @SerializedName("source") String source;

    public void setFolioNo(String folioNo) {
        this.folioNo = folioNo;
    }

    public void setChkDigit(String chkDigit) {
        this.chkDigit = chkDigit;
    }

    public void setSchemeCode(String schemeCode) {
        this.schemeCode = schemeCode;
    }

    public void setSendMode(String sendMode) {
        this.sendMode = sendMode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
