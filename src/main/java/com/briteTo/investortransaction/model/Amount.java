/*
 * Holds a numeric amount with its currency string and lets Android pass it between components as a
 * Parcelable. The parcel constructor reads the fields in the same order that writeToParcel writes
 * them.
 */
package com.briteTo.investortransaction.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Amount implements Parcelable
{
    private double amount;
    private String currency;


    public Amount() {
    }

    public double getAmount()
    {
        return amount;
    }

    public String getCurrency()
    {
        return currency;
    }

    public void setAmount(double amount)
    {
        this.amount = amount;
    }

    public void setCurrency(String currency)
    {
        this.currency = currency;
    }

    /**
     * Reads the double first and then the string, matching writeToParcel; reversing either side
     * would misread the parcel.
     */
    public Amount(Parcel in)
    {
        this.amount = in.readDouble();
        this.currency = in.readString();
    }
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeDouble(this.amount);
        dest.writeString(this.currency);
    }

    /**
     * Parcel calls this to rebuild an Amount from the stream, or to size an array of them.
     */
    public static final Parcelable.Creator CREATOR = new Creator() {

        public Amount createFromParcel(Parcel source)
        {
            return new Amount(source);
        }

        public Amount[] newArray(int size)
        {
            return new Amount[size];
        }
    };
}
