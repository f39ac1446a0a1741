package com.briteTo.transaction.onboarding.kyc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KycSubmission {

    @SerializedName("identityProof")
    @Expose
    private IdDocument identityProof;
    /**
     * Elements are untyped: objects become maps and every number becomes a Double, so 2 reads back
     * as 2.0.
     */
    @SerializedName("addressProof")
    @Expose
    private List<Object> addressProof;
    @SerializedName("bankAccount")
    @Expose
    private BankDetails bankAccount;
    @SerializedName("formFields")
    @Expose
    private ApplicationFormFields formFields;
    @SerializedName("fatca")
    @Expose
    private PepDeclaration fatca;
    @SerializedName("signature")
    @Expose
    private SignatureImage signature;
    @SerializedName("photo")
    @Expose
    private PhotoInfo photo;
    @SerializedName("video")
    @Expose
    private VideoCheck video;
    @SerializedName("contract")
    @Expose
    private SignedContract contract;

    /**
     * Null when the payload lacks "identityProof". Check it before reading nested fields.
     */
    public IdDocument getIdentityProof() {
        return identityProof;
    }

    public ApplicationFormFields getFormFields() {
        return formFields;
    }

    public PepDeclaration getFatca() {
        return fatca;
    }

    // The PAN screen's names for the parts of the form: the identity proof holds the personal
    // details, the form fields the PAN details and the FATCA declaration the status flags.

    public IdDocument getPersonal() {
        return identityProof;
    }

    public ApplicationFormFields getPanDetails() {
        return formFields;
    }

    public PepDeclaration getStatusFlags() {
        return fatca;
    }

    // The FATCA screen's names for the same parts: the identity proof, the form fields and the
    // FATCA declaration.

    public IdDocument getStatus() {
        return identityProof;
    }

    public ApplicationFormFields getVerificationData() {
        return formFields;
    }

    public PepDeclaration getFormFilledData() {
        return fatca;
    }
}
