/*
 * Holds one mail or message entry from a JSON list: sender, subject, dates, a read flag and a
 * preview. The text fields are strings, and the identifier-like keys are read as double. Instances
 * are only read back through getters.
 */
package com.briteTo.investortransaction.folio;

import com.google.gson.annotations.SerializedName;

public class MailMessage {

    @SerializedName(value = "EMAILID")
    private String emailId;
    @SerializedName(value = "FROM_ID")
    private String fromId;
    @SerializedName(value = "SUBJECT_DESC")
    private String subjectDesc;
    /**
     * TO_ID, SUBJECT_ID, FROMMARK and ID are doubles, so a caller wanting an integer id must
     * convert it, for example a cast turning 42.0 into 42. A missing key gives 0.0.
     */
    @SerializedName(value = "TO_ID")
    private double toId;
    @SerializedName(value = "SUBJECT_ID")
    private double subjectId;
    @SerializedName(value = "MESSAGE_DATE")
    private String messageDate;
    @SerializedName(value = "IS_READ")
    private String isRead;
    @SerializedName(value = "REPLY_DATE1")
    private String replyDate;
    @SerializedName(value = "FROMMARK")
    private double fromMark;
    @SerializedName(value = "ID")
    private double id;
    @SerializedName(value = "PREVIEW")
    private String preview;

    public String getEmailId() {
        return emailId;
    }

    public String getFromId() {
        return fromId;
    }

    public String getSubjectDesc() {
        return subjectDesc;
    }

    public double getToId() {
        return toId;
    }

    public double getSubjectId() {
        return subjectId;
    }

    public String getMessageDate() {
        return messageDate;
    }

    public String getIsRead() {
        return isRead;
    }

    public String getReplyDate() {
        return replyDate;
    }

    public double getFromMark() {
        return fromMark;
    }

    public double getId() {
        return id;
    }

    public String getPreview() {
        return preview;
    }
}
