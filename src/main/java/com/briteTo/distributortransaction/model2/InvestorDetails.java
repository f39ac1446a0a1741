/*
 * An investor record mapped by Gson from upper-case JSON keys and passed between components as a
 * Parcelable. Every field except aum is a String and goes through writeString and readString. aum
 * is a Double written as a primitive, with null replaced by 0. The Parcel constructor reads the 24
 * strings and aum in the same order writeToParcel writes them; adding, removing or reordering a
 * field on one side only shifts every later value. The getters return the stored values unchanged,
 * with no parsing of the flag-like strings.
 */
package com.briteTo.distributortransaction.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class InvestorDetails implements Parcelable {


    @SerializedName("CHK_DIGIT")
    private String chkDigit;

    @SerializedName("EMAIL")
    private String email;

    @SerializedName("FOLIO_NO")
    private String folioNo;

    @SerializedName("INV_NAME")
    private String invName;

    @SerializedName("MOBILE")
    private String mobile;

    @SerializedName("PAN_NO")
    private String panNo;

    @SerializedName("KYC_FLAG")
    private String kycFlag;

    @SerializedName("OTM")
    private String otm;

    @SerializedName("STATUS")
    private String status;

    @SerializedName("TPA_TAG")
    private String tpaTag;

    @SerializedName("ALLOW_MAF")
    private String allowMaf;

    @SerializedName("DISP_MSG")
    private String dispMsg;

    @SerializedName("DOB")
    private String dob;


    @SerializedName("RESIDENCE_PHONE")
    private String residencePhone;

    @SerializedName("OFFICE_PHONE")
    private String officePhone;

    /**
     * Boxed Double, so a missing AUM key leaves it null after Gson parsing.
     */
    @SerializedName("AUM")
    private Double aum;

    @SerializedName("SCH_NAME")
    private String schemeName;

    @SerializedName("LAST_MODIFY_DATE")
    private String lastModifyDate;

    @SerializedName("BROKER_TAG")
    private String brokerTag;

    /**
     * Kept as the raw string from the JSON; no conversion to boolean is done anywhere in this
     * class.
     */
    @SerializedName("IS_FOLIOEXISTS")
    private String folioExists;

    @SerializedName("IS_MULTIBROKER")
    private String multiBroker;


    @SerializedName("INV_TYPE_CODE")
    private String invTypeCode;

    @SerializedName("IS_PAN_AVL")
    private String panAvailable;

    @SerializedName("PAN_LINK")
    private String panLink;

    @SerializedName("CUST_TYPE")
    private String custType;


    /**
     * Can be null right after Gson parsing, but after a Parcel round trip it is never null, since
     * a null is written as 0.
     */
    public Double getAum() {
        return aum;
    }

    /**
     * The read order must match writeToParcel exactly, because Parcel values carry no field names
     * and are matched by position only.
     */
    protected InvestorDetails(Parcel in) {
        chkDigit = in.readString();
        email = in.readString();
        folioNo = in.readString();
        invName = in.readString();
        mobile = in.readString();
        panNo = in.readString();
        kycFlag = in.readString();
        otm = in.readString();
        status = in.readString();
        tpaTag = in.readString();
        allowMaf = in.readString();
        dispMsg = in.readString();
        dob = in.readString();
        residencePhone = in.readString();
        officePhone = in.readString();
        // readDouble always gives a value, so an aum that was null before parceling comes back as
        // 0.0.
        aum = in.readDouble();
        schemeName = in.readString();
        lastModifyDate = in.readString();
        brokerTag = in.readString();
        folioExists = in.readString();
        multiBroker = in.readString();
        invTypeCode = in.readString();
        panAvailable = in.readString();
        panLink = in.readString();
        custType = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chkDigit);
        dest.writeString(email);
        dest.writeString(folioNo);
        dest.writeString(invName);
        dest.writeString(mobile);
        dest.writeString(panNo);
        dest.writeString(kycFlag);
        dest.writeString(otm);
        dest.writeString(status);
        dest.writeString(tpaTag);
        dest.writeString(allowMaf);
        dest.writeString(dispMsg);
        dest.writeString(dob);
        dest.writeString(residencePhone);
        dest.writeString(officePhone);
        // Parcel has no null marker for writeDouble, so a null aum is written as 0. For example,
        // an investor with no AUM key is read back with getAum() returning 0.0.
        dest.writeDouble(aum != null ? aum : 0d);
        dest.writeString(schemeName);
        dest.writeString(lastModifyDate);
        dest.writeString(brokerTag);
        dest.writeString(folioExists);
        dest.writeString(multiBroker);
        dest.writeString(invTypeCode);
        dest.writeString(panAvailable);
        dest.writeString(panLink);
        dest.writeString(custType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to rebuild instances and arrays from a Parcel, for example when the object
     * is passed in an Intent or Bundle.
     */
    public static final Creator<InvestorDetails> CREATOR = new Creator<InvestorDetails>() {
        @Override
        public InvestorDetails createFromParcel(Parcel in) {
            return new InvestorDetails(in);
        }

        @Override
        public InvestorDetails[] newArray(int size) {
            return new InvestorDetails[size];
        }
    };


    public String getChkDigit() {
        return chkDigit;
    }

    public String getEmail() {
        return email;
    }

    public String getFolioNo() {
        return folioNo;
    }

    public String getInvName() {
        return invName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPanNo() {
        return panNo;
    }

    public String getKycFlag() {
        return kycFlag;
    }

    public String getOtm() {
        return otm;
    }

    public String getStatus() {
        return status;
    }

    public String getTpaTag() {
        return tpaTag;
    }

    public String getAllowMaf() {
        return allowMaf;
    }

    public String getDispMsg() {
        return dispMsg;
    }

    public String getDob() {
        return dob;
    }

    public String getOfficePhone() {
        return officePhone;
    }

    public String getResidencePhone() {
        return residencePhone;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public String getBrokerTag() {
        return brokerTag;
    }

    public String getFolioExists() {
        return folioExists;
    }

    public String getMultiBroker() {
        return multiBroker;
    }

    public String getInvTypeCode() {
        return invTypeCode;
    }

    public String getCustType() {
        return custType;
    }

    public String getPanAvailable() {
        return panAvailable;
    }

    public String getPanLink() {
        return panLink;
    }

    public String getLastModifyDate() {
        return lastModifyDate;
    }
}
