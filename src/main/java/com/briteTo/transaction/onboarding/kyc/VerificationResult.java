/*
 * Maps a verification outcome: two separate Boolean keys (verification and verified), a message, a
 * boxed isSet, an upstream name and two nested objects. The Booleans are boxed, so an absent key
 * stays null rather than false; test them with Boolean.TRUE.equals.
 */
package com.briteTo.transaction.onboarding.kyc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerificationResult {

    @SerializedName("verification")
    @Expose
    private Boolean verification;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("isSet")
    @Expose
    private Integer isSet;
    @SerializedName("verified")
    @Expose
    private Boolean verified;
    @SerializedName("upstreamName")
    @Expose
    private String upstreamName;
    @SerializedName("moreInfo")
    @Expose
    private DrivingLicence moreInfo;
    @SerializedName("instance")
    @Expose
    private PlaceholderRecord instance;

}
