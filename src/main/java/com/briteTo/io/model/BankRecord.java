package com.briteTo.io.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A bank branch offered for payments.
 */
public class BankRecord implements Parcelable {

    private String bankCode;
    private String bankName;
    private String isipAllowed;
    private String branchName;
    private String ifscCode;

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getIsipAllowed() {
        return isipAllowed;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public BankRecord() {
    }

    protected BankRecord(Parcel in) {
        bankCode = in.readString();
        bankName = in.readString();
        isipAllowed = in.readString();
        branchName = in.readString();
        ifscCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankCode);
        dest.writeString(bankName);
        dest.writeString(isipAllowed);
        dest.writeString(branchName);
        dest.writeString(ifscCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BankRecord> CREATOR = new Creator<BankRecord>() {
        @Override
        public BankRecord createFromParcel(Parcel in) {
            return new BankRecord(in);
        }

        @Override
        public BankRecord[] newArray(int size) {
            return new BankRecord[size];
        }
    };
}
