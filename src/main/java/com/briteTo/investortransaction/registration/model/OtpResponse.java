/*
 * Gson reads an OTP reply into this class: the keys OTP, OTPID and STATUS fill the three string
 * fields, and any key missing from the reply leaves its field null.
 */
package com.briteTo.investortransaction.registration.model;

import com.google.gson.annotations.SerializedName;

public class OtpResponse {
    @SerializedName("OTP")
    public String otp;

    @SerializedName("OTPID")
    public String otpId;

    @SerializedName("STATUS")
    public String status;
}
