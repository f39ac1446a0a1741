/*
 * Wraps a single label string as a Parcelable; the Parcel constructor reads and writeToParcel
 * writes only that one string, so a null label round-trips as null.
 */
package com.briteTo.transaction.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TransactionTag implements Parcelable {
    private String label;

    public TransactionTag() {
    }

    public TransactionTag(Parcel in) {
        label = in.readString();
    }

    public static final Creator<TransactionTag> CREATOR = new Creator<TransactionTag>() {
        @Override
        public TransactionTag createFromParcel(Parcel in) {
            return new TransactionTag(in);
        }

        @Override
        public TransactionTag[] newArray(int size) {
            return new TransactionTag[size];
        }
    };

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
    }
}
