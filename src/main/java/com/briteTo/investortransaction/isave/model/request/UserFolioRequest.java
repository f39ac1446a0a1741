/*
 * Request body that pairs a user id and a folio number, under the keys Userid and folio_no, with
 * Token, Version and AppType. It has no Source field.
 */
package com.briteTo.investortransaction.isave.model.request;

import com.google.gson.annotations.SerializedName;
import com.briteTo.transaction.api.TransactionApi;

public class UserFolioRequest {

    @SerializedName("Userid")
    private String userId;

    @SerializedName("folio_no")
    private String folioNo;

    @SerializedName("AppType")
    private String appType;

    @SerializedName("Token")
    private String token;

    @SerializedName("Version")
    private String version;

    /**
     * AppType starts as the value TransactionApi.encryptPkcs1 returns for "SI", computed on every
     * construction. setAppType replaces it with the caller's string as given, without that call.
     */
    public UserFolioRequest() {
        appType = TransactionApi.encryptPkcs1("SI");
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setFolioNo(String folioNo) {
        this.folioNo = folioNo;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
