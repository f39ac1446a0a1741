package com.briteTo.h.model;

public class BannerItem {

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
}
