/*
 * Holds one bank account entry from the bank list response, with Gson names for account type,
 * account number and message. It supports Parcelable and value equality over all three fields.
 */
package com.briteTo.transaction.purchase.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BankAccountInfo implements Parcelable {
    @SerializedName("BANK_AC_TYPE")
    public String bankAcType ;
    @SerializedName("BANK_AC_NO")
    public String bankAcNo;
    @SerializedName("MSG")
    public String msg;

    /**
     * Reads account number, account type, then message, matching the order writeToParcel uses.
     */
    protected BankAccountInfo(Parcel in) {
        bankAcNo = in.readString();
        bankAcType = in.readString();
        msg = in.readString();
    }

    public static final Creator<BankAccountInfo> CREATOR = new Creator<BankAccountInfo>() {
        @Override
        public BankAccountInfo createFromParcel(Parcel in) {
            return new BankAccountInfo(in);
        }

        @Override
        public BankAccountInfo[] newArray(int size) {
            return new BankAccountInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankAcNo);
        dest.writeString(bankAcType);
        dest.writeString(msg);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BankAccountInfo that = (BankAccountInfo) o;

        // Each field is compared null-safely, so two entries whose matching fields are both null
        // count as equal.
        if (bankAcNo != null ? !bankAcNo.equals(that.bankAcNo) : that.bankAcNo != null)
            return false;
        if (bankAcType != null ? !bankAcType.equals(that.bankAcType) : that.bankAcType != null)
            return false;
        return msg != null ? msg.equals(that.msg) : that.msg == null;

    }

    @Override
    public int hashCode() {
        // Combines the three hashes with a factor of 31, counting a null field as 0; with all
        // fields null the result is 0.
        int result = bankAcNo != null ? bankAcNo.hashCode() : 0;
        result = 31 * result + (bankAcType != null ? bankAcType.hashCode() : 0);
        result = 31 * result + (msg != null ? msg.hashCode() : 0);
        return result;
    }

    /**
     * Returns the hash as decimal text, so a hash of 0 becomes "0"; it shares any collisions
     * hashCode has.
     */
    public String hashString() {
        return String.valueOf(hashCode());
    }

}
