/*
 * Maps one identity card entry: its type, holder details, dates, address and numbers as strings, a
 * nested verification result and face crop, two string lists and a business flag. Only the date of
 * birth and the pincode have getters. The KYC status holds a list of these.
 */
package com.briteTo.transaction.onboarding.kyc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IdCard {

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("idNo")
    @Expose
    private String idNo;
    /**
     * Kept as the raw string from the JSON. Nothing here parses it, so its format is whatever the
     * source sent.
     */
    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("issueDate")
    @Expose
    private String issueDate;
    @SerializedName("verificationStatus")
    @Expose
    private VerificationResult verificationStatus;
    @SerializedName("faceExtraction")
    @Expose
    private CropResult faceExtraction;
    @SerializedName("pincode")
    @Expose
    private String pincode;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("number")
    @Expose
    private String number;
    /**
     * The explicit null matches the default. Gson leaves a list null when its key is absent, so
     * callers must check before iterating.
     */
    @SerializedName("purpose")
    @Expose
    private List<String> purpose = null;
    @SerializedName("images")
    @Expose
    private List<String> images = null;
    @SerializedName("businessFlag")
    @Expose
    private Integer businessFlag;

    public String getDob() {
        return dob;
    }

    public String getPincode() {
        return pincode;
    }
}
