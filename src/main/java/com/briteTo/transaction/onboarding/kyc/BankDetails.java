/*
 * Maps a bank's type, name and branch plus a list of image strings. images stays null when its key
 * is absent, so check it before iterating.
 */
package com.briteTo.transaction.onboarding.kyc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BankDetails {

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("bankName")
    @Expose
    private String bankName;
    @SerializedName("branchName")
    @Expose
    private String branchName;
    @SerializedName("images")
    @Expose
    private List<String> images;

}
