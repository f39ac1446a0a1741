/*
 * Holds one bank account type entry, a type and a value read from JSON, and can be passed between
 * Android components as a Parcelable. It has getters only, so its values come from Gson or from a
 * Parcel.
 */
package com.briteTo.newinvestor.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BankAccount implements Parcelable {

    @SerializedName("BANK_ACT_TYPE")
    private String bankActType;

    @SerializedName("BANK_ACT_VALUE")
    private String bankActValue;

    public String getBankActType() {
        return bankActType;
    }

    public String getBankActValue() {
        return bankActValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.bankActType);
        dest.writeString(this.bankActValue);
    }

    public BankAccount() {
    }

    protected BankAccount(final Parcel in) {
        this.bankActType = in.readString();
        this.bankActValue = in.readString();
    }

    public static final Parcelable.Creator<BankAccount> CREATOR = new Parcelable.Creator<BankAccount>() {
        @Override
        public BankAccount createFromParcel(final Parcel source) {
            return new BankAccount(source);
        }

        @Override
        public BankAccount[] newArray(final int size) {
            return new BankAccount[size];
        }
    };

}
