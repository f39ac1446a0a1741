/*
 * Club standing of one ARN, parsed by Gson from JSON whose keys are readable phrases with spaces
 * and percent signs, and passed between Android components as a Parcelable. Text fields stay
 * strings, and point and percentage figures are doubles. The Parcel constructor and writeToParcel
 * must read and write the ten values in the same interleaved order of string and double calls.
 */
package com.briteTo.distributortransaction.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ClubDetails implements Parcelable {
    @SerializedName("ARN_NO")
    private String arnNo;

    @SerializedName("NAME")
    private String name;

    @SerializedName("Your City Category")
    private String cityCategory;

    /**
     * Numeric fields are primitives, so a key missing from the JSON leaves 0.0 rather than null,
     * and that cannot be told apart from a real zero.
     */
    @SerializedName("Current Points")
    private double currentPoints;

    @SerializedName("Current Club Status")
    private String currentClubStatus;

    @SerializedName("Next Club")
    private String nextClub;

    @SerializedName("Points Required for Next Club")
    private double pointsRequiredForNextClub;

    @SerializedName("Net Sales to Gross Sales %")
    private double netSalesToGrossSalesPercent;

    @SerializedName("Equity AUM Market Share %")
    private double equityAumMarketSharePercent;

    @SerializedName("Your Points are Updated Till")
    private String pointsUpdatedTill;

    public ClubDetails() {
    }

    /**
     * A null parcel leaves strings null and doubles 0.0. Otherwise the reads mirror writeToParcel
     * call for call, including which are readString and which readDouble; swapping one type
     * misreads the rest of the parcel.
     */
    public ClubDetails(Parcel in) {
        if (in != null) {
            arnNo = in.readString();
            name = in.readString();
            cityCategory = in.readString();
            currentPoints = in.readDouble();
            currentClubStatus = in.readString();
            nextClub = in.readString();
            pointsRequiredForNextClub = in.readDouble();
            netSalesToGrossSalesPercent = in.readDouble();
            equityAumMarketSharePercent = in.readDouble();
            pointsUpdatedTill = in.readString();
        }
    }

    public String getArnNo() {
        return arnNo;
    }

    public String getName() {
        return name;
    }

    public String getCityCategory() {
        return cityCategory;
    }

    public double getCurrentPoints() {
        return currentPoints;
    }

    public String getCurrentClubStatus() {
        return currentClubStatus;
    }

    public String getNextClub() {
        return nextClub;
    }

    public double getPointsRequiredForNextClub() {
        return pointsRequiredForNextClub;
    }

    public double getNetSalesToGrossSalesPercent() {
        return netSalesToGrossSalesPercent;
    }

    public double getEquityAumMarketSharePercent() {
        return equityAumMarketSharePercent;
    }

    public String getPointsUpdatedTill() {
        return pointsUpdatedTill;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(arnNo);
        parcel.writeString(name);
        parcel.writeString(cityCategory);
        parcel.writeDouble(currentPoints);
        parcel.writeString(currentClubStatus);
        parcel.writeString(nextClub);
        parcel.writeDouble(pointsRequiredForNextClub);
        parcel.writeDouble(netSalesToGrossSalesPercent);
        parcel.writeDouble(equityAumMarketSharePercent);
        parcel.writeString(pointsUpdatedTill);
    }

    /**
     * Declared with the raw Creator type, so through the interface createFromParcel returns
     * Object. Android still calls it to rebuild instances and calls newArray to allocate arrays.
     */
    public static final Creator CREATOR = new Parcelable.Creator() {
        @Override
        public ClubDetails createFromParcel(Parcel parcel) {
            return new ClubDetails(parcel);
        }

        @Override
        public ClubDetails[] newArray(int i) {
            return new ClubDetails[i];
        }
    };
}
