/*
 * Holds one record with two paths, returned as getFirstPdfUrl and getSecondPdfUrl, a maturity
 * period, dates and image URLs. Gson fills it from JSON, and the extra paths and description are
 * set through setters. Every one of its thirteen fields is parcelled, in an order that differs
 * from declaration order but matches between writeToParcel and the Parcel constructor.
 */
package com.briteTo.h.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NfoInfo implements Parcelable {

    @SerializedName("id")
    private int id;

    @SerializedName("sDate")
    private long startDate;

    @SerializedName("eDate")
    private long endDate;

    @SerializedName("path1")
    private String path1;

    @SerializedName("path2")
    private String path2;

    private String description;

    @SerializedName("title")
    private String title;

    /**
     * Gson reads the JSON key "mp" into this int.
     */
    @SerializedName("mp")
    private int maturityPeriod;

    private String extraPath;
    private String extraPath2;

    @SerializedName("lastUpdate")
    private long lastUpdate;
    @SerializedName("phoneImageUrl")
    private String phoneImageUrl;

    @SerializedName("tabImageUrl")
    private String tabImageUrl;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("NFO Response : \n ");
        // title is printed under the label "FMP", so a record with title "X" shows " FMP = X".
        sb.append("Description = ").append(description).append(" EndDate = ").append(endDate).
                append(" FilePath1 = ").append(path1).append(" FilePath2 = ").append(path2)
                .append(" FMP = ").append(title).
                append(" ID = ").append(id).append(" Maturity period = ").append(maturityPeriod).
                append(" Start Date = ").append(startDate).append(" LastUpdate = ").append(lastUpdate)
                .append(" Phone Image Url = ").append(phoneImageUrl)
                .append(" Tablet Image Url = ").append(tabImageUrl);
        return sb.toString();
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {

        this.description = description;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getPath1() {
        return path1;
    }

    public void setPath1(String path1) {
        this.path1 = path1;
    }

    public String getPath2() {
        return path2;
    }

    public void setPath2(String path2) {
        this.path2 = path2;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMaturityPeriod() {
        return maturityPeriod;
    }

    public void setMaturityPeriod(int maturityPeriod) {
        this.maturityPeriod = maturityPeriod;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public String getExtraPath() {
        return extraPath;
    }

    public void setExtraPath(String extraPath) {
        this.extraPath = extraPath;
    }

    public String getExtraPath2() {
        return extraPath2;
    }

    public void setExtraPath2(String extraPath2) {
        this.extraPath2 = extraPath2;
    }

    public String getPhoneImageUrl() {
        return phoneImageUrl;
    }

    public String getTabImageUrl() {
        return tabImageUrl;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public NfoInfo() {
        //Default Constructor
    }

    // Parcel Stuff
    public static final Creator CREATOR = new Creator() {
        @Override
        public NfoInfo createFromParcel(Parcel source) {
            return new NfoInfo(source);
        }

        @Override
        public NfoInfo[] newArray(int size) {
            return new NfoInfo[size];
        }
    };

    /**
     * description is read after maturityPeriod, which matches writeToParcel even though the field
     * is declared earlier; keep both methods in step.
     */
    public NfoInfo(Parcel in) {
        id = in.readInt();
        startDate = in.readLong();
        endDate = in.readLong();
        path1 = in.readString();
        path2 = in.readString();
        title = in.readString();
        maturityPeriod = in.readInt();
        description = in.readString();
        extraPath = in.readString();
        extraPath2 = in.readString();
        lastUpdate = in.readLong();
        phoneImageUrl = in.readString();
        tabImageUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write lines up with a read in the Parcel constructor; changing one side alone
        // misreads every later field.
        dest.writeInt(id);
        dest.writeLong(startDate);
        dest.writeLong(endDate);
        dest.writeString(path1);
        dest.writeString(path2);
        dest.writeString(title);
        dest.writeInt(maturityPeriod);
        dest.writeString(description);
        dest.writeString(extraPath);
        dest.writeString(extraPath2);
        dest.writeLong(lastUpdate);
        dest.writeString(phoneImageUrl);
        dest.writeString(tabImageUrl);

    }

    /**
     * Returns title, the same value as getTitle.
     */
    public String getName() {
        return title;
    }

    /**
     * Returns path1 and path2 unchanged; getSecondPdfUrl below is the same as getPath2.
     */
    public String getFirstPdfUrl() {
        return path1;
    }

    public String getSecondPdfUrl() {
        return path2;
    }
}
