/*
 * Holds an applicant's name, PAN and date of birth as Gson fills them from the APP_ keys; only the
 * birth date has a getter.
 */
package com.briteTo.newinvestor.sip.model;

import com.google.gson.annotations.SerializedName;

public class ApplicantDetails {

    @SerializedName("APP_NAME")
    private String appName;

    @SerializedName("APP_PAN_NO")
    private String appPan;

    @SerializedName("APP_DOB_DT")
    private String appDateOfBirth;

    public String getAppDateOfBirth() {
        return appDateOfBirth;
    }
}
