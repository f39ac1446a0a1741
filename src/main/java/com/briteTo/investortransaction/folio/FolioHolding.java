/*
 * Describes one folio row in a portfolio listing: folio number, check digit, holder name, market
 * value and update details, read from JSON by Gson. PortfolioOverview and PortfolioSummaryIfa keep
 * lists of these.
 */
package com.briteTo.investortransaction.folio;

import com.google.gson.annotations.SerializedName;

public class FolioHolding {

    @SerializedName(value = "folio_no")
    private String folioNo;
    @SerializedName(value = "chkDigit")
    private String chkDigit;
    @SerializedName(value = "NAME")
    private String name;
    /**
     * A primitive double, so a missing MktValue key reads as 0.0 and cannot be told apart from a
     * real zero value.
     */
    @SerializedName(value = "MktValue")
    private double marketValue;
    /**
     * Filled from JSON but has no getter.
     */
    @SerializedName(value = "Pan_no")
    private String panNo;
    @SerializedName(value = "Broker_tag")
    private String brokerTag;
    @SerializedName(value = "Last_Modify_Date")
    private String lastModifyDate;
    @SerializedName(value = "Last_Upd_Status")
    private String lastUpdStatus;

    public String getLastUpdStatus() {
        return lastUpdStatus;
    }

    public String getFolioNo() {
        return folioNo;
    }

    public String getChkDigit() {
        return chkDigit;
    }

    public String getName() {
        return name;
    }

    public double getMarketValue() {
        return marketValue;
    }

    public String getBrokerTag() {
        return brokerTag;
    }

    public String getLastModifyDate() {
        return lastModifyDate;
    }
}
