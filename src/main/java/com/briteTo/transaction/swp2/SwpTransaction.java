/*
 * Gson model of one SWP transaction as returned by the server. Dates, times and most other values
 * are kept as raw strings. Only the id, amount and message are read back out.
 */
package com.briteTo.transaction.swp2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SwpTransaction {

    @Expose
    @SerializedName("TranID")
    private String tranId;
    @Expose
    @SerializedName("FolioNo")
    private String folioNo;
    @Expose
    @SerializedName("TRXN_DATE")
    private String trxnDate;
    @Expose
    @SerializedName("TranTime")
    private String tranTime;
    /**
     * Per-transaction code under its own upper-case key, separate from the envelope's ReturnCode.
     */
    @Expose
    @SerializedName("RETURNCODE")
    private String returnCode;
    /**
     * getMessage returns this per-transaction text, not the envelope's ReturnMsg.
     */
    @Expose
    @SerializedName("RETURNMSG")
    private String returnMsg;
    @Expose
    @SerializedName("SchemeName")
    private String schemeName;
    /**
     * Boxed, so it stays null when the key is absent.
     */
    @Expose
    @SerializedName("Amount")
    private Integer amount;
    @Expose
    @SerializedName("Frequency")
    private String frequency;
    @Expose
    @SerializedName("SWP_Day")
    private String swpDay;
    @Expose
    @SerializedName("From_Date")
    private String fromDate;
    @Expose
    @SerializedName("To_Date")
    private String toDate;
    @Expose
    @SerializedName("Bank_Name")
    private String bankName;
    @Expose
    @SerializedName("AccNo")
    private String accNo;

    public String getTranId() {
        return tranId;
    }

    /**
     * May return null; unboxing it into an int on the caller's side would then throw.
     */
    public Integer getAmount() {
        return amount;
    }

    /** The server's message for the transaction. */
    public String getMessage() {
        return returnMsg;
    }
}
