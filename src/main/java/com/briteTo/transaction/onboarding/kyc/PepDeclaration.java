/*
 * Maps the PEP declaration's four string answers. residentForTaxInIndia is returned under three
 * getter names, so all three always give the same value, while pep, rpep and relatedPerson have no
 * getters.
 */
package com.briteTo.transaction.onboarding.kyc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PepDeclaration {

    @SerializedName("pep")
    @Expose
    private String pep;
    @SerializedName("rpep")
    @Expose
    private String rpep;
    @SerializedName("residentForTaxInIndia")
    @Expose
    private String residentForTaxInIndia;
    @SerializedName("relatedPerson")
    @Expose
    private String relatedPerson;

    public String getResidentForTaxInIndia() {
        return residentForTaxInIndia;
    }

    /** Same as getResidentForTaxInIndia. */
    public String getTaxResident() {
        return residentForTaxInIndia;
    }

    /** Same as getResidentForTaxInIndia (the FATCA screen's name). */
    public String getStatus() {
        return residentForTaxInIndia;
    }
}
