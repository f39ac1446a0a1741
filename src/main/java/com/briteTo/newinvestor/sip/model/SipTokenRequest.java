/*
 * Token request body of Token and AppType; only AppType has a setter, so Token stays null here.
 */
package com.briteTo.newinvestor.sip.model;

import com.google.gson.annotations.SerializedName;

public class SipTokenRequest {

    @SerializedName("Token")
    private String token;

    @SerializedName("AppType")
    private String appType;

    public void setAppType(String appType) {
        this.appType = appType;
    }
}
