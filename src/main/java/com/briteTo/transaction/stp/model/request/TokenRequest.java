/*
 * Gson request body that sends only a token under the key Token.
 */
package com.briteTo.transaction.stp.model.request;

import com.google.gson.annotations.SerializedName;

public class TokenRequest {

    @SerializedName(value = "Token")
    private String token;

    public void setToken(String token) {
        this.token = token;
    }
}
