package com.briteTo.h.model;

public class MessageItem {

    private int id;
    private long lastUpdate;
    private String message;
    private boolean read;
    private String description;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /** The message's time in ticks: its last update, the time the referral messages table keeps. */
    public String getTimestamp() {
        return String.valueOf(lastUpdate);
    }

    public String getDescription() {
        return description;
    }

    /** The message's text: the referral messages table keeps it as Message. */
    public String getContent() {
        return message;
    }
}
