/*
 * Holds one customer's KYC verification record as Gson reads it. It carries contact and identity
 * keys, a status and reason, and three nested objects: the collected verification data, the
 * submitted form as a KycSubmission, and the result as a KycStatus. Only status, verificationData
 * and formFilledData can be read from outside. The rest is set only by Gson reflection.
 */
package com.briteTo.transaction.onboarding.kyc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerVerification {

    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("customerId")
    @Expose
    private String customerId;
    @SerializedName("merchantId")
    @Expose
    private String merchantId;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("reason")
    @Expose
    private String reason;
    /**
     * Null when the "verificationData" key is missing, so callers of getVerificationData must
     * check it before reaching its lists.
     */
    @SerializedName("verificationData")
    @Expose
    private VerificationData  verificationData;
    @SerializedName("formFilledData")
    @Expose
    private KycSubmission formFilledData;
    @SerializedName("verificationResult")
    @Expose
    private KycStatus verificationResult;

    public String getStatus(){
        return status;
    }
    public VerificationData getVerificationData(){
        return verificationData;
    }
    public KycSubmission getFormFilledData(){
        return formFilledData;
    }
}
