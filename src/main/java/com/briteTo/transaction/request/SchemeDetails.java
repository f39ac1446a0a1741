/*
 * Holds one scheme entry of a transaction's SchInfo list as a flat set of string fields, each
 * bound by @SerializedName to a fixed JSON key. Every field starts as null and is filled only
 * through its setter, so with Gson's default settings any key never set is left out of the JSON.
 * The class has a single getter, for the SIPPlus value.
 */
package com.briteTo.transaction.request;

import com.google.gson.annotations.SerializedName;

public class SchemeDetails {

    /**
     * Amounts, dates, percentages and flags are all kept as String, so no number or date format is
     * checked or applied here; the caller's text is sent exactly as passed in.
     */
    @SerializedName("SchCode")
    private String schCode;
    @SerializedName("SchOptCode")
    private String schOptCode;
    @SerializedName("SchAmt")
    private String schAmt;
    @SerializedName("Frequency")
    private String frequency;
    @SerializedName("SIPDate")
    private String sipDate;
    @SerializedName("SIPDateFrom")
    private String sipDateFrom;
    @SerializedName("SIPDateTo")
    private String sipDateTo;
    @SerializedName("TopUpReq")
    private String topUpReq;
    @SerializedName("TopUpAmount")
    private String topUpAmount;
    @SerializedName("TopUpFrequency")
    private String topUpFrequency;
    @SerializedName("TopupCapAmount")
    private String topupCapAmount;
    @SerializedName("TopupCapDate")
    private String topupCapDate;
    @SerializedName("TopUpPerc")
    private String topUpPerc;
    @SerializedName("LimitSub")
    private String limitSub;
    @SerializedName("SIPPlus")
    private String sipPlus;
    @SerializedName("FreedomSIP")
    private String freedomSip;
    @SerializedName("SWPAmt")
    private String swpAmt;
    @SerializedName("TargetSchCode")
    private String targetSchCode;
    @SerializedName("SWPDate")
    private String swpDate;
    @SerializedName("SIPTenure")
    private String sipTenure;

    /**
     * setFreedomSip and setFreedomSipRaw both assign the same freedomSip field unchanged, so
     * whichever of the two runs last decides the FreedomSIP value.
     */
    public void setFreedomSip(String freedomSip) {
        this.freedomSip = freedomSip;
    }

    public void setSwpAmt(String swpAmt) {
        this.swpAmt = swpAmt;
    }

    public void setTargetSchCode(String targetSchCode) {
        this.targetSchCode = targetSchCode;
    }

    public void setSwpDate(String swpDate) {
        this.swpDate = swpDate;
    }

    public void setSipTenure(String sipTenure) {
        this.sipTenure = sipTenure;
    }

    public void setFreedomSipRaw(String freedomSip) {
        this.freedomSip = freedomSip;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setSchAmt(String schAmt) {
        this.schAmt = schAmt;
    }

    public void setSchCode(String schCode) {
        this.schCode = schCode;
    }

    public void setSchOptCode(String schOptCode) {
        this.schOptCode = schOptCode;
    }

    public void setSipDate(String sipDate) {
        this.sipDate = sipDate;
    }

    public void setSipDateFrom(String sipDateFrom) {
        this.sipDateFrom = sipDateFrom;
    }

    public void setSipDateTo(String sipDateTo) {
        this.sipDateTo = sipDateTo;
    }

    public void setTopUpAmount(String topUpAmount) {
        this.topUpAmount = topUpAmount;
    }

    public void setTopupCapAmount(String topupCapAmount) {
        this.topupCapAmount = topupCapAmount;
    }

    public void setTopupCapDate(String topupCapDate) {
        this.topupCapDate = topupCapDate;
    }

    public void setTopUpFrequency(String topUpFrequency) {
        this.topUpFrequency = topUpFrequency;
    }

    public void setTopUpPerc(String topUpPerc) {
        this.topUpPerc = topUpPerc;
    }

    public void setTopUpReq(String topUpReq) {
        this.topUpReq = topUpReq;
    }

    public void setLimitSub(String limitSub) {
        this.limitSub = limitSub;
    }

    /**
     * This is the class's only read accessor; the other fields can be set but are read back only
     * through serialization.
     */
    public String getSipPlus() {
        return sipPlus;
    }

    public void setSipPlus(String sipPlus) {
        this.sipPlus = sipPlus;
    }
}
