/*
 * Gson model for a token response that maps the id, ttl, created and userId keys to string fields;
 * only the token id and user id have getters, and no setter changes any field.
 */
package com.briteTo.transaction.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthToken {

    @Expose
    @SerializedName("id")
    private String tokenId;

    @Expose
    @SerializedName("ttl")
    private String timeToLive;

    @Expose
    @SerializedName("created")
    private String createdAt;

    @Expose
    @SerializedName("userId")
    private String userId;

    public AuthToken() {
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getUserId() {
        return userId;
    }
}
