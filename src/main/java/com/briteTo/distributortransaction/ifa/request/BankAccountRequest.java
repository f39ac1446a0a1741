/*
 * Request body Gson serializes under the annotated keys, with fixed mode and source codes preset.
 */
package com.briteTo.distributortransaction.ifa.request;

import com.google.gson.annotations.SerializedName;

public class BankAccountRequest {
    @SerializedName("MODE")
    public String mode;

    @SerializedName("PAN_NO")
    public String panNo;

    @SerializedName("Version")
    public String version;

    @SerializedName("USER_ID")
    public String userId;

    @SerializedName("FOLIO_NO")
    public String folioNo;

    @SerializedName("BANK_CODE")
    public String bankCode;

    @SerializedName("BANK_ACCNO")
    public String bankAccountNo;

    @SerializedName("TOKEN")
    public String token;

    @SerializedName("Source")
    public String source;

    /**
     * User, folio, bank code and account fields start as empty strings rather than null; PAN,
     * version and token stay null until the caller assigns them.
     */
    public BankAccountRequest() {
        mode = "PAB";
        userId = "";
        folioNo = "";
        bankCode = "";
        bankAccountNo = "";
        source = "D";
    }

}
