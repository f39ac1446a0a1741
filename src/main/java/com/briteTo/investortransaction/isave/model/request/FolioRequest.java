/*
 * Request body that sends a folio under p_strfolio with Token and a Source fixed at "SI".
 */
package com.briteTo.investortransaction.isave.model.request;

import com.google.gson.annotations.SerializedName;

public class FolioRequest {

    @SerializedName("p_strfolio")
    private String folio;

    @SerializedName("Source")
    private String source;

    @SerializedName("Token")
    private String token;

    @SerializedName("Version")
    private String version;

    /**
     * Version has no setter and stays null; with Gson's default settings a null field is left out
     * of the JSON.
     */
    public FolioRequest() {
        source = "SI";
    }

    public void setFolio(String folio) {
        this.folio = folio;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
