/*
 * Holds the error block Gson reads from a transaction reply; only the error message and
 * transaction number have getters, so cid and allowTrxn are filled but not readable from outside.
 */
package com.briteTo.distributortransaction.model;

import com.google.gson.annotations.SerializedName;

/**
 * Model class representing Transaction Error from Server
 *
 */
public class TransactionError {

    @SerializedName(value = "CID")
    private String cid;
    @SerializedName(value = "ALLOW_TRXN")
    private String allowTrxn;
    @SerializedName(value = "TRXN_NO")
    private String trxnNo;
    @SerializedName(value = "ERROR_MESG")
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getTrxnNo() {
        return trxnNo;
    }
}
