package com.briteTo.h.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RssNews implements Parcelable {

    private int id;
    private String sectionNumber;
    private String sectionName;
    private String heading;
    private long feedTime;
    private long lastUpdate;
    private String shortDescription;
    private String description;
    private boolean read;
    private String tabImageUrl;
    private String phoneImageUrl;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSectionNumber() {
        return sectionNumber;
    }

    public void setSectionNumber(String sectionNumber) {
        this.sectionNumber = sectionNumber;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public long getFeedTime() {
        return feedTime;
    }

    public void setFeedTime(long feedTime) {
        this.feedTime = feedTime;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public String getTitle() {
        return title;
    }

    public RssNews() {
    }

    protected RssNews(Parcel in) {
        id = in.readInt();
        sectionNumber = in.readString();
        sectionName = in.readString();
        heading = in.readString();
        feedTime = in.readLong();
        lastUpdate = in.readLong();
        shortDescription = in.readString();
        description = in.readString();
        read = in.readByte() != 0;
        tabImageUrl = in.readString();
        phoneImageUrl = in.readString();
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(sectionNumber);
        dest.writeString(sectionName);
        dest.writeString(heading);
        dest.writeLong(feedTime);
        dest.writeLong(lastUpdate);
        dest.writeString(shortDescription);
        dest.writeString(description);
        dest.writeByte((byte) (read ? 1 : 0));
        dest.writeString(tabImageUrl);
        dest.writeString(phoneImageUrl);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RssNews> CREATOR = new Creator<RssNews>() {
        @Override
        public RssNews createFromParcel(Parcel in) {
            return new RssNews(in);
        }

        @Override
        public RssNews[] newArray(int size) {
            return new RssNews[size];
        }
    };
}
