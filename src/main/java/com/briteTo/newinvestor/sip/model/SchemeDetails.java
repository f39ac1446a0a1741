/*
 * Describes one scheme as Gson reads it from the server, with flags, day ranges and minimum
 * amounts, and passes it between Android components as a Parcelable. Gson fills the private fields
 * by reflection through their @SerializedName keys, so most need no setter; readers use the
 * getters or the few public fields. Parceling writes all 35 fields in one fixed order, and the
 * Parcel constructor reads them back in that same order, which differs from the declaration order.
 * Most flags are kept as Strings, exactly as sent, and four amounts are doubles.
 */
package com.briteTo.newinvestor.sip.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SchemeDetails implements Parcelable {

    @SerializedName("ALLOW_MAF")
    private String allowMaf;

    @SerializedName("ALLOW_TRIGGER")
    public String allowTrigger;

    /**
     * Kept as a String, unlike the doubles below, so any numeric check on it must parse it first.
     */
    @SerializedName("MONTH_SIP_AMOUNT")
    private String monthSipAmount;

    @SerializedName("LIMITSUB")
    public String limitSub;

    @SerializedName("SCH_NAME")
    private String schemeName;

    @SerializedName("SCH_CATEGORY")
    public String schemeCategory;

    @SerializedName("SCH_TYPE")
    private String schemeType;

    @SerializedName("SCH_CODE")
    private String schemeCode;

    @SerializedName("CUT_OFF")
    private String cutOff;

    @SerializedName("MICR_DATE")
    private String micrDate;

    @SerializedName("IPO")
    private String ipo;

    @SerializedName("STATUS")
    private String status;

    /**
     * A double, unlike most fields: if the JSON has no MIN_DAILY_STP_AMT it stays 0.0 rather than
     * null, so a zero cannot tell an absent value from a real zero.
     */
    @SerializedName("MIN_DAILY_STP_AMT")
    private double minDailyStpAmount;

    @SerializedName("FROM_DAILY_STP_ALLOWED")
    private String fromDailyStpAllowed;

    @SerializedName("ADDPUR")
    private String addPurchase;

    @SerializedName("MUST_REINVEST")
    private String mustReinvest;

    @SerializedName("NO_OF_STP_INST")
    private String noOfStpInstalments;

    @SerializedName("DEMAT_REQUIRED")
    private String frontDematRequired;

    @SerializedName("ALLOW_AP")
    private String allowAdditionalPurchase;

    @SerializedName("ALLOW_FP")
    private String allowFreshPurchase;

    @SerializedName("ALLOW_ISAVE")
    private String allowIsave;

    @SerializedName("T_SCHEME")
    private String tScheme;

    @SerializedName("PUR_ALLOWED")
    private String purchaseAllowed;

    @SerializedName("NIPO_AMT")
    private double nipoAmount;

    @SerializedName("NIPO_ADDN_AMT")
    private double nipoAdditionalAmount;

    @SerializedName("PUR_TO_DAY")
    private String purchaseToDay;

    @SerializedName("FROM_STP_ALLOWED")
    private String fromStpAllowed;

    @SerializedName("MIN_STP_AMT")
    private double minStpAmount;

    @SerializedName("PUR_FROM_DAY")
    private String purchaseFromDay;

    @SerializedName("ALLOW_SIP_PLUS")
    private String allowSipPlus;

    @SerializedName("FRDM_SIP_SOURCE")
    private String freedomSipSource;

    @SerializedName("FRDM_SIP_TARGET")
    private String freedomSipTarget;

    @SerializedName("ALLOW_SWITCHIN")
    private String allowSwitchIn;

    public String getFreedomSipSource() {
        return freedomSipSource;
    }

    public String getFreedomSipTarget() {
        return freedomSipTarget;
    }

    /**
     * Reads a field declared further down, which Java allows; it returns null until Gson or the
     * Parcel constructor sets it.
     */
    public String getAllowFreedomSip2() {
        return allowFreedomSip2;
    }

    @SerializedName("SIP_ALLOWED")
    private String sipAllowed;

    @SerializedName("ALLOW_FREEDOM_SIP2")
    private String allowFreedomSip2;

    public String getAllowSwitchIn() {
        return allowSwitchIn;
    }

    public String getSipAllowed() {
        return sipAllowed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(addPurchase);
        dest.writeString(allowAdditionalPurchase);
        dest.writeString(allowFreshPurchase);
        dest.writeString(cutOff);
        dest.writeString(frontDematRequired);
        dest.writeString(fromDailyStpAllowed);
        dest.writeString(fromStpAllowed);
        dest.writeString(ipo);
        // The doubles go through writeDouble and must be read back with readDouble, since a double
        // and a String take different bytes in the parcel.
        dest.writeDouble(minDailyStpAmount);
        dest.writeDouble(minStpAmount);
        dest.writeString(mustReinvest);
        dest.writeDouble(nipoAdditionalAmount);
        dest.writeDouble(nipoAmount);
        dest.writeString(noOfStpInstalments);
        dest.writeString(purchaseAllowed);
        dest.writeString(purchaseFromDay);
        dest.writeString(purchaseToDay);
        dest.writeString(schemeCode);
        dest.writeString(schemeName);
        dest.writeString(schemeType);
        dest.writeString(status);
        dest.writeString(tScheme);
        dest.writeString(micrDate);
        dest.writeString(monthSipAmount);
        dest.writeString(allowMaf);
        dest.writeString(allowIsave);
        dest.writeString(limitSub);
        dest.writeString(allowTrigger);
        dest.writeString(schemeCategory);
        dest.writeString(allowSipPlus);
        dest.writeString(freedomSipSource);
        dest.writeString(freedomSipTarget);
        dest.writeString(allowSwitchIn);
        dest.writeString(sipAllowed);
        dest.writeString(allowFreedomSip2);
    }

    /**
     * Android finds this through its exact name CREATOR when it rebuilds a SchemeDetails, for
     * example from an Intent extra or a typed list.
     */
    public static final Creator<SchemeDetails> CREATOR = new Creator<SchemeDetails>() {

        @Override
        public SchemeDetails createFromParcel(Parcel source) {
            return new SchemeDetails(source);
        }

        @Override
        public SchemeDetails[] newArray(int size) {
            // Returns an array of nulls of the given size for Android to fill.
            return new SchemeDetails[size];
        }
    };

    /**
     * Reads in exactly writeToParcel's order: the eight Strings from addPurchase to ipo, two
     * doubles, mustReinvest, two more doubles, then the Strings through allowFreedomSip2.
     */
    protected SchemeDetails(Parcel in) {
        addPurchase = in.readString();
        allowAdditionalPurchase = in.readString();
        allowFreshPurchase = in.readString();
        cutOff = in.readString();
        frontDematRequired = in.readString();
        fromDailyStpAllowed = in.readString();
        fromStpAllowed = in.readString();
        ipo = in.readString();
        minDailyStpAmount = in.readDouble();
        minStpAmount = in.readDouble();
        mustReinvest = in.readString();
        nipoAdditionalAmount = in.readDouble();
        nipoAmount = in.readDouble();
        noOfStpInstalments = in.readString();
        purchaseAllowed = in.readString();
        purchaseFromDay = in.readString();
        purchaseToDay = in.readString();
        schemeCode = in.readString();
        schemeName = in.readString();
        schemeType = in.readString();
        status = in.readString();
        tScheme = in.readString();
        micrDate = in.readString();
        monthSipAmount = in.readString();
        allowMaf = in.readString();
        allowIsave = in.readString();
        limitSub = in.readString();
        allowTrigger = in.readString();
        schemeCategory = in.readString();
        allowSipPlus = in.readString();
        freedomSipSource = in.readString();
        freedomSipTarget = in.readString();
        allowSwitchIn = in.readString();
        sipAllowed = in.readString();
        allowFreedomSip2 = in.readString();
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit no-argument one, so this restores
     * it for code that builds an empty instance, and Gson uses it when deserializing.
     */
    public SchemeDetails() {
    }

    public String getSchemeName() {
        return schemeName;
    }

    public String getMustReinvest() {
        return mustReinvest;
    }

    public String getSchemeCode() {
        return schemeCode;
    }

    public String getStatus() {
        return status;
    }

    public String getMonthSipAmount() {
        return monthSipAmount;
    }

    public String getAllowMaf() {
        return allowMaf;
    }

    public String getLimitSub() {
        return limitSub;
    }

    public String getAllowSipPlus() {
        return allowSipPlus;
    }
}
