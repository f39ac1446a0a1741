/*
 * Five public strings serialized by Gson under the JSON keys their annotations name; each remains
 * null until explicitly assigned.
 */
package com.briteTo.distributortransaction.ifa.request;

import com.google.gson.annotations.SerializedName;

public class FundCodeRequest {
    @SerializedName("Mode")
    public String mode;

    @SerializedName("Token")
    public String token;

    @SerializedName("AMFI_REGN_NO")
    public String amfiRegnNo;

    @SerializedName("FundCode")
    public String fundCode;

    @SerializedName("Start_Index")
    public String startIndex;
}
