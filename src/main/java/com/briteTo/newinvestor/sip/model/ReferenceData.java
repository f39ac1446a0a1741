/*
 * Wraps the ReferenceID that SipSubmitResponse carries as its Data.
 */
package com.briteTo.newinvestor.sip.model;

import com.google.gson.annotations.SerializedName;

public class ReferenceData {

    @SerializedName("ReferenceID")
    public String referenceId;
}
