/*
 * Gson-mapped row describing a source scheme for a transfer plan. It holds the scheme's type,
 * code, name, balance, AUM, NAV and allowance flags, read from upper-case JSON keys, and exposes
 * getters for part of them. Numeric fields are boxed Double, so a key absent from the JSON leaves
 * the field null rather than zero.
 */
package com.briteTo.transaction.stp.schemes;

import com.google.gson.annotations.SerializedName;

public class StpFromSchemeDetail {

    @SerializedName("SCH_TYPE")
    private String schemeType;
    @SerializedName("SCH_CODE")
    private String schemeCode;
    @SerializedName("SCH_NAME")
    private String schemeName;
    @SerializedName("TYPE_NAME")
    private String typeName;
    /**
     * Boxed, so a missing "BAL" reads as null; a caller that unboxes it must check for null first.
     */
    @SerializedName("BAL")
    private Double balance;
    @SerializedName("REDEM_FROM_DAY")
    private Double redemFromDay;
    @SerializedName("REDEM_TO_DAY")
    private Double redemToDay;
    @SerializedName("AUM")
    private Double aum;
    @SerializedName("TAX_BASED_SCHEME")
    private String taxBasedScheme;
    @SerializedName("STATUS")
    private String status;
    @SerializedName("FOLIO_NO")
    private String folioNo;
    @SerializedName("MIN_STP_AMT")
    private Double minStpAmount;
    @SerializedName("NO_OF_STP_INST")
    private Double noOfStpInstallments;
    @SerializedName("RED_ALLOWED")
    private String redAllowed;
    @SerializedName("NAV")
    private Double nav;
    @SerializedName("NAVDATE")
    private String navDate;
    /**
     * Flags are kept as the raw strings received; nothing in this class interprets their values.
     */
    @SerializedName("FROM_STP_ALLOWED")
    private String fromStpAllowed;
    @SerializedName("FROM_DAILY_STP_ALLOWED")
    private String fromDailyStpAllowed;

    public Double getAum() {
        return aum;
    }

    public Double getBalance() {
        return balance;
    }

    public String getFromDailyStpAllowed() {
        return fromDailyStpAllowed;
    }

    public String getFromStpAllowed() {
        return fromStpAllowed;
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

    public String getTypeName() {
        return typeName;
    }
}
