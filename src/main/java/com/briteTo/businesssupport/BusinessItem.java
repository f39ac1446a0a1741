package com.briteTo.businesssupport;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A business support offering, as the business support service returns it: the list gives id and
 * title, the detail adds fees, the enrol button, highlights, files and an HTML introduction.
 */
public class BusinessItem {

    @SerializedName("Id")
    private double id;
    @SerializedName("Title")
    private String title;
    @SerializedName("ButtonName")
    private String buttonName;
    @SerializedName("ButtonLink")
    private String buttonLink;
    @SerializedName("FeeTitle")
    private String feeTitle;
    @SerializedName("OfferPrice")
    private double offerPrice;
    @SerializedName("ActualPrice")
    private double actualPrice;
    @SerializedName("Introduction")
    private String introduction;
    @SerializedName("Highlights")
    private List<BusinessLinkItem> highlights;
    @SerializedName("Files")
    private List<BusinessLinkItem> files;

    public double getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getButtonName() {
        return buttonName;
    }

    public String getButtonLink() {
        return buttonLink;
    }

    public String getFeeTitle() {
        return feeTitle;
    }

    public double getOfferPrice() {
        return offerPrice;
    }

    public double getActualPrice() {
        return actualPrice;
    }

    public String getIntroduction() {
        return introduction;
    }

    public List<BusinessLinkItem> getHighlights() {
        return highlights;
    }

    public List<BusinessLinkItem> getFiles() {
        return files;
    }
}
