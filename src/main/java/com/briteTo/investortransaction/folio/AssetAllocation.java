/*
 * Holds one slice of a portfolio pie chart, an asset class and its percentage, filled by Gson from
 * JSON keys and passed between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel must handle the three fields in the same order. CREATOR is what typed-list reads,
 * such as PortfolioSummary's, use to rebuild each entry.
 */
package com.briteTo.investortransaction.folio;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AssetAllocation implements Parcelable {

    @SerializedName(value = "asset_class")
    private String assetClass;
    @SerializedName(value = "percentage")
    private double percentage;
    @SerializedName(value = "Pan_no")
    private String panNo;

    /**
     * Reads the fields in the order writeToParcel writes them. Changing one side alone shifts
     * every later value. panNo has no getter, but it still makes the round trip.
     */
    protected AssetAllocation(Parcel in) {
        assetClass = in.readString();
        percentage = in.readDouble();
        panNo = in.readString();
    }

    public String getAssetClass() {
        return assetClass;
    }

    public double getPercentage() {
        return percentage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(assetClass);
        dest.writeDouble(percentage);
        dest.writeString(panNo);
    }

    public static final Creator<AssetAllocation> CREATOR = new Creator<AssetAllocation>() {
        @Override
        public AssetAllocation createFromParcel(Parcel source) {
            return new AssetAllocation(source);
        }

        @Override
        public AssetAllocation[] newArray(int size) {
            return new AssetAllocation[size];
        }
    };
}
