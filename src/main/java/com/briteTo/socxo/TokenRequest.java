/*
 * Gson body of the token call, sent as UserName and Password.
 */
package com.briteTo.socxo;

import com.google.gson.annotations.SerializedName;

class TokenRequest {

    @SerializedName("UserName")
    String userName;

    @SerializedName("Password")
    String password;
}
