package com.briteTo.h.model;

public class CustomMessage {

    private long id;
    private String title;
    private String description;
    private boolean important;
    private long count;
    private boolean hidden;
    private boolean read;
    private String tabImageUrl;
    private String phoneImageUrl;
    private String message;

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

    public boolean isImportant() {
        return important;
    }

    public void setImportant(boolean important) {
        this.important = important;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isRead() {
        return read;
    }

    /** The message's text: the customised messages table keeps it as description. */
    public String getContent() {
        return description;
    }

    /** When the message was stored, in ticks: the customised messages table reads localTimeStamp back through setCount. */
    public String getTimestamp() {
        return String.valueOf(count);
    }

    public String getTabImageUrl() {
        return tabImageUrl;
    }

    public String getPhoneImageUrl() {
        return phoneImageUrl;
    }

    public String getMessage() {
        return message;
    }
}
