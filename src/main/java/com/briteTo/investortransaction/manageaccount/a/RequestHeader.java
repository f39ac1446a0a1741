/*
 * Request header for Gson in which the caller sets token and user id, while Source is final and
 * fixed to "I" by the only constructor.
 */
package com.briteTo.investortransaction.manageaccount.a;

import com.google.gson.annotations.SerializedName;

public class RequestHeader {
    @SerializedName(value = "Token")
    public String token;
    @SerializedName(value = "UserId")
    public String userId;
    @SerializedName(value = "Source")
    public final String source;

    public RequestHeader() {
        source = "I";
    }
}
