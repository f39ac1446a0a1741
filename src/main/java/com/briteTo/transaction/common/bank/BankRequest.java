/*
 * Request body for the bank list call. Gson sends the fields as FolioNo, Bank_Code and Mode, and
 * BankListLoader replaces the folio with its encrypted form before sending.
 */
package com.briteTo.transaction.common.bank;

import com.google.gson.annotations.SerializedName;

public class BankRequest {

    @SerializedName("FolioNo")
    private String folioNo;

    @SerializedName("Bank_Code")
    private String bankCode;

    @SerializedName("Mode")
    private String mode;

    public void setFolioNo(String folioNo) {
        this.folioNo = folioNo;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getFolioNo() {
        return folioNo;
    }

    /** The folio the banks are asked for. */
    public void setTertiaryCode(String folioNo) {
        this.folioNo = folioNo;
    }
}
