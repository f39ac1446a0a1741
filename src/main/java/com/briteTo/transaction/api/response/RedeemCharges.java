package com.briteTo.transaction.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * The charges a redemption would incur: whether any apply (the flag) and their amount.
 */
public class RedeemCharges {
    @SerializedName("ApproxLoadAmt")
    private String chargeAmount;
    @SerializedName("PopUpFlag")
    private String chargeFlag;

    public String getChargeAmount() {
        return chargeAmount;
    }

    public String getChargeFlag() {
        return chargeFlag;
    }
}
