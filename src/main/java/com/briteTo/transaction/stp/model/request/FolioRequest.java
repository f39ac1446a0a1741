/*
 * Gson request body carrying a folio number and a token under the server's key names p_Foliono and
 * Token.
 */
package com.briteTo.transaction.stp.model.request;

import com.google.gson.annotations.SerializedName;

public class FolioRequest {

    @SerializedName(value = "p_Foliono")
    private String folioNo;

    @SerializedName(value = "Token")
    private String token;

    public void setFolioNo(String folioNo) {
        this.folioNo = folioNo;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
