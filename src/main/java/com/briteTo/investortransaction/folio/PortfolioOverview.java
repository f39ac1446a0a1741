/*
 * Groups a portfolio's pie-chart slices, its folio rows and its cost and market totals as read
 * from one JSON object. The totals come straight from the server and are not summed from the lists
 * here.
 */
package com.briteTo.investortransaction.folio;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PortfolioOverview {

    @SerializedName(value = "PieChart")
    private List<AssetAllocation> pieChart;
    @SerializedName(value = "FolioDtls")
    private List<FolioHolding> folioDetails;
    @SerializedName(value = "COST_VALUE")
    private double costValue;
    @SerializedName(value = "MARKET_VALUE")
    private double marketValue;

    public List<AssetAllocation> getPieChart() {
        return pieChart;
    }

    public List<FolioHolding> getFolioDetails() {
        return folioDetails;
    }

    public double getCostValue() {
        return costValue;
    }

    public double getMarketValue() {
        return marketValue;
    }
}
