/*
 * Request body for the bank list call; the folio number passes through the Encrypt adapter when
 * Gson writes it.
 */
package com.briteTo.transaction.purchase.model;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.briteTo.io.gsonencrypters.Encrypt;

public class BankListRequest {
    @SerializedName("Bank_Code")
    public String bankCode;
    @SerializedName("Mode")
    public String mode;
    @JsonAdapter(Encrypt.class)
    @SerializedName("FolioNo")
    public String folioNo;
}
