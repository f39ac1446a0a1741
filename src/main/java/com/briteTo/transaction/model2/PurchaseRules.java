/*
 * Holds the purchase and redemption rules for one scheme, as Gson reads them from a JSON response
 * by the upper-case keys in the annotations. Only deserialisation sets the fields, and each getter
 * returns its field as received. Most flags, days and times stay strings, so callers must parse or
 * compare them. Only the two nipo amounts, MIN_AMT and MAX_AMT are doubles. Two pairs of getters
 * read the same field.
 */
package com.briteTo.transaction.model2;

import com.google.gson.annotations.SerializedName;

public class PurchaseRules {

    @SerializedName("ADDPUR")
    private String addPurchase;

    @SerializedName("ALLOW_AP")
    private String allowAdditionalPurchase;

    @SerializedName("ALLOW_FP")
    private String allowFreshPurchase;

    @SerializedName("ALLOW_SWITCHIN")
    private String allowSwitchIn;

    @SerializedName("CUT_OFF")
    private String cutOff;

    @SerializedName("LIMITSUB")
    private String limitSub;

    @SerializedName("ALLOW_MMCP")
    private String allowMmcp;

    @SerializedName("MUST_REINVEST")
    private String mustReinvest;

    /**
     * As a primitive double, this stays 0.0 when NIPO_ADDN_AMT is absent from the JSON. A missing
     * limit therefore looks the same as a limit of zero sent by the server.
     */
    @SerializedName("NIPO_ADDN_AMT")
    private double nipoAddnAmount;

    /**
     * Like the additional amount, an absent NIPO_AMT leaves 0.0 here rather than null.
     */
    @SerializedName("NIPO_AMT")
    private double nipoAmount;

    @SerializedName("PUR_ALLOWED")
    private String purchaseAllowed;

    @SerializedName("PUR_FROM_DAY")
    private String purchaseFromDay;

    @SerializedName("PUR_TO_DAY")
    private String purchaseToDay;

    @SerializedName("SCH_CODE")
    private String schemeCode;

    @SerializedName("SCH_NAME")
    private String schemeName;

    @SerializedName("SCH_TYPE")
    private String schemeType;

    @SerializedName("STATUS")
    private String status;

    public String getAddPurchase() {
        return addPurchase;
    }

    public String getAllowAdditionalPurchase() {
        return allowAdditionalPurchase;
    }

    public String getAllowFreshPurchase() {
        return allowFreshPurchase;
    }

    public String getAllowSwitchIn() {
        return allowSwitchIn;
    }

    public String getCutOff() {
        return cutOff;
    }

    public String getMustReinvest() {
        return mustReinvest;
    }

    public double getNipoAddnAmount() {
        return nipoAddnAmount;
    }

    public double getNipoAmount() {
        return nipoAmount;
    }

    public String getPurchaseAllowed() {
        return purchaseAllowed;
    }

    public String getPurchaseFromDay() {
        return purchaseFromDay;
    }

    public String getPurchaseToDay() {
        return purchaseToDay;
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

    public String getLimitSub() {
        return limitSub;
    }

    public String getAllowMmcp() {
        return allowMmcp;
    }

    /**
     * Gson matches fields by their annotation and not by their place in the class, so these
     * redemption fields can sit after the getters.
     */
    @SerializedName("REDEEM_FROM_DAY")
    private String redeemFromDay;

    @SerializedName("REDEEM_TO_DAY")
    private String redeemToDay;

    @SerializedName("CUT_OFF_TIME")
    private String cutOffTime;

    /**
     * BALANCE, NAV and AUM are kept as strings here, while SchemeDetails2 reads its balance, NAV
     * and AUM as doubles. These values must be parsed before any arithmetic.
     */
    @SerializedName("BALANCE")
    private String balance;

    @SerializedName("ALLOW_REDEEM")
    private String allowRedeem;

    @SerializedName("REDEEM_ALLOWED")
    private String redeemAllowed;

    @SerializedName("NAV")
    private String nav;

    @SerializedName("NAV_DATE")
    private String navDate;

    @SerializedName("NFO_SWITCH")
    private String nfoSwitch;

    @SerializedName("ALLOW_NFO_SWITCH")
    private String allowNfoSwitch;

    @SerializedName("AUM")
    private String aum;

    /**
     * An absent MIN_AMT or MAX_AMT leaves 0.0, so a maximum of 0.0 can't be told apart from a
     * maximum of zero sent by the server.
     */
    @SerializedName("MIN_AMT")
    private double minimumAmount;

    @SerializedName("MAX_AMT")
    private double maxAmount;

    @SerializedName("TAX_BASED_SCHEME")
    private String taxBasedScheme;

    @SerializedName("SCH_CATEGORY")
    private String category;

    public String getRedeemFromDay() {
        return redeemFromDay;
    }

    public String getRedeemToDay() {
        return redeemToDay;
    }

    public String getCutOffTime() {
        return cutOffTime;
    }

    public String getBalance() {
        return balance;
    }

    public String getAllowRedeem() {
        return allowRedeem;
    }

    public String getRedeemAllowed() {
        return redeemAllowed;
    }

    public String getNav() {
        return nav;
    }

    public String getNavDate() {
        return navDate;
    }

    public String getNfoSwitch() {
        return nfoSwitch;
    }

    public String getAllowNfoSwitch() {
        return allowNfoSwitch;
    }

    public String getAum() {
        return aum;
    }

    public double getMinimumAmount() {
        return minimumAmount;
    }

    public double getMaxAmount() {
        return maxAmount;
    }

    /** The least amount for an additional purchase. */
    public double getMinAdditionalAmount() {
        // Reads the same field as getNipoAddnAmount, so both return the NIPO_ADDN_AMT value. For
        // example, a value of 500 in the JSON gives 500.0 from each.
        return nipoAddnAmount;
    }

    public String getMmcpFlag() {
        // Reads the same ALLOW_MMCP field as getAllowMmcp, so the two always agree.
        return allowMmcp;
    }

    public String getTaxBasedScheme() {
        return taxBasedScheme;
    }

    public String getCategory() {
        return category;
    }
}
