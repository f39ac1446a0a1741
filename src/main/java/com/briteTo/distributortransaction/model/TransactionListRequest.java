/*
 * Maps the filters of a transaction list request to JSON through Gson using the keys in
 * @SerializedName; callers set the folio, broker, date range and flags directly, and nothing
 * checks them.
 */
package com.briteTo.distributortransaction.model;

import com.google.gson.annotations.SerializedName;

public class TransactionListRequest {

    @SerializedName("FolioNo")
    public String folioNumber;

    @SerializedName("BrokerCode")
    public String brokerCode;

    @SerializedName("fromdate")
    public String fromDate;

    @SerializedName("todate")
    public String toDate;

    @SerializedName("DateType")
    public String dateType;

    @SerializedName("Token")
    public String token;

    @SerializedName("AppType")
    public String appType;

    @SerializedName("Deltype")
    public String deliveryType;

    @SerializedName("Version")
    public String version;
}
