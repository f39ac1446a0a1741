package com.briteTo.h.model;

public class HomeCard {

    private String phoneNumber;
    private String tabImageUrl;
    private String phoneImageUrl;
    private String title;

    public String getPhoneNumber() {
        return phoneNumber;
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
}
