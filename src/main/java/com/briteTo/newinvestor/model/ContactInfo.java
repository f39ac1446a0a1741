package com.briteTo.newinvestor.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Contact details of the first applicant: mobile number with its country code, email and its
 * confirmation, and the office and residence landlines with their STD codes.
 */
public class ContactInfo implements Parcelable {

    private String mobileNumber;
    private String countryCode;
    private String email;
    private String confirmEmail;
    private String officeStdCode;
    private String officeNumber;
    private String residenceStdCode;
    private String residenceNumber;

    public ContactInfo() {
    }

    protected ContactInfo(Parcel in) {
        mobileNumber = in.readString();
        countryCode = in.readString();
        email = in.readString();
        confirmEmail = in.readString();
        officeStdCode = in.readString();
        officeNumber = in.readString();
        residenceStdCode = in.readString();
        residenceNumber = in.readString();
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getMobile() {
        return mobileNumber;
    }

    public String getContactValue() {
        return mobileNumber;
    }

    public void setMobile(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getMobileCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getEmail() {
        return email;
    }

    public String getEmailAddress() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getConfirmEmail() {
        return confirmEmail;
    }

    public void setConfirmEmail(String confirmEmail) {
        this.confirmEmail = confirmEmail;
    }

    public String getOfficeStdCode() {
        return officeStdCode;
    }

    public String getOfficeStd() {
        return officeStdCode;
    }

    public void setOfficeStd(String officeStdCode) {
        this.officeStdCode = officeStdCode;
    }

    public String getOfficeNumber() {
        return officeNumber;
    }

    public String getOfficeLandline() {
        return officeNumber;
    }

    public void setOfficeLandline(String officeNumber) {
        this.officeNumber = officeNumber;
    }

    public String getResidenceStdCode() {
        return residenceStdCode;
    }

    public String getResidenceStd() {
        return residenceStdCode;
    }

    public void setResidenceStd(String residenceStdCode) {
        this.residenceStdCode = residenceStdCode;
    }

    public String getResidenceNumber() {
        return residenceNumber;
    }

    public String getResidenceLandline() {
        return residenceNumber;
    }

    public void setResidenceLandline(String residenceNumber) {
        this.residenceNumber = residenceNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mobileNumber);
        dest.writeString(countryCode);
        dest.writeString(email);
        dest.writeString(confirmEmail);
        dest.writeString(officeStdCode);
        dest.writeString(officeNumber);
        dest.writeString(residenceStdCode);
        dest.writeString(residenceNumber);
    }

    public static final Creator<ContactInfo> CREATOR = new Creator<ContactInfo>() {
        @Override
        public ContactInfo createFromParcel(Parcel in) {
            return new ContactInfo(in);
        }

        @Override
        public ContactInfo[] newArray(int size) {
            return new ContactInfo[size];
        }
    };
}
