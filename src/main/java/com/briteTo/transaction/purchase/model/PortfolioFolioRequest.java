/*
 * Request body for the folio portfolio call; the repository fills the token, and the caller sets
 * user, folio, version and app type.
 */
package com.briteTo.transaction.purchase.model;

import com.google.gson.annotations.SerializedName;

public class PortfolioFolioRequest {
    @SerializedName("Token")
    public String token;
    @SerializedName("Userid")
    public String userId;
    @SerializedName("folio_no")
    public String folioNo;

    @SerializedName("Version")
    public String version;
    @SerializedName("AppType")
    public String appType;

}
