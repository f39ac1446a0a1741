/*
 * Holds one SIP transaction record as 37 string fields that Gson fills from JSON keys and that
 * Android's Parcel mechanism copies between components. The Parcel constructor and writeToParcel
 * walk the same fields in the same order, and that shared order is what keeps a round trip intact.
 * Accessors cover only part of the fields, so the rest are set only by Gson reflection or the
 * Parcel constructor and are carried along unchanged.
 */
package com.briteTo.distributortransaction.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Transaction Detail for SIP
 *
 */
public class SipTransaction implements Parcelable {

    /**
     * Android requires this public static CREATOR to rebuild the object from a Parcel;
     * createFromParcel hands the Parcel to the reading constructor, and newArray only allocates an
     * array of nulls for the framework to fill.
     */
    public static final Parcelable.Creator<SipTransaction> CREATOR = new Parcelable.Creator<SipTransaction>() {
        @Override
        public SipTransaction createFromParcel(Parcel source) {
            return new SipTransaction(source);
        }

        @Override
        public SipTransaction[] newArray(int size) {
            return new SipTransaction[size];
        }
    };
    /**
     * Keys in this block use mixed-case underscore names, except scheme, which is lower case and
     * lands in schemeName; each key must match the server exactly, since Gson leaves a field null
     * when its key is absent.
     */
    @SerializedName(value = "Trxn_No")
    private String trxnNo;
    @SerializedName(value = "Folio_No")
    private String folioNo;
    @SerializedName(value = "scheme")
    private String schemeName;
    @SerializedName(value = "Trxn_Type")
    private String trxnType;
    @SerializedName(value = "From_Date")
    private String fromDate;
    @SerializedName(value = "To_Date")
    private String toDate;
    @SerializedName(value = "Auto_Amount")
    private String autoAmount;
    @SerializedName(value = "Periodicity")
    private String periodicity;
    @SerializedName(value = "Period_Day")
    private String periodDay;
    @SerializedName(value = "No_of_Instalments")
    private String noOfInstalments;
    @SerializedName(value = "User_Code")
    private String userCode;
    @SerializedName(value = "Entry_Date")
    private String entryDate;
    @SerializedName(value = "Broker_Code")
    private String brokerCode;
    @SerializedName(value = "Subbroker_Code")
    private String subbrokerCode;
    @SerializedName(value = "Chk_Digit_No")
    private String chkDigitNo;
    @SerializedName(value = "Payment_Mechanism")
    private String paymentMechanism;
    @SerializedName(value = "Request_Ref_No")
    private String requestRefNo;
    @SerializedName(value = "UMRN")
    private String umrn;
    @SerializedName(value = "SIP_Type")
    private String sipType;
    @SerializedName(value = "Package_Name")
    private String packageName;
    @SerializedName(value = "Insurance_ID")
    private String insuranceId;
    @SerializedName(value = "Insurance_Policy_No")
    private String insurancePolicyNo;
    @SerializedName(value = "Topup_Amount")
    private String topupAmount;
    @SerializedName(value = "Topup_Frequency")
    private String topupFrequency;
    @SerializedName(value = "Topup_MaxCap")
    private String topupMaxCap;
    @SerializedName(value = "Topup_Regno")
    private String topupRegno;
    @SerializedName(value = "AMC_Ref_No")
    private String amcRefNo;
    @SerializedName(value = "SIP_Id")
    private String sipId;
    /**
     * From here on the keys switch to upper case (SIP_DATE, START_DATE and so on); these are
     * separate keys from From_Date and To_Date, so both sets can be present in one record.
     */
    @SerializedName(value = "SIP_DATE")
    private String sipDate;
    @SerializedName(value = "START_DATE")
    private String startDate;
    @SerializedName(value = "END_DATE")
    private String endDate;
    @SerializedName(value = "ALLOW_SIP_PLUS")
    private String allowSipPlus;
    @SerializedName(value = "ATRXN_TYPE")
    private String atrxnType;
    @SerializedName(value = "SCH_OPT_CODE")
    private String schemeOptionCode;
    @SerializedName(value = "SIP_FREQ")
    private String sipFrequency;
    @SerializedName(value = "TOPUP_CAP_DATE")
    private String topupCapDate;
    /**
     * TOPUP_CAP_DATE and TOPUP_CAP_AMT are the last fields and are also the last two values in the
     * Parcel.
     */
    @SerializedName(value = "TOPUP_CAP_AMT")
    private String topupCapAmount;

    /**
     * Plain accessors with no validation or conversion, so amounts and dates stay exactly as the
     * server sent them, and null when the key was absent.
     */
    public String getTopupCapAmount() {
        return topupCapAmount;
    }

    public void setTopupCapAmount(String topupCapAmount) {
        this.topupCapAmount = topupCapAmount;
    }

    public String getTopupCapDate() {
        return topupCapDate;
    }

    public void setTopupCapDate(String topupCapDate) {
        this.topupCapDate = topupCapDate;
    }

    public String getSipFrequency() {
        return sipFrequency;
    }

    public void setSipFrequency(String sipFrequency) {
        this.sipFrequency = sipFrequency;
    }

    public String getSipDate() {
        return sipDate;
    }

