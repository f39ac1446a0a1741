/*
 * Holds one alert as Gson fills it from the JSON keys named in @SerializedName, together with
 * device-side state (dismissed, acknowledged, read, file path, custom id) that callers set through
 * setters. Android components pass it as a Parcelable: writeToParcel and the Parcel constructor
 * move the same fourteen fields in the same order. subject, active, filePath, customMessageId,
 * timestamp, read, referral and soundType are not in the parcel, so a copy read back holds their
 * defaults. Several accessors are second names for one field: getMessage and setContent use desc,
 * getMessageId uses id, getAudioUrl uses voiceMsgPath and getDate uses startDate.
 */
package com.briteTo.h.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AlertMessage implements Parcelable {
    @SerializedName("alertSId")
    private int alertSId;

    @SerializedName("desc")
    private String desc;

    @SerializedName("eDate")
    private long endDate;

    @SerializedName("id")
    private int id;

    @SerializedName("sDate")
    private long startDate;

    @SerializedName("title")
    private String title;

    @SerializedName("voiceMsgPath")
    private String voiceMsgPath;

    private String subject;

    @SerializedName("duration")
    private String duration;

    private boolean active;

    @SerializedName("lastUpdate")
    private long lastUpdate;

    /**
     * dismissed and acknowledged start false and each travel in the parcel as a single byte.
     */
    private boolean dismissed = false;

    private boolean acknowledged = false;

    private long lastSeen;

    @SerializedName("phoneImageUrl")
    private String phoneImageUrl;

    @SerializedName("tabImageUrl")
    private String tabImageUrl;
    private String filePath;
    private long customMessageId;
    private long timestamp;
    private boolean read;
    private boolean referral;
    /**
     * soundType has a getter but no setter, so only Gson (key "soundType") or the default 0 gives
     * it a value.
     */
    private int soundType;

    public int getAlertSId() {
        return alertSId;
    }

    public void setAlertSId(int alertSId) {
        this.alertSId = alertSId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVoiceMsgPath() {
        return voiceMsgPath;
    }

    public void setVoiceMsgPath(String voiceMsgPath) {
        this.voiceMsgPath = voiceMsgPath;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }


    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    /**
     * Stores the flag that writeToParcel encodes as byte 1 or 0.
     */
    public void setDismissed(boolean mDismissed) {
        this.dismissed = mDismissed;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public void setAcknowledged(boolean acknowledged) {
        this.acknowledged = acknowledged;
    }

    public long getLastSeen() {
        return lastSeen;
    }

    public void setLastSeen(long lastSeen) {
        this.lastSeen = lastSeen;
    }

    public String getPhoneImageUrl() {
        return phoneImageUrl;
    }

    public String getTabImageUrl() {
        return tabImageUrl;
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        // For id 7 and title "Hi", the text reads "Message Model =\n: id = 7: Title = Hi:
        // startDate = ..." and ends with the lastUpdate value.
        sb.append("Message Model =\n")
                .append(": id = ").append(id)
                .append(": Title = ").append(title)
                .append(": startDate = ").append(startDate)
                .append(": mEndDate = ").append(endDate)
                .append(" Voice Message Path = ").append(voiceMsgPath)
                .append(": mLastUpdate = ").append(lastUpdate);
        return sb.toString();
    }

    // Parcel Stuff
    public static final Creator CREATOR = new Creator() {
        @Override
        public AlertMessage createFromParcel(Parcel source) {
            // Rebuilds the object through the Parcel constructor, which reads fields in the order
            // writeToParcel wrote them.
            return new AlertMessage(source);
        }

        @Override
        public AlertMessage[] newArray(int size) {
            return new AlertMessage[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel layout. The Parcel constructor reads in the same
        // order, so a new field must go at the same position in both methods, or every later value
        // is read into the wrong field.
        dest.writeInt(alertSId);
        dest.writeString(desc);
        dest.writeLong(endDate);
        dest.writeInt(id);
        dest.writeLong(startDate);
        dest.writeString(title);
        dest.writeString(voiceMsgPath);
        dest.writeString(duration);
        dest.writeLong(lastUpdate);
        // Written as byte 1 for true and 0 for false; the reader treats only 1 as true.
        dest.writeByte(dismissed ? (byte) 1 : 0);
        dest.writeLong(lastSeen);
        dest.writeString(phoneImageUrl);
        dest.writeString(tabImageUrl);
        dest.writeByte((byte) (acknowledged ? 1 : 0));
    }

    /**
     * Reads fields back in the exact order writeToParcel wrote them. Fields outside the parcel
     * keep their Java defaults (null, 0, false).
     */
    public AlertMessage(Parcel in) {
        alertSId = in.readInt();
        desc = in.readString();
        endDate = in.readLong();
        id = in.readInt();
        startDate = in.readLong();
        title = in.readString();
        voiceMsgPath = in.readString();
        duration = in.readString();
        lastUpdate = in.readLong();
        dismissed = in.readByte() == 1;
        lastSeen = in.readLong();
        phoneImageUrl = in.readString();
        tabImageUrl = in.readString();
        acknowledged = in.readByte() == 1;
    }

    /**
     * Used by Gson and by code that builds the alert through setters.
     */
    public AlertMessage() {
        //Do nothing
    }

    /**
     * The server address of the voice message.
     */
    public String getAudioUrl() {
        return voiceMsgPath;
    }

    /**
     * Where the voice message was saved on the device.
     */
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Returns the same id as getId.
     */
    public int getMessageId() {
        return id;
    }

    public String getMessage() {
        return desc;
    }

    /**
     * Writes desc, so getDesc and getMessage both return the new content.
     */
    public void setContent(String content) {
        this.desc = content;
    }

    /**
     * Writes subject, not desc; getSubject returns it afterwards and getDesc is unchanged.
     */
    public void setDescription(String description) {
        this.subject = description;
    }

    /**
     * The message's date in server ticks.
     */
    public long getDate() {
        return startDate;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Takes the server ticks as text; text that is not a number gives 0.
     */
    public void setTimestamp(String ticks) {
        try {
            // trim drops surrounding spaces, so " 42 " stores 42. A null argument throws
            // NullPointerException at trim, and that is caught along with parse failures, so both
            // store 0.
            timestamp = Long.parseLong(ticks.trim());
        } catch (NumberFormatException | NullPointerException e) {
            timestamp = 0L;
        }
    }

    public long getCustomMessageId() {
        return customMessageId;
    }

    public void setCustomMessageId(long customMessageId) {
        this.customMessageId = customMessageId;
    }

    /**
     * A message built from a customised notification kept on the device.
     */
    public boolean isCustomMessage() {
        // customMessageId defaults to 0, so a new instance reports false until setCustomMessageId
        // stores a non-zero id.
        return customMessageId != 0;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isReferral() {
        return referral;
    }

    public void setReferral(boolean referral) {
        this.referral = referral;
    }

    public int getSoundType() {
        return soundType;
    }
}
