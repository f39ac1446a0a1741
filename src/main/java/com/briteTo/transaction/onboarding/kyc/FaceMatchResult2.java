/*
 * Holds a face-match result whose covariance and match percentage are both kept as text, not
 * numbers.
 */
package com.briteTo.transaction.onboarding.kyc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FaceMatchResult2 {
    @SerializedName("coVariance")
    @Expose
    private String coVariance;
    @SerializedName("matchPercentage")
    @Expose
    private String matchPercentage;
}
