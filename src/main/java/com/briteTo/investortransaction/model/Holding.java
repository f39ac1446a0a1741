/*
 * A named holding with an amount and an integer quantity, parcelable so it can travel in lists
 * such as PortfolioSummary's holdings. The parcel carries a string, a double and then an int, in
 * that order.
 */
package com.briteTo.investortransaction.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Holding implements Parcelable
{
    private String name;
    private double amount;
    private int quantity;

    public String getName()
    {
        return name;
    }

    public double getAmount()
    {
        return amount;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setAmount(double amount)
    {
        this.amount = amount;
    }

    public void setQuantity(int quantity)
    {
        this.quantity = quantity;
    }

    public int getQuantity()
    {
        return quantity;
    }

    public Holding()
    {
    }

    /**
     * Reads name, amount and quantity in writeToParcel's order; quantity uses readInt, so writing
     * it as any other type would misalign the stream.
     */
    public Holding(Parcel in)
    {
        this.name = in.readString();
        this.amount = in.readDouble();
        this.quantity = in.readInt();
    }
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.name);
        dest.writeDouble(this.amount);
        dest.writeInt(this.quantity);
    }

    /**
     * PortfolioSummary passes this to createTypedArrayList to rebuild its holdings list.
     */
    public static final Parcelable.Creator CREATOR = new Creator() {

        public Holding createFromParcel(Parcel source)
        {
            return new Holding(source);
        }

        public Holding[] newArray(int size)
        {
            return new Holding[size];
        }
    };
}
