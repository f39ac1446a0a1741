/*
 * Groups NewsItems under a bucket id and name, filled by Gson from JSON or rebuilt from a Parcel.
 * The list is parcelled last, after the id, name and lastUpdate, and both parcel methods follow
 * that order.
 */
package com.briteTo.h.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NewsBucket implements Parcelable {
    @SerializedName("bucketId")
    private int bucketId;

    @SerializedName("bucketName")
    private String bucketName;

    /**
     * Starts as an empty list, so the Parcel constructor has a list to append into. Gson replaces
     * it when "newsList" is present; setNewsList can replace it with any list, null included.
     */
    @SerializedName("newsList")
    private List<NewsItem> newsList = new ArrayList<>();

    @SerializedName("lastUpdate")
    private long lastUpdate;

    public int getBucketId() {
        return bucketId;
    }

    public void setBucketId(int bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public List<NewsItem> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<NewsItem> newsItem) {
        this.newsList = newsItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public NewsBucket() {
        if (newsList == null) {
            newsList = new ArrayList<>();
        }
    }

    /**
     * readList appends into the existing newsList, so the list must be non-null here, which the
     * field initializer ensures. The loader is used to resolve NewsItem, which lives in the same
     * package.
     */
    public NewsBucket(Parcel in) {
        bucketId = in.readInt();
        bucketName = in.readString();
        lastUpdate = in.readLong();
        in.readList(newsList, NewsBucket.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bucketId);
        dest.writeString(bucketName);
        dest.writeLong(lastUpdate);
        // writeList writes each NewsItem as a Parcelable, together with its class name, which is
        // why the reader needs a class loader.
        dest.writeList(newsList);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public NewsBucket createFromParcel(Parcel source) {
            return new NewsBucket(source);
        }

        @Override
        public NewsBucket[] newArray(int size) {
            return new NewsBucket[size];
        }
    };
}
