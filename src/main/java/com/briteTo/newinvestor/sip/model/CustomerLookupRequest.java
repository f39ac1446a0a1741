/*
 * Lookup body of PAN, email and mobile number; Source defaults to "2" for each new instance.
 */
package com.briteTo.newinvestor.sip.model;

import com.google.gson.annotations.SerializedName;

public class CustomerLookupRequest {

    @SerializedName("PAN")
    public String pan;

    @SerializedName("EmailID")
    public String email;

    @SerializedName("MobileNo")
    public String mobileNumber;

    @SerializedName("Source")
    public String source = "2";

}
