/*
 * Pairs a bucket name with one MediaItem. Callers set both fields through setters.
 */
package com.briteTo.h.model;

public class BucketMedia {

    private String name;
    private MediaItem media;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MediaItem getMedia() {
        return media;
    }

    public void setMedia(MediaItem media) {
        this.media = media;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Calls toString on the media, so media must be set first. No space separates the two
        // parts, as in "Bucket name = TopMedia = Duration = ...".
        sb.append("Bucket name = ").append(getName()).append("Media = ").append(getMedia().toString());
        return sb.toString();
    }
}
