/*
 * Holds one folio's scheme and SIP registration record as read from JSON by Gson through the
 * SerializedName keys, and lets it be passed between Android components as a Parcelable. Gson
 * fills the private fields directly and the getters expose them read-only. The Parcel constructor
 * rebuilds an instance from exactly the sequence writeToParcel emits. String keys absent from the
 * JSON leave their fields null, while the two numeric fields stay at 0.0.
 */
package com.briteTo.investortransaction.folio;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FolioSchemeDetails implements Parcelable{
    @SerializedName("FOLIO_NO")
    private String folioNo;

    @SerializedName("CHK_DIGIT")
    private String chkDigit;

    @SerializedName("FOLIO_DIGIT")
    private String folioDigit;

    @SerializedName("SCH_NAME")
    private String schName;

    @SerializedName("START_DATE")
    private String startDate;

    @SerializedName("END_DATE")
    private String endDate;

    /**
     * Amount and instalment count are doubles, so a JSON value of 12 is held as 12.0. They are the
     * only fields written and read with the double Parcel calls, and their position in that order
     * must match on both sides.
     */
    @SerializedName("AMOUNT")
    private double amount;

    @SerializedName("REG_STATUS")
    private String regStatus ;

    @SerializedName("NO_OF_INST")
    private double noOfInst;

    @SerializedName("SIP_FREQ")
    private String sipFreq;

    @SerializedName("SIP_MODE")
    private String sipMode;

    @SerializedName("TOPUP_CAP_AMT")
    private String topupCapAmt;

    @SerializedName("TOPUP_CAP_DATE")
    private String topupCapDate;

    @SerializedName("TOPUP_AMOUNT")
    private String topupAmount;

    @SerializedName("TOPUP_FREQ")
    private String topupFreq;

    @SerializedName("PAY_MECH")
    private String payMech;

    @SerializedName("SCH_CODE")
    private String schCode;

    @SerializedName("APPL_NO")
    private String applNo;

    @SerializedName("ATRXN_NO")
    private String atrxnNo;

    @SerializedName("ATRXN_TYPE")
    private String atrxnType;

    /**
     * allow and dispMsg have no getters here, but they are still written to and read from the
     * Parcel, so their values survive a trip through an Intent.
     */
    @SerializedName("ALLOW")
    private String allow;

    @SerializedName("DISP_MSG")
    private String dispMsg;

    @SerializedName("ALLOW_SIP_PLUS")
    private String allowSipPlus;

    @SerializedName("SIP_DATE")
    private String sipDate;

    @SerializedName("FREQ_VALUE")
    private String freqValue;

    @SerializedName("SCH_OPT_CODE")
    private String schOptCode;

    public String getSchOptCode() {
        return schOptCode;
    }

    public String getFreqValue() {
        return freqValue;
    }

    public String getSchCode() {
        return schCode;
    }

    public String getAtrxnNo() {
        return atrxnNo;
    }

    public String getPayMech() {
        return payMech;
    }

    public String getSipDate() {
        return sipDate;
    }

    public String getAllowSipPlus() {
        return allowSipPlus;
    }

    public String getAtrxnType() {
        return atrxnType;
    }

    public String getApplNo() {
        return applNo;
    }

    public String getFolioNo() {
        return folioNo;
    }

    public String getChkDigit() {
        return chkDigit;
    }

    public String getFolioDigit() {
        return folioDigit;
    }

    public String getSchName() {
        return schName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public double getAmount() {
        return amount;
    }

    public String getRegStatus() {
        return regStatus;
    }

    public double getNoOfInst() {
        return noOfInst;
    }

    public String getSipFreq() {
        return sipFreq;
    }

    public String getSipMode() {
        return sipMode;
    }

    public String getTopupCapAmt() {
        return topupCapAmt;
    }

    public String getTopupCapDate() {
        return topupCapDate;
    }

    public String getTopupAmount() {
        return topupAmount;
    }

    public String getTopupFreq() {
        return topupFreq;
    }
    /**
     * No-argument constructor that Gson uses to create an instance before filling its fields from
     * JSON.
     */
    public FolioSchemeDetails(){

    }
    /**
     * Reads fields in the same order writeToParcel writes them. A Parcel carries no field names,
     * so adding, removing or reordering a field in only one of the two methods shifts every later
     * value into the wrong field. A string written as null reads back as null.
     */
    public FolioSchemeDetails(Parcel in){
        folioNo=in.readString();
        chkDigit=in.readString();
        folioDigit=in.readString();
        schName=in.readString();
        startDate=in.readString();
        endDate=in.readString();
        amount=in.readDouble();
        regStatus=in.readString();
        noOfInst=in.readDouble();
        sipFreq=in.readString();
        sipMode=in.readString();
        topupCapAmt=in.readString();
        topupCapDate=in.readString();
        topupAmount=in.readString();
        topupFreq=in.readString();
        payMech=in.readString();
        schCode=in.readString();
        applNo=in.readString();
        atrxnNo=in.readString();
        atrxnType=in.readString();
        allow=in.readString();
        dispMsg=in.readString();
        allowSipPlus=in.readString();
        sipDate=in.readString();
        freqValue=in.readString();
        schOptCode=in.readString();
    }

    /**
     * Android looks up this static CREATOR when unparceling to rebuild single instances and
     * arrays.
     */
    public final static Creator<FolioSchemeDetails> CREATOR = new Creator<FolioSchemeDetails>() {
        @Override public FolioSchemeDetails createFromParcel(Parcel in) {
            return new FolioSchemeDetails(in);
        }

        @Override public FolioSchemeDetails[] newArray(int size) {
            return new FolioSchemeDetails[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override public int describeContents() {
        return 0;
    }

    /**
     * The write order is the contract with the Parcel constructor. Folio identifiers, scheme name
     * and dates come first, then amount, status and instalment count, then the SIP and top-up
     * settings, and the transaction and permission fields last. flags is not used.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(folioNo);
        dest.writeString(chkDigit);
        dest.writeString(folioDigit);
        dest.writeString(schName);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeDouble(amount);
        dest.writeString(regStatus);
        dest.writeDouble(noOfInst);
        dest.writeString(sipFreq);
        dest.writeString(sipMode);
        dest.writeString(topupCapAmt);
        dest.writeString(topupCapDate);
        dest.writeString(topupAmount);
        dest.writeString(topupFreq);
        dest.writeString(payMech);
        dest.writeString(schCode);
        dest.writeString(applNo);
        dest.writeString(atrxnNo);
        dest.writeString(atrxnType);
        dest.writeString(allow);
        dest.writeString(dispMsg);
        dest.writeString(allowSipPlus);
        dest.writeString(sipDate);
        dest.writeString(freqValue);
        dest.writeString(schOptCode);
    }
}
