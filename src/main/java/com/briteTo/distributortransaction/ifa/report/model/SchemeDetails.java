/*
 * Describes one scheme holding in a folio, filled by Gson from the annotated JSON keys and sent
 * between Android components as a Parcelable. It carries amounts, dates, OTM and KYC flags, and
 * switch and rollover permissions. Values stay strings, as the JSON supplies them. Every field,
 * including those without a getter, goes through writeToParcel and back through the Parcel
 * constructor, so both must keep the same sequence of twenty-six strings. That sequence starts
 * with amfiRegnNo and places schemeOption fourteenth, not in declaration order.
 */
package com.briteTo.distributortransaction.ifa.report.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SchemeDetails implements Parcelable {

    /**
     * Starts as Growth whenever an instance is made, and Gson takes the no-argument path, so a
     * response without SCH_OPT keeps Growth. The Parcel constructor overwrites it with whatever
     * was written, so a null schemeOption stays null after the trip instead of falling back to
     * Growth.
     */
    @SerializedName("SCH_OPT")
    private String schemeOption = "Growth";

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

    @SerializedName("ALLOW_SWITCH")
    private String allowSwitch;

    @SerializedName("ALLOW_ROLLOVER")
    private String allowRollover;

    @SerializedName("EMAIL")
    private String email;

    @SerializedName("TYPE_NAME")
    private String typeName;

    @SerializedName("CUST_TYPE")
    private String customerType;

    /**
     * Keeps the field initializers, so schemeOption is Growth and every other field is null until
     * Gson fills them.
     */
    public SchemeDetails() {
    }

    /**
     * Reads fields in the order writeToParcel writes them, which differs from declaration order:
     * schemeOption is read after mobile. Moving a read here without moving the matching write
     * shifts every later value. For example, the advance switch flag would land in schemeOption.
     */
    public SchemeDetails(Parcel in) {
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
        allowSwitch = in.readString();
        allowRollover = in.readString();
        email = in.readString();
        typeName = in.readString();
        customerType = in.readString();
    }

    public String getCustomerType() {
        return customerType;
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

    public String getSchemeName() {
        return schemeName;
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

    public String getBalanceUnits() {
        return balanceUnits;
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

    public String getAdvanceSwitchFlag() {
        return advanceSwitchFlag;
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

    /**
     * Android rebuilds instances through this creator, which delegates to the Parcel constructor.
     * newArray only allocates a null-filled array of the requested size.
     */
    public static final Creator<SchemeDetails> CREATOR =
            new Creator<SchemeDetails>() {
                @Override
                public SchemeDetails createFromParcel(Parcel source) {
                    return new SchemeDetails(source);
                }

                @Override
                public SchemeDetails[] newArray(int size) {
                    return new SchemeDetails[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCheckDigit() {
        return checkDigit;
    }

    public String getKycFlag() {
        return kycFlag;
    }

    public String getAllowSwitch() {
        return allowSwitch;
    }

    public String getEmail() {
        return email;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * Writes the twenty-six strings in the sequence the Parcel constructor expects. allotDate,
     * maturityDate, schemeType and allowRollover have no getters but still travel here, so a
     * receiving component keeps them. Any new field needs a write here and a read at the same
     * position there.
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
        dest.writeString(allowSwitch);
        dest.writeString(allowRollover);
        dest.writeString(email);
        dest.writeString(typeName);
        dest.writeString(customerType);
    }
}
