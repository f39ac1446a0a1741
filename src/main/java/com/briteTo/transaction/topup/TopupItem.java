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

    /** The text shown for the option: the percent description. */
    public String getLabel() {
        return getTopupPercentDesc();
    }

    /** The code sent for the option: the percent. */
    public String getCode() {
        return getTopupPercent();
    }
}
