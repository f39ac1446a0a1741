package com.briteTo.transaction.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One scheme option that a switch can go to, with the purchase and redemption rules the server sent
 * for it and whether the user picked it. The NIPO amounts are the least first and additional
 * purchase amounts.
 */
public class Holding implements Parcelable {
    private String schemeCode;
    private String schemeName;
    private String schemeType;
    private String status;
    private String category;
    private String addPurchase;
    private String allowAdditionalPurchase;
    private String allowFreshPurchase;
    private String allowSwitchIn;
    private String allowMmcp;
    private String cutOff;
    private String limitSub;
    private String mustReinvest;
    private String purchaseAllowed;
    private String purchaseFromDay;
    private String purchaseToDay;
    private String purchaseFlag;
    private String nipoFlag;
    private String dividendFlag;
    private String dividendOptionFlag;
    private String remark;
    private String schemeMarker;
    private String selectedOption;
    private String redeemFromDay;
    private String redeemToDay;
    private String cutOffTime;
    private String balance;
    private String allowRedeem;
    private String redeemAllowed;
    private String nav;
    private String navDate;
    private String nfoSwitch;
    private String allowNfoSwitch;
    private String aum;
    private String taxBasedScheme;
    private double nipoAmount;
    private double nipoAddnAmount;
    private double navValue;
    private double minimumAmount;
    private boolean selected;

    public Holding() {
    }

