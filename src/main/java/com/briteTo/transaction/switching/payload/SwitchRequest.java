/*
 * Holds the folio, ARN, token and version for a switch call, and Gson serializes them under the
 * p_Foliono, p_Arn, Token and Version keys. All four fields are private and written only through
 * setters, with no getters.
 */
package com.briteTo.transaction.switching.payload;

import com.google.gson.annotations.SerializedName;

public class SwitchRequest {
    @SerializedName("p_Foliono")
    private String folioNo;
    @SerializedName("Token")
    private String token;
    @SerializedName("p_Arn")
    private String arn;
    @SerializedName("Version")
    private String version;

    public SwitchRequest() {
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

    public void setArn(String arn) {
        this.arn = arn;
    }
}
