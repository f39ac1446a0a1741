/*
 * Request body that holds only a Token and a Source, which the constructor fixes at "SI".
 */
package com.briteTo.investortransaction.isave.model.request;

import com.google.gson.annotations.SerializedName;

public class TokenRequest {

    @SerializedName("Token")
    private String token;

    @SerializedName("Source")
    private String source;

    public TokenRequest() {
        source = "SI";
    }

    public void setToken(String token) {
        this.token = token;
    }

}
