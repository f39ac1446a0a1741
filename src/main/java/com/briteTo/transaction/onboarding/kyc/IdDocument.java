package com.briteTo.transaction.onboarding.kyc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for one identity document. Only type, name and dob have getters; the other fields
 * have no accessors in this class.
 */
public class IdDocument {

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("purpose")
    @Expose
    private List<String> purpose;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("idNo")
    @Expose
    private String idNo;
    @SerializedName("dob")
    @Expose
    private String dob;
    /**
     * Dates are kept as raw strings, and no format is parsed or checked here.
     */
    @SerializedName("expiryDate")
    @Expose
    private String expiryDate;
    @SerializedName("verify")
    @Expose
    private String verify;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("issueDate")
    @Expose
    private String issueDate;
    @SerializedName("images")
    @Expose
    private List<String> images;
    @SerializedName("proofType")
    @Expose
    private String proofType;

    public String getType(){
        return type;
    }

    public String getName(){
        return name;
    }

    public String getDob(){
        return dob;
    }

    @SerializedName("pincode")
    @Expose
    private String pincode;

    /** The pincode of the address on the document. */
    public String getPincode() {
        return pincode;
    }

    /** The date of birth on the document: the same as getDob. */
    public String getFormData() {
        return dob;
    }

    /** True when the document's verify flag is "Y" or "true" (any case); false when missing. */
    public boolean getStatus() {
        return "Y".equalsIgnoreCase(verify) || "true".equalsIgnoreCase(verify);
    }
}
