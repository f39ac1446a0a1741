/*
 * Gson target holding only the new record id from NEWREC_ID, exposed through a getter.
 */
package com.briteTo.newinvestor.model2;

import com.google.gson.annotations.SerializedName;

public class NewRecord {

    @SerializedName("NEWREC_ID")
    private String newRecordId;

    public String getNewRecordId() {
        return newRecordId;
    }

}
