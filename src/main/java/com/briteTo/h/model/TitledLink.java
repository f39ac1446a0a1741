package com.briteTo.h.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TitledLink implements Parcelable {

    private long id;
    private String title;
    private String link;
    private boolean read;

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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public TitledLink() {
    }

    protected TitledLink(Parcel in) {
        id = in.readLong();
        title = in.readString();
        link = in.readString();
        read = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(link);
        dest.writeByte((byte) (read ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TitledLink> CREATOR = new Creator<TitledLink>() {
        @Override
        public TitledLink createFromParcel(Parcel in) {
            return new TitledLink(in);
        }

        @Override
        public TitledLink[] newArray(int size) {
            return new TitledLink[size];
        }
    };
}
