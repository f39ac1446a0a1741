/*
 * Maps one transaction row of a rollover response from upper-case server keys through Gson.
 * RollOverCallback receives lists of these on success or failure, and only the transaction id and
 * scheme name can be read back.
 */
package com.briteTo.transaction.rollover;

import com.google.gson.annotations.SerializedName;

public class RollOverTransaction {

    @SerializedName("TRXN_DATE")
    private String trxnDate;

    @SerializedName("SCH_CODE")
    private String schCode;

    @SerializedName("SCH_NAME")
    private String schName;

    @SerializedName("TRXN_TIME")
    private String trxnTime;

    @SerializedName("TRANID")
    private String tranId;

    @SerializedName("MULTIPLE_ID")
    private String multipleId;

    @SerializedName("RO_MATURITY_DATE")
    private String roMaturityDate;

    public String getTranId() {
        return tranId;
    }

    public String getSchName() {
        return schName;
    }
}
