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

    /** The text shown for the frequency: its description. */
    public String getLabel() {
        return getFrequencyDesc();
    }

    /** Same as getLabel. */
    public String getFrequencyName() {
        return getFrequencyDesc();
    }

    /** The frequency code sent with a request. */
    public String getCode() {
        return getFrequencyCode();
    }
}
