/*
 * Gson-mapped row describing a target scheme for a transfer plan. It carries the code, name,
 * minimum amount, instalment count and status flags, each with a read-only getter.
 */
package com.briteTo.transaction.stp.schemes;

import com.google.gson.annotations.SerializedName;

public class StpToScheme {

    @SerializedName("SCH_CODE")
    private String schemeCode;
    @SerializedName("SCH_NAME")
    private String schemeName;
    /**
     * These are primitive doubles, unlike the boxed numbers of the source-scheme row, so a missing
     * key yields 0 instead of null.
     */
    @SerializedName("MIN_STP_AMT")
    private double minStpAmount;
    @SerializedName("NO_OF_STP_INST")
    private double noOfStpInstallments;
    @SerializedName("MUST_REINVEST")
    private String mustReinvest;
    @SerializedName("STATUS")
    private String status;
    @SerializedName("LIMITSUB")
    private String limitSub;

    public String getSchemeCode() {
        return schemeCode;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public double getMinStpAmount() {
        return minStpAmount;
    }

    public double getNoOfStpInstallments() {
        return noOfStpInstallments;
    }

    public String getMustReinvest() {
        return mustReinvest;
    }

    public String getStatus() {
        return status;
    }

    public String getLimitSub() {
        return limitSub;
    }
}
