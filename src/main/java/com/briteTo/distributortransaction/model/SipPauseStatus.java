/*
 * Holds one status row that Gson maps from JSON; only the display message can be read, not the
 * allow flag.
 */
package com.briteTo.distributortransaction.model;

import com.google.gson.annotations.SerializedName;

public class SipPauseStatus {
    @SerializedName("ALLOW_TRXN")
    private String allowTrxn;

    @SerializedName("DISP_MSG")
    private String dispMsg;

    public String getDispMsg() {
        return dispMsg;
    }
}
