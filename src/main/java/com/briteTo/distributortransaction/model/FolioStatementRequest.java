/*
 * Maps the parameters of a folio statement request to JSON through Gson using the keys in
 * @SerializedName; the dates, date type, file format and delivery type are free strings with no
 * checks.
 */
package com.briteTo.distributortransaction.model;

import com.google.gson.annotations.SerializedName;

public class FolioStatementRequest {

    @SerializedName("p_foliono")
    public String folioNumber;

    @SerializedName("p_brokercode")
    public String brokerCode;

    @SerializedName("p_fromdate")
    public String fromDate;

    @SerializedName("p_todate")
    public String toDate;

    @SerializedName("DateType")
    public String dateType;

    @SerializedName("FileFormat")
    public String fileFormat;

    @SerializedName("Deltype")
    public String deliveryType;

    @SerializedName("Source")
    public String source;

    @SerializedName("Version")
    public String version;

    @SerializedName("Token")
    public String token;
}
