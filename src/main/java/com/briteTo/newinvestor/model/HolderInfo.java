package com.briteTo.newinvestor.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One holder listed on an InvestorDetails record: its name and whether it is selected.
 */
public class HolderInfo implements Parcelable {

    private String name;
    private boolean selected;

    public HolderInfo() {
    }

    protected HolderInfo(Parcel in) {
        name = in.readString();
        selected = in.readByte() != 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public static final Creator<HolderInfo> CREATOR = new Creator<HolderInfo>() {
        @Override
        public HolderInfo createFromParcel(Parcel in) {
            return new HolderInfo(in);
        }

        @Override
        public HolderInfo[] newArray(int size) {
            return new HolderInfo[size];
        }
    };
}
