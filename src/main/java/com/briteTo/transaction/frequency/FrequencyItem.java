package com.briteTo.transaction.frequency;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One frequency option from Data, pairing a code with its description; either getter returns null
 * when its key is absent.
 */
public class FrequencyItem {

    @SerializedName("FrequencyCode")
    @Expose
    private String frequencyCode;
    @SerializedName("FrequencyDesc")
    @Expose
    private String frequencyDesc;

    public String getFrequencyCode() {
        return frequencyCode;
    }

    public String getFrequencyDesc() {
        return frequencyDesc;
    }
}
