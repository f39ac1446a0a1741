package com.briteTo.h.model;

public class DebtQuantDetail {

    private int id;
    private String filePath;
    private long sDate;
    private long eDate;
    private long lastUpdate;
    private long mdyDate;
    private long ytmDate;
    private String tabImageUrl;
    private String phoneImageUrl;

    public void setId(int id) {
        this.id = id;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getSDate() {
        return sDate;
    }

    public void setSDate(long sDate) {
        this.sDate = sDate;
    }

    public void setEDate(long eDate) {
        this.eDate = eDate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public long getMdyDate() {
        return mdyDate;
    }

    public void setMdyDate(long mdyDate) {
        this.mdyDate = mdyDate;
    }

    public long getYtmDate() {
        return ytmDate;
    }

    public void setYtmDate(long ytmDate) {
        this.ytmDate = ytmDate;
    }

    public String getTabImageUrl() {
        return tabImageUrl;
    }

    public String getPhoneImageUrl() {
        return phoneImageUrl;
    }
}
