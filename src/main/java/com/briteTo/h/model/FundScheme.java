package com.briteTo.h.model;

public class FundScheme {

    private int id;
    private String name;
    private String imagePortrait;
    private String imageLandscape;
    private long endDate;
    private long lastUpdate;
    private int displayPriority;
    private boolean deepLinkAllowed;
    private Long nfoStartDate;
    private Long nfoEndDate;
    private String regularSchemeCode;
    private String directSchemeCode;
    private String schemeType;
    private String nfoWebUrl;
    private String nfoWatchUrl;
    private String navigationType;
    private String userType;
    private String existingInvestorTransactionType;
    private String investorTransactionType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImagePortrait() {
        return imagePortrait;
    }

    public void setImagePortrait(String imagePortrait) {
        this.imagePortrait = imagePortrait;
    }

    public String getImageLandscape() {
        return imageLandscape;
    }

    public void setImageLandscape(String imageLandscape) {
        this.imageLandscape = imageLandscape;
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

    public int getDisplayPriority() {
        return displayPriority;
    }

    public void setDisplayPriority(int displayPriority) {
        this.displayPriority = displayPriority;
    }

    public boolean isDeepLinkAllowed() {
        return deepLinkAllowed;
    }

    public Long getNfoStartDate() {
        return nfoStartDate;
    }

    public Long getNfoEndDate() {
        return nfoEndDate;
    }

    public String getRegularSchemeCode() {
        return regularSchemeCode;
    }

    public String getDirectSchemeCode() {
        return directSchemeCode;
    }

    public String getSchemeType() {
        return schemeType;
    }

    public String getNfoWebUrl() {
        return nfoWebUrl;
    }

    public String getNfoWatchUrl() {
        return nfoWatchUrl;
    }

    public String getNavigationType() {
        return navigationType;
    }

    public String getUserType() {
        return userType;
    }

    public String getExistingInvestorTransactionType() {
        return existingInvestorTransactionType;
    }

    public String getInvestorTransactionType() {
        return investorTransactionType;
    }
}
