package com.briteTo.newinvestor.master.model;

import com.google.gson.annotations.SerializedName;

/**
 * Source-of-wealth entry of the FATCA master data: a code and its display name.
 */
public class WealthSource {

    @SerializedName("CODE")
    private String code;

    @SerializedName("NAME")
    private String name;

    public WealthSource(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
