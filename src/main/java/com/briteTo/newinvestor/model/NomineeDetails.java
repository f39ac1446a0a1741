/*
 * Carries an applicant's nomination data as a flat Gson-mapped record, with every value, including
 * dates, percentages and minor flags, held as a String. Up to three nominees sit side by side: the
 * first uses unsuffixed keys plus NomPercentage1, and the second and third use keys ending in 2
 * and 3.
 */
package com.briteTo.newinvestor.model;

import com.google.gson.annotations.SerializedName;

public class NomineeDetails {
    @SerializedName("Id")
    public String clientId;
    @SerializedName("Nomination")
    public String nomination;
    @SerializedName("NomineeName")
    public String nomineeName;
    @SerializedName("ApplicantDOB")
    public String applicantDob = "";
    @SerializedName("Relationship")
    public String relationship;
    @SerializedName("IsNomineeMinor")
    public String nomineeMinor;
    @SerializedName("NomineeDOB")
    public String nomineeDob;
    @SerializedName("GuardName")
    public String guardName;
    @SerializedName("ModeHolding")
    public String modeHolding;
    @SerializedName("NomineeAddr")
    public String nomineeAddr;
    @SerializedName("NomineeAddr1")
    public String nomineeAddr1;
    @SerializedName("NomineeAddr2")
    public String nomineeAddr2;
    @SerializedName("NomineeAddr3")
    public String nomineeAddr3 = "";
    @SerializedName("EmailId")
    public String emailId;
    @SerializedName("Mobile")
    public String mobile;
    @SerializedName("ResLandline")
    public String resLandline;
    @SerializedName("OffLandline")
    public String offLandline;
    @SerializedName("FirstPan")
    public String firstPan;
    @SerializedName("NomPercentage1")
    public String nomPercentage1;
    @SerializedName("NomineeName2")
    public String nomineeName2;
    @SerializedName("IsNomineeMinor2")
    public String nomineeMinor2;
    @SerializedName("NomRelationship2")
    public String nomineeRelationship2;
    @SerializedName("NomineeDOB2")
    public String nomineeDob2;
    @SerializedName("GuardName2")
    public String guardName2;
    @SerializedName("NomPercentage2")
    public String nomPercentage2;
    @SerializedName("NomineeName3")
    public String nomineeName3;
    @SerializedName("IsNomineeMinor3")
    public String nomineeMinor3;
    @SerializedName("NomineeDOB3")
    public String nomineeDob3;
    @SerializedName("NomRelationship3")
    public String nomineeRelationship3;
    @SerializedName("GuardName3")
    public String guardName3;
    @SerializedName("NomPercentage3")
    public String nomPercentage3;
}
