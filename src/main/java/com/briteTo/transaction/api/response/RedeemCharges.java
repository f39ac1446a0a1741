package com.briteTo.transaction.api.response;

/**
 * The charges a redemption would incur: whether any apply (the flag) and their amount.
 */
public class RedeemCharges {
    private String chargeAmount;
    private String chargeFlag;

    public String getChargeAmount() {
        return chargeAmount;
    }

    public String getChargeFlag() {
        return chargeFlag;
    }
}
