/*
 * Gson fills a named list entry, with its position and a one-byte id, from JSON.
 */
package com.briteTo.h.model;

import com.google.gson.annotations.SerializedName;

public class ListItem {

    @SerializedName("name")
    private String name;

    @SerializedName("position")
    private int position;

    /**
     * Stored as a byte, so only ids from -128 to 127 fit.
     */
    @SerializedName("id")
    private byte id;

    public byte getId() {
        return id;
    }

    public void setId(byte id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
