package com.briteTo.businesssupport;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A highlight or a file of a business support offering. A highlight shows path as its text on a
 * box of its color ("#RRGGBB"); a file shows path as its title and name is its download address.
 */
public class BusinessLinkItem {

    @SerializedName("Name")
    public String name;
    @SerializedName("Path")
    private String path;
    @SerializedName("Color")
    private String color;

    public String getPath() {
        return path;
    }

    public String getColor() {
        return color;
    }

    public static List<BusinessLinkItem> fromHighlights(BusinessItem item) {
        return item.getHighlights() != null ? item.getHighlights() : new ArrayList<BusinessLinkItem>();
    }

    public static List<BusinessLinkItem> fromFiles(BusinessItem item) {
        return item.getFiles() != null ? item.getFiles() : new ArrayList<BusinessLinkItem>();
    }
}
