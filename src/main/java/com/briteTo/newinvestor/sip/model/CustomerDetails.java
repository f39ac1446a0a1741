/*
 * Customer record that Gson fills from a lookup reply, using the key in each @SerializedName; it
 * arrives inside SipCustomerResponse as its Data. Every field is a public String, so dates, PIN
 * codes and account numbers stay exactly as the server sent them, with leading zeros kept and
 * nothing parsed. Any field the JSON leaves out stays null.
 */
package com.briteTo.newinvestor.sip.model;

import com.google.gson.annotations.SerializedName;

public class CustomerDetails {

    @SerializedName("ReferenceID")
    public String referenceId;

    @SerializedName("Status")
    public String status;

    @SerializedName("DateofBirth")
    public String dateOfBirth;

    @SerializedName("EmailID")
    public String email;

    @SerializedName("MobileNo")
    public String mobileNumber;

    @SerializedName("PAN")
    public String pan;

    @SerializedName("PANName")
    public String panName;

    @SerializedName("AccNumber")
    public String accountNumber;

    @SerializedName("AccType")
    public String accountType;

    @SerializedName("BranchName")
    public String branchName;

    @SerializedName("BankCity")
    public String bankCity;

    @SerializedName("IFSCCode")
    public String ifscCode;

    @SerializedName("Address1")
    public String address1;

    @SerializedName("Address2")
    public String address2;

    @SerializedName("Address3")
    public String address3;

    @SerializedName("City")
    public String city;

    @SerializedName("State")
    public String state;

    @SerializedName("Pincode")
    public String pincode;

    @SerializedName("ErrorMessage")
    public String errorMessage;

    @SerializedName("ErrorCode")
    public String errorCode;

    /**
     * Only some fields have getters; callers read the rest directly as public fields.
     */
    public String getCity() {
        return city;
    }

    /**
     * Returns the raw DateofBirth text; no date format is checked here.
     */
    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getEmail() {
        return email;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getPan() {
        return pan;
    }

    public String getPanName() {
        return panName;
    }

    public String getPincode() {
        return pincode;
    }

    public String getStatus() {
        return status;
    }
}
