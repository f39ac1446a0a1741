/*
 * Request body for a login call with four string fields. Each is written under the capitalised
 * JSON key from its SerializedName annotation. Only setters exist, so values go in through them
 * and Gson reads the fields out.
 */
package com.briteTo.m.model.request;

import com.google.gson.annotations.SerializedName;

public class LoginRequest {
    @SerializedName("UserId")
    private String userId;
    @SerializedName("Password")
    private String password;
    @SerializedName("Version")
    private String version;
    @SerializedName("LoginMode")
    private String loginMode;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setLoginMode(String loginMode) {
        this.loginMode = loginMode;
    }
}
