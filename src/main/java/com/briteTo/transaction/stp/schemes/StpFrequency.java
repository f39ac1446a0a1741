/*
 * Gson-mapped record of one frequency option, exposing its frequency type and instalment count
 * read from upper-case JSON keys.
 */
package com.briteTo.transaction.stp.schemes;

import com.google.gson.annotations.SerializedName;

public class StpFrequency {

    @SerializedName("ID")
    private String id;
    @SerializedName("FREQUENCY_TYPE")
    private String frequencyType;
    @SerializedName("NO_OF_INST")
    private int noOfInst;

    public String getFrequencyType() {
        return frequencyType;
    }

    public int getNoOfInst() {
        return noOfInst;
    }
}
