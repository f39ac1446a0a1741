/*
 * Maps the created customer's details: contact and identity strings, the channel email and channel
 * info, and several login and application URLs. Only the mobile auto-login URL has accessors.
 * getRequestId returns it through getMobileAutoLoginUrl, so both always give the same string.
 */
package com.briteTo.transaction.onboarding.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerDetails {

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
    /**
     * id and customerId are separate keys, and Gson fills each one independently.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("customerId")
    @Expose
    private String customerId;
    @SerializedName("channelEmail")
    @Expose
    private String channelEmail;
    @SerializedName("redirectUrl")
    @Expose
    private String redirectUrl;
    @SerializedName("channelInfo")
    @Expose
    private UserRef channelInfo;
    @SerializedName("applicationUrl")
    @Expose
    private String applicationUrl;
    /**
     * The JSON key is autoLoginUrL with a capital L, while the field is autoLoginUrl. Gson uses
     * the annotation, so only the exact key autoLoginUrL fills this field.
     */
    @SerializedName("autoLoginUrL")
    @Expose
    private String autoLoginUrl;
    @SerializedName("mobileLoginUrl")
    @Expose
    private String mobileLoginUrl;
    @SerializedName("mobileAutoLoginUrl")
    @Expose
    private String mobileAutoLoginUrl;

    public String getMobileAutoLoginUrl() {
        return mobileAutoLoginUrl;
    }

    /** The page of the created onboarding's video KYC, which the app opens in a custom tab. */
    public String getRequestId() {
        return getMobileAutoLoginUrl();
    }
}
