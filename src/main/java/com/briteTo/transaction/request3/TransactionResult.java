package com.briteTo.transaction.request3;

import com.google.gson.annotations.SerializedName;

/**
 * holding generic transaction result or error
 */
public class TransactionResult {
    @SerializedName("TOTAL_COUNT")
    public double totalCount;
    /**
     * Each message becomes one paragraph of the confirmation dialog text.
     */
    @SerializedName("MESSAGE")
    public String message;
}
