/*
 * Holds one cancellation entry that Gson maps from the JSON keys in its @SerializedName tags,
 * leaving a field null when its key is absent; only the return message and transaction number have
 * getters.
 */
package com.briteTo.distributortransaction.model;

import com.google.gson.annotations.SerializedName;

public class CancellationDetail {
    @SerializedName("Return_Msg")
    private String returnMessage;

    @SerializedName("Return_Code")
    private String returnCode;

    @SerializedName("Trxn_No")
    private String transactionNo;

    @SerializedName("Ref_No")
    private String refNo;

    @SerializedName("Exp_Date")
    private String expiryDate;

    @SerializedName("Cease_Date")
    private String ceaseDate;

    public String getReturnMessage() {
        return returnMessage;
    }

    public String getTransactionNo() {
        return transactionNo;
    }
}
