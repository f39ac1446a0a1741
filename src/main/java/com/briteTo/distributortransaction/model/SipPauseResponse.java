/*
 * Groups three lists that Gson can map from one response: pause details, status rows under Table,
 * and return information; a list whose key is absent stays null, so callers check before use.
 */
package com.briteTo.distributortransaction.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SipPauseResponse {

    @SerializedName("SIP_Pause")
    private ArrayList<SipPauseDetail> sipPause;

    @SerializedName("Table")
    private ArrayList<SipPauseStatus> table;

    @SerializedName("Information")
    private ArrayList<ReturnInfo> information;

    public ArrayList<SipPauseStatus> getTable() {
        return table;
    }

    public ArrayList<SipPauseDetail> getSipPause() {
        return sipPause;
    }

    public ArrayList<ReturnInfo> getInformation() {
        return information;
    }
}
