package com.briteTo.h.model;

public class Recommendation {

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
}
