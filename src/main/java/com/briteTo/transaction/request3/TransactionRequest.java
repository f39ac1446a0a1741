/*
 * Request body for the regular multiple-transaction call. Each string value is written through the
 * Encrypt Gson adapter, and the SchInfo list is written as a plain array of those entries.
 */
package com.briteTo.transaction.request3;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.briteTo.io.gsonencrypters.Encrypt;

import java.util.List;

/**
 * requestBody for posting transactions
 */
public class TransactionRequest {

    /**
     * The adapter covers the value only; the key stays "TranType".
     */
    @JsonAdapter(Encrypt.class)
    @SerializedName("TranType")
    public String tranType;
    /**
     * holding List of SchemeInfo
     */
    @SerializedName("SchInfo")
    public List<SchemeInfo> schInfo;

    /**
     * One scheme line of the request; each of its four strings is written through Encrypt.
     */
    public static class SchemeInfo {
        @JsonAdapter(Encrypt.class)
        @SerializedName("FolioNo")
        public String folioNo;
        @JsonAdapter(Encrypt.class)
        @SerializedName("PanNo")
        public String panNo;
        @JsonAdapter(Encrypt.class)
        @SerializedName("SchCode")
        public String schCode;
        @JsonAdapter(Encrypt.class)
        @SerializedName("SchAmt")
        public String schAmt;
    }
}
