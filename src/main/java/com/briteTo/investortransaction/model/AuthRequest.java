/*
 * Request body whose token, source and mode Gson serializes under the JSON keys Token, Source and
 * Mode; only the token can be read back.
 */
package com.briteTo.investortransaction.model;

import com.google.gson.annotations.SerializedName;

public class AuthRequest {
    @SerializedName("Token")
    private String token;
    @SerializedName("Source")
    private String source;
    @SerializedName("Mode")
    private String mode;

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
