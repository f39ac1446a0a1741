package com.briteTo.transaction.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One SIP date a scheme allows: the day of the month and its display text (for example "5" and
 * "5th").
 */
public class SipDate implements Parcelable {

    @SerializedName("SIP_DATE")
    private String sipDate;

    @SerializedName("SIP_DATE_TEXT")
    private String sipDateText;

    public SipDate() {
    }

    protected SipDate(Parcel in) {
        sipDate = in.readString();
        sipDateText = in.readString();
    }

    public void setSipDate(String sipDate) {
        this.sipDate = sipDate;
    }

    public void setSipDateText(String sipDateText) {
        this.sipDateText = sipDateText;
    }

    /** The day of the month. */
    public String getDate() {
        return sipDate;
    }

    public String getDay() {
        return sipDate;
    }

    public String getLabel() {
        return sipDateText;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sipDate);
        dest.writeString(sipDateText);
    }

    @Override
    public int describeContents() {
        return 0;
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

    /** The name shown for the date: its label. */
    public String getName() {
        return getLabel();
    }
}
