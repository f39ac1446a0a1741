/*
 * Wraps a list serialized under the JSON key "Table"; the list starts empty, not null.
 */
package com.briteTo.distributortransaction.ifa.request;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TableData {
    @SerializedName("Table")
    ArrayList<Object> rows = new ArrayList<Object>();
}
