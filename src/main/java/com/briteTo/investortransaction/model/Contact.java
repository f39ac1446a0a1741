package com.briteTo.investortransaction.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A relationship manager of the investor, from the RM details response: the investor's name, the
 * RM's name and the RM's mobile number.
 */
public class Contact implements Parcelable {

    @SerializedName("INVESTOR_NAME")
    private String investorName;
    @SerializedName("RM_NAME")
    private String rmName;
    @SerializedName("MOBILE_NO")
    private String mobileNumber;

    public Contact() {
    }

    protected Contact(Parcel in) {
        investorName = in.readString();
        rmName = in.readString();
        mobileNumber = in.readString();
    }

    public String getInvestorName() {
        return investorName;
    }

    public String getRmName() {
        return rmName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(investorName);
        dest.writeString(rmName);
        dest.writeString(mobileNumber);
    }

    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };
}
