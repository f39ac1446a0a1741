/*
 * Gson request body for the InsertNomineeDtls endpoint, shared by the insert and update calls in
 * NomineeRepository. It carries up to three nominee slots, each with name, share percentage, date
 * of birth, guardian, relationship and address. It also carries folio, action, source, user, ARN
 * code, IP address, OTP flag and transaction id. Every value is a String filled only through
 * setters; anything not set stays null, and the default Gson used by ApiClientFactory leaves null
 * fields out of the JSON.
 */
package com.briteTo.investortransaction.manageaccount.UpdateNominee.request;

import com.google.gson.annotations.SerializedName;

public class NomineeUpdateRequest {

    /**
     * JSON keys come from the SerializedName strings, so renaming a Java field leaves the JSON
     * unchanged, while editing a key string changes what the server receives.
     */
    @SerializedName("Folio_No") String folioNo;

    @SerializedName("Action") String action;

    @SerializedName("Source") String source;

    @SerializedName("struser") String structUser;

    /**
     * Slot 1 fields; slots 2 and 3 repeat the same six keys with the digit changed, and the
     * address keys are spelled Adderess in the JSON.
     */
    @SerializedName("Nominee_Name1") String nomineeName1;

    /**
     * Shares are plain strings, so a split such as 60 and 40 is sent as "60" and "40", and nothing
     * here checks that they total 100.
     */
    @SerializedName("Nominee_Per1") String nomineePercent1;

    @SerializedName("Nominee_DOB1") String nomineeDob1;

    @SerializedName("Nominee_Guardian1") String nomineeGuardian1;

    @SerializedName("Nominee_Relationship1") String nomineeRelationship1;

    @SerializedName("Nominee_Adderess1") String nomineeAddress1;

    @SerializedName("Nominee_Name2") String nomineeName2;

    @SerializedName("Nominee_Per2") String nomineePercent2;

    @SerializedName("Nominee_DOB2") String nomineeDob2;

    @SerializedName("Nominee_Guardian2") String nomineeGuardian2;

    @SerializedName("Nominee_Relationship2") String nomineeRelationship2;

    @SerializedName("Nominee_Adderess2") String nomineeAddress2;

    @SerializedName("Nominee_Name3") String nomineeName3;

    @SerializedName("Nominee_Per3") String nomineePercent3;

    /**
     * ARN_CODE sits among the slot 3 fields in the class but belongs to no nominee slot.
     */
    @SerializedName("ARN_CODE") String arnCode;

    @SerializedName("Nominee_DOB3") String nomineeDob3;

    @SerializedName("Nominee_Guardian3") String nomineeGuardian3;

    @SerializedName("Nominee_Relationship3") String nomineeRelationship3;

    @SerializedName("Nominee_Adderess3") String nomineeAddress3;

    @SerializedName("UserIPAddress") String userIpAddress;

    @SerializedName("OTP_FLAG") String otpFlag;

    @SerializedName("TranId") String tranId;

    public void setArnCode(String arnCode) {
        this.arnCode = arnCode;
    }

    public void setFolioNo(String folioNo) {
        this.folioNo = folioNo;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStructUser(String structUser) {
        this.structUser = structUser;
    }

    public void setNomineeName1(String nomineeName1) {
        this.nomineeName1 = nomineeName1;
    }

    public void setNomineePercent1(String nomineePercent1) {
        this.nomineePercent1 = nomineePercent1;
    }

    public void setNomineeDob1(String nomineeDob1) {
        this.nomineeDob1 = nomineeDob1;
    }

    public void setNomineeGuardian1(String nomineeGuardian1) {
        this.nomineeGuardian1 = nomineeGuardian1;
    }

    public void setNomineeRelationship1(String nomineeRelationship1) {
        this.nomineeRelationship1 = nomineeRelationship1;
    }

    public void setNomineeAddress1(String nomineeAddress1) {
        this.nomineeAddress1 = nomineeAddress1;
    }

    public void setNomineeName2(String nomineeName2) {
        this.nomineeName2 = nomineeName2;
    }

    public void setNomineePercent2(String nomineePercent2) {
        this.nomineePercent2 = nomineePercent2;
    }

    public void setNomineeDob2(String nomineeDob2) {
        this.nomineeDob2 = nomineeDob2;
    }

    public void setNomineeGuardian2(String nomineeGuardian2) {
        this.nomineeGuardian2 = nomineeGuardian2;
    }

    public void setNomineeRelationship2(String nomineeRelationship2) {
        this.nomineeRelationship2 = nomineeRelationship2;
    }

    public void setNomineeAddress2(String nomineeAddress2) {
        this.nomineeAddress2 = nomineeAddress2;
    }

    public void setNomineeName3(String nomineeName3) {
        this.nomineeName3 = nomineeName3;
    }

    public void setNomineePercent3(String nomineePercent3) {
        this.nomineePercent3 = nomineePercent3;
    }

    public void setNomineeDob3(String nomineeDob3) {
        this.nomineeDob3 = nomineeDob3;
    }

    public void setNomineeGuardian3(String nomineeGuardian3) {
        this.nomineeGuardian3 = nomineeGuardian3;
    }

    public void setNomineeRelationship3(String nomineeRelationship3) {
        this.nomineeRelationship3 = nomineeRelationship3;
    }

    public void setNomineeAddress3(String nomineeAddress3) {
        this.nomineeAddress3 = nomineeAddress3;
    }

    public void setUserIpAddress(String userIpAddress) {
        this.userIpAddress = userIpAddress;
    }

    public void setOtpFlag(String otpFlag) {
        this.otpFlag = otpFlag;
    }

    /**
     * Setters only assign: no value is trimmed, validated or formatted, so dates and percentages
     * go out exactly as passed.
     */
    public void setTranId(String tranId) {
        this.tranId = tranId;
    }
}
