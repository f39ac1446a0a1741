/*
 * Gson-mapped record of one nominee as the server sends it: each field is filled from the
 * upper-case JSON key in its annotation, getters expose six of the eight values, and toString
 * prints all eight, so the folio number and reference can only be read through it.
 */
package com.briteTo.investortransaction.manageaccount.UpdateNominee.g;

import com.google.gson.annotations.SerializedName;

public class NomineeDetails {

    /**
     * Every value, including date of birth and percentage, stays a raw string; nothing here parses
     * or checks it.
     */
    @SerializedName(value = "NOMINEE_DOB")
    private String dob;

    @SerializedName(value = "NOMINEE_RELATION")
    private String relation;

    @SerializedName(value = "NOMINEE_PERCENTAGE")
    private String percentage;

    @SerializedName(value = "GUARDIAN")
    private String guardian;

    @SerializedName(value = "NFIRST_NAME")
    private String firstName;

    @SerializedName(value = "NOMINEEADDRESS")
    private String address;

    @SerializedName(value = "NOMINEE_REF")
    private String nomineeRef;

    @SerializedName(value = "FOLIO_NO")
    private String folioNo;

    public String getAddress() {
        return address;
    }

    public String getGuardian() {
        return guardian;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getDob() {
        return dob;
    }

    public String getPercentage() {
        return percentage;
    }

    public String getRelation() {
        return relation;
    }

    @Override
    public String toString() {
        // Each value is labelled with its JSON key rather than its field name, so logged output
        // matches the server payload.
        return "ClassPojo [NOMINEEADDRESS = " + address + ", GUARDIAN = " + guardian + ", NFIRST_NAME = " + firstName + ", NOMINEE_DOB = " + dob + ", FOLIO_NO = " + folioNo + ", NOMINEE_PERCENTAGE = " + percentage + ", NOMINEE_REF = " + nomineeRef + ", NOMINEE_RELATION = " + relation + "]";
    }
}
