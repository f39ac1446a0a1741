package com.briteTo.transaction.model2;

import com.google.gson.annotations.SerializedName;

/**
 * One scheme of a submitted SIP as the server confirms it: scheme name, amount, status and the
 * transaction id given to it.
 */
public class SipPaymentInfo {

    @SerializedName("SCHEME_NAME")
    private String schemeName;

    @SerializedName("AMOUNT")
    private String amount;

    @SerializedName("STATUS")
    private String status;

    @SerializedName("TRXN_ID")
    private String transactionId;

    public String getSchemeName() {
        return schemeName;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransactionRef() {
        return transactionId;
    }
}
