/*
 * One selectable SIP date with its display text, filled by Gson and passed between Android
 * components as a Parcelable of two Strings.
 */
package com.briteTo.newinvestor.sip.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SipDate implements Parcelable {

    @SerializedName("SIP_DATE")
    private String sipDate;

    @SerializedName("SIP_DATE_TEXT")
    private String sipDateText;

    public String getSipDate() {
        return sipDate;
    }

    public String getSipDateText() {
        return sipDateText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sipDate);
        dest.writeString(sipDateText);
    }

    public static final Creator<SipDate> CREATOR = new Creator<SipDate>() {

        @Override
        public SipDate createFromParcel(Parcel in) {
            return new SipDate(in);
        }

        @Override
        public SipDate[] newArray(int size) {
            return new SipDate[size];
        }
    };

    /**
     * Needed because declaring the Parcel constructor removes the implicit no-argument one.
     */
    public SipDate() {
    }

    protected SipDate(Parcel in) {
        sipDate = in.readString();
        sipDateText = in.readString();
    }
}
