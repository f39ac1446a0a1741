/*
 * Maps a JSON object's broker code, sub-broker code, transaction date and T1 keys onto four string
 * fields that are read through getters and never set by code.
 */
package com.briteTo.investortransaction.folio;

import com.google.gson.annotations.SerializedName;

public class BrokerInfo {

    @SerializedName(value = "BROKER_CODE")
    private String brokerCode;
    @SerializedName(value = "SUBBROKER_CODE")
    private String subBrokerCode;
    @SerializedName(value = "TRXN_DATE")
    private String trxnDate;
    @SerializedName(value = "T1")
    private String t1;

    public String getBrokerCode() {
        return brokerCode;
    }

    public String getSubBrokerCode() {
        return subBrokerCode;
    }

    public String getTrxnDate() {
        return trxnDate;
    }

    public String getT1() {
        return t1;
    }
}
