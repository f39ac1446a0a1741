/*
 * Request body that sends the folio number under p_strfolionumber with Token, Version and Source.
 * The annotation strings, not the Java field names, decide the JSON keys.
 */
package com.briteTo.investortransaction.isave.model.request;

import com.google.gson.annotations.SerializedName;

public class FolioNumberRequest {

    @SerializedName("p_strfolionumber")
    private String folioNumber;

    @SerializedName("Source")
    private String source;

    @SerializedName("Token")
    private String token;

    @SerializedName("Version")
    private String version;

    /**
     * Each instance starts with Source set to "SI", and no setter changes it.
     */
    public FolioNumberRequest() {
        source = "SI";
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setFolioNumber(String folioNumber) {
        this.folioNumber = folioNumber;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
