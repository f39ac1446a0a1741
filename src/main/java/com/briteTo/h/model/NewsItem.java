/*
 * Holds one news entry from JSON, including its bucket id, dates, short text and a file path, plus
 * a read flag kept on the device. All eleven fields are parcelled in the same order they are read.
 * Instances appear inside NewsBucket's list and are parcelled with it.
 */
package com.briteTo.h.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NewsItem implements Parcelable {
    @SerializedName("eDate")
    private long endDate;
    /**
     * Unlike the alert model, the file path here has a JSON key, so Gson can set it from
     * "filePath".
     */
    @SerializedName("filePath")
    private String filePath;

    @SerializedName("id")
    private int id;
    @SerializedName("lastUpdate")
    private long lastUpdate;
    @SerializedName("sDate")
    private long startDate;
    @SerializedName("shortTxt")
    private String shortTxt;
    @SerializedName("title")
    private String title;
    /**
     * Uses the same JSON key "bucketId" that NewsBucket uses for its own id.
     */
    @SerializedName("bucketId")
    private int bucketId;
    private boolean read;
    @SerializedName("phoneImageUrl")
    private String phoneImageUrl;

    @SerializedName("tabImageUrl")
    private String tabImageUrl;

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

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

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public String getShortTxt() {
        return shortTxt;
    }

    public void setShortTxt(String shortTxt) {
        this.shortTxt = shortTxt;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getBucketId() {
        return bucketId;
    }

    public void setBucketId(int bucketId) {
        this.bucketId = bucketId;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getPhoneImageUrl() {
        return phoneImageUrl;
    }

    public String getTabImageUrl() {
        return tabImageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Gson and by callers that fill the item through setters.
     */
    public NewsItem() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    public NewsItem(Parcel in) {
        endDate = in.readLong();
        filePath = in.readString();
        id = in.readInt();
        lastUpdate = in.readLong();
        startDate = in.readLong();
        shortTxt = in.readString();
        title = in.readString();
        bucketId = in.readInt();
        // writeValue stores the boolean boxed as a Boolean, so readValue returns a Boolean here
        // and the cast unboxes it.
        read = (Boolean) in.readValue(null);
        phoneImageUrl = in.readString();
        tabImageUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(endDate);
        dest.writeString(filePath);
        dest.writeInt(id);
        dest.writeLong(lastUpdate);
        dest.writeLong(startDate);
        dest.writeString(shortTxt);
        dest.writeString(title);
        dest.writeInt(bucketId);
        // Written as a boxed value, with a type tag, rather than as a byte; the reader must use
        // readValue to match.
        dest.writeValue(read);
        dest.writeString(phoneImageUrl);
        dest.writeString(tabImageUrl);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public NewsItem createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor.
            return new NewsItem(source);
        }

        @Override
        public NewsItem[] newArray(int size) {
            return new NewsItem[size];
        }
    };
}
