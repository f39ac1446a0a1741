/*
 * Pairs a code string with a display label and carries the pair through Android parcels, writing
 * and reading both strings in code-then-label order.
 */
package com.briteTo.investortransaction.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CodeLabel implements Parcelable
{
    private String code;
    private String label;

    public void setCode(String code)
    {
        this.code = code;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public String getCode()
    {
        return code;
    }

    public String getLabel()
    {
        return label;
    }

    public CodeLabel()
    {
    }

    /**
     * Reads code before label, the order writeToParcel uses; both are strings, so a mismatch would
     * silently swap them rather than fail.
     */
    public CodeLabel(Parcel in)
    {
        this.code = in.readString();
        this.label = in.readString();
    }
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.code);
        dest.writeString(this.label);
    }

    public static final Parcelable.Creator CREATOR = new Creator() {

        public CodeLabel createFromParcel(Parcel source)
        {
            return new CodeLabel(source);
        }

        public CodeLabel[] newArray(int size)
        {
            return new CodeLabel[size];
        }
    };
}
