/*
 * Request body for a scheme transaction, with session tokens, folio, scheme code and types,
 * written by Gson under the str-prefixed keys.
 */
package com.briteTo.newinvestor.sip.model;

import com.google.gson.annotations.SerializedName;
import com.briteTo.newinvestor.NewInvestorService;
import com.briteTo.utils.CommonUtils;

public class SchemeTransactionRequest {

    @SerializedName("Token")
    public String token;

    /**
     * Set once when the object is built: distributor users get "1.1" as written, and anyone else
     * gets whatever CommonUtils.decryptByFlag returns for "1.1" and the same flag.
     */
    @SerializedName("Version")
    public String version = NewInvestorService.isDistributorUser() ? "1.1" : CommonUtils.decryptByFlag("1.1", NewInvestorService.isDistributorUser());

    @SerializedName("strChkCorp")
    public String checkCorp;

    @SerializedName("strMode")
    public String mode;

    @SerializedName("strFolioNo")
    public String folioNumber;

    @SerializedName("DToken")
    public String dToken;

    @SerializedName("strSchCD")
    public String schemeCode;

    @SerializedName("strBrokSchType")
    public String brokerSchemeType;

    @SerializedName("strSchType")
    public String schemeType;
}
