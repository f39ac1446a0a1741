/*
 * Gson request header carrying a record id and a Mode value that starts as "RT" and has no setter.
 */
package com.briteTo.newinvestor.request;

import com.google.gson.annotations.SerializedName;

public class RecordHeader {

    @SerializedName("Mode")
    private String mode = "RT";

    @SerializedName("recordID")
    private String recordId;

    public void setRecordId(final String recordId) {
        this.recordId = recordId;
    }

}
