/*
 * Holds a customer's name, date of birth as text, email, phone, and communication and permanent
 * addresses. The fields are private with no accessors, so only Gson reflection reads or writes
 * them.
 */
package com.briteTo.transaction.onboarding.kyc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PersonalInfo {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("emailId")
    @Expose
    private String emailId;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("communicationAddress")
    @Expose
    private String communicationAddress;
    @SerializedName("permanentAddress")
    @Expose
    private String permanentAddress;
}
