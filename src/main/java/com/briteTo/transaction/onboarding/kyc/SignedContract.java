/*
 * Maps one key, signedContract, to a string; the class has no accessors.
 */
package com.briteTo.transaction.onboarding.kyc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignedContract {

    @SerializedName("signedContract")
    @Expose
    private String signedContract;

}
