/*
 * Reply fields shared by OtpResponse and RegistrationResponse, which Gson fills from the STATUS,
 * OTP and OTPID keys of a RegisterDistributor reply.
 */
package com.briteTo.distributortransaction.registration.newregistration.api.response;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {
    @SerializedName("STATUS")
    private String status;

    @SerializedName("OTP")
    private String otp;

    @SerializedName("OTPID")
    private String otpId;

    public String getStatus() {
        return status;
    }

    public String getOtpId() {
        return otpId;
    }

}
