/*
 * Reads only access_token from the token call's JSON reply.
 */
package com.briteTo.socxo;

import com.google.gson.annotations.SerializedName;

class TokenResponse {

    @SerializedName("access_token")
    String accessToken;
}
