/*
 * Gson fills a record from JSON that pairs a list of bucket ids with one MediaItem and phone and
 * tablet image URLs. Plain getters and setters expose each field.
 */
package com.briteTo.h.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BucketInfo {

    /**
     * Gson leaves the list null when the JSON has no "bktIds" key, so callers must handle null.
     */
    @SerializedName("bktIds")
    private List<Integer> bucketIds;

    @SerializedName("media")
    private MediaItem media;

    @SerializedName("phoneImageUrl")
    private String phoneImageUrl;

    @SerializedName("tabImageUrl")
    private String tabImageUrl;

    public void setPhoneImageUrl(String phoneImageUrl) {
        this.phoneImageUrl = phoneImageUrl;
    }

    public String getPhoneImageUrl() {
        return phoneImageUrl;
    }

    public String getTabImageUrl() {
        return tabImageUrl;
    }

    public void setTabImageUrl(String imageUrl) {
        this.tabImageUrl = imageUrl;
    }



    public List<Integer> getBucketIds() {
        return bucketIds;
    }

    public void setBucketIds(List<Integer> bucketIds) {
        this.bucketIds = bucketIds;
    }

    public MediaItem getMedia() {
        return media;
    }

    public void setMedia(MediaItem media) {
        this.media = media;
    }
}
