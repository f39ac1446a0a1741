/*
 * Gathers KYC results for up to three holders, with a name and status for each PAN slot (first,
 * second, third), one FATCA flag per slot, an overall status, and boolean flags for video KYC and
 * maadharPan, all mapped from JSON by Gson. The object can cross Android components as a
 * Parcelable, and writeToParcel and the Parcel constructor share one fixed field order. Most
 * fields have both getters and setters, while the three FATCA flags are read-only after
 * construction.
 */
package com.briteTo.newinvestor.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class KycStatus implements Parcelable {

    @SerializedName("STATUS")
    private String status;

    @SerializedName("F_PAN_NAME")
    private String firstPanName;

    @SerializedName("F_PAN_STATUS")
    private String firstPanStatus;

    @SerializedName("S_PAN_NAME")
    private String secondPanName;

    @SerializedName("S_PAN_STATUS")
    private String secondPanStatus;

    @SerializedName("T_PAN_NAME")
    private String thirdPanName;

    @SerializedName("T_PAN_STATUS")
    private String thirdPanStatus;

    @SerializedName("FATCA_FLAG_1")
    private String fatcaFlag1;

    @SerializedName("FATCA_FLAG_2")
    private String fatcaFlag2;

    @SerializedName("FATCA_FLAG_3")
    private String fatcaFlag3;

    /**
     * Both booleans default to false, so a new instance, or a JSON reply without the video_kyc or
     * maadhar_pan key, reads as false.
     */
    @SerializedName("video_kyc")
    private boolean videoKyc = false;

    @SerializedName("maadhar_pan")
    private boolean maadharPan = false;

    public KycStatus() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: ten strings, then one byte each for videoKyc
     * and maadharPan. A
     * field added to one method must be added to the other at the same position, or every later
     * value shifts.
     */
    protected KycStatus(final Parcel in) {
        this.status = in.readString();
        this.firstPanName = in.readString();
        this.firstPanStatus = in.readString();
        this.secondPanName = in.readString();
        this.secondPanStatus = in.readString();
        this.thirdPanName = in.readString();
        this.thirdPanStatus = in.readString();
        this.fatcaFlag1 = in.readString();
        this.fatcaFlag2 = in.readString();
        this.fatcaFlag3 = in.readString();
        // Any nonzero byte counts as true, which matches the 1 or 0 that writeToParcel writes.
        this.videoKyc = in.readByte() != 0;
        this.maadharPan = in.readByte() != 0;
    }

    public boolean isMaadharPan() {
        return maadharPan;
    }

    public void setMaadharPan(final boolean maadharPan) {
        this.maadharPan = maadharPan;
    }

    public boolean isVideoKyc() {
        return videoKyc;
    }

    public void setVideoKyc(final boolean videoKyc) {
        this.videoKyc = videoKyc;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(final String status) {
        this.status = status;
    }

    public String getFirstPanName() {
        return firstPanName;
    }

    public void setFirstPanName(final String firstPanName) {
        this.firstPanName = firstPanName;
    }

    public String getFirstPanStatus() {
        return firstPanStatus;
    }

    public void setFirstPanStatus(final String firstPanStatus) {
        this.firstPanStatus = firstPanStatus;
    }

    public String getSecondPanName() {
        return secondPanName;
    }

    public void setSecondPanName(final String secondPanName) {
        this.secondPanName = secondPanName;
    }

    public String getSecondPanStatus() {
        return secondPanStatus;
    }

    public void setSecondPanStatus(final String secondPanStatus) {
        this.secondPanStatus = secondPanStatus;
    }

    public String getThirdPanName() {
        return thirdPanName;
    }

    public void setThirdPanName(final String thirdPanName) {
        this.thirdPanName = thirdPanName;
    }

    public String getThirdPanStatus() {
        return thirdPanStatus;
    }

    public void setThirdPanStatus(final String thirdPanStatus) {
        this.thirdPanStatus = thirdPanStatus;
    }

    public String getFatcaFlag1() {
        return fatcaFlag1;
    }

    /**
     * Each FATCA getter returns the field with its own number. The three flags have no setters, so
     * only Gson or the Parcel constructor sets them.
     */
    public String getFatcaFlag3() {
        return fatcaFlag3;
    }

    public String getFatcaFlag2() {
        return fatcaFlag2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.status);
        dest.writeString(this.firstPanName);
        dest.writeString(this.firstPanStatus);
        dest.writeString(this.secondPanName);
        dest.writeString(this.secondPanStatus);
        dest.writeString(this.thirdPanName);
        dest.writeString(this.thirdPanStatus);
        dest.writeString(this.fatcaFlag1);
        dest.writeString(this.fatcaFlag2);
        dest.writeString(this.fatcaFlag3);
        // Each boolean is stored as one byte, 1 for true and 0 for false. For example, videoKyc
        // true and maadharPan false end the data with 1 then 0, which the constructor turns back
        // into true and false.
        dest.writeByte((byte) (this.videoKyc ? 1 : 0));
        dest.writeByte((byte) (this.maadharPan ? 1 : 0));
    }

    /**
     * Static CREATOR that Android uses to rebuild KycStatus objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<KycStatus> CREATOR = new Parcelable.Creator<KycStatus>() {
        @Override
        public KycStatus createFromParcel(final Parcel source) {
            return new KycStatus(source);
        }

        @Override
        public KycStatus[] newArray(final int size) {
            return new KycStatus[size];
        }
    };

}
