package com.briteTo.investortransaction.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The body of the mail last opened, copied from the message details response: sender, recipient,
 * subject, message text, dates, folio number and subject id.
 */
public class MailBody implements Parcelable {

    private String fromId;
    private String toId;
    private String subjectDesc;
    private String message;
    private String replyDate;
    private String messageDate;
    private String folioNo;
    private String subjectId;

    public MailBody() {
    }

    protected MailBody(Parcel in) {
        fromId = in.readString();
        toId = in.readString();
        subjectDesc = in.readString();
        message = in.readString();
        replyDate = in.readString();
        messageDate = in.readString();
        folioNo = in.readString();
        subjectId = in.readString();
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public void setSubjectDesc(String subjectDesc) {
        this.subjectDesc = subjectDesc;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setReplyDate(String replyDate) {
        this.replyDate = replyDate;
    }

    public void setMessageDate(String messageDate) {
        this.messageDate = messageDate;
    }

    public void setFolioNo(String folioNo) {
        this.folioNo = folioNo;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    /**
     * The sender, shown as the title of the mail.
     */
    public String getTitle() {
        return fromId;
    }

    public String getSubject() {
        return subjectDesc;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return messageDate;
    }

    public String getFolioNumber() {
        return folioNo;
    }

    /**
     * The id of the mail's subject thread, which a reply refers to.
     */
    public String getMailId() {
        return subjectId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fromId);
        dest.writeString(toId);
        dest.writeString(subjectDesc);
        dest.writeString(message);
        dest.writeString(replyDate);
        dest.writeString(messageDate);
        dest.writeString(folioNo);
        dest.writeString(subjectId);
    }

    public static final Creator<MailBody> CREATOR = new Creator<MailBody>() {
        @Override
        public MailBody createFromParcel(Parcel in) {
            return new MailBody(in);
        }

        @Override
        public MailBody[] newArray(int size) {
            return new MailBody[size];
        }
    };
}
