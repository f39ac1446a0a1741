/*
 * SIP count and amount figures, with their required targets, for one ARN, parsed by Gson and
 * passed between Android components as a Parcelable. The class has no getters, so its values are
 * only filled by Gson and carried through the parcel.
 */
package com.briteTo.distributortransaction.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SipDetails implements Parcelable {
    /**
     * Counts are held as doubles like the amounts, so a JSON number with a fraction is accepted
     * and a missing key gives 0.0.
     */
    @SerializedName("SIP_COUNT")
    private double sipCount;

    @SerializedName("SIP_AMOUNT")
    private double sipAmount;

    @SerializedName("SIP_REQUIRED_COUNT")
    private double sipRequiredCount;

    @SerializedName("SIP_REQUIRED_AMOUNT")
    private double sipRequiredAmount;

    @SerializedName("ARN_NO")
    private String arnNo;

    @SerializedName("DISTRI_CAT")
    private String distriCat;

    @SerializedName("QUALIFY")
    private String qualify;

    public SipDetails() {
    }

    /**
     * A null parcel leaves all defaults. Otherwise it reads the four doubles and then the three
     * strings, matching writeToParcel.
     */
    public SipDetails(Parcel in) {
        if (in != null) {
            sipCount = in.readDouble();
            sipAmount = in.readDouble();
            sipRequiredCount = in.readDouble();
            sipRequiredAmount = in.readDouble();
            arnNo = in.readString();
            distriCat = in.readString();
            qualify = in.readString();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeDouble(sipCount);
        parcel.writeDouble(sipAmount);
        parcel.writeDouble(sipRequiredCount);
        parcel.writeDouble(sipRequiredAmount);
        parcel.writeString(arnNo);
        parcel.writeString(distriCat);
        parcel.writeString(qualify);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public SipDetails createFromParcel(Parcel parcel) {
            return new SipDetails(parcel);
        }

        @Override
        public SipDetails[] newArray(int i) {
            return new SipDetails[i];
        }
    };
}
