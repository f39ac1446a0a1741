/*
 * Holds an application's personal, contact, nominee, occupation, KYC account and status values,
 * each as a Gson-mapped string. Every field's @SerializedName equals its own name and every field
 * carries @Expose, so Gson uses the same keys whether or not it is set to honour only exposed
 * fields. There are no methods, so these values reach other code only through reflection such as
 * Gson's.
 */
package com.briteTo.transaction.onboarding.kyc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApplicationDetails {

    @SerializedName("communicationAddressType")
    @Expose
    private String communicationAddressType;
    /**
     * Three separate keys describe the status: a code, a description and applicationStatus itself.
     * Gson fills each one from its own key, and nothing here keeps them in step.
     */
    @SerializedName("applicationStatusCode")
    @Expose
    private String applicationStatusCode;
    @SerializedName("applicationStatusDescription")
    @Expose
    private String applicationStatusDescription;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("maritalStatus")
    @Expose
    private String maritalStatus;
    @SerializedName("nomineeRelationShip")
    @Expose
    private String nomineeRelationShip;
    @SerializedName("maidenTitle")
    @Expose
    private String maidenTitle;
    @SerializedName("motherTitle")
    @Expose
    private String motherTitle;
    @SerializedName("occupationType")
    @Expose
    private String occupationType;
    @SerializedName("maidenName")
    @Expose
    private String maidenName;
    @SerializedName("motherName")
    @Expose
    private String motherName;
    @SerializedName("applicationStatus")
    @Expose
    private String applicationStatus;
    @SerializedName("countryCode")
    @Expose
    private String countryCode;
    @SerializedName("emailId")
    @Expose
    private String emailId;
    /**
     * Kept as a String. Gson's string adapter also accepts a JSON number, so a pincode of 560001
     * sent unquoted still arrives as "560001", and a quoted value keeps any leading zero.
     */
    @SerializedName("pincode")
    @Expose
    private String pincode;
    @SerializedName("kycAccountType")
    @Expose
    private String kycAccountType;
    @SerializedName("mobileNumber")
    @Expose
    private String mobileNumber;
    @SerializedName("communicationAddress")
    @Expose
    private String communicationAddress;
    @SerializedName("nomineeTitle")
    @Expose
    private String nomineeTitle;
    @SerializedName("nomineeName")
    @Expose
    private String nomineeName;
    @SerializedName("annualIncome")
    @Expose
    private String annualIncome;
    @SerializedName("placeOfBirth")
    @Expose
    private String placeOfBirth;
    @SerializedName("panNumber")
    @Expose
    private String panNumber;
    @SerializedName("aadhaarNumber")
    @Expose
    private String aadhaarNumber;
    @SerializedName("occupationDescription")
    @Expose
    private String occupationDescription;
    @SerializedName("occupationCode")
    @Expose
    private String occupationCode;
    @SerializedName("kycAccountCode")
    @Expose
    private String kycAccountCode;
    @SerializedName("kycAccountDescription")
    @Expose
    private String kycAccountDescription;
    @SerializedName("communicationAddressCode")
    @Expose
    private String communicationAddressCode;

}
