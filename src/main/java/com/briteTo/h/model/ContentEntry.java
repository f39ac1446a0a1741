/*
 * Gson fills a named block of content text, with its last-update value, from JSON.
 */
package com.briteTo.h.model;

import com.google.gson.annotations.SerializedName;

public class ContentEntry {

    @SerializedName("content")
    private String content;

    @SerializedName("lastUpdate")
    private long lastUpdate;

    /**
     * Gson reads this from the JSON key "title", the field name, while callers reach it through
     * getName and setName.
     */
    private String title;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }


    public String getName() {
        return title;
    }


    public void setName(String name) {
        this.title = name;
    }
}
