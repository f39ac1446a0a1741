/*
 * Maps a match score, kept as a string, and a boxed isSet that stays null when its key is absent.
 */
package com.briteTo.transaction.onboarding.kyc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AudioMatchResult {

    @SerializedName("matchAudioScore")
    @Expose
    private String matchAudioScore;
    @SerializedName("isSet")
    @Expose
    private Integer isSet;

}
