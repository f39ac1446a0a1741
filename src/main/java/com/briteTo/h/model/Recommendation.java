package com.briteTo.h.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Recommendation implements Parcelable {

    private String tabImageUrl;
    private String phoneImageUrl;
    private String title;
    private String recommendation;

    public String getTabImageUrl() {
        return tabImageUrl;
    }

    public String getPhoneImageUrl() {
        return phoneImageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getRecommendation() {
        return recommendation;
    }

    public Recommendation() {
    }

    protected Recommendation(Parcel in) {
        tabImageUrl = in.readString();
        phoneImageUrl = in.readString();
        title = in.readString();
        recommendation = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tabImageUrl);
        dest.writeString(phoneImageUrl);
        dest.writeString(title);
        dest.writeString(recommendation);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Recommendation> CREATOR = new Creator<Recommendation>() {
        @Override
        public Recommendation createFromParcel(Parcel in) {
            return new Recommendation(in);
        }

        @Override
        public Recommendation[] newArray(int size) {
            return new Recommendation[size];
        }
    };
}
