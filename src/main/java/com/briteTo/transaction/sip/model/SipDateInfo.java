/*
 * Carries one SIP date entry, a date value and its display text, which Gson fills from the
 * SIP_DATE and SIP_DATE_TEXT keys. It travels between Android components as a Parcelable. Callers
 * can only read the fields, and either may be null.
 */
package com.briteTo.transaction.sip.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SipDateInfo implements Parcelable {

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

    public SipDateInfo() {

    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sipDate);
        dest.writeString(sipDateText);
    }

    protected SipDateInfo(Parcel in) {
        // Reads in the same order writeToParcel writes: sipDate, then sipDateText.
        sipDate = in.readString();
        sipDateText = in.readString();
    }

    public static final Creator<SipDateInfo> CREATOR = new Creator<SipDateInfo>() {
        @Override
        public SipDateInfo createFromParcel(Parcel in) {
            return new SipDateInfo(in);
        }

        @Override
        public SipDateInfo[] newArray(int size) {
            return new SipDateInfo[size];
        }
    };
}
