/*
 * Gson request body with the same strChkCorp-to-Token keys as SipCheckRequest, adding strTransCode
 * but without Version or IsNewApp. Every field is public, starts null and is set directly by the
 * caller.
 */
package com.briteTo.transaction.sip.registration.request;

import com.google.gson.annotations.SerializedName;

public class SipSchemeDetailsRequest {

    @SerializedName("strChkCorp")
    public String corporateCheck;

    @SerializedName("strSchCD")
    public String schemeCode;

    @SerializedName("strSchType")
    public String schemeType;

    @SerializedName("strAllowtrxn")
    public String transactionAllowed;

    @SerializedName("strBrokSchType")
    public String brokerSchemeType;

    @SerializedName("strMode")
    public String mode;

    @SerializedName("strFolioNo")
    public String folioNumber;

    @SerializedName("Token")
    public String token;

    /** The transaction code: "R" for direct requests, "SIP" otherwise. */
    @SerializedName("strTransCode")
    public String transCode;

}
