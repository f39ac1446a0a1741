/*
 * Holds one scheme position in a folio, passed between Android components as a Parcelable. It is
 * filled by Gson from the annotated JSON keys or built in code through the no-argument constructor
 * and setters. All twenty-three values are strings. The Parcel constructor and writeToParcel must
 * read and write them in one shared sequence, which begins with amfiRegnNo and ends with
 * customerType regardless of where fields are declared. Unlike SchemeDetails, it has no switch or
 * rollover permission fields and no default scheme option.
 */
package com.briteTo.distributortransaction.ifa.report.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SchemeHolding implements Parcelable {

    /**
     * The getter is placed ahead of its field. Where a field sits in the class has no effect on
     * Gson mapping or on the parcel layout.
     */
    public String getCustomerType() {
        return customerType;
    }

    /**
     * Declared first but read and written last in the parcel, after email.
     */
    @SerializedName("CUST_TYPE")
    private String customerType;

    /**
     * This static creator is declared before the instance fields, but it is initialized when the
     * class loads, so its position does not matter. It delegates to the Parcel constructor, and
     * newArray returns an array of nulls.
     */
    public static final Creator<SchemeHolding> CREATOR =
            new Creator<SchemeHolding>() {
                @Override
                public SchemeHolding createFromParcel(Parcel in) {
                    return new SchemeHolding(in);
                }

                @Override
                public SchemeHolding[] newArray(int size) {
                    return new SchemeHolding[size];
                }
            };

    @SerializedName("AMFI_REGN_NO")
    private String amfiRegnNo;

    @SerializedName("PAN_NO")
    private String panNo;

    @SerializedName("FOLIO_NO")
    private String folioNo;

    @SerializedName("SCH_CODE")
    private String schemeCode;

    @SerializedName("SCH_NAME")
    private String schemeName;

    @SerializedName("INVESTMENT_AMOUNT")
    private String investmentAmount;

    @SerializedName("ALLOT_DATE")
    private String allotDate;

    @SerializedName("AUM")
    private String aum;

    @SerializedName("MAT_DATE")
    private String maturityDate;

    @SerializedName("OTM_STATUS")
    private String otmStatus;

    @SerializedName("BAL_UNITS")
    private String balanceUnits;

    @SerializedName("INV_NAME")
    private String investorName;

    @SerializedName("MOBILE")
    private String mobile;

    @SerializedName("SCH_OPT")
    private String schemeOption;

    @SerializedName("ADVANCE_SWITCH_TRIGGERED_FLAG")
    private String advanceSwitchFlag;

    @SerializedName("ACTION_BY_DISTRIBUTOR")
    private String actionByDistributor;

    @SerializedName("ACTION_BY_DISTRIBUTOR_DT")
    private String actionByDistributorDate;

    @SerializedName("REC_ID")
    private String recordId;

    @SerializedName("SCH_TYPE")
    private String schemeType;

    @SerializedName("CHK_DIGIT")
    private String checkDigit;

    @SerializedName("KYC_FLAG")
    private String kycFlag;

    @SerializedName("EMAIL")
    private String email;

    /**
     * Reads twenty-three strings in the sequence writeToParcel uses. For example, the fourteenth
     * read is schemeOption. If writeToParcel gained a field before it, schemeOption would receive
     * that value and every later field would shift by one.
     */
    public SchemeHolding(Parcel in) {
        amfiRegnNo = in.readString();
        panNo = in.readString();
        folioNo = in.readString();
        schemeCode = in.readString();
        schemeName = in.readString();
        investmentAmount = in.readString();
        allotDate = in.readString();
        aum = in.readString();
        maturityDate = in.readString();
        otmStatus = in.readString();
        balanceUnits = in.readString();
        investorName = in.readString();
        mobile = in.readString();
        schemeOption = in.readString();
        advanceSwitchFlag = in.readString();
        actionByDistributor = in.readString();
        actionByDistributorDate = in.readString();
        recordId = in.readString();
        schemeType = in.readString();
        checkDigit = in.readString();
        kycFlag = in.readString();
        email = in.readString();
        customerType = in.readString();
    }

    /**
     * Leaves every field null, including schemeOption, which has no default here. Callers fill
     * fields through the setters, and Gson also creates instances through this constructor.
     */
    public SchemeHolding() {
    }

    public String getAmfiRegnNo() {
        return amfiRegnNo;
    }

    public String getPanNo() {
        return panNo;
    }

    public String getFolioNo() {
        return folioNo;
    }

    public String getSchemeCode() {
        return schemeCode;
    }

    public String getInvestmentAmount() {
        return investmentAmount;
    }

    public String getAum() {
        return aum;
    }

    public String getOtmStatus() {
        return otmStatus;
    }

    public String getInvestorName() {
        return investorName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSchemeOption() {
        return schemeOption;
    }

    public String getActionByDistributor() {
        return actionByDistributor;
    }

    public String getActionByDistributorDate() {
        return actionByDistributorDate;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getSchemeType() {
        return schemeType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all twenty-three strings, including fields with no setter such as allotDate,
     * balanceUnits and actionByDistributor, so values set by Gson are kept across the trip. Keep
     * this sequence identical to the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(amfiRegnNo);
        dest.writeString(panNo);
        dest.writeString(folioNo);
        dest.writeString(schemeCode);
        dest.writeString(schemeName);
        dest.writeString(investmentAmount);
        dest.writeString(allotDate);
        dest.writeString(aum);
        dest.writeString(maturityDate);
        dest.writeString(otmStatus);
        dest.writeString(balanceUnits);
        dest.writeString(investorName);
        dest.writeString(mobile);
        dest.writeString(schemeOption);
        dest.writeString(advanceSwitchFlag);
        dest.writeString(actionByDistributor);
        dest.writeString(actionByDistributorDate);
        dest.writeString(recordId);
        dest.writeString(schemeType);
        dest.writeString(checkDigit);
        dest.writeString(kycFlag);
        dest.writeString(email);
        dest.writeString(customerType);
    }

    public String getCheckDigit() {
        return checkDigit;
    }

    public String getKycFlag() {
        return kycFlag;
    }

    /**
     * The setters let code build or patch a holding by hand. Fields without setters, such as
     * allotDate, aum, balanceUnits and the advance switch and distributor action fields, can only
     * come from Gson or a Parcel.
     */
    public void setKycFlag(String kycFlag) {
        this.kycFlag = kycFlag;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAmfiRegnNo(String amfiRegnNo) {
        this.amfiRegnNo = amfiRegnNo;
    }

    public void setPanNo(String panNo) {
        this.panNo = panNo;
    }

    public void setFolioNo(String folioNo) {
        this.folioNo = folioNo;
    }

    public void setSchemeCode(String schemeCode) {
        this.schemeCode = schemeCode;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    public void setInvestmentAmount(String investmentAmount) {
        this.investmentAmount = investmentAmount;
    }

    public void setOtmStatus(String otmStatus) {
        this.otmStatus = otmStatus;
    }

    public void setInvestorName(String investorName) {
        this.investorName = investorName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setSchemeType(String schemeType) {
        this.schemeType = schemeType;
    }

    public void setCheckDigit(String checkDigit) {
        this.checkDigit = checkDigit;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public String getAdvanceSwitchFlag() {
        return advanceSwitchFlag;
    }

    public String getMaturityDate() {
        return maturityDate;
    }

    /**
     * Unlike SchemeDetails, nothing substitutes Growth here, so a null stays null.
     */
    public void setSchemeOption(String schemeOption) {
        this.schemeOption = schemeOption;
    }
}
