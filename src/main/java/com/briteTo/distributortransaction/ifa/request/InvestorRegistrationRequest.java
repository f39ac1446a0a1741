/*
 * Registration request body whose private fields are reachable only through setters; Gson reads
 * them by reflection and writes them under the annotated keys. Nothing is preset, so every field
 * is null until its setter runs.
 */
package com.briteTo.distributortransaction.ifa.request;

import com.google.gson.annotations.SerializedName;

public class InvestorRegistrationRequest {

    @SerializedName("Name")
    private String name;

    @SerializedName("Folio")
    private String folio;

    @SerializedName("PAN")
    private String pan;

    @SerializedName("ARN")
    private String arn;

    @SerializedName("Token")
    private String token;

    @SerializedName("IsNewApp")
    private String isNewApp;

    @SerializedName("Mode")
    private String mode;

    @SerializedName("Version")
    private String version;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFolio(String folio) {
        this.folio = folio;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setArn(String arn) {
        this.arn = arn;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * IsNewApp travels as a string, not a boolean, so whatever text the caller passes is sent as
     * it is.
     */
    public void setIsNewApp(String isNewApp) {
        this.isNewApp = isNewApp;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
