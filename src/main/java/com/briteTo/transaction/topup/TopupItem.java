package com.briteTo.transaction.topup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One top-up choice, pairing the percent value with its description text; either getter returns
 * null when its key is absent.
 */
public class TopupItem {

    @SerializedName("TopupPercent")
    @Expose
    private String topupPercent;
    @SerializedName("TopupPercentDesc")
    @Expose
    private String topupPercentDesc;

    public String getTopupPercent() {
        return topupPercent;
    }

    public String getTopupPercentDesc() {
        return topupPercentDesc;
    }
}
