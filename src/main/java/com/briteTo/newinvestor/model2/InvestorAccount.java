package com.briteTo.newinvestor.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Occupation entry of the master list (code and name), parsed by Gson and carried as a Parcelable.
 */
public class InvestorAccount implements Parcelable {

    @SerializedName("CODE")
    private String code;

    @SerializedName("NAME")
    private String name;

    public InvestorAccount() {
    }

    protected InvestorAccount(Parcel in) {
        code = in.readString();
        name = in.readString();
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getAccountCode() {
        return code;
    }

    public String getAccountName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
    }

    public static final Creator<InvestorAccount> CREATOR = new Creator<InvestorAccount>() {
        @Override
        public InvestorAccount createFromParcel(Parcel in) {
            return new InvestorAccount(in);
        }

        @Override
        public InvestorAccount[] newArray(int size) {
            return new InvestorAccount[size];
        }
    };
}
