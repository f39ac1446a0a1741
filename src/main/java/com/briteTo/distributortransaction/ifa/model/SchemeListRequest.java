/*
 * Request body whose public fields Gson writes under the keys Token, AMFI_REGN_NO, Mode and
 * Start_Index; the start index is a string too.
 */
package com.briteTo.distributortransaction.ifa.model;

import com.google.gson.annotations.SerializedName;

public class SchemeListRequest {

    @SerializedName("Token")
    public String token;

    @SerializedName("AMFI_REGN_NO")
    public String regnNo;

    @SerializedName("Mode")
    public String mode;

    @SerializedName("Start_Index")
    public String startIndex;
}
