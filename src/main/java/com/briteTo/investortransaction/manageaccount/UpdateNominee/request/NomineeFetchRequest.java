/*
 * Gson request body for FetchNominee that holds the app type, token and folio number under the
 * server's JSON keys.
 */
package com.briteTo.investortransaction.manageaccount.UpdateNominee.request;

import com.google.gson.annotations.SerializedName;

public class NomineeFetchRequest {

    @SerializedName("AppType") String appType;

    @SerializedName("Token") String token;

    @SerializedName("Folio_No") String folioNo;

    /**
     * Parameter order is folio number, token, app type, unlike the field order, so callers must
     * pass them in that sequence.
     */
    public NomineeFetchRequest(String folio_No, String token, String appType){
        this.appType = appType;
        this.token = token;
        this.folioNo = folio_No;
    }
}
