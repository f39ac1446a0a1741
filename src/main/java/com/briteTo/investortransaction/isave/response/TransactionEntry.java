/*
 * Gson model for one transaction row, read from the upper-case JSON keys for scheme name, type,
 * amount and date. Scheme name has no getter, but the package-private fields can be read directly
 * by code in this package.
 */
package com.briteTo.investortransaction.isave.response;

import com.google.gson.annotations.SerializedName;

public class TransactionEntry {

    @SerializedName("SCH_NAME")
    String schName;
    @SerializedName("TRXN_TYPE")
    String trxnType;
    @SerializedName("AMOUNT")
    double amount;
    @SerializedName("TRXN_DATE")
    String trxnDate;

    public String getTrxnType() {
        return trxnType;
    }

    public double getAmount() {
        return amount;
    }

    public String getTrxnDate() {
        return trxnDate;
    }
}
