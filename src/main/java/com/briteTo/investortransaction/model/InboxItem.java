package com.briteTo.investortransaction.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One message of the investor's mailbox inbox, copied from the inbox list response, with a
 * selection flag for the list's delete mode. The row shows the sender as title, the subject, the
 * preview as message and the message date.
 */
public class InboxItem implements Parcelable {

    private String emailId;
    private String fromId;
    private String subjectDesc;
    private double toId;
    private double subjectId;
    private String messageDate;
    private String isRead;
    private String replyDate;
    private double fromMark;
    private double id;
    private String preview;
    private boolean selected;

    public InboxItem() {
    }

    protected InboxItem(Parcel in) {
        emailId = in.readString();
        fromId = in.readString();
        subjectDesc = in.readString();
        toId = in.readDouble();
        subjectId = in.readDouble();
        messageDate = in.readString();
        isRead = in.readString();
        replyDate = in.readString();
        fromMark = in.readDouble();
        id = in.readDouble();
        preview = in.readString();
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setSubjectDesc(String subjectDesc) {
        this.subjectDesc = subjectDesc;
    }

    public void setToId(double toId) {
        this.toId = toId;
    }

    public void setSubjectId(double subjectId) {
        this.subjectId = subjectId;
    }

    public void setMessageDate(String messageDate) {
        this.messageDate = messageDate;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public void setReplyDate(String replyDate) {
        this.replyDate = replyDate;
    }

    public void setFromMark(double fromMark) {
        this.fromMark = fromMark;
    }

    public void setId(double id) {
        this.id = id;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    /**
     * The mail id that the body request and the reply send.
     */
    public String getMailId() {
        return emailId;
    }

    /**
     * The subject, sent as the item type of the body request.
     */
    public String getItemType() {
        return subjectDesc;
    }

    public String getTitle() {
        return fromId;
    }

    public String getSubject() {
        return subjectDesc;
    }

    public String getMessage() {
        return preview;
    }

    public String getDate() {
        return messageDate;
    }

    public double getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(emailId);
        dest.writeString(fromId);
        dest.writeString(subjectDesc);
        dest.writeDouble(toId);
        dest.writeDouble(subjectId);
        dest.writeString(messageDate);
        dest.writeString(isRead);
        dest.writeString(replyDate);
        dest.writeDouble(fromMark);
        dest.writeDouble(id);
        dest.writeString(preview);
    }

    public static final Creator<InboxItem> CREATOR = new Creator<InboxItem>() {
        @Override
        public InboxItem createFromParcel(Parcel in) {
            return new InboxItem(in);
        }

        @Override
        public InboxItem[] newArray(int size) {
            return new InboxItem[size];
        }
    };
}
