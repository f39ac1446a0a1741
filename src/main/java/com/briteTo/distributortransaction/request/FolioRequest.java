/*
 * Gson request body naming a folio number, token, PAN and version, sent with a Source key.
 */
package com.briteTo.distributortransaction.request;

import com.google.gson.annotations.SerializedName;

public class FolioRequest {

    @SerializedName("FolioNo")
    public String folioNo;

    @SerializedName("Token")
    public String token;

    @SerializedName("Pan")
    public String pan;

    @SerializedName("Version")
    public String version;

    /**
     * Starts as "ID", so each new request carries that value unless a caller overwrites the field.
     */
    @SerializedName("Source")
    public String source = "ID";
}
