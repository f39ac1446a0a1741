/*
 * Plain holder for four strings that Gson writes under the JSON keys given by each SerializedName
 * annotation; nothing is preset.
 */
package com.briteTo.distributortransaction.ifa.request;

import com.google.gson.annotations.SerializedName;

public class AmfiIndexRequest {
    @SerializedName("Mode")
    public String mode;

    @SerializedName("Token")
    public String token;

    @SerializedName("AMFI_REGN_NO")
    public String amfiRegnNo;

    @SerializedName("Start_Index")
    public String startIndex;
}
