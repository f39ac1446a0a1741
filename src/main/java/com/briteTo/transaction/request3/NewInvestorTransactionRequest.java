/*
 * Request body for the new-investor multiple-transaction call: a transaction type plus a list of
 * per-scheme entries. Each string value is written through the EncryptMultiTransactionNewInvestor
 * Gson adapter named on it, while the SchInfo list wrapper itself is written as a plain JSON
 * array.
 */
package com.briteTo.transaction.request3;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.briteTo.io.gsonencrypters.EncryptMultiTransactionNewInvestor;

import java.util.List;

/**
 * request for new investor
 */

class NewInvestorTransactionRequest {
    /**
     * Only the value goes through the adapter; the JSON key stays "TranType".
     */
    @JsonAdapter(EncryptMultiTransactionNewInvestor.class)
    @SerializedName("TranType")
    public String tranType;
    /**
     * holding List of NewInvestorSchemeInfo
     */
    @SerializedName("SchInfo")
    public List<NewInvestorSchemeInfo> schInfo;

    /**
     * One scheme line of the request; all four of its strings pass through the same adapter as the
     * transaction type.
     */
    public static class NewInvestorSchemeInfo {
        @JsonAdapter(EncryptMultiTransactionNewInvestor.class)
        @SerializedName("FolioNo")
        public String folioNo;
        @JsonAdapter(EncryptMultiTransactionNewInvestor.class)
        @SerializedName("PanNo")
        public String panNo;
        @JsonAdapter(EncryptMultiTransactionNewInvestor.class)
        @SerializedName("SchCode")
        public String schCode;
        @JsonAdapter(EncryptMultiTransactionNewInvestor.class)
        @SerializedName("SchAmt")
        public String schAmt;
    }
}
