/*
 * Bundles a single folio's pie-chart slices, its scheme holdings and its cost and market totals.
 * Gson fills it from JSON, and Android moves it between components as a Parcelable. The Parcel
 * path writes the two lists with writeTypedList and then two doubles, and reads them back in that
 * same order through the element classes' CREATOR objects. Without those CREATORs the lists could
 * not be rebuilt.
 */
package com.briteTo.investortransaction.folio;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PortfolioSummary implements Parcelable {

    @SerializedName(value = "PieChart")
    private List<AssetAllocation> pieChart;
    @SerializedName(value = "SingleFolioDtls")
    private List<SchemeHolding> singleFolioDetails;
    @SerializedName(value = "COST_VALUE")
    private double costValue;
    @SerializedName(value = "MARKET_VALUE")
    private double marketValue;

    protected PortfolioSummary(Parcel in) {
        // createTypedArrayList uses each element's CREATOR and returns null when writeTypedList
        // was given a null list, so a list Gson left null stays null after the round trip.
        pieChart = in.createTypedArrayList(AssetAllocation.CREATOR);
        singleFolioDetails = in.createTypedArrayList(SchemeHolding.CREATOR);
        costValue = in.readDouble();
        marketValue = in.readDouble();
    }

    public List<AssetAllocation> getPieChart() {
        return pieChart;
    }

    public List<SchemeHolding> getSingleFolioDetails() {
        return singleFolioDetails;
    }

    public double getCostValue() {
        return costValue;
    }

    public double getMarketValue() {
        return marketValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the constructor: pie chart, holdings, cost, market. Swapping
        // the two doubles would silently exchange the totals.
        dest.writeTypedList(pieChart);
        dest.writeTypedList(singleFolioDetails);
        dest.writeDouble(costValue);
        dest.writeDouble(marketValue);
    }

    public static final Creator<PortfolioSummary> CREATOR = new Creator<PortfolioSummary>() {
        @Override
        public PortfolioSummary createFromParcel(Parcel source) {
            return new PortfolioSummary(source);
        }

        @Override
        public PortfolioSummary[] newArray(int size) {
            return new PortfolioSummary[size];
        }
    };
}
