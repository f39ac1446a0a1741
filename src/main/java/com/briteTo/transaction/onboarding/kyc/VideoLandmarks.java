/*
 * Maps a result string and a boxed isSet, the same shape as the face landmarks.
 */
package com.briteTo.transaction.onboarding.kyc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoLandmarks {

    @SerializedName("result")
    @Expose
    private String result;
    @SerializedName("isSet")
    @Expose
    private Integer isSet;

}
