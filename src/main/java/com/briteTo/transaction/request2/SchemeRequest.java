/*
 * Request body with a scheme code and a TransType fixed at "11"; the field initializer runs before
 * the constructor body, and no setter changes either value.
 */
package com.briteTo.transaction.request2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SchemeRequest {
    @Expose
    @SerializedName("TransType")
    private String transType = "11";

    @Expose
    @SerializedName("SchemeCode")
    private String schemeCode;

    public SchemeRequest(String schemeCode) {
        this.schemeCode = schemeCode;
    }
}
