/*
 * Bundles a flag, three free-form parameters and a token in public fields, which Gson writes under
 * the strFlag, strParameter1 to strParameter3 and Token keys.
 */
package com.briteTo.transaction.switching.payload;

import com.google.gson.annotations.SerializedName;

public class ParameterRequest {
    @SerializedName("strFlag")
    public String flag;
    @SerializedName("strParameter1")
    public String parameter1;
    @SerializedName("strParameter2")
    public String parameter2;
    @SerializedName("strParameter3")
    public String parameter3;
    @SerializedName("Token")
    public String token;

    public ParameterRequest() {
    }
}
