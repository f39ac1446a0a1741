/*
 * Profile request body that Gson writes under the annotated keys; the constructor presets mode,
 * app type, version and an empty token.
 */
package com.briteTo.distributortransaction.ifa.request;

import com.google.gson.annotations.SerializedName;

public class UserProfileRequest {
    @SerializedName("Mode")
    public String mode;

    @SerializedName("PanNo")
    public String pan;

    @SerializedName("Mobile")
    public String mobile;

    @SerializedName("Email")
    public String email;

    @SerializedName("DOB")
    public String dob;

    @SerializedName("PinCode")
    public String pinCode;

    @SerializedName("Token")
    public String token;

    @SerializedName("AppType")
    public String appType;

    @SerializedName("Version")
    public String version;

    /**
     * Mobile, email, date of birth and pin code get no defaults and stay null, while PAN can be
     * set through its setter or directly.
     */
    public UserProfileRequest() {

        mode = "G";
        token = "";
        appType = "IN";
        version = "1.1";
    }

    public void setPan(String pan) {
        this.pan = pan;
    }
}