    public void setSipDate(String sipDate) {
        this.sipDate = sipDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getAllowSipPlus() {
        return allowSipPlus;
    }

    public void setAllowSipPlus(String allowSipPlus) {
        this.allowSipPlus = allowSipPlus;
    }

    public String getAtrxnType() {
        return atrxnType;
    }

    public void setAtrxnType(String atrxnType) {
        this.atrxnType = atrxnType;
    }

    public String getSchemeOptionCode() {
        return schemeOptionCode;
    }

    public void setSchemeOptionCode(String schemeOptionCode) {
        this.schemeOptionCode = schemeOptionCode;
    }

    /**
     * Reads the 37 strings in exactly the order writeToParcel writes them. Every field is a
     * String, so a misordered pair does not fail: swapping the first two reads would put the folio
     * number into trxnNo and the transaction number into folioNo without any error. A field added
     * to the class must be added here and in writeToParcel at the same position.
     */
    public SipTransaction(Parcel source) {
        this.trxnNo = source.readString();
        this.folioNo = source.readString();
        this.schemeName = source.readString();
        this.trxnType = source.readString();
        this.fromDate = source.readString();
        this.toDate = source.readString();
        this.autoAmount = source.readString();
        this.periodicity = source.readString();
        this.periodDay = source.readString();
        this.noOfInstalments = source.readString();
        this.userCode = source.readString();
        this.entryDate = source.readString();
        this.brokerCode = source.readString();
        this.subbrokerCode = source.readString();
        this.chkDigitNo = source.readString();
        this.paymentMechanism = source.readString();
        this.requestRefNo = source.readString();
        this.umrn = source.readString();
        this.sipType = source.readString();
        this.packageName = source.readString();
        this.insuranceId = source.readString();
        this.insurancePolicyNo = source.readString();
        this.topupAmount = source.readString();
        this.topupFrequency = source.readString();
        this.topupMaxCap = source.readString();
        this.topupRegno = source.readString();
        this.amcRefNo = source.readString();
        this.sipId = source.readString();
        this.sipDate = source.readString();
        this.startDate = source.readString();
        this.endDate = source.readString();
        this.allowSipPlus = source.readString();
        this.atrxnType = source.readString();
        this.schemeOptionCode = source.readString();
        this.sipFrequency = source.readString();
        // The last two reads pair with the last two writes; reading more here would consume data
        // written after this object in the Parcel.
        this.topupCapDate = source.readString();
        this.topupCapAmount = source.readString();
    }

    public String getTrxnNo() {
        return trxnNo;
    }

    public void setTrxnNo(String trxnNo) {
        this.trxnNo = trxnNo;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    /**
     * Gson uses this no-args constructor when it builds the object, so every field starts null and
     * is filled only for keys present in the JSON.
     */
    public SipTransaction() {
    }

    public String getAutoAmount() {
        return autoAmount;
    }

    public void setAutoAmount(String autoAmount) {
        this.autoAmount = autoAmount;
    }

    public String getBrokerCode() {
        return brokerCode;
    }

    public void setBrokerCode(String brokerCode) {
        this.brokerCode = brokerCode;
    }

    public String getRequestRefNo() {
        return requestRefNo;
    }

    public void setRequestRefNo(String requestRefNo) {
        this.requestRefNo = requestRefNo;
    }

    /**
     * topupAmount has a getter but no setter, so outside Gson and the Parcel path its value cannot
     * be changed.
     */
    public String getTopupAmount() {
        return topupAmount;
    }

    public String getTopupFrequency() {
        return topupFrequency;
    }

    public void setTopupFrequency(String topupFrequency) {
        this.topupFrequency = topupFrequency;
    }

    /**
     * Returns 0 because the object holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each field with writeString, which also records nulls, so a field that was null
     * before parceling reads back as null rather than as an empty string. This order is the format
     * the Parcel constructor expects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(trxnNo);
        dest.writeString(folioNo);
        dest.writeString(schemeName);
        dest.writeString(trxnType);
        dest.writeString(fromDate);
        dest.writeString(toDate);
        dest.writeString(autoAmount);
        dest.writeString(periodicity);
        dest.writeString(periodDay);
        dest.writeString(noOfInstalments);
        dest.writeString(userCode);
        dest.writeString(entryDate);
        dest.writeString(brokerCode);
        dest.writeString(subbrokerCode);
        dest.writeString(chkDigitNo);
        dest.writeString(paymentMechanism);
        dest.writeString(requestRefNo);
        dest.writeString(umrn);
        dest.writeString(sipType);
        dest.writeString(packageName);
        dest.writeString(insuranceId);
        dest.writeString(insurancePolicyNo);
        dest.writeString(topupAmount);
        dest.writeString(topupFrequency);
        dest.writeString(topupMaxCap);
        dest.writeString(topupRegno);
        dest.writeString(amcRefNo);
        dest.writeString(sipId);
        dest.writeString(sipDate);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(allowSipPlus);
        dest.writeString(atrxnType);
        dest.writeString(schemeOptionCode);
        dest.writeString(sipFrequency);
        dest.writeString(topupCapDate);
        dest.writeString(topupCapAmount);
    }
}