    protected Holding(Parcel in) {
        schemeCode = in.readString();
        schemeName = in.readString();
        schemeType = in.readString();
        status = in.readString();
        category = in.readString();
        addPurchase = in.readString();
        allowAdditionalPurchase = in.readString();
        allowFreshPurchase = in.readString();
        allowSwitchIn = in.readString();
        allowMmcp = in.readString();
        cutOff = in.readString();
        limitSub = in.readString();
        mustReinvest = in.readString();
        purchaseAllowed = in.readString();
        purchaseFromDay = in.readString();
        purchaseToDay = in.readString();
        purchaseFlag = in.readString();
        nipoFlag = in.readString();
        dividendFlag = in.readString();
        dividendOptionFlag = in.readString();
        remark = in.readString();
        schemeMarker = in.readString();
        selectedOption = in.readString();
        redeemFromDay = in.readString();
        redeemToDay = in.readString();
        cutOffTime = in.readString();
        balance = in.readString();
        allowRedeem = in.readString();
        redeemAllowed = in.readString();
        nav = in.readString();
        navDate = in.readString();
        nfoSwitch = in.readString();
        allowNfoSwitch = in.readString();
        aum = in.readString();
        taxBasedScheme = in.readString();
        nipoAmount = in.readDouble();
        nipoAddnAmount = in.readDouble();
        navValue = in.readDouble();
        minimumAmount = in.readDouble();
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(schemeCode);
        dest.writeString(schemeName);
        dest.writeString(schemeType);
        dest.writeString(status);
        dest.writeString(category);
        dest.writeString(addPurchase);
        dest.writeString(allowAdditionalPurchase);
        dest.writeString(allowFreshPurchase);
        dest.writeString(allowSwitchIn);
        dest.writeString(allowMmcp);
        dest.writeString(cutOff);
        dest.writeString(limitSub);
        dest.writeString(mustReinvest);
        dest.writeString(purchaseAllowed);
        dest.writeString(purchaseFromDay);
        dest.writeString(purchaseToDay);
        dest.writeString(purchaseFlag);
        dest.writeString(nipoFlag);
        dest.writeString(dividendFlag);
        dest.writeString(dividendOptionFlag);
        dest.writeString(remark);
        dest.writeString(schemeMarker);
        dest.writeString(selectedOption);
        dest.writeString(redeemFromDay);
        dest.writeString(redeemToDay);
        dest.writeString(cutOffTime);
        dest.writeString(balance);
        dest.writeString(allowRedeem);
        dest.writeString(redeemAllowed);
        dest.writeString(nav);
        dest.writeString(navDate);
        dest.writeString(nfoSwitch);
        dest.writeString(allowNfoSwitch);
        dest.writeString(aum);
        dest.writeString(taxBasedScheme);
        dest.writeDouble(nipoAmount);
        dest.writeDouble(nipoAddnAmount);
        dest.writeDouble(navValue);
        dest.writeDouble(minimumAmount);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Holding> CREATOR = new Creator<Holding>() {
        @Override
        public Holding createFromParcel(Parcel in) {
            return new Holding(in);
        }

        @Override
        public Holding[] newArray(int size) {
            return new Holding[size];
        }
    };

    public String getSchemeCode() {
        return schemeCode;
    }

    public void setSchemeCode(String schemeCode) {
        this.schemeCode = schemeCode;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    public void setSchemeType(String schemeType) {
        this.schemeType = schemeType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setAddPurchase(String addPurchase) {
        this.addPurchase = addPurchase;
    }

    public String getAllowAdditionalPurchase() {
        return allowAdditionalPurchase;
    }

    public void setAllowAdditionalPurchase(String allowAdditionalPurchase) {
        this.allowAdditionalPurchase = allowAdditionalPurchase;
    }

    public String getAllowFreshPurchase() {
        return allowFreshPurchase;
    }

    public void setAllowFreshPurchase(String allowFreshPurchase) {
        this.allowFreshPurchase = allowFreshPurchase;
    }

    public void setAllowSwitchIn(String allowSwitchIn) {
        this.allowSwitchIn = allowSwitchIn;
    }

    public void setAllowMmcp(String allowMmcp) {
        this.allowMmcp = allowMmcp;
    }

    public void setCutOff(String cutOff) {
        this.cutOff = cutOff;
    }

    public void setLimitSub(String limitSub) {
        this.limitSub = limitSub;
    }

    public void setMustReinvest(String mustReinvest) {
        this.mustReinvest = mustReinvest;
    }

    public void setPurchaseAllowed(String purchaseAllowed) {
        this.purchaseAllowed = purchaseAllowed;
    }

    public void setPurchaseFromDay(String purchaseFromDay) {
        this.purchaseFromDay = purchaseFromDay;
    }

    public void setPurchaseToDay(String purchaseToDay) {
        this.purchaseToDay = purchaseToDay;
    }

    public void setPurchaseFlag(String purchaseFlag) {
        this.purchaseFlag = purchaseFlag;
    }

    public String getNipoFlag() {
        return nipoFlag;
    }

    public void setNipoFlag(String nipoFlag) {
        this.nipoFlag = nipoFlag;
    }

    public String getDividendFlag() {
        return dividendFlag;
    }

    public String getDividendOptionFlag() {
        return dividendOptionFlag;
    }

    public String getRemark() {
        return remark;
    }

    public String getSchemeMarker() {
        return schemeMarker;
    }

    public String getSelectedOption() {
        return selectedOption;
    }

    public void setSelectedOption(String selectedOption) {
        this.selectedOption = selectedOption;
    }

    public void setRedeemFromDay(String redeemFromDay) {
        this.redeemFromDay = redeemFromDay;
    }

    public void setRedeemToDay(String redeemToDay) {
        this.redeemToDay = redeemToDay;
    }

    public void setCutOffTime(String cutOffTime) {
        this.cutOffTime = cutOffTime;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setAllowRedeem(String allowRedeem) {
        this.allowRedeem = allowRedeem;
    }

    public void setRedeemAllowed(String redeemAllowed) {
        this.redeemAllowed = redeemAllowed;
    }

    public void setNav(String nav) {
        this.nav = nav;
    }

    public void setNavDate(String navDate) {
        this.navDate = navDate;
    }

    public void setNfoSwitch(String nfoSwitch) {
        this.nfoSwitch = nfoSwitch;
    }

    public void setAllowNfoSwitch(String allowNfoSwitch) {
        this.allowNfoSwitch = allowNfoSwitch;
    }

    public void setAum(String aum) {
        this.aum = aum;
    }

    public void setTaxBasedScheme(String taxBasedScheme) {
        this.taxBasedScheme = taxBasedScheme;
    }

    public void setNipoAmount(double nipoAmount) {
        this.nipoAmount = nipoAmount;
    }

    public void setNipoAddnAmount(double nipoAddnAmount) {
        this.nipoAddnAmount = nipoAddnAmount;
    }

    public void setNavValue(double navValue) {
        this.navValue = navValue;
    }

    public void setMinimumAmount(double minimumAmount) {
        this.minimumAmount = minimumAmount;
    }

    public void setMinAmount(double minAmount) {
        this.nipoAmount = minAmount;
    }

    public double getMinPurchaseAmount() {
        return nipoAmount;
    }

    public double getInitialAmount() {
        return nipoAmount;
    }

    public double getMinAdditionalPurchaseAmount() {
        return nipoAddnAmount;
    }

    public double getAdditionalAmount() {
        return nipoAddnAmount;
    }

    public String getMmcpFlag() {
        return allowMmcp;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
