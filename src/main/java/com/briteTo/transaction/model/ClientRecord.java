/*
 * A parcelable record of six fields used as a saved login entry. Plain getters and setters sit
 * beside aliases that read the same fields under login meanings: getUserId, getClientCode and b
 * all return the title, getPasscode returns attempts, and the passcode and biometric checks test
 * status and flags. Only status 0, 1 and 2 and flags 1 and 2 have named checks; any other flags
 * value counts as neither.
 */
package com.briteTo.transaction.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ClientRecord implements Parcelable{
    private String referenceId;
    private String title;
    private String category;
    private int    status;
    private int    attempts;
    private int    flags;

    public ClientRecord() {
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them: the three strings, then status,
     * attempts and flags. Changing the order on one side only puts every later value into the
     * wrong field.
     */
    public ClientRecord(Parcel in ) {
        referenceId = in.readString();
        title = in.readString();
        category = in.readString();
        status = in.readInt();
        attempts = in.readInt();
        flags = in.readInt();
    }

    public static final Parcelable.Creator CREATOR = new Creator() {
        @Override
        public ClientRecord createFromParcel(Parcel source) {
            return new ClientRecord(source);
        }

        @Override
        public ClientRecord[] newArray(int size) {
            return new ClientRecord[size];
        }
    };
    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getStatus() {
        return status;
    }
    public boolean isPending(){
        return status == 0;
    }
    public boolean isRejected(){
        return status == 2;
    }
    public boolean isApproved(){
        return status == 1;
    }
    public boolean isPrimary(){
        return flags == 1;
    }
    public boolean isSecondary(){
        return flags == 2;
    }

    /**
     * True for flags 0, the default on a new record, and for any value other than 1 or 2.
     */
    public boolean isOther() {
        return !isPrimary() && !isSecondary();
    }

    /** Sets the status from its text form; text that is not a number counts as 0. */
    public void setStatus(String status) {
        // Examples: "2" sets 2, while "abc", " 1" and null each throw NumberFormatException and
        // set 0.
        int value = 0;
        try {
            value = Integer.parseInt(status);
        } catch (NumberFormatException e) {
            value = 0;
        }
        setStatus(value);
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public int getAttempts() {
        return attempts;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(referenceId);
        dest.writeString(title);
        dest.writeString(category);
        dest.writeInt(status);
        dest.writeInt(attempts);
        // The parameter named flags holds the Parcelable write flags and shadows the field, so
        // this.flags is needed here.
        dest.writeInt(this.flags);
    }

    public String getTypeCode() {
        // Only the exact text "Distributor" gives "D"; any other text gives "I", and a null
        // category throws a NullPointerException.
        return category.equals("Distributor") ? "D" : "I";
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    // A saved login: title is the user id, category the user type, attempts the passcode, status
    // the passcode state (0 pending, 1 set, 2 skipped) and flags the fingerprint state (1 enabled,
    // 2 declined).
    /** The user id the record is stored under. */
    public String b() {
        return title;
    }

    public String getUserId() {
        return title;
    }

    public String getUserType() {
        return category;
    }

    public int getPasscode() {
        return attempts;
    }

    /**
     * Writes attempts, the same field setAttempts writes.
     */
    public void setPasscode(int passcode) {
        this.attempts = passcode;
    }

    public boolean isPasscodePending() {
        return isPending();
    }

    public boolean isPasscodeEnabled() {
        return isApproved();
    }

    public boolean isPasscodeSkipped() {
        return isRejected();
    }

    public boolean isBiometricEnabled() {
        return isPrimary();
    }

    public boolean isBiometricRequested() {
        // Runs the same test as isBiometricEnabled: flags equal to 1.
        return isPrimary();
    }

    public boolean isBiometricDeclined() {
        return isSecondary();
    }

    /**
     * Writes flags directly, so it changes what isPrimary, isSecondary and isOther report.
     */
    public void setBiometricStatus(int biometricStatus) {
        this.flags = biometricStatus;
    }

    /** The user id the passcode is registered under with the server. */
    public String getClientCode() {
        return title;
    }

    /** The app type code ("D" or "I") the passcode is registered under. */
    public String getDeviceToken() {
        return getTypeCode();
    }
}
