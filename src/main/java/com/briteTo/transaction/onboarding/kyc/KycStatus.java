/*
 * Maps the overall KYC state: a list of id cards, the bank account, video and AML states as
 * strings, and an overall status.
 */
package com.briteTo.transaction.onboarding.kyc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KycStatus {

    @SerializedName("idCards")
    @Expose
    private List<IdCard> idCards;
    @SerializedName("bankAccount")
    @Expose
    private String bankAccount;
    @SerializedName("video")
    @Expose
    private String video;
    @SerializedName("amlStatus")
    @Expose
    private String amlStatus;
    /**
     * The key is spelled overalStatus with one l, and Gson matches it exactly.
     */
    @SerializedName("overalStatus")
    @Expose
    private String overalStatus;

}
