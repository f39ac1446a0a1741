/*
 * Request body for OTP calls, turned into JSON by Gson, with each public field written under the
 * key in its @SerializedName. Source and Version start with fixed defaults that a caller may
 * overwrite. Every other field stays null until the caller sets it.
 */
package com.briteTo.investortransaction.registration.model;

import com.google.gson.annotations.SerializedName;
import com.briteTo.investortransaction.model.DeviceInfo;

public class OtpRequest {
    @SerializedName("PanNumber")
    public String panNumber;

    @SerializedName("MobileNo")
    public String mobileNo;

    @SerializedName("EmailId")
    public String emailId;

    @SerializedName("Source")
    public String source = "IS";

    @SerializedName("Mode")
    public String mode;

    @SerializedName("TriggerToMode")
    public String triggerToMode;

    @SerializedName("Version")
    public String version = "1.0";

    @SerializedName("DeviceDetails")
    public DeviceInfo deviceDetails;

    @SerializedName("Type")
    public String type;

    @SerializedName("OTP")
    public String otp;

    @SerializedName("OtpId")
    public String otpId;
}
