/*
 * Holds the full content of one message, including its body text and related folio number. All
 * eight JSON keys map to String fields exposed by getters.
 */
package com.briteTo.investortransaction.folio;

import com.google.gson.annotations.SerializedName;

public class MessageDetails {

    @SerializedName(value = "FROM_ID")
    private String fromId;
    /**
     * TO_ID and SUBJECT_ID are strings here, while MailMessage and SubjectInfo read the same keys
     * as double, so values cannot be compared across these classes without converting.
     */
    @SerializedName(value = "TO_ID")
    private String toId;
    @SerializedName(value = "SUBJECT_DESC")
    private String subjectDesc;
    @SerializedName(value = "MESSAGE")
    private String message;
    @SerializedName(value = "REPLY_DATE")
    private String replyDate;
    @SerializedName(value = "MESSAGE_DATE")
    private String messageDate;
    @SerializedName(value = "FOLIO_NO")
    private String folioNo;
    @SerializedName(value = "SUBJECT_ID")
    private String subjectId;

    public String getFromId() {
        return fromId;
    }

    public String getToId() {
        return toId;
    }

    public String getSubjectDesc() {
        return subjectDesc;
    }

    public String getMessage() {
        return message;
    }

    public String getReplyDate() {
        return replyDate;
    }

    public String getMessageDate() {
        return messageDate;
    }

    public String getFolioNo() {
        return folioNo;
    }

    public String getSubjectId() {
        return subjectId;
    }
}
