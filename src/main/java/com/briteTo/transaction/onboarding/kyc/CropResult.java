/*
 * Maps a cropped value as a string and an isSet integer that is null, not 0, when its key is
 * absent.
 */
package com.briteTo.transaction.onboarding.kyc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CropResult {

    @SerializedName("isSet")
    @Expose
    private Integer isSet;
    @SerializedName("cropped")
    @Expose
    private String cropped;
}
