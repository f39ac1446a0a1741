/*
 * Generic titled table from the server: column titles plus a list of rows, each row a map of
 * string keys to string cells. It is parsed by Gson and passed as a Parcelable.
 */
package com.briteTo.distributortransaction.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class TableData implements Parcelable {

    /**
     * One map per row, with the list order giving the row order.
     */
    @SerializedName("rowData")
    private ArrayList<HashMap<String, String>> rowData;

    @SerializedName("tableTitle")
    private String tableTitle;

    @SerializedName("columnTitle")
    private ArrayList<String> columnTitle;

    /**
     * Reads the title, the column list and the rows in writeToParcel's order. readArrayList
     * rebuilds each row map that writeList wrote, and the unchecked cast assumes every element is
     * a map of strings. There is no null check, so the parcel must be non-null.
     */
    protected TableData(Parcel in) {
        tableTitle = in.readString();
        columnTitle = in.createStringArrayList();
        rowData = (ArrayList<HashMap<String, String>>) in.readArrayList(HashMap.class.getClassLoader());
    }

    public String getTableTitle() {
        return tableTitle;
    }

    public ArrayList<String> getColumnTitle() {
        return columnTitle;
    }

    public ArrayList<HashMap<String, String>> getRowData() {
        return rowData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tableTitle);
        dest.writeStringList(columnTitle);
        dest.writeList(rowData);
    }

    public static final Creator<TableData> CREATOR = new Creator<TableData>() {
        @Override
        public TableData createFromParcel(Parcel in) {
            return new TableData(in);
        }

        @Override
        public TableData[] newArray(int size) {
            return new TableData[size];
        }
    };
}
