package com.briteTo.distributortransaction.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The four values the activation terms screen sends when the distributor accepts: ARN, email ID,
 * mobile number and PAN, in that order.
 */
public class ActivationData implements Parcelable {

    private String first;

    private String second;

    private String third;

    private String fourth;

    public ActivationData() {
    }

    protected ActivationData(Parcel in) {
        first = in.readString();
        second = in.readString();
        third = in.readString();
        fourth = in.readString();
    }

    public static final Creator<ActivationData> CREATOR = new Creator<ActivationData>() {
        @Override
        public ActivationData createFromParcel(Parcel in) {
            return new ActivationData(in);
        }

        @Override
        public ActivationData[] newArray(int size) {
            return new ActivationData[size];
        }
    };

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public String getThird() {
        return third;
    }

    public String getFourth() {
        return fourth;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(first);
        dest.writeString(second);
        dest.writeString(third);
        dest.writeString(fourth);
    }
}
