package com.briteTo.h.model;

public class MediaBucket {

    private int id;
    private String name;
    private long lastUpdate;
    private long mediaCount;
    private boolean newMediaAvailable;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public long getMediaCount() {
        return mediaCount;
    }

    public void setMediaCount(long mediaCount) {
        this.mediaCount = mediaCount;
    }

    public boolean isNewMediaAvailable() {
        return newMediaAvailable;
    }

    public void setNewMediaAvailable(boolean newMediaAvailable) {
        this.newMediaAvailable = newMediaAvailable;
    }
}
