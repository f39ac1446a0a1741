/*
 * Request body for the RegisterDistributor calls; Gson writes each field under its @SerializedName
 * key, so brokerCode goes out as strBrokerCD and deviceDetails as DeviceDetails. A new instance
 * already carries version "1" and an ISAPP value. Every other field stays null until its setter is
 * called.
 */
package com.briteTo.distributortransaction.registration.newregistration.api.request;

import com.google.gson.annotations.SerializedName;
import com.briteTo.investortransaction.model.DeviceInfo;
import com.briteTo.transaction.api.TransactionApi;

public class RegistrationRequest {

    @SerializedName("strBrokerCD")
    private String brokerCode;

    @SerializedName("strEmail")
    private String email;

    @SerializedName("strMobile")
    private String mobile;

    @SerializedName("strMode")
    private String mode;

    /**
     * Uses the same OTPID key that BaseResponse reads from replies.
     */
    @SerializedName("OTPID")
    private String otpId;

    @SerializedName("OTPText")
    private String otpText;

    @SerializedName("DeviceDetails")
    private DeviceInfo deviceDetails;

    /**
     * Starts as "1" from the constructor; setVersion may replace it before sending.
     */
    @SerializedName("strVersion")
    private String version;

    /**
     * Holds the result of TransactionApi.encryptPkcs1("Y") rather than a plain letter. It has no
     * setter, so every request sends the value set in the constructor.
     */
    @SerializedName("ISAPP")
    private String isApp;


    public RegistrationRequest() {
        isApp = TransactionApi.encryptPkcs1("Y");
        version = "1";
    }


    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMode() {
        return mode;
    }

    public String getOtpId() {
        return otpId;
    }

    public String getOtpText() {
        return otpText;
    }

    public void setDeviceDetails(DeviceInfo deviceDetails) {
        this.deviceDetails = deviceDetails;
    }

    public void setBrokerCode(String brokerCode) {
        this.brokerCode = brokerCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setOtpId(String otpId) {
        this.otpId = otpId;
    }

    public void setOtpText(String otpText) {
        this.otpText = otpText;
    }

    public String getBrokerCode() {
        return brokerCode;
    }

}
