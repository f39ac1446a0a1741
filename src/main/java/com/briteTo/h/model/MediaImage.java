package com.briteTo.h.model;

import com.briteTo.model.DownloadEntry;

/**
 * An image of an event as the server lists it.
 */
public class MediaImage {

    private int imageId;
    private long eventId;
    private String eventTitle;
    private String title;
    private String url;
    private String description;
    private long lastUpdate;
    private String tabImageUrl;
    private String phoneImageUrl;
    private int likeCount;
    private boolean liked;
    private long imageType;

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public String getEventTitle() {
        return eventTitle;
    }

    public void setEventTitle(String eventTitle) {
        this.eventTitle = eventTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getTabImageUrl() {
        return tabImageUrl;
    }

    public void setTabImageUrl(String tabImageUrl) {
        this.tabImageUrl = tabImageUrl;
    }

    public String getPhoneImageUrl() {
        return phoneImageUrl;
    }

    public void setPhoneImageUrl(String phoneImageUrl) {
        this.phoneImageUrl = phoneImageUrl;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public long getImageType() {
        return imageType;
    }

    public void setImageType(long imageType) {
        this.imageType = imageType;
    }

    /**
     * The image as EventImageInfoTable stores it.
     */
    public DownloadEntry toDownloadEntry() {
        DownloadEntry entry = new DownloadEntry();
        entry.setSize(imageId);
        entry.setUrl(title);
        entry.setLocalPath(url);
        entry.setFileName(description);
        entry.setLastUpdate(lastUpdate);
        entry.setId(eventId);
        entry.setTitle(tabImageUrl);
        entry.setDownloaded(likeCount);
        entry.setStatus(phoneImageUrl);
        entry.setCreationTime(imageType);
        entry.setCompleted(liked);
        return entry;
    }
}
