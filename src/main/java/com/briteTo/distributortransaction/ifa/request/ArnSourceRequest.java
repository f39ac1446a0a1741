/*
 * Three public strings that Gson writes under their annotated JSON keys, with no defaults set.
 */
package com.briteTo.distributortransaction.ifa.request;

import com.google.gson.annotations.SerializedName;

public class ArnSourceRequest {

    @SerializedName("Source")
    public String source;

    @SerializedName("ARN_no")
    public String arnNo;

    @SerializedName("Token")
    public String token;
}
