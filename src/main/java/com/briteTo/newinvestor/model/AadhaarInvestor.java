package com.briteTo.newinvestor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One investor of the Aadhaar seeding list: name, PAN and the seeding status of that PAN.
 */
public class AadhaarInvestor implements Parcelable, Serializable {

    @SerializedName("NAME")
    private String name;

    @SerializedName("PAN")
    private String pan;

    @SerializedName("STATUS")
    private String status;

    public AadhaarInvestor() {
    }

    public AadhaarInvestor(String name, String pan, String status) {
        this.name = name;
        this.pan = pan;
        this.status = status;
    }

    protected AadhaarInvestor(Parcel in) {
        name = in.readString();
        pan = in.readString();
        status = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getPan() {
        return pan;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(pan);
        dest.writeString(status);
    }

    public static final Creator<AadhaarInvestor> CREATOR = new Creator<AadhaarInvestor>() {
        @Override
        public AadhaarInvestor createFromParcel(Parcel in) {
            return new AadhaarInvestor(in);
        }

        @Override
        public AadhaarInvestor[] newArray(int size) {
            return new AadhaarInvestor[size];
        }
    };
}
