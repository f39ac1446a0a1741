/*
 * Holds photo flags: staticPhoto as a Boolean, ageGroup as text, and the JSON "isSet" key read as
 * an Integer.
 */
package com.briteTo.transaction.onboarding.kyc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StaticPhotoInfo {
    @SerializedName("staticPhoto")
    @Expose
    private Boolean staticPhoto;
    @SerializedName("ageGroup")
    @Expose
    private String ageGroup;
    /**
     * The key "isSet" maps to this field, named set.
     */
    @SerializedName("isSet")
    @Expose
    private Integer set;
}
