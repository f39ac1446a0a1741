/*
 * Same keys and field types as SchemeListRequest; Gson writes each public field under its
 * SerializedName, and a null field is left out by default.
 */
package com.briteTo.distributortransaction.ifa.model;

import com.google.gson.annotations.SerializedName;

public class SchemeRequest {

    @SerializedName("Token")
    public String token;

    @SerializedName("AMFI_REGN_NO")
    public String regnNo;

    @SerializedName("Mode")
    public String mode;

    @SerializedName("Start_Index")
    public String startIndex;
}
