package com.briteTo.investortransaction.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One scheme held in a folio, copied from the folio detail response, with the flags that decide
 * which transactions the scheme details screen offers ("Y" allows one).
 */
public class PortfolioScheme implements Parcelable {

    private String assetClass;
    private String allowPurchase;
    private String allowRedeem;
    private String allowSwitch;
    private String rolloverAllowed;
    private double balanceUnits;
    private double costValue;
    private double currentValue;
    private double dividendsReinvested;
    private Double dividendPaid;
    private double gainLoss;
    private String gainLossIndicator;
    private double nav;
    private String schemeCode;
    private String schemeName;
    private String schemeType;
    private String sipAllowed;
    private String stpAllowed;
    private String otmFlag;
    private String xirr;
    private String schBrokType;
    private String minorFolio;
    private String currentNav;
    private String panLink;
    private String panAvailable;
    private String folioNumber;
    private String folioRef;
    private String investmentId;
    private String pan;
    private String mobile;
    private String investorPan;
    private String investmentPercentage;

    public PortfolioScheme() {
    }

    protected PortfolioScheme(Parcel in) {
        assetClass = in.readString();
        allowPurchase = in.readString();
        allowRedeem = in.readString();
        allowSwitch = in.readString();
        rolloverAllowed = in.readString();
        balanceUnits = in.readDouble();
        costValue = in.readDouble();
        currentValue = in.readDouble();
        dividendsReinvested = in.readDouble();
        dividendPaid = (Double) in.readValue(Double.class.getClassLoader());
        gainLoss = in.readDouble();
        gainLossIndicator = in.readString();
        nav = in.readDouble();
        schemeCode = in.readString();
        schemeName = in.readString();
        schemeType = in.readString();
        sipAllowed = in.readString();
        stpAllowed = in.readString();
        otmFlag = in.readString();
        xirr = in.readString();
        schBrokType = in.readString();
        minorFolio = in.readString();
        currentNav = in.readString();
        panLink = in.readString();
        panAvailable = in.readString();
        folioNumber = in.readString();
        folioRef = in.readString();
        investmentId = in.readString();
        pan = in.readString();
        mobile = in.readString();
        investorPan = in.readString();
        investmentPercentage = in.readString();
    }

    public String getFundName() {
        return schemeName;
    }

    public String getSchemeCode() {
        return schemeCode;
    }

    public String getSchemeType() {
        return schemeType;
    }

    public String getAssetName() {
        return assetClass;
    }

    public double getBalanceUnits() {
        return balanceUnits;
    }

    public double getUnits() {
        return balanceUnits;
    }

    public double getCostValue() {
        return costValue;
    }

    public double getAmountInvested() {
        return costValue;
    }

    public double getCurrentValue() {
        return currentValue;
    }

    public double getMarketValue() {
        return currentValue;
    }

    public double getDividendReinvestment() {
        return dividendsReinvested;
    }

    public Double getDividendPaid() {
        return dividendPaid;
    }

    public double getGainOrLoss() {
        return gainLoss;
    }

    public String getGainLabel() {
        return gainLossIndicator;
    }

    public String getCurrentNav() {
        return currentNav;
    }

    public String getXirr() {
        return xirr;
    }

    public String getAccountType() {
        return schBrokType;
    }

    public String getPurchaseFlag() {
        return allowPurchase;
    }

    public String getRedeemFlag() {
        return allowRedeem;
    }

    public String getSwitchFlag() {
        return allowSwitch;
    }

    public String getSipFlag() {
        return sipAllowed;
    }

    public String getStpFlag() {
        return stpAllowed;
    }

    public String getSipEligibleFlag() {
        return otmFlag;
    }

    public String getFolioNumber() {
        return folioNumber;
    }

    public String getFolioRef() {
        return folioRef;
    }

    public String getInvestmentId() {
        return investmentId;
    }

    public String getPan() {
        return pan;
    }

    public String getMobile() {
        return mobile;
    }

    public String getInvestorPan() {
        return investorPan;
    }

    public String getInvestmentPercentage() {
        return investmentPercentage;
    }

    public boolean isRolloverAllowed() {
        return "Y".equalsIgnoreCase(rolloverAllowed);
    }

