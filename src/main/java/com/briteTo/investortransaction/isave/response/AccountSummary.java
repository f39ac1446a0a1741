/*
 * Gson model for an account summary response, mapping the upper-case JSON keys AUM, ALLOWIMPS,
 * MESSAGE and RETURNCODE to read-only fields.
 */
package com.briteTo.investortransaction.isave.response;

import com.google.gson.annotations.SerializedName;

public class AccountSummary {

    @SerializedName("AUM")
    private double aum;
    @SerializedName("ALLOWIMPS")
    private String allowImps;
    @SerializedName("MESSAGE")
    private String message;
    /**
     * If the key is absent, Gson leaves this at 0, and likewise leaves aum at 0.0.
     */
    @SerializedName("RETURNCODE")
    private int returnCode;

    public int getReturnCode() {
        return returnCode;
    }

    public String getAllowImps() {
        return allowImps;
    }

    public String getMessage() {
        return message;
    }

    public double getAum() {
        return aum;
    }
}
