/*
 * Combo investment reply holding a message and a status, both kept as text.
 */
package com.briteTo.transaction.purchase.model;

import com.google.gson.annotations.SerializedName;

public class ComboInvestmentResponse {
    @SerializedName("Msg")
    public String message;
    @SerializedName("Status")
    public String status;
}
