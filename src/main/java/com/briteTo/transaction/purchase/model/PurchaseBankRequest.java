/*
 * Request body for purchase banks, with public fields. The repository overwrites token and
 * version, and the folio has two fields, p_strfolionumber and FolioNo.
 */
package com.briteTo.transaction.purchase.model;

import com.google.gson.annotations.SerializedName;

public class PurchaseBankRequest {
    @SerializedName("Token")
    public String token;
    @SerializedName("p_strfolionumber")
    public String strFolioNumber;
    @SerializedName("FolioNo")
    public String folioNo;
    @SerializedName("IsNewApp")
    public String isNewApp;
    @SerializedName("Version")
    public String version;
}