    /**
     * The scheme's share of the total market value, as shown in the list (for example "12.5%").
     */
    public void setPercentage(String investmentPercentage) {
        this.investmentPercentage = investmentPercentage;
    }

    public void setAssetClass(String assetClass) {
        this.assetClass = assetClass;
    }

    public void setAllowPurchase(String allowPurchase) {
        this.allowPurchase = allowPurchase;
    }

    public void setAllowRedeem(String allowRedeem) {
        this.allowRedeem = allowRedeem;
    }

    public void setAllowSwitch(String allowSwitch) {
        this.allowSwitch = allowSwitch;
    }

    public void setRolloverAllowed(String rolloverAllowed) {
        this.rolloverAllowed = rolloverAllowed;
    }

    public void setBalanceUnits(double balanceUnits) {
        this.balanceUnits = balanceUnits;
    }

    public void setCostValue(double costValue) {
        this.costValue = costValue;
    }

    public void setCurrentValue(double currentValue) {
        this.currentValue = currentValue;
    }

    public void setDividendsReinvested(double dividendsReinvested) {
        this.dividendsReinvested = dividendsReinvested;
    }

    public void setDividendPaid(Double dividendPaid) {
        this.dividendPaid = dividendPaid;
    }

    public void setGainLoss(double gainLoss) {
        this.gainLoss = gainLoss;
    }

    public void setGainLossIndicator(String gainLossIndicator) {
        this.gainLossIndicator = gainLossIndicator;
    }

    public void setNav(double nav) {
        this.nav = nav;
    }

    public void setSchemeCode(String schemeCode) {
        this.schemeCode = schemeCode;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    public void setSchemeType(String schemeType) {
        this.schemeType = schemeType;
    }

    public void setSipAllowed(String sipAllowed) {
        this.sipAllowed = sipAllowed;
    }

    public void setStpAllowed(String stpAllowed) {
        this.stpAllowed = stpAllowed;
    }

    public void setOtmFlag(String otmFlag) {
        this.otmFlag = otmFlag;
    }

    public void setXirr(String xirr) {
        this.xirr = xirr;
    }

    public void setSchBrokType(String schBrokType) {
        this.schBrokType = schBrokType;
    }

    public void setMinorFolio(String minorFolio) {
        this.minorFolio = minorFolio;
    }

    public void setCurrentNav(String currentNav) {
        this.currentNav = currentNav;
    }

    public void setPanLink(String panLink) {
        this.panLink = panLink;
    }

    public void setPanAvailable(String panAvailable) {
        this.panAvailable = panAvailable;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setFolioNumber(String folioNumber) {
        this.folioNumber = folioNumber;
    }

    public void setFolioRef(String folioRef) {
        this.folioRef = folioRef;
    }

    public void setInvestmentId(String investmentId) {
        this.investmentId = investmentId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(assetClass);
        dest.writeString(allowPurchase);
        dest.writeString(allowRedeem);
        dest.writeString(allowSwitch);
        dest.writeString(rolloverAllowed);
        dest.writeDouble(balanceUnits);
        dest.writeDouble(costValue);
        dest.writeDouble(currentValue);
        dest.writeDouble(dividendsReinvested);
        dest.writeValue(dividendPaid);
        dest.writeDouble(gainLoss);
        dest.writeString(gainLossIndicator);
        dest.writeDouble(nav);
        dest.writeString(schemeCode);
        dest.writeString(schemeName);
        dest.writeString(schemeType);
        dest.writeString(sipAllowed);
        dest.writeString(stpAllowed);
        dest.writeString(otmFlag);
        dest.writeString(xirr);
        dest.writeString(schBrokType);
        dest.writeString(minorFolio);
        dest.writeString(currentNav);
        dest.writeString(panLink);
        dest.writeString(panAvailable);
        dest.writeString(folioNumber);
        dest.writeString(folioRef);
        dest.writeString(investmentId);
        dest.writeString(pan);
        dest.writeString(mobile);
        dest.writeString(investorPan);
        dest.writeString(investmentPercentage);
    }

    public static final Creator<PortfolioScheme> CREATOR = new Creator<PortfolioScheme>() {
        @Override
        public PortfolioScheme createFromParcel(Parcel in) {
            return new PortfolioScheme(in);
        }

        @Override
        public PortfolioScheme[] newArray(int size) {
            return new PortfolioScheme[size];
        }
    };
}
