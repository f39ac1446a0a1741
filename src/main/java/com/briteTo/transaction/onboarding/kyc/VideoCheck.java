/*
 * Maps the video step: its url, a match image string and a verifiable string. It also holds the
 * audio match result read from the videoMatch key, an ELA task record, the forensic analysis and
 * the face landmarks.
 */
package com.briteTo.transaction.onboarding.kyc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoCheck {

    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("matchImage")
    @Expose
    private String matchImage;
    @SerializedName("signzyVerifiableString")
    @Expose
    private String signzyVerifiableString;
    @SerializedName("videoMatch")
    @Expose
    private AudioMatchResult videoMatch;
    @SerializedName("matchImageEla")
    @Expose
    private TaskRecord matchImageEla;
    @SerializedName("forensics")
    @Expose
    private VideoAnalysis forensics;
    @SerializedName("faceLandmarks")
    @Expose
    private FaceLandmarks faceLandmarks;

}
