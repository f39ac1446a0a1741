package com.briteTo.h.model;

import com.briteTo.model.DownloadTask;

/**
 * An event as the server lists it.
 */
public class EventItem {

    private long id;
    private String title;
    private String description;
    private String location;
    private long eventTime;
    private long lastUpdate;
    private long imageTimestamp;
    private boolean latest;
    private String tabImageUrl;
    private String phoneImageUrl;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public long getImageTimestamp() {
        return imageTimestamp;
    }

    public void setImageTimestamp(long imageTimestamp) {
        this.imageTimestamp = imageTimestamp;
    }

    public boolean isLatest() {
        return latest;
    }

    public void setLatest(boolean latest) {
        this.latest = latest;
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

    /**
     * The event as EventTable stores it.
     */
    public DownloadTask toDownloadTask() {
        DownloadTask task = new DownloadTask();
        task.setId(id);
        task.setTitle(title);
        task.setSize(lastUpdate);
        task.setSelected(latest);
        task.setPath(location);
        task.setUrl(description);
        task.setLastUpdate(eventTime);
        task.setTimestamp(imageTimestamp);
        return task;
    }
}
