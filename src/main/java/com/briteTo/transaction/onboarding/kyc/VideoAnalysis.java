/*
 * Groups the video's forensic checks: a static risk object, video landmarks, a face match result
 * and image metadata. Each is a nested object that stays null when its key is absent.
 */
package com.briteTo.transaction.onboarding.kyc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoAnalysis {

    @SerializedName("staticRisk")
    @Expose
    private StaticPhotoInfo staticRisk;
    @SerializedName("videoLandMarks")
    @Expose
    private VideoLandmarks videoLandMarks;
    @SerializedName("videoFaceMatch")
    @Expose
    private FaceMatchResult videoFaceMatch;
    @SerializedName("exif")
    @Expose
    private ImageMetadata exif;

}
