/*
 * Pairs a subject's id, read as a double so that a missing key gives 0.0, with its description
 * text.
 */
package com.briteTo.investortransaction.folio;

import com.google.gson.annotations.SerializedName;

public class SubjectInfo {

    @SerializedName(value = "SUBJECT_ID")
    private double subjectId;
    @SerializedName(value = "SUBJECT_DESC")
    private String subjectDesc;

    public double getSubjectId() {
        return subjectId;
    }

    public String getSubjectDesc() {
        return subjectDesc;
    }
}
