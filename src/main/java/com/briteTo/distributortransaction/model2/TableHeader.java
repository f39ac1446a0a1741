/*
 * Header block for a table, holding a title, column titles and a single map of string cells,
 * parsed by Gson and passed as a Parcelable. Unlike TableData, it writes its map with Java
 * serialization rather than Parcel's list encoding.
 */
package com.briteTo.distributortransaction.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class TableHeader implements Parcelable {
    /**
     * The JSON key is lower-case "rowdata", unlike the "rowData" key in TableData, and Gson
     * matches keys case-sensitively.
     */
    @SerializedName("rowdata")
    private HashMap<String, String> rowData;

    @SerializedName("tableTitle")
    private String tableTitle;

    @SerializedName("columnTitle")
    private ArrayList<String> columnTitle;

    /**
     * Reads the title, the column list and then the row data, the order writeToParcel uses. A null parcel leaves
     * the fields null.
     */
    protected TableHeader(Parcel in) {
        if (in != null) {
            tableTitle = in.readString();
            columnTitle = in.createStringArrayList();
            rowData = (HashMap<String, String>) in.readSerializable();
        }
    }

    public ArrayList<String> getColumnTitle() {
        return columnTitle;
    }

    public HashMap<String, String> getRowData() {
        return rowData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * HashMap is Serializable, so writeSerializable stores the whole map in one block that the
     * constructor restores with readSerializable. The title is written to the parcel but has no
     * getter here.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(tableTitle);
        parcel.writeStringList(columnTitle);
        parcel.writeSerializable(rowData);
    }

    public static final Creator<TableHeader> CREATOR = new Creator<TableHeader>() {
        @Override
        public TableHeader createFromParcel(Parcel in) {
            return new TableHeader(in);
        }

        @Override
        public TableHeader[] newArray(int size) {
            return new TableHeader[size];
        }
    };
}
