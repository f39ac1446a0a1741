/*
 * Maps image metadata: a found marker and a message as strings, a nested image model, a gps object
 * that Gson reads into the field-less GeoLocation, and a boxed isSet.
 */
package com.briteTo.transaction.onboarding.kyc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageMetadata {

    @SerializedName("metadataFound")
    @Expose
    private String metadataFound;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("image")
    @Expose
    private PlaceholderModel image;
    @SerializedName("gps")
    @Expose
    private GeoLocation gps;
    @SerializedName("isSet")
    @Expose
    private Integer isSet;

}
