/*
 * Request body pairing a folio number with a numeric TransactionType code.
 */
package com.briteTo.transaction.request2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FolioTypeRequest {
    @Expose
    @SerializedName("FolioNo")
    private String folioNo;

    @Expose
    @SerializedName("TransactionType")
    private Integer transactionType;

    public FolioTypeRequest(String folioNo,boolean isSip) {
        this.folioNo = folioNo;
        // isSip true gives 16 and false gives 6; no other value is possible.
        this.transactionType = isSip ? 16 : 6;
    }
}
