/*
 * Maps a final match image string, match statistics read into FaceMatchResult2, and a boxed isSet.
 * The video forensics hold one of these.
 */
package com.briteTo.transaction.onboarding.kyc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FaceMatchResult {

    @SerializedName("finalMatchImage")
    @Expose
    private String finalMatchImage;
    @SerializedName("matchStatistics")
    @Expose
    private FaceMatchResult2 matchStatistics;
    @SerializedName("isSet")
    @Expose
    private Integer isSet;

}
