/*
 * Request body for a combo investment, carrying only the scheme code.
 */
package com.briteTo.transaction.purchase.model;

import com.google.gson.annotations.SerializedName;

public class ComboInvestmentRequest {
    @SerializedName("SchemeCode")
    public String schemeCode;
}
