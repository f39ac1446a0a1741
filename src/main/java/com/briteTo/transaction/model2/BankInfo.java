/*
 * Gson model carrying only the BANK_NAME key, which stays null when absent.
 */
package com.briteTo.transaction.model2;

import com.google.gson.annotations.SerializedName;

public class BankInfo {

    @SerializedName("BANK_NAME")
    private String bankName;

    public BankInfo() {
    }

    public String getBankName() {
        return bankName;
    }
}
