/*
 * Gson model for one ARN record as returned by the server. Each field is filled by reflection from
 * the JSON key in its SerializedName, and every value is kept as a String with no parsing. Getters
 * expose all thirteen fields, while setters exist for only five of them.
 */
package com.briteTo.distributortransaction.model2;

import com.google.gson.annotations.SerializedName;

public class ArnDetails {
    /**
     * Gson matches these keys case-sensitively, so the upper-case names here and the mixed-case
     * ones below must match the JSON exactly, or the field stays null.
     */
    @SerializedName("ARN_CODE")
    private String arnCode;

    @SerializedName("ARN_NAME")
    private String arnName;

    @SerializedName("ATTEMPT")
    private String attempt;

    @SerializedName("STATUS")
    private String status;

    @SerializedName("TOKEN")
    private String token;

    @SerializedName("USERID")
    private String userId;

    @SerializedName("MOBILE_NUMBER")
    private String mobileNumber;

    @SerializedName("SYSDT")
    private String sysdt;

    @SerializedName("Club_Point")
    private String clubPoint;

    @SerializedName("Club_status")
    private String clubStatus;

    /**
     * Points arrive and stay as text, so a caller that needs arithmetic must parse them and handle
     * null or non-numeric values itself.
     */
    @SerializedName("Current_Points")
    private String currentPoints;

    @SerializedName("Qualification_status")
    private String qualificationStatus;

    @SerializedName("EMAIL")
    private String email;

    /**
     * Only userId, status, arnCode, email and mobileNumber can be changed after parsing; the other
     * fields are set solely by Gson.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getArnCode() {
        return arnCode;
    }

    public String getArnName() {
        return arnName;
    }

    public String getAttempt() {
        return attempt;
    }

    public String getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getSysdt() {
        return sysdt;
    }

    public String getClubPoint() {
        return clubPoint;
    }

    public String getClubStatus() {
        return clubStatus;
    }

    public String getCurrentPoints() {
        return currentPoints;
    }

    public String getQualificationStatus() {
        return qualificationStatus;
    }

    public String getEmail() {
        return email;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setArnCode(String arnCode) {
        this.arnCode = arnCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }
}
