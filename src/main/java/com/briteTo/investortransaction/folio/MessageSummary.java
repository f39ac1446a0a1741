/*
 * Holds one row of a message list, with the recipient, subject, date, read flag, numeric id and
 * preview text taken from JSON.
 */
package com.briteTo.investortransaction.folio;

import com.google.gson.annotations.SerializedName;

public class MessageSummary {

    @SerializedName(value = "EMAILID")
    private String emailId;
    @SerializedName(value = "TO_ID")
    private String toId;
    @SerializedName(value = "SUBJECT_DESC")
    private String subjectDesc;
    /**
     * The key is MESSAGE_DATE1, not MESSAGE_DATE as in MailMessage and MessageDetails.
     */
    @SerializedName(value = "MESSAGE_DATE1")
    private String messageDate;
    @SerializedName(value = "IS_READ")
    private String isRead;
    /**
     * Read as a double, so a missing ID key gives 0.0.
     */
    @SerializedName(value = "ID")
    private double id;
    @SerializedName(value = "PREVIEW")
    private String preview;

    public String getEmailId() {
        return emailId;
    }

    public String getToId() {
        return toId;
    }

    public String getSubjectDesc() {
        return subjectDesc;
    }

    public String getMessageDate() {
        return messageDate;
    }

    public String getIsRead() {
        return isRead;
    }

    public double getId() {
        return id;
    }

    public String getPreview() {
        return preview;
    }
}
