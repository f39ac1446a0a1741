package com.briteTo.transaction.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One month that has SIP instalments due: its month (1 to 12) and year, the key the server knows
 * it by and how many instalments fall due in it.
 */
public class MonthItem implements Parcelable {

    @SerializedName("MONTH")
    private int month;

    @SerializedName("YEAR")
    private int year;

    @SerializedName("MONTH_KEY")
    private String monthKey;

    @SerializedName("DUE_COUNT")
    private int dueCount;

    public int getMonth() {
        return month;
    }

    public int getMonthNumber() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public String getMonthKey() {
        return monthKey;
    }

    public int getDueCount() {
        return dueCount;
    }

    public int getCount() {
        return dueCount;
    }

    public void setDueCount(int dueCount) {
        this.dueCount = dueCount;
    }

    public MonthItem() {
    }

    protected MonthItem(Parcel in) {
        month = in.readInt();
        year = in.readInt();
        monthKey = in.readString();
        dueCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(month);
        dest.writeInt(year);
        dest.writeString(monthKey);
        dest.writeInt(dueCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MonthItem> CREATOR = new Creator<MonthItem>() {
        @Override
        public MonthItem createFromParcel(Parcel in) {
            return new MonthItem(in);
        }

        @Override
        public MonthItem[] newArray(int size) {
            return new MonthItem[size];
        }
    };
}
