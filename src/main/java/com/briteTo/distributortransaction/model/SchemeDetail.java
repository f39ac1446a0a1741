package com.briteTo.distributortransaction.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One instalment option of the SIP pause list. The value is what a pause request sends; only
 * options whose SIP_ALLOWED is "Y" are offered, and category "3" is the default choice. The
 * selected flag is screen state and is not read from the reply.
 */
public class SchemeDetail implements Parcelable {

    @SerializedName("VALUE")
    private String value;

    @SerializedName("TEXT")
    private String schemeName;

    @SerializedName("CATEGORY")
    private String schemeCategory;

    @SerializedName("SIP_ALLOWED")
    private String sipAllowed;

    private boolean selected;

    public SchemeDetail() {
    }

    protected SchemeDetail(Parcel in) {
        value = in.readString();
        schemeName = in.readString();
        schemeCategory = in.readString();
        sipAllowed = in.readString();
        selected = in.readByte() != 0;
    }

    public static final Creator<SchemeDetail> CREATOR = new Creator<SchemeDetail>() {
        @Override
        public SchemeDetail createFromParcel(Parcel in) {
            return new SchemeDetail(in);
        }

        @Override
        public SchemeDetail[] newArray(int size) {
            return new SchemeDetail[size];
        }
    };

    public String getValue() {
        return value;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public String getSchemeCategory() {
        return schemeCategory;
    }

    public String getSipAllowed() {
        return sipAllowed;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(schemeName);
        dest.writeString(schemeCategory);
        dest.writeString(sipAllowed);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
