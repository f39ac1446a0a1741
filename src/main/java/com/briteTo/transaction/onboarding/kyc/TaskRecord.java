/*
 * Holds one task entry: its name, a nested DocumentUrl under "essentials", string ids and result
 * text. It has no accessors.
 */
package com.briteTo.transaction.onboarding.kyc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TaskRecord {

    @SerializedName("task")
    @Expose
    private String task;
    @SerializedName("essentials")
    @Expose
    private DocumentUrl essentials;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("patronId")
    @Expose
    private String patronId;
    @SerializedName("result")
    @Expose
    private String result;
    /**
     * The key "isSet" is read as an Integer into setFlag, so it is null when missing.
     */
    @SerializedName("isSet")
    @Expose
    private Integer setFlag;
}
