/*
 * Gson model for one scheme's rules and limits, read from uppercase JSON keys, that can also
 * travel between Android components as a Parcelable. writeToParcel and the Parcel constructor form
 * a pair: they must list the same fields in the same order with matching read and write types, and
 * the framework reaches that constructor through CREATOR. Several getters are second names for the
 * same field, so each pair always agrees. The four double fields default to 0.0 when their key is
 * missing, and every string field defaults to null.
 */
package com.briteTo.transaction.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SchemeDetails implements Parcelable {
    /**
     * This field and the next four, through SIP_ALLOWED, stay out of the parcel, so a copy rebuilt
     * from a parcel has them null even when the parsed original had values.
     */
    @SerializedName("FRDM_SIP_SOURCE")
    private String frdmSipSource;

    @SerializedName("ALLOW_FREEDOM_SIP2")
    private String allowFreedomSip2;

    @SerializedName("FRDM_SIP_TARGET")
    private String frdmSipTarget;

    @SerializedName("ALLOW_SWITCHIN")
    private String allowSwitchIn;

    @SerializedName("SIP_ALLOWED")
    private String sipAllowed;

    @SerializedName("ADDPUR")
    private String addPurchase;

    @SerializedName("ALLOW_AP")
    private String allowAdditionalPurchase;

    @SerializedName("ALLOW_FP")
    private String allowFreshPurchase;

    @SerializedName("CUT_OFF")
    private String cutOff;

    @SerializedName("DEMAT_REQUIRED")
    private String dematRequired;

    @SerializedName("FROM_DAILY_STP_ALLOWED")
    private String fromDailyStpAllowed;

    @SerializedName("FROM_STP_ALLOWED")
    private String fromStpAllowed;

    @SerializedName("IPO")
    private String ipo;

    /**
     * One of the four double fields: a missing or null key leaves 0.0, which callers cannot tell
     * apart from a real zero minimum.
     */
    @SerializedName("MIN_DAILY_STP_AMT")
    private double minDailyStpAmount;

    @SerializedName("MIN_STP_AMT")
    private double minStpAmount;

    @SerializedName("MUST_REINVEST")
    private String mustReinvest;

    @SerializedName("NIPO_ADDN_AMT")
    private double nipoAddnAmount;

    @SerializedName("NIPO_AMT")
    private double nipoAmount;

    @SerializedName("NO_OF_STP_INST")
    private String noOfStpInstalments;

    @SerializedName("PUR_ALLOWED")
    private String purAllowed;

    @SerializedName("PUR_FROM_DAY")
    private String purFromDay;

    @SerializedName("PUR_TO_DAY")
    private String purToDay;

    @SerializedName("SCH_CODE")
    private String schemeCode;

    @SerializedName("SCH_NAME")
    private String schemeName;

    @SerializedName("SCH_TYPE")
    private String schemeType;

    @SerializedName("STATUS")
    private String status;

    @SerializedName("T_SCHEME")
    private String tScheme;

    @SerializedName("MICR_DATE")
    private String micrDate;

    @SerializedName("MONTH_SIP_AMOUNT")
    private String monthSipAmount;

    @SerializedName("ALLOW_MAF")
    private String allowMaf;

    @SerializedName("ALLOW_ISAVE")
    private String allowIsave;

    @SerializedName("LIMITSUB")
    private String limitSub;

    @SerializedName("INST_RED")
    private String instRed;

    @SerializedName("ALLOW_TRIGGER")
    private String allowTrigger;

    @SerializedName("SCH_CATEGORY")
    private String schemeCategory;

    @SerializedName("ALLOW_SIP_PLUS")
    private String allowSipPlus;

    @SerializedName("ALLOW_MMCP")
    private String allowMmcp;

    @SerializedName("PACKAGE_NAME")
    private String packageName;


    public String getFrdmSipSource() {
        return frdmSipSource;
    }

    public String getAllowFreedomSip2() {
        return allowFreedomSip2;
    }

    public String getFrdmSipTarget() {
        return frdmSipTarget;
    }

    public String getAllowSwitchIn() {
        return allowSwitchIn;
    }

    public String getSipAllowed() {
        return sipAllowed;
    }

    public String getAllowAp() {
        return allowAdditionalPurchase;
    }

    public String getAllowFp() {
        return allowFreshPurchase;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public String getAddPurchase() {
        return addPurchase;
    }

    public String getCutOff() {
        return cutOff;
    }

    public String getDematRequired() {
        return dematRequired;
    }

    public String getFromDailyStpAllowed() {
        return fromDailyStpAllowed;
    }

    public String getFromStpAllowed() {
        return fromStpAllowed;
    }

    public String getIpo() {
        return ipo;
    }

    public double getMinDailyStpAmount() {
        return minDailyStpAmount;
    }

    public double getMinStpAmount() {
        return minStpAmount;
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

    public String getNoOfStpInstalments() {
        return noOfStpInstalments;
    }

    public String getPurAllowed() {
        return purAllowed;
    }

    public String getPurFromDay() {
        return purFromDay;
    }

    public String getPurToDay() {
        return purToDay;
    }

    public String getSchemeCode() {
        return schemeCode;
    }

    public String getSchemeType() {
        return schemeType;
    }

    public String getStatus() {
        return status;
    }

    public String getTScheme() {
        return tScheme;
    }

    public String getMicrDate() {
        return micrDate;
    }

    public String getMonthSipAmount() {
        return monthSipAmount;
    }

    public String getAllowMaf() {
        return allowMaf;
    }

    /**
     * No-argument constructor that Gson uses before filling fields by reflection; an object built
     * this way by hand has every string null and every double 0.0.
     */
    public SchemeDetails(){}

    public String getAllowIsave() {
        return allowIsave;
    }

    public String getLimitSub() {
        return limitSub;
    }

    public String getInstRed() {
        return instRed;
    }

    public String getAllowTrigger() {
        return allowTrigger;
    }

    public String getSchemeCategory() {
        return schemeCategory;
    }

    public String getAllowSipPlus() {
        return allowSipPlus;
    }

    public String getAllowMmcp() {
        return allowMmcp;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Returns 0 because the parcel holds only strings and doubles, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    // The freedom SIP, switch-in and SIP-allowed fields are not parceled.
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes 37 strings and 4 doubles in a fixed order that the Parcel constructor reads back
        // position by position. The parcel stores no field names, so inserting, removing or
        // reordering a line here without the same change there shifts every later value into the
        // wrong field.
        parcel.writeString(addPurchase);
        parcel.writeString(allowAdditionalPurchase);
        parcel.writeString(allowFreshPurchase);
        parcel.writeString(cutOff);
        parcel.writeString(dematRequired);
        parcel.writeString(fromDailyStpAllowed);
        parcel.writeString(fromStpAllowed);
        parcel.writeString(ipo);
        // The double fields use writeDouble, so the reader must call readDouble at the same
        // positions; a readString there would not return the value written and would throw off
        // every later read.
        parcel.writeDouble(minDailyStpAmount);
        parcel.writeDouble(minStpAmount);
        parcel.writeString(mustReinvest);
        parcel.writeDouble(nipoAddnAmount);
        parcel.writeDouble(nipoAmount);
        parcel.writeString(noOfStpInstalments);
        parcel.writeString(purAllowed);
        parcel.writeString(purFromDay);
        parcel.writeString(purToDay);
        parcel.writeString(schemeCode);
        parcel.writeString(schemeName);
        parcel.writeString(schemeType);
        parcel.writeString(status);
        parcel.writeString(tScheme);
        parcel.writeString(micrDate);
        parcel.writeString(monthSipAmount);
        parcel.writeString(allowMaf);
        parcel.writeString(allowIsave);
        parcel.writeString(limitSub);
        parcel.writeString(instRed);
        parcel.writeString(allowTrigger);
        parcel.writeString(schemeCategory);
        parcel.writeString(allowSipPlus);
        parcel.writeString(allowMmcp);
        parcel.writeString(packageName);
        // These eight fields are declared below the constructors but written last, matching the
        // last eight reads in the constructor.
        parcel.writeString(maturityFlag);
        parcel.writeString(schemeNature);
        parcel.writeString(dividendType);
        parcel.writeString(autoRenewFlag);
        parcel.writeString(existingInvestorFlag);
        parcel.writeString(mandateNumber);
        parcel.writeString(schemeDataFlag);
        parcel.writeString(taxSaverFlag);
    }

    /**
     * The Android framework finds this static field by its name CREATOR to rebuild objects from a
     * parcel; createFromParcel delegates to the protected Parcel constructor, and newArray makes
     * typed arrays of the requested size.
     */
    public static final Parcelable.Creator<SchemeDetails> CREATOR = new Parcelable.Creator<SchemeDetails>() {
        @Override
        public SchemeDetails createFromParcel(Parcel parcel) {
            return new SchemeDetails(parcel);
        }

        @Override
        public SchemeDetails[] newArray(int i) {
            return new SchemeDetails[i];
        }
    };

    /**
     * Protected, so only this class, its package and subclasses call it directly; other code goes
     * through CREATOR. Each read must match the type and position of the corresponding write in
     * writeToParcel.
     */
    protected SchemeDetails(Parcel parcel){
        addPurchase = parcel.readString();
        allowAdditionalPurchase = parcel.readString();
        allowFreshPurchase = parcel.readString();
        cutOff = parcel.readString();
        dematRequired = parcel.readString();
        fromDailyStpAllowed = parcel.readString();
        fromStpAllowed = parcel.readString();
        ipo = parcel.readString();
        // readDouble here mirrors writeDouble for minDailyStpAmount, minStpAmount and the two NIPO
        // amounts, at positions 9, 10, 12 and 13 of the sequence.
        minDailyStpAmount = parcel.readDouble();
        minStpAmount = parcel.readDouble();
        mustReinvest = parcel.readString();
        nipoAddnAmount = parcel.readDouble();
        nipoAmount = parcel.readDouble();
        noOfStpInstalments = parcel.readString();
        purAllowed = parcel.readString();
        purFromDay = parcel.readString();
        purToDay = parcel.readString();
        schemeCode = parcel.readString();
        schemeName = parcel.readString();
        schemeType = parcel.readString();
        status = parcel.readString();
        tScheme = parcel.readString();
        micrDate = parcel.readString();
        monthSipAmount = parcel.readString();
        allowMaf = parcel.readString();
        allowIsave = parcel.readString();
        limitSub = parcel.readString();
        instRed = parcel.readString();
        allowTrigger = parcel.readString();
        schemeCategory = parcel.readString();
        allowSipPlus = parcel.readString();
        allowMmcp = parcel.readString();
        // packageName is read after allowMmcp because it is written after it; append new fields at the end of
        // both lists.
        packageName = parcel.readString();
        // These eight reads must stay last, in the same order as the last eight writes.
        maturityFlag = parcel.readString();
        schemeNature = parcel.readString();
        dividendType = parcel.readString();
        autoRenewFlag = parcel.readString();
        existingInvestorFlag = parcel.readString();
        mandateNumber = parcel.readString();
        schemeDataFlag = parcel.readString();
        taxSaverFlag = parcel.readString();
    }

    /**
     * Declared below the constructors but still ordinary instance fields, so Gson fills them from
     * their annotated keys and the Parcel constructor assigns them like the others.
     */
    @SerializedName("MATURITY_FLAG")
    private String maturityFlag;

    @SerializedName("SCH_NATURE")
    private String schemeNature;

    @SerializedName("DIV_TYPE")
    private String dividendType;

    @SerializedName("AUTO_RENEW")
    private String autoRenewFlag;

    @SerializedName("EXISTING_INVESTOR")
    private String existingInvestorFlag;

    @SerializedName("MANDATE_NO")
    private String mandateNumber;

    @SerializedName("SCHEME_DATA")
    private String schemeDataFlag;

    @SerializedName("TAX_SAVER")
    private String taxSaverFlag;

    /** The scheme's status flag: "Y" when it is active. */
    public String getActiveFlag() {
        // Same field as getStatus, so both always return the same value.
        return status;
    }

    /**
     * Same field as getAllowAp; both return the ALLOW_AP value.
     */
    public String getAdditionalPurchaseFlag() {
        return allowAdditionalPurchase;
    }

    /**
     * Same field as getAllowFp.
     */
    public String getFreshPurchaseAllowed() {
        return allowFreshPurchase;
    }

    /**
     * Same field as getCutOff.
     */
    public String getCutoffTime() {
        return cutOff;
    }

    /**
     * Returns the NIPO_ADDN_AMT value, the same field as getNipoAddnAmount.
     */
    public double getMinAdditionalAmount() {
        return nipoAddnAmount;
    }

    /**
     * getMinInvestment, getMinAmount and getNipoAmount all return the NIPO_AMT value, so they can
     * never differ.
     */
    public double getMinInvestment() {
        return nipoAmount;
    }

    public double getMinAmount() {
        return nipoAmount;
    }

    /**
     * Same field as getAllowMmcp.
     */
    public String getMmcpFlag() {
        return allowMmcp;
    }

    /**
     * Same field as getAllowTrigger.
     */
    public String getTriggerFlag() {
        return allowTrigger;
    }

    public String getMaturityFlag() {
        return maturityFlag;
    }

    public String getSchemeNature() {
        return schemeNature;
    }

    public String getDividendType() {
        return dividendType;
    }

    public String getAutoRenewFlag() {
        return autoRenewFlag;
    }

    public String getExistingInvestorFlag() {
        return existingInvestorFlag;
    }

    public String getMandateNumber() {
        return mandateNumber;
    }

    public String getSchemeDataFlag() {
        return schemeDataFlag;
    }

    public String getTaxSaverFlag() {
        return taxSaverFlag;
    }

    /** True for an exchange traded fund, whose category is "ETF". */
    public boolean isEtf() {
        // Calling equalsIgnoreCase on the literal makes a null category return false instead of
        // throwing; "etf" and "Etf" return true, while "ETF " with a trailing space returns false.
        return "ETF".equalsIgnoreCase(schemeCategory);
    }
}
