/*
 * Holds one string read from the "signatureImageUrl" key, with no accessor.
 */
package com.briteTo.transaction.onboarding.kyc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignatureImage {
    @SerializedName("signatureImageUrl")
    @Expose
    private String signatureImageUrl;
}
