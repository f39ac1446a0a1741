/*
 * Gson model for one holding's redemption data: strings for flags, dates, names and codes, doubles
 * for AUM, balance and NAV, and a float for MRED_AMT. It has only getters and the implicit
 * no-argument constructor, so values arrive through parsing and no setter changes them afterwards.
 */
package com.briteTo.transaction.model2;

import com.google.gson.annotations.SerializedName;

public class RedemptionDetails {
    @SerializedName("ALLOW_REDEEM")
    private String allowRedeem;

    /**
     * Primitive numeric fields cannot hold null: when AUM, BAL, NAV or MRED_AMT is missing or null
     * in the JSON, Gson leaves the field at 0, so a zero reading cannot be told apart from an
     * absent key.
     */
    @SerializedName("AUM")
    private double aum;

    @SerializedName("BAL")
    private double balance;

    @SerializedName("CUT_OFF")
    private String cutOff;

    @SerializedName("FOLIO_NO")
    private String folioNo;

    /**
     * A float keeps only about seven significant digits, so a large amount is rounded when parsed;
     * for example 12345678.9 is stored as 12345679.0.
     */
    @SerializedName("MRED_AMT")
    private float mredAmount;

    @SerializedName("NAV")
    private double nav;

    @SerializedName("NAVDATE")
    private String navDate;

    @SerializedName("REDEEM_FROM_DAY")
    private String redeemFromDay;

    @SerializedName("REDEEM_TO_DAY")
    private String redeemToDay;

    @SerializedName("RED_ALLOWED")
    private String redAllowed;

    @SerializedName("SCH_CODE")
    private String schemeCode;

    @SerializedName("SCH_NAME")
    private String schemeName;

    @SerializedName("SCH_TYPE")
    private String schemeType;

    @SerializedName("STATUS")
    private String status;

    @SerializedName("TAX_BASED_SCHEME")
    private String taxBasedScheme;

    @SerializedName("TYPE_NAME")
    private String typeName;

    @SerializedName("ALLOW_IMPS")
    private String allowImps;

    @SerializedName("RED_POPUP")
    private String redPopup;

    @SerializedName("MATURITY_MSG")
    private String maturityMsg;

    public String getMaturityMsg() {
        return maturityMsg;
    }

    public String getAllowRedeem() {
        return allowRedeem;
    }

    public double getAum() {
        return aum;
    }

    public double getBalance() {
        return balance;
    }

    public String getCutOff() {
        return cutOff;
    }

    public float getMredAmount() {
        return mredAmount;
    }

    public double getNav() {
        return nav;
    }

    public String getNavDate() {
        return navDate;
    }

    public String getRedeemFromDay() {
        return redeemFromDay;
    }

    public String getRedeemToDay() {
        return redeemToDay;
    }

    public String getRedAllowed() {
        return redAllowed;
    }

    public String getSchemeCode() {
        return schemeCode;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public String getSchemeType() {
        return schemeType;
    }

    public String getStatus() {
        return status;
    }

    public String getTaxBasedScheme() {
        return taxBasedScheme;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getAllowImps() {
        return allowImps;
    }

    public String getRedPopup() {
        return redPopup;
    }
}
