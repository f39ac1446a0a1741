/*
 * Sales figures for one scheme category, parsed by Gson and passed between Android components as a
 * Parcelable of one string and three doubles.
 */
package com.briteTo.distributortransaction.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SchemeSales implements Parcelable {
    @SerializedName("Scheme Category")
    private String schemeCategory;

    /**
     * The asterisk is part of the JSON key, so it must be kept for Gson to fill this field.
     */
    @SerializedName("Gross Sales*")
    private double grossSales;

    @SerializedName("Net Sales*")
    private double netSales;

    @SerializedName("Daily Incre Net Sales")
    private double dailyIncreNetSales;

    public SchemeSales() {
    }

    /**
     * A null parcel leaves the category null and the amounts 0.0. Otherwise the reads follow
     * writeToParcel: category, gross, net, then daily incremental sales.
     */
    public SchemeSales(Parcel in) {
        if (in != null) {
            schemeCategory = in.readString();
            grossSales = in.readDouble();
            netSales = in.readDouble();
            dailyIncreNetSales = in.readDouble();
        }
    }

    public String getSchemeCategory() {
        return schemeCategory;
    }

    public double getNetSales() {
        return netSales;
    }

    public double getGrossSales() {
        return grossSales;
    }

    public double getDailyIncreNetSales() {
        return dailyIncreNetSales;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must keep the order the Parcel constructor reads. Gross and net are both doubles, so
     * swapping them would not fail; it would only exchange their values.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(schemeCategory);
        parcel.writeDouble(grossSales);
        parcel.writeDouble(netSales);
        parcel.writeDouble(dailyIncreNetSales);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public SchemeSales createFromParcel(Parcel parcel) {
            return new SchemeSales(parcel);
        }

        @Override
        public SchemeSales[] newArray(int i) {
            return new SchemeSales[i];
        }
    };
}
