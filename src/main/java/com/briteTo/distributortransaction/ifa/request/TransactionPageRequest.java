/*
 * Gson request body whose constructor fixes the mode code, leaving token, registration number and
 * start index null until the caller sets them.
 */
package com.briteTo.distributortransaction.ifa.request;

import com.google.gson.annotations.SerializedName;

public class TransactionPageRequest {


    @SerializedName("Token")
    public String token;

    @SerializedName("AMFI_REGN_NO")
    public String amfiRegnNo;

    @SerializedName("Start_Index")
    public String startIndex;

    @SerializedName("Mode")
    public String mode;

    public TransactionPageRequest() {
        mode = "TP";
    }
}
