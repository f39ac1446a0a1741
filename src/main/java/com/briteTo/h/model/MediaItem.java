/*
 * Holds one media entry from JSON. Each of three variants (high, low, mp3) has both a server link
 * and a YouTube link, alongside dates, thumbnails and image URLs. Device-side fields (enabled,
 * local thumbnail paths and local variant URLs) and five extra text fields are set only through
 * setters or by Gson using their field names. The parcel carries fifteen fields in a fixed order;
 * lastUpdate, the extra text fields, enabled and the local paths are not among them and come back
 * as defaults.
 */
package com.briteTo.h.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MediaItem implements Parcelable {
    @SerializedName("duration")
    private String duration;
    @SerializedName("eDate")
    private long endDate;
    @SerializedName("id")
    private int id;
    /**
     * The s-links are the server copies, returned by getServerLinkHigh/Low/Mp3 and by
     * getHdAssetId, getLowResAssetId and getMp3AssetId.
     */
    @SerializedName("sLnkH")
    private String serverLinkHigh;
    @SerializedName("sLnkL")
    private String serverLinkLow;
    @SerializedName("sLnkM")
    private String serverLinkMp3;
    @SerializedName("sDate")
    private long startDate;
    @SerializedName("thPathTab")
    private String thumbnailPathTab;
    @SerializedName("thPathPho")
    private String thumbnailPathPhone;
    @SerializedName("title")
    private String title;
    /**
     * The y-links are returned by getYoutubeLinkHigh/Low/Mp3 and by getHdUrl, getLowResUrl and
     * getMp3Url.
     */
    @SerializedName("yLnkH")
    private String youtubeLinkHigh;
    @SerializedName("yLnkL")
    private String youtubeLinkLow;
    @SerializedName("yLnkM")
    private String youtubeLinkMp3;
    @SerializedName("lastUpdate")
    private long lastUpdate;

    private String caption;

    private String note;

    private String label;

    private String secondaryTitle;

    /**
     * Only a getter exists for tertiaryTitle, so it is set by Gson or stays null.
     */
    private String tertiaryTitle;

    @SerializedName("phoneImageUrl")
    private String phoneImageUrl;

    @SerializedName("tabImageUrl")
    private String tabImageUrl;

    /**
     * enabled starts false and is not parcelled, so a parcelled copy always reports false.
     */
    private boolean enabled;
    /**
     * These local paths are set only through setters or by Gson, and all read back as null after
     * parcelling.
     */
    private String phoneThumbnailLocalPath;
    private String tabThumbnailLocalPath;
    private String localHdUrl;
    private String localLrUrl;
    private String localMp3Url;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Some labels have no leading space, so the values run together, as in "... Youtube LInk
        // Mp3 = xLast Update Time =  123phone Image URL = ...".
        sb.append("Duration = ").append(getDuration()).
                append(" End Date = ").append(getEndDate()).
                append(" ID = ").append(getId()).
                append(" Title = ").append(getTitle()).
                append(" Server Link High = ").append(getServerLinkHigh()).
                append(" Server Link Low = ").append(getServerLinkLow()).
                append(" Server Link mp3 ").append(getServerLinkMp3()).
                append(" Start Date =").append(getStartDate()).
                append(" Thumbnail Path Tab = ").append(getThumbnailPathTab()).
                append(" Thumbnail Path Phone = ").append(getThumbnailPathPhone()).
                append(" Youtube Link High = ").append(getYoutubeLinkHigh()).
                append(" Youtube Link Low = ").append(getYoutubeLinkLow()).
                append(" Youtube LInk Mp3 = ").append(getYoutubeLinkMp3()).
                append("Last Update Time =  ").append(getLastUpdate()).
                append("phone Image URL = ").append(getPhoneImageUrl()).
                append("Tablet Image URL = ").append(getTabImageUrl());
        return sb.toString();

    }

    /**
     * Used by Gson and by callers that fill the entry through setters.
     */
    public MediaItem() {
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getServerLinkHigh() {
        return serverLinkHigh;
    }

    public void setServerLinkHigh(String serverLinkHigh) {
        this.serverLinkHigh = serverLinkHigh;
    }

    public String getServerLinkLow() {
        return serverLinkLow;
    }

    public void setServerLinkLow(String serverLinkLow) {
        this.serverLinkLow = serverLinkLow;
    }

    public String getServerLinkMp3() {
        return serverLinkMp3;
    }

    public void setServerLinkMp3(String serverLinkMp3) {
        this.serverLinkMp3 = serverLinkMp3;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public String getThumbnailPathTab() {
        return thumbnailPathTab;
    }

    public void setThumbnailPathTab(String thumbnailPathTab) {
        this.thumbnailPathTab = thumbnailPathTab;
    }

    public String getThumbnailPathPhone() {
        return thumbnailPathPhone;
    }

    public void setThumbnailPathPhone(String thumbnailPathPhone) {
        this.thumbnailPathPhone = thumbnailPathPhone;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getYoutubeLinkHigh() {
        return youtubeLinkHigh;
    }

    public void setYoutubeLinkHigh(String youtubeLinkHigh) {
        this.youtubeLinkHigh = youtubeLinkHigh;
    }

    public String getYoutubeLinkLow() {
        return youtubeLinkLow;
    }

    public void setYoutubeLinkLow(String youtubeLinkLow) {
        this.youtubeLinkLow = youtubeLinkLow;
    }

    public String getYoutubeLinkMp3() {
        return youtubeLinkMp3;
    }

    public void setYoutubeLinkMp3(String youtubeLinkMp3) {
        this.youtubeLinkMp3 = youtubeLinkMp3;
    }

    public String getSecondaryTitle() {
        return secondaryTitle;
    }

    public void setSecondaryTitle(String secondaryTitle) {
        this.secondaryTitle = secondaryTitle;
    }

    public String getTertiaryTitle() {
        return tertiaryTitle;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getPhoneImageUrl() {
        return phoneImageUrl;
    }

    public String getTabImageUrl() {
        return tabImageUrl;
    }

    // Parcel Stuff

    public static final Creator CREATOR = new Creator() {
        @Override
        public MediaItem createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which must mirror the write order.
            return new MediaItem(source);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };


    /**
     * Reads the fifteen parcelled fields in the order writeToParcel writes them. lastUpdate is not
     * read, so a copy has lastUpdate 0 even when the source had a value.
     */
    public MediaItem(Parcel in) {
        duration = in.readString();
        endDate = in.readLong();
        id = in.readInt();
        serverLinkHigh = in.readString();
        serverLinkLow = in.readString();
        serverLinkMp3 = in.readString();
        startDate = in.readLong();
        thumbnailPathTab = in.readString();
        thumbnailPathPhone = in.readString();
        title = in.readString();
        youtubeLinkHigh = in.readString();
        youtubeLinkLow = in.readString();
        youtubeLinkMp3 = in.readString();
        phoneImageUrl = in.readString();
        tabImageUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout the Parcel constructor depends on; inserting or
        // reordering a write shifts every later field when read back.
        dest.writeString(duration);
        dest.writeLong(endDate);
        dest.writeInt(id);
        dest.writeString(serverLinkHigh);
        dest.writeString(serverLinkLow);
        dest.writeString(serverLinkMp3);
        dest.writeLong(startDate);
        dest.writeString(thumbnailPathTab);
        dest.writeString(thumbnailPathPhone);
        dest.writeString(title);
        dest.writeString(youtubeLinkHigh);
        dest.writeString(youtubeLinkLow);
        dest.writeString(youtubeLinkMp3);
        dest.writeString(phoneImageUrl);
        dest.writeString(tabImageUrl);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getPhoneThumbnailLocalPath() {
        return phoneThumbnailLocalPath;
    }

    public void setPhoneThumbnailLocalPath(String phoneThumbnailLocalPath) {
        this.phoneThumbnailLocalPath = phoneThumbnailLocalPath;
    }

    public String getTabThumbnailLocalPath() {
        return tabThumbnailLocalPath;
    }

    public void setTabThumbnailLocalPath(String tabThumbnailLocalPath) {
        this.tabThumbnailLocalPath = tabThumbnailLocalPath;
    }

    public String getLocalHdUrl() {
        return localHdUrl;
    }

    public void setLocalHdUrl(String localHdUrl) {
        this.localHdUrl = localHdUrl;
    }

    public String getLocalLrUrl() {
        return localLrUrl;
    }

    public void setLocalLrUrl(String localLrUrl) {
        this.localLrUrl = localLrUrl;
    }

    public String getLocalMp3Url() {
        return localMp3Url;
    }

    public void setLocalMp3Url(String localMp3Url) {
        this.localMp3Url = localMp3Url;
    }

    /**
     * Streaming (YouTube) and download (server) addresses of the HD, low-resolution and audio
     * versions.
     */
    public String getHdUrl() {
        return youtubeLinkHigh;
    }

    /**
     * Each *AssetId getter returns the server link of the same variant whose YouTube link the
     * matching *Url getter returns, so high pairs getHdUrl with getHdAssetId.
     */
    public String getHdAssetId() {
        return serverLinkHigh;
    }

    public String getLowResUrl() {
        return youtubeLinkLow;
    }

    public String getLowResAssetId() {
        return serverLinkLow;
    }

    public String getMp3Url() {
        return youtubeLinkMp3;
    }

    public String getMp3AssetId() {
        return serverLinkMp3;
    }

    /**
     * Returns startDate, the same value as getStartDate.
     */
    public long getDate() {
        return startDate;
    }
}
