/*
 * Gson model of one Data entry in a cut-off reply, keyed by upper-case JSON names; the cut-off
 * time is the one value this class hands back.
 */
package com.briteTo.transaction.cutoff;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CutOffItem {

    @Expose
    @SerializedName("SCH_CODE")
    private String schCode;
    @Expose
    @SerializedName("TRXN_TYPE")
    private Object trxnType;
    @Expose
    @SerializedName("CUT_OFF_TIME")
    private String cutOffTime;
    @Expose
    @SerializedName("STATUS")
    private String status;
    @Expose
    @SerializedName("WEB_CUTT_OFF")
    private Object webCutOffTime;

    /**
     * Returns the CUT_OFF_TIME text exactly as parsed; no format check or conversion happens here,
     * and it is null when the key is absent.
     */
    public String getCutOffTime() {
        return cutOffTime;
    }
}
