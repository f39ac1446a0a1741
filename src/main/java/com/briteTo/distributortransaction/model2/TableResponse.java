/*
 * Top-level table payload holding a list of TableHeader and a list of TableData, parsed by Gson.
 * It is passed as a Parcelable by handing each element to that type's own writeToParcel and
 * CREATOR.
 */
package com.briteTo.distributortransaction.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TableResponse implements Parcelable {

    @SerializedName("header")
    private ArrayList<TableHeader> header;

    @SerializedName("tableData")
    private ArrayList<TableData> tableData;

    public TableResponse() {
    }

    /**
     * Reads header and then tableData, the order writeToParcel writes them. writeTypedList marks a
     * null list, so createTypedArrayList gives null back, and a null parcel leaves both lists
     * null.
     */
    protected TableResponse(Parcel in) {
        if (in != null) {
            header = in.createTypedArrayList(TableHeader.CREATOR);
            tableData = in.createTypedArrayList(TableData.CREATOR);
        }
    }

    public ArrayList<TableHeader> getHeader() {
        return header;
    }

    public ArrayList<TableData> getTableData() {
        return tableData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(header);
        dest.writeTypedList(tableData);
    }

    public static final Creator<TableResponse> CREATOR = new Creator<TableResponse>() {
        @Override
        public TableResponse createFromParcel(Parcel in) {
            return new TableResponse(in);
        }

        @Override
        public TableResponse[] newArray(int size) {
            return new TableResponse[size];
        }
    };
}
