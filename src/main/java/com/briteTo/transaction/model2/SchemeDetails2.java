/*
 * Holds one scheme's holding, switch and redemption details, as Gson reads them from JSON by the
 * annotated upper-case keys. Only deserialisation sets the fields, and the getters return them as
 * received. Two pairs of getters read the same field. AUM, BAL, NAV and MRED_AMT are doubles, so
 * an absent key leaves 0.0, while the flags, dates and codes stay strings that may be null.
 */
package com.briteTo.transaction.model2;

import com.google.gson.annotations.SerializedName;

public class SchemeDetails2
{
    @SerializedName("ALLOW_NFO_SWITCH")
    private String allowNfoSwitch;

    @SerializedName("ALLOW_REDEEM")
    private String allowRedeem;

    @SerializedName("ALLOW_SWITCH_OUT")
    private String allowSwitchOut;

    /**
     * getAum and getBalanceAmount both return this field.
     */
    @SerializedName("AUM")
    private double aum;

    /**
     * getBalance and getBalanceUnits both return this BAL value.
     */
    @SerializedName("BAL")
    private double balance;

    @SerializedName("CUT_OFF")
    private String cutOff;


    @SerializedName("IS_NFO_SWITCH")
    private String nfoSwitch;

    /**
     * As a primitive, this reads 0.0 when MRED_AMT is missing, the same as an explicit zero.
     */
    @SerializedName("MRED_AMT")
    private double mredAmount;
    @SerializedName("NAV")
    private double nav;



    /**
     * The date is kept as the raw string from the JSON. Callers must parse it themselves.
     */
    @SerializedName("NAVDATE")
    private String navDate;

    @SerializedName("REDEEM_FROM_DAY")
    private String redeemFromDay;

    @SerializedName("REDEEM_TO_DAY")
    private String redeemToDay;

    @SerializedName("RED_ALLOWED")
    private String redeemAllowed;


    /**
     * Java lets a method use a field declared further down, so this getter can come before
     * tScheme, which is filled from T_SCHEME.
     */
    public String getTScheme() {
        return tScheme;
    }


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

    /**
     * INST_RED stays the raw string flag from the JSON, and getInstantRedeem returns it unchanged.
     */
    @SerializedName("INST_RED")
    private String instantRedeem;

    @SerializedName("FOLIO_NO")
    private String folioNo;

    @SerializedName("T_SCHEME")
    private String tScheme;

    @SerializedName("LIQUID_ALLOWED")
    private String liquidAllowed;

    public String getAllowNfoSwitch() {
        return allowNfoSwitch;
    }

    public String getAllowRedeem() {
        return allowRedeem;
    }

    public String getAllowSwitchOut() {
        return allowSwitchOut;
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



    public String getNfoSwitch() {
        return nfoSwitch;
    }

    public double getMredAmount() {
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

    public String getRedeemAllowed() {
        return redeemAllowed;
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

    public String getInstantRedeem() {
        return instantRedeem;
    }

    @SerializedName("DIV_PLAN")
    private String dividendPlan;

    @SerializedName("LOW_VALUE_FLAG")
    private String lowValueFlag;

    @SerializedName("SIP_SWITCH_FLAG")
    private String sipSwitchFlag;

    public String getDividendPlan() {
        return dividendPlan;
    }

    /** "Y" when a switch below 2 lakh counts as low value for this scheme. */
    public String getLowValueFlag() {
        return lowValueFlag;
    }

    /** "N" when the scheme's SIPs may not be switched. */
    public String getSipSwitchFlag() {
        return sipSwitchFlag;
    }

    /** The units held: the balance. */
    public double getBalanceUnits() {
        // Returns the same field as getBalance. For example, a BAL of 12.5 in the JSON gives 12.5
        // from both.
        return balance;
    }

    /** The value held: the AUM figure. */
    public double getBalanceAmount() {
        // Returns the same field as getAum, so this value is whatever the server sent as AUM.
        return aum;
    }
}
