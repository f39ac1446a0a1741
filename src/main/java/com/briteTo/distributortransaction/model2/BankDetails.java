/*
 * Bank mandate record that Gson fills from upper-case JSON keys and that Android can pass between
 * components as a Parcelable. The Parcel constructor and writeToParcel move all eleven fields as
 * strings in one fixed order. equals and hashCode cover only the first eight fields, so the parcel
 * round trip keeps more than equality checks. getHashCodeString turns that hash into text.
 */
package com.briteTo.distributortransaction.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BankDetails implements Parcelable {
    @SerializedName("BANK_CODE")
    private String bankCode;

    @SerializedName("BANK_NAME")
    private String bankName;

    @SerializedName("AMT_LIMIT")
    private String amtLimit;

    @SerializedName("BANK_AC_NO")
    private String bankAcNo;

    @SerializedName("OM_UMRN")
    private String omUmrn;

    @SerializedName("STATUS")
    private String status;

    @SerializedName("OTM_FLAG")
    private String otmFlag;

    @SerializedName("LIQUID_ALLOWED")
    private String liquidAllowed;

    @SerializedName("OM_EXPIRY_DATE")
    private String omExpiryDate;

    @SerializedName("QCREG_FLAG")
    private String qcregFlag;

    @SerializedName("Bank_Type")
    private String bankType;

    public String getQcregFlag() {
        return qcregFlag;
    }

    /**
     * No-argument constructor used by Gson and by callers building an empty record; all fields
     * start null.
     */
    public BankDetails() {
    }

    /**
     * Reads the eleven strings in exactly the order writeToParcel writes them. Adding or moving a
     * field in one method without the other shifts every later value into the wrong field.
     */
    protected BankDetails(Parcel in) {
        bankCode = in.readString();
        bankName = in.readString();
        amtLimit = in.readString();
        bankAcNo = in.readString();
        omUmrn = in.readString();
        status = in.readString();
        otmFlag = in.readString();
        liquidAllowed = in.readString();
        omExpiryDate = in.readString();
        qcregFlag = in.readString();
        bankType = in.readString();
    }

    public String getBankType() {
        return bankType;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getAmtLimit() {
        return amtLimit;
    }

    public String getBankAcNo() {
        return bankAcNo;
    }

    public String getOmUmrn() {
        return omUmrn;
    }

    public String getStatus() {
        return status;
    }

    public String getOtmFlag() {
        return otmFlag;
    }

    public String getLiquidAllowed() {
        return liquidAllowed;
    }

    public void setBankAcNo(String bankAcNo) {
        this.bankAcNo = bankAcNo;
    }

    public String getOmExpiryDate() {
        return omExpiryDate;
    }

    /**
     * Null-safe, field-by-field comparison of bankCode through liquidAllowed. omExpiryDate,
     * qcregFlag and bankType are not compared, so two records that differ only in those fields
     * count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BankDetails that = (BankDetails) o;

        if (bankCode != null ? !bankCode.equals(that.bankCode) : that.bankCode != null)
            return false;
        if (bankName != null ? !bankName.equals(that.bankName) : that.bankName != null)
            return false;
        if (amtLimit != null ? !amtLimit.equals(that.amtLimit) : that.amtLimit != null)
            return false;
        if (bankAcNo != null ? !bankAcNo.equals(that.bankAcNo) : that.bankAcNo != null)
            return false;
        if (omUmrn != null ? !omUmrn.equals(that.omUmrn) : that.omUmrn != null) return false;
        if (status != null ? !status.equals(that.status) : that.status != null) return false;
        if (otmFlag != null ? !otmFlag.equals(that.otmFlag) : that.otmFlag != null) return false;
        return liquidAllowed != null ? liquidAllowed.equals(that.liquidAllowed) : that.liquidAllowed == null;

    }

    /**
     * Uses the 31-multiplier hash over the same eight fields as equals, with null contributing 0,
     * so equal objects get equal hashes. With every field null the result is 0; the int arithmetic
     * wraps on overflow, so the value can be negative.
     */
    @Override
    public int hashCode() {
        int result = bankCode != null ? bankCode.hashCode() : 0;
        result = 31 * result + (bankName != null ? bankName.hashCode() : 0);
        result = 31 * result + (amtLimit != null ? amtLimit.hashCode() : 0);
        result = 31 * result + (bankAcNo != null ? bankAcNo.hashCode() : 0);
        result = 31 * result + (omUmrn != null ? omUmrn.hashCode() : 0);
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (otmFlag != null ? otmFlag.hashCode() : 0);
        result = 31 * result + (liquidAllowed != null ? liquidAllowed.hashCode() : 0);
        return result;
    }

    /**
     * Decimal text of hashCode, for example "0" when all eight hashed fields are null; it may
     * start with a minus sign.
     */
    public String getHashCodeString() {
        return String.valueOf(this.hashCode());
    }

    /**
     * Returns 0 because the parcel carries only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(bankCode);
        parcel.writeString(bankName);
        parcel.writeString(amtLimit);
        parcel.writeString(bankAcNo);
        parcel.writeString(omUmrn);
        parcel.writeString(status);
        parcel.writeString(otmFlag);
        parcel.writeString(liquidAllowed);
        parcel.writeString(omExpiryDate);
        parcel.writeString(qcregFlag);
        parcel.writeString(bankType);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel and to
     * allocate typed arrays.
     */
    public static final Creator<BankDetails> CREATOR = new Creator<BankDetails>() {
        @Override
        public BankDetails createFromParcel(Parcel in) {
            return new BankDetails(in);
        }

        @Override
        public BankDetails[] newArray(int size) {
            return new BankDetails[size];
        }
    };
}
