package com.briteTo.h.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BannerItem implements Parcelable {

    private String tabImageUrl;
    private String phoneImageUrl;
    private String title;

    public String getTabImageUrl() {
        return tabImageUrl;
    }

    public String getPhoneImageUrl() {
        return phoneImageUrl;
    }

    public String getTitle() {
        return title;
    }

    public BannerItem() {
    }

    protected BannerItem(Parcel in) {
        tabImageUrl = in.readString();
        phoneImageUrl = in.readString();
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tabImageUrl);
        dest.writeString(phoneImageUrl);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BannerItem> CREATOR = new Creator<BannerItem>() {
        @Override
        public BannerItem createFromParcel(Parcel in) {
            return new BannerItem(in);
        }

        @Override
        public BannerItem[] newArray(int size) {
            return new BannerItem[size];
        }
    };
}
