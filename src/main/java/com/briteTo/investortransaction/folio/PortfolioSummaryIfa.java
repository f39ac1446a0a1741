/*
 * Holds the IFA variant of the portfolio view: pie-chart slices, folio rows and totals, read from
 * keys with an IFA suffix but reusing AssetAllocation and FolioHolding as elements.
 */
package com.briteTo.investortransaction.folio;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PortfolioSummaryIfa {

    /**
     * Only the list keys carry the IFA suffix; COST_VALUE and MARKET_VALUE use the same names as
     * in PortfolioOverview.
     */
    @SerializedName(value = "PieChartIFA")
    private List<AssetAllocation> pieChartIfa;
    @SerializedName(value = "FolioDtlsIFA")
    private List<FolioHolding> folioDetailsIfa;
    @SerializedName(value = "COST_VALUE")
    private double costValue;
    @SerializedName(value = "MARKET_VALUE")
    private double marketValue;

    public List<AssetAllocation> getPieChartIfa() {
        return pieChartIfa;
    }

    public List<FolioHolding> getFolioDetailsIfa() {
        return folioDetailsIfa;
    }

    public double getCostValue() {
        return costValue;
    }

    public double getMarketValue() {
        return marketValue;
    }
}
