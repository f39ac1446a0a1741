/*
 * Adds an otpMessage to the BaseResponse reply fields; unlike those, it has no @SerializedName key
 * and has a setter.
 */
package com.briteTo.distributortransaction.registration.newregistration.api.response;

public class OtpResponse extends BaseResponse {

    private String otpMessage;

    public String getOtpMessage() {
        return otpMessage;
    }

    public void setOtpMessage(String otpMessage) {
        this.otpMessage = otpMessage;
    }
}
