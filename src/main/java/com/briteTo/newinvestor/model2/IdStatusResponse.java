/*
 * Holds a STATUS and ID pair that Gson reads from JSON, plus a local boolean flag, and lets the
 * whole object pass through an Android Parcel so it can be sent between components.
 */
package com.briteTo.newinvestor.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class IdStatusResponse implements Parcelable {
    @SerializedName(value = "STATUS")
    private String status;
    @SerializedName(value = "ID")
    private String id;

    /**
     * It has no SerializedName, so Gson maps it under the key "flag". It stays false when that key
     * is absent.
     */
    private boolean flag;

    protected IdStatusResponse(Parcel in) {
        status = in.readString();
        id = in.readString();
        // Reads in the order writeToParcel writes: status, then id, then one byte where any
        // nonzero value means true.
        flag = in.readByte() != 0;
    }

    public static final Creator<IdStatusResponse> CREATOR = new Creator<IdStatusResponse>() {
        @Override
        public IdStatusResponse createFromParcel(Parcel in) {
            return new IdStatusResponse(in);
        }

        @Override
        public IdStatusResponse[] newArray(int size) {
            return new IdStatusResponse[size];
        }
    };

    public IdStatusResponse() {
    }

    public String getStatus() {
        return status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(id);
        dest.writeByte((byte) (flag ? 1 : 0));
    }
}
