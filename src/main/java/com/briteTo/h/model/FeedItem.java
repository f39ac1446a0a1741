package com.briteTo.h.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FeedItem implements Parcelable {

    private int id;
    private String title;
    private String description;
    private String filePath;
    private String localFilePath;
    private long startDate;
    private long endDate;
    private long lastUpdate;
    private String shortText;
    private boolean read;
    private String tabImageUrl;
    private String phoneImageUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getShortText() {
        return shortText;
    }

    public void setShortText(String shortText) {
        this.shortText = shortText;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getTabImageUrl() {
        return tabImageUrl;
    }

    public String getPhoneImageUrl() {
        return phoneImageUrl;
    }

    public FeedItem() {
    }

    protected FeedItem(Parcel in) {
        id = in.readInt();
        title = in.readString();
        description = in.readString();
        filePath = in.readString();
        localFilePath = in.readString();
        startDate = in.readLong();
        endDate = in.readLong();
        lastUpdate = in.readLong();
        shortText = in.readString();
        read = in.readByte() != 0;
        tabImageUrl = in.readString();
        phoneImageUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(filePath);
        dest.writeString(localFilePath);
        dest.writeLong(startDate);
        dest.writeLong(endDate);
        dest.writeLong(lastUpdate);
        dest.writeString(shortText);
        dest.writeByte((byte) (read ? 1 : 0));
        dest.writeString(tabImageUrl);
        dest.writeString(phoneImageUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FeedItem> CREATOR = new Creator<FeedItem>() {
        @Override
        public FeedItem createFromParcel(Parcel in) {
            return new FeedItem(in);
        }

        @Override
        public FeedItem[] newArray(int size) {
            return new FeedItem[size];
        }
    };
}
