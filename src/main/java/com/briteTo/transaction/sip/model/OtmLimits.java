/*
 * Holds two string limits that Gson reads from JSON, and passes them between Android components as
 * a Parcelable. Each getter and setter substitutes a default when the value is null or empty: "5"
 * for the OTM value and "15" for the non-OTM one. The other accessors are aliases. The min, from
 * and OTM-limit names route to the OTM field, and the max, to and non-OTM-limit names route to the
 * non-OTM field.
 */
package com.briteTo.transaction.sip.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class OtmLimits implements Parcelable {

    @SerializedName("otm")
    private String otm;

    @SerializedName("non_otm")
    private String nonOtm;

    public OtmLimits() {

    }

    public String getNonOtm() {
        // The default is stored back into the field, so a later writeToParcel sends "15" rather
        // than a raw null.
        if (TextUtils.isEmpty(nonOtm)) {
            nonOtm = "15";
        }
        return nonOtm;
    }

    public String getOtm() {
        if (TextUtils.isEmpty(otm)) {
            otm = "5";
        }
        return otm;
    }

    public void setOtm(String otm) {
        this.otm = TextUtils.isEmpty(otm) ? "5" : otm;
    }

    public void setNonOtm(String nonOtm) {
        this.nonOtm = TextUtils.isEmpty(nonOtm) ? "15" : nonOtm;
    }

    public OtmLimits(Parcel in) {
        // The read order must match writeToParcel: otm first, then nonOtm.
        otm = in.readString();
        nonOtm = in.readString();
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as stored, so a value whose getter has not run yet is parceled as
        // null.
        dest.writeString(otm);
        dest.writeString(nonOtm);
    }

    public static final Creator<OtmLimits> CREATOR = new Creator<OtmLimits>() {
        @Override
        public OtmLimits createFromParcel(Parcel in) {
            return new OtmLimits(in);
        }

        @Override
        public OtmLimits[] newArray(int size) {
            return new OtmLimits[size];
        }
    };

    public String getOtmLimit() {
        return getOtm();
    }

    public String getNonOtmLimit() {
        return getNonOtm();
    }

    /** The lower limit: the same value as the OTM one. */
    public String getMinLimit() {
        return getOtm();
    }

    public void setMinLimit(String minLimit) {
        setOtm(minLimit);
    }

    public void setMaxLimit(String maxLimit) {
        setNonOtm(maxLimit);
    }

    public void setFrom(String from) {
        setOtm(from);
    }

    public void setTo(String to) {
        setNonOtm(to);
    }
}
