/*
 * Holds the Token and DToken pair read from or sent to the server.
 */
package com.briteTo.newinvestor.sip.model;

import com.google.gson.annotations.SerializedName;

public class SessionTokens {

    @SerializedName("Token")
    public String token;

    @SerializedName("DToken")
    public String dToken;

}
