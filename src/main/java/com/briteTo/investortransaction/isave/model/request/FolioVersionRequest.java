/*
 * Request body that sends the folio under FolioNo with Token, Version and a Source preset to "SI".
 * The keys are case-sensitive and differ from the p_-prefixed keys used by the other folio
 * requests.
 */
package com.briteTo.investortransaction.isave.model.request;

import com.google.gson.annotations.SerializedName;

public class FolioVersionRequest {

    @SerializedName("FolioNo")
    private String folioNo;

    @SerializedName("Source")
    private String source;

    @SerializedName("Token")
    private String token;

    @SerializedName("Version")
    private String version;

    public FolioVersionRequest() {
        source = "SI";
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setFolioNo(String folioNo) {
        this.folioNo = folioNo;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
