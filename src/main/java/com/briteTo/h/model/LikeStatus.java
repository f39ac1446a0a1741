package com.briteTo.h.model;

/**
 * The server's answer to a like: the image's new like count.
 */
public class LikeStatus {

    private long likeCount;

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * The new like count as text.
     */
    public String onNewClientRequested() {
        return String.valueOf(likeCount);
    }
}
