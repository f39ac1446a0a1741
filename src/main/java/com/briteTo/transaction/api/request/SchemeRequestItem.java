package com.briteTo.transaction.api.request;

/**
 * One scheme line of a SIP registration request: scheme and option references, amount limits, dates, frequency and the top-up settings.
 */
public class SchemeRequestItem {
    private String capAmount;
    private String capDate;
    private String confirmedFlag;
    private String endDate;
    private String frequency;
    private String fundRef;
    private String mappedCode;
    private String maxAmount;
    private String schemeName;
    private String secondaryFundRef;
    private String startDate;
    private String topUpAmount;
    private String topUpCount;
    private String topUpEnabled;
    private String topUpFlag;
    private String topUpSchemeRef;
    private String topUpType;

    public void setCapAmount(String capAmount) {
        this.capAmount = capAmount;
    }

    public void setCapDate(String capDate) {
        this.capDate = capDate;
    }

    public void setConfirmedFlag(String confirmedFlag) {
        this.confirmedFlag = confirmedFlag;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setFundRef(String fundRef) {
        this.fundRef = fundRef;
    }

    public void setMappedCode(String mappedCode) {
        this.mappedCode = mappedCode;
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    public void setSecondaryFundRef(String secondaryFundRef) {
        this.secondaryFundRef = secondaryFundRef;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setTopUpAmount(String topUpAmount) {
        this.topUpAmount = topUpAmount;
    }

    public void setTopUpCount(String topUpCount) {
        this.topUpCount = topUpCount;
    }

    public void setTopUpEnabled(String topUpEnabled) {
        this.topUpEnabled = topUpEnabled;
    }

    public void setTopUpFlag(String topUpFlag) {
        this.topUpFlag = topUpFlag;
    }

    public void setTopUpSchemeRef(String topUpSchemeRef) {
        this.topUpSchemeRef = topUpSchemeRef;
    }

    public void setTopUpType(String topUpType) {
        this.topUpType = topUpType;
    }
}
