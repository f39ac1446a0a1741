/*
 * Carries one NAME and CODE pair that Gson decodes from JSON. It is parcelable, so single pairs or
 * arrays of them can be passed between Android components.
 */
package com.briteTo.newinvestor.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NameCodePair implements Parcelable {
    @SerializedName(value = "NAME")
    private String name;
    @SerializedName(value = "CODE")
    private String code;

    /**
     * Lets Android rebuild single instances and arrays of this class from a parcel.
     */
    public static final Creator<NameCodePair> CREATOR = new Creator<NameCodePair>() {
        @Override
        public NameCodePair createFromParcel(Parcel in) {
            return new NameCodePair(in);
        }

        @Override
        public NameCodePair[] newArray(int size) {
            return new NameCodePair[size];
        }
    };

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Name is written before code; the Parcel constructor depends on that order.
        dest.writeString(name);
        dest.writeString(code);
    }

    public NameCodePair() {
    }

    /**
     * Reads name and then code, matching writeToParcel. Swapping the two reads would put each
     * value in the other field.
     */
    protected NameCodePair(Parcel in) {
        name = in.readString();
        code = in.readString();
    }
}
