/*
 * Holds one investment row as strings, filled by Gson from upper-case JSON keys or by setters, and
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * handle the same 26 fields in the same order, and CREATOR routes Android's rebuild calls to that
 * constructor. Fields with no setter, such as aum, allotDate or customerType, get values only from
 * JSON or from a parcel.
 */
package com.briteTo.distributortransaction.ifa.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class InvestmentRecord implements Parcelable
{


    /**
     * Declared apart from the other fields, yet it still travels in the parcel, as the last string
     * written and the last one read.
     */
    @SerializedName("CUST_TYPE")
    private String customerType;

    public String getCustomerType()
    {
        return customerType;
    }

    /**
     * Each SerializedName gives the JSON key that Gson reads into the field by reflection, so
     * parsing needs no setter, and a key that is absent leaves the field null.
     */
    @SerializedName("AMFI_REGN_NO")
    private String regnNo;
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
    /**
     * Amounts, units, dates and flags below are all kept as raw strings; callers that compare or
     * compute must parse them.
     */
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

    /**
     * Setters exist for only part of the fields; they let code build or patch a record by hand
     * before it is parceled.
     */
    public void setRegnNo(String regnNo)
    {
        this.regnNo = regnNo;
    }

    public void setPanNo(String panNo)
    {
        this.panNo = panNo;
    }

    public void setFolioNo(String folioNo)
    {
        this.folioNo = folioNo;
    }

    public void setSchemeCode(String schemeCode)
    {
        this.schemeCode = schemeCode;
    }

    public void setInvestmentAmount(String investmentAmount)
    {
        this.investmentAmount = investmentAmount;
    }

    public void setOtmStatus(String otmStatus)
    {
        this.otmStatus = otmStatus;
    }

    public void setInvestorName(String investorName)
    {
        this.investorName = investorName;
    }

    public void setMobile(String mobile)
    {
        this.mobile = mobile;
    }

    public void setRecordId(String recordId)
    {
        this.recordId = recordId;
    }

    public void setSchemeType(String schemeType)
    {
        this.schemeType = schemeType;
    }
    public void setCheckDigit(String checkDigit)
    {
        this.checkDigit = checkDigit;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }



    /**
     * Reads the 26 strings in exactly the order writeToParcel writes them. Parcel values carry no
     * keys, so a field added, removed or moved in one method must be changed the same way in the
     * other, or every later field is read into the wrong slot.
     */
    public InvestmentRecord(Parcel in)
    {
        regnNo = in.readString();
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

        // allowRollover has no getter, but it still round-trips through the parcel in this slot.
        allowRollover = in.readString();

        email = in.readString();
        typeName= in.readString();
        customerType= in.readString();


    }

    /**
     * No-argument constructor for records built by hand through setters; every field starts null.
     */
    public InvestmentRecord()
    {

    }

    /**
     * Android reads this static field to rebuild records: createFromParcel hands off to
     * readFromParcel, which calls the Parcel constructor, and newArray hands off to createArray,
     * which returns an empty typed array of the asked size.
     */
    public static final Creator<InvestmentRecord> CREATOR = new Creator() {
        public InvestmentRecord readFromParcel(Parcel parcel) {
            return new InvestmentRecord(parcel);
        }
        public InvestmentRecord[] createArray(int i) {
            return new InvestmentRecord[i];
        }
        // Returns an InvestmentRecord array, so callers that cast the result to InvestmentRecord[]
        // succeed.
        public Object[] newArray(int size) {
            return createArray(size);
        }
        @Override
        public Object createFromParcel(Parcel parcel) {
            return readFromParcel(parcel);
        }
    };

    /**
     * Writes each field with writeString, which also accepts null. flags is ignored because every
     * value is a plain string.
     */
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeString(regnNo);
        out.writeString(panNo);
        out.writeString(folioNo);
        out.writeString(schemeCode);
        out.writeString(schemeName);
        out.writeString(investmentAmount);
        out.writeString(allotDate);
        out.writeString(aum);
        out.writeString(maturityDate);
        out.writeString(otmStatus);
        out.writeString(balanceUnits);
        out.writeString(investorName);
        out.writeString(mobile);
        out.writeString(schemeOption);
        out.writeString(advanceSwitchFlag);
        out.writeString(actionByDistributor);
        out.writeString(actionByDistributorDate);
        out.writeString(recordId);
        out.writeString(schemeType);
        out.writeString(checkDigit);
        out.writeString(kycFlag);
        out.writeString(allowSwitch);

        out.writeString(allowRollover);
        // email, typeName and customerType close the sequence, matching the last three reads in
        // the Parcel constructor.
        out.writeString(email);
        out.writeString(typeName);

        out.writeString(customerType);


    }

    public String getRegnNo()
    {
        return regnNo;
    }

    public String getPanNo()
    {
        return panNo;
    }

    public String getFolioNo()
    {
        return folioNo;
    }

    public String getSchemeCode()
    {
        return schemeCode;
    }

    public String getSchemeName()
    {
        return schemeName;
    }

    public String getInvestmentAmount()
    {
        return investmentAmount;
    }

    public String getAum()
    {
        return aum;
    }

    public String getOtmStatus()
    {
        return otmStatus;
    }

    public String getBalanceUnits()
    {
        return balanceUnits;
    }

    public String getInvestorName()
    {
        return investorName;
    }

    public String getMobile()
    {
        return mobile;
    }

    public String getSchemeOption()
    {
        return schemeOption;
    }

    public String getAdvanceSwitchFlag()
    {
        return advanceSwitchFlag;
    }

    public String getActionByDistributor()
    {
        return actionByDistributor;
    }

    public String getActionByDistributorDate()
    {
        return actionByDistributorDate;
    }

    public String getRecordId()
    {
        return recordId;
    }

    public String getSchemeType()
    {
        return schemeType;
    }

    /**
     * Returns 0 because only strings are written, with no file descriptors to flag.
     */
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


    public void setKycFlag(String kycFlag)
    {
        this.kycFlag = kycFlag;
    }

    public String getEmail()
    {
        return email;
    }

    public String getTypeName()
    {
        return typeName;
    }

    public String getAllowSwitch() {
        return allowSwitch;
    }

    public String getMaturityDate() {
        return maturityDate;
    }

    public void setSchemeOption(String schemeOption) {
        this.schemeOption = schemeOption;
    }
}
