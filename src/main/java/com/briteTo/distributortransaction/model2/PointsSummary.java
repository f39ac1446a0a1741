/*
 * Points earned for one scheme category, split into gross, net, PMS, booster, bonus and other
 * components, parsed by Gson and passed between Android components as a Parcelable. The protected
 * Parcel constructor, reached through CREATOR, reads one string followed by twelve doubles in
 * exactly the order writeToParcel writes them. The class has no other constructor, and getters
 * expose every field.
 */
package com.briteTo.distributortransaction.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PointsSummary implements Parcelable {

    @Expose
    @SerializedName("Scheme Category")
    private String schemeCategory;

    @Expose
    @SerializedName("GROSS SALES POINTS")
    private double grossSalesPoints;

    @Expose
    @SerializedName("NET SALES POINTS")
    private double netSalesPoints;

    @Expose
    @SerializedName("DAILY INCRE NET SALES POINTS")
    private double dailyIncreNetSalesPoints;

    @Expose
    @SerializedName("PMS GS POINTS")
    private double pmsGsPoints;

    @Expose
    @SerializedName("PMS NS POINTS")
    private double pmsNsPoints;

    @Expose
    @SerializedName("PMS BOOSTER POINTS")
    private double pmsBoosterPoints;

    @Expose
    @SerializedName("EARLY BIRD BOOSTER POINTS")
    private double earlyBirdBoosterPoints;

    @Expose
    @SerializedName("BONUS POINTS")
    private double bonusPoints;

    /**
     * Total is stored as delivered; nothing here sums the other point fields, so it need not equal
     * their sum.
     */
    @Expose
    @SerializedName("TOTAL POINTS")
    private double totalPoints;

    @Expose
    @SerializedName("POWER PLAY POINT")
    private double powerPlayPoint;

    /**
     * The key contains spaces and a plus sign, and it must match the JSON text exactly because
     * Gson does no normalisation of names.
     */
    @Expose
    @SerializedName("AUM + AUM Multiplier Points")
    private double aumMultiplierPoints;

    @Expose
    @SerializedName("GS SHARE POINTS")
    private double gsSharePoints;

    /**
     * Unlike most models in this package it does not check for a null parcel, so it must be given
     * a real one. Field order here is the wire format: moving one double swaps values silently,
     * since all twelve share a type and nothing in the parcel names them.
     */
    protected PointsSummary(Parcel in) {
        schemeCategory = in.readString();
        grossSalesPoints = in.readDouble();
        netSalesPoints = in.readDouble();
        dailyIncreNetSalesPoints = in.readDouble();
        pmsGsPoints = in.readDouble();
        pmsNsPoints = in.readDouble();
        pmsBoosterPoints = in.readDouble();
        earlyBirdBoosterPoints = in.readDouble();
        bonusPoints = in.readDouble();
        totalPoints = in.readDouble();
        powerPlayPoint = in.readDouble();
        aumMultiplierPoints = in.readDouble();
        gsSharePoints = in.readDouble();
    }

    /**
     * Writes schemeCategory first, then the twelve doubles; any change must be mirrored in the
     * constructor above.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(schemeCategory);
        dest.writeDouble(grossSalesPoints);
        dest.writeDouble(netSalesPoints);
        dest.writeDouble(dailyIncreNetSalesPoints);
        dest.writeDouble(pmsGsPoints);
        dest.writeDouble(pmsNsPoints);
        dest.writeDouble(pmsBoosterPoints);
        dest.writeDouble(earlyBirdBoosterPoints);
        dest.writeDouble(bonusPoints);
        dest.writeDouble(totalPoints);
        dest.writeDouble(powerPlayPoint);
        dest.writeDouble(aumMultiplierPoints);
        dest.writeDouble(gsSharePoints);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getSchemeCategory() {
        return schemeCategory;
    }

    public double getGrossSalesPoints() {
        return grossSalesPoints;
    }

    public double getNetSalesPoints() {
        return netSalesPoints;
    }

    public double getDailyIncreNetSalesPoints() {
        return dailyIncreNetSalesPoints;
    }

    public double getPmsGsPoints() {
        return pmsGsPoints;
    }

    public double getPmsNsPoints() {
        return pmsNsPoints;
    }

    public double getPmsBoosterPoints() {
        return pmsBoosterPoints;
    }

    public double getBonusPoints() {
        return bonusPoints;
    }

    public double getTotalPoints() {
        return totalPoints;
    }

    public double getAumMultiplierPoints() {
        return aumMultiplierPoints;
    }

    public double getPowerPlayPoint() {
        return powerPlayPoint;
    }

    public double getGsSharePoints() {
        return gsSharePoints;
    }

    public double getEarlyBirdBoosterPoints() {
        return earlyBirdBoosterPoints;
    }

    public static final Creator<PointsSummary> CREATOR = new Creator<PointsSummary>() {
        @Override
        public PointsSummary createFromParcel(Parcel in) {
            return new PointsSummary(in);
        }

        @Override
        public PointsSummary[] newArray(int size) {
            return new PointsSummary[size];
        }
    };
}
