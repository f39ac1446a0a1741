/*
 * Gson maps each public field to the JSON key in its annotation. The check-digit key is spelled
 * "chkDigit", unlike the other keys, and Gson matches keys by exact case.
 */
package com.briteTo.investortransaction.registration.model;

import com.google.gson.annotations.SerializedName;

public class RegistrationRecord {
    @SerializedName("RecordID")
    public String recordId;

    @SerializedName("UserName")
    public String userName;

    @SerializedName("Password")
    public String password;

    @SerializedName("FolioNo")
    public String folioNo;

    @SerializedName("chkDigit")
    public String chkDigit;

    @SerializedName("InvName")
    public String invName;

    @SerializedName("EmailId")
    public String emailId;

    @SerializedName("OTP")
    public String otp;
}
