/*
 * Holds a driving licence's issue and expiry dates as unparsed strings, with its vehicle classes
 * as a list. It has no accessors.
 */
package com.briteTo.transaction.onboarding.kyc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DrivingLicence {
    @SerializedName("issueDate")
    @Expose
    private String issueDate;
    @SerializedName("expiryDate")
    @Expose
    private String expiryDate;
    @SerializedName("vehicleClass")
    @Expose
    private List<String> vehicleClass;
}
