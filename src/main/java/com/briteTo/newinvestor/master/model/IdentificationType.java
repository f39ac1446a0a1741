package com.briteTo.newinvestor.master.model;

import com.google.gson.annotations.SerializedName;

/**
 * Identification document type of the FATCA master data: a code and its display name.
 */
public class IdentificationType {

    @SerializedName("CODE")
    private String code;

    @SerializedName("NAME")
    private String name;

    public IdentificationType(String code, String name) {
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
