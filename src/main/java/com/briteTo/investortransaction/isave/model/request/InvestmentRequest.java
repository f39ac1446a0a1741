/*
 * Request body describing an investment by folio, scheme, scheme option, broker, sub-broker, EUIN
 * and user, along with Token, Mode, Source and Version. The constructor presets Source and
 * Version, every other field starts null and is filled by its setter, and getVersion is the only
 * read access.
 */
package com.briteTo.investortransaction.isave.model.request;

import com.google.gson.annotations.SerializedName;

public class InvestmentRequest {

    @SerializedName("EUIN")
    private String euin;

    /**
     * A string rather than a boolean, so the server receives the caller's exact text.
     */
    @SerializedName("EUINChecked")
    private String euinChecked;

    @SerializedName("FolioNo")
    private String folioNo;

    /**
     * Sent as Brok_Det; the underscore and casing must match what the server expects.
     */
    @SerializedName("Brok_Det")
    private String brokerDetails;

    @SerializedName("Mode")
    private String mode;

    @SerializedName("SchCode")
    private String schemeCode;

    @SerializedName("SchOptCode")
    private String schemeOptionCode;

    @SerializedName("SubBrokerCode")
    private String subBrokerCode;

    /**
     * Sent under a second key, Sub_BrokerCode, alongside SubBrokerCode. The two are set
     * independently, so setting one leaves the other null.
     */
    @SerializedName("Sub_BrokerCode")
    private String subBrokerCodeAlt;

    @SerializedName("BrokerCode")
    private String brokerCode;

    @SerializedName("Source")
    private String source;

    @SerializedName("Token")
    private String token;

    @SerializedName("UserId")
    private String userId;

    @SerializedName("Version")
    private String version;

    /**
     * Neither Source nor Version has a setter, so every request carries Source "SI" and Version
     * "1.0".
     */
    public InvestmentRequest() {
        source = "SI";
        version = "1.0";
    }

    public String getVersion() {
        return version;
    }

    public void setBrokerCode(String brokerCode) {
        this.brokerCode = brokerCode;
    }

    public void setEuin(String euin) {
        this.euin = euin;
    }

    public void setFolioNo(String folioNo) {
        this.folioNo = folioNo;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setSchemeCode(String schemeCode) {
        this.schemeCode = schemeCode;
    }

    public void setSubBrokerCode(String subBrokerCode) {
        this.subBrokerCode = subBrokerCode;
    }

    public void setSubBrokerCodeAlt(String subBrokerCodeAlt) {
        this.subBrokerCodeAlt = subBrokerCodeAlt;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSchemeOptionCode(String schemeOptionCode) {
        this.schemeOptionCode = schemeOptionCode;
    }

    public void setEuinChecked(String euinChecked) {
        this.euinChecked = euinChecked;
    }

    public void setBrokerDetails(String brokerDetails) {
        this.brokerDetails = brokerDetails;
    }
}
