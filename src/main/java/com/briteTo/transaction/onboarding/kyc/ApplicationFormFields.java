/*
 * Holds the form's answers as Gson-mapped strings, with the same keys as the application details
 * plus a terms flag and a tax-resident flag. Other code reads it only through getters. Several
 * fields have more than one getter, grouped by screen, so the same value reaches each screen under
 * that screen's own name. Each getter returns its field as is, so an alias always matches the
 * field's main getter and gives null when the key was missing.
 */
package com.briteTo.transaction.onboarding.kyc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApplicationFormFields {

    @SerializedName("communicationAddressType")
    @Expose
    private String communicationAddressType;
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
    /**
     * The key is nomineeRelationShip with a capital S. Gson matches keys by exact case, so a
     * payload that sends nomineeRelationship leaves this null.
     */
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

    public String getGender() {
        return gender;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getPlaceOfBirth() {
        return placeOfBirth;
    }

    public String getPanNumber() {
        return panNumber;
    }

    /**
     * The communication address code and type have getters, but communicationAddress itself, the
     * pincode and the Aadhaar number have none.
     */
    public String getCommunicationAddressCode() {
        return communicationAddressCode;
    }

    public String getCommunicationAddressType() { return communicationAddressType;}

    /**
     * These two keys are declared below the getters, but Gson matches fields by key, not position.
     * Neither key appears in the application details.
     */
    @SerializedName("termsFlag")
    @Expose
    private String termsFlag;

    @SerializedName("taxResidentFlag")
    @Expose
    private String taxResidentFlag;

    // The PAN screen's names for these fields.

    public String getEmail() {
        // getEmail reads the same emailId field as getEmailId.
        return emailId;
    }

    public String getNomineeName() {
        return nomineeName;
    }

    public String getRelation() {
        return nomineeRelationShip;
    }

    public String getKycFlag() {
        // The KYC flag is the kycAccountCode value, not kycAccountType or kycAccountDescription.
        return kycAccountCode;
    }

    public String getRemark() {
        // The remark is applicationStatusDescription, so it changes only when that key does.
        return applicationStatusDescription;
    }

    public String getTermsFlag() {
        return termsFlag;
    }

    public String getTaxResidentFlag() {
        // This flag comes from the form's own taxResidentFlag key and is separate from the
        // declaration's residentForTaxInIndia. Nothing here keeps the two equal.
        return taxResidentFlag;
    }

    // The FATCA screen's names for these fields.

    /** The terms flag: the same as getTermsFlag. */
    public String getStatus() {
        return termsFlag;
    }

    public String getPhone() {
        // getPhone reads the same mobileNumber field as getMobileNumber.
        return mobileNumber;
    }

    /** The PAN number, which the PAN screen copies as the investor name and PAN. */
    public String getName() {
        return panNumber;
    }

    /** Same as getEmail. */
    public String getUsername() {
        return emailId;
    }

    /** Same as getNomineeName. */
    public String getReason() {
        return nomineeName;
    }

    /** Same as getRelation. */
    public String getVerificationData() {
        return nomineeRelationShip;
    }
}
