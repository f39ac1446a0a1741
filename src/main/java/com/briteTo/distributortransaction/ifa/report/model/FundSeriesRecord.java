/*
 * Holds one fund-series row that Gson reads from upper-case JSON keys, with every value kept as a
 * string. It also lets that row pass between Android components as a Parcelable. Gson fills the
 * fields through the no-argument constructor. CREATOR rebuilds an instance from a Parcel by
 * reading the strings back in the exact order writeToParcel wrote them. After filling, the data is
 * only read through getters.
 */
package com.briteTo.distributortransaction.ifa.report.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FundSeriesRecord implements Parcelable {

    @Expose
    @SerializedName("NFO_OPEN_DATE")
    private String nfoOpenDate;

    @Expose
    @SerializedName("NFO_CLOSE_DATE")
    private String nfoCloseDate;

    @Expose
    @SerializedName("SCH_GROUP_DESC")
    private String schemeGroupDesc;

    @Expose
    @SerializedName("SCH_GROUP_CODE")
    private String schemeGroupCode;

    @Expose
    @SerializedName("ALLOT_DATE")
    private String allotDate;

    @Expose
    @SerializedName("MAT_DATE")
    private String maturityDate;

    @Expose
    @SerializedName("INV_COUNT")
    private String invCount;

    @Expose
    @SerializedName("FUND_PERF_GR")
    private String fundPerfGr;

    @Expose
    @SerializedName("FUND_PERF_DP")
    private String fundPerfDp;

    @Expose
    @SerializedName("INVESTMENT_AMOUNT")
    private String investmentAmount;

    @Expose
    @SerializedName("ALLOW_SWITCH")
    private String allowSwitch;

    @Expose
    @SerializedName("ALLOW_ROLLOVER")
    private String allowRollover;

    @Expose
    @SerializedName("NFO_SCH")
    private String nfoSch;

    @Expose
    @SerializedName("CUST_TYPE")
    private String customerType;

    public String getCustomerType() {
        return customerType;
    }

    /**
     * Gson calls this constructor and then sets the fields by reflection, so any key absent from
     * the JSON leaves its field null.
     */
    public FundSeriesRecord() {
    }

    /**
     * Reads fourteen strings in the same sequence writeToParcel writes them, which is not the
     * declaration order: the NFO open and close dates come last here. A field added or moved in
     * one method needs the same change in the other, or every later value lands in the wrong
     * field.
     */
    protected FundSeriesRecord(Parcel in) {
        schemeGroupDesc = in.readString();
        schemeGroupCode = in.readString();
        allotDate = in.readString();
        maturityDate = in.readString();
        invCount = in.readString();
        fundPerfGr = in.readString();
        fundPerfDp = in.readString();
        investmentAmount = in.readString();
        allowSwitch = in.readString();
        allowRollover = in.readString();
        nfoSch = in.readString();
        customerType = in.readString();
        nfoOpenDate = in.readString();
        nfoCloseDate = in.readString();
    }

    /**
     * Required by Parcelable: createFromParcel delegates to the protected constructor, and
     * newArray returns an array of the requested size whose elements are null.
     */
    public static final Creator<FundSeriesRecord> CREATOR = new Creator<FundSeriesRecord>() {
        @Override
        public FundSeriesRecord createFromParcel(Parcel in) {
            return new FundSeriesRecord(in);
        }

        @Override
        public FundSeriesRecord[] newArray(int size) {
            return new FundSeriesRecord[size];
        }
    };

    public String getSchemeGroupDesc() {
        return schemeGroupDesc;
    }

    public String getSchemeGroupCode() {
        return schemeGroupCode;
    }

    public String getAllotDate() {
        return allotDate;
    }

    public String getMaturityDate() {
        return maturityDate;
    }

    public String getInvCount() {
        return invCount;
    }

    public String getFundPerfGr() {
        return fundPerfGr;
    }

    public String getFundPerfDp() {
        return fundPerfDp;
    }

    public String getInvestmentAmount() {
        return investmentAmount;
    }

    public String getAllowSwitch() {
        return allowSwitch;
    }

    public String getAllowRollover() {
        return allowRollover;
    }

    public String getNfoCloseDate() {
        return nfoCloseDate;
    }

    public String getNfoOpenDate() {
        return nfoOpenDate;
    }

    /**
     * Returns 0 because only strings are written and no file descriptors are involved.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
    parcel.writeString(schemeGroupDesc);
    parcel.writeString(schemeGroupCode);
    parcel.writeString(allotDate);
    parcel.writeString(maturityDate);
    parcel.writeString(invCount);
    parcel.writeString(fundPerfGr);
    parcel.writeString(fundPerfDp);
    parcel.writeString(investmentAmount);
    parcel.writeString(allowSwitch);
    parcel.writeString(allowRollover);
    parcel.writeString(nfoSch);
    parcel.writeString(customerType);
    parcel.writeString(nfoOpenDate);
    parcel.writeString(nfoCloseDate);
    }
}
