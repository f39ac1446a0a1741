package com.briteTo.newinvestor.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A person attached to an application: a nominee (name, relation code, birth date, minor flag,
 * guardian, share percentage and address), or the holder of the bank mandate a SIP debits.
 */
public class Customer implements Parcelable {

    private String name;
    private String relation;
    private String birthDate;
    private String minor;
    private String guardian;
    private String percentage;
    private String address;
    private String sameAsProposer;
    private String mandateId;
    private String mandateCode;
    private String bankCode;
    private String bankDetail;
    private String mandateDetail;

    public Customer() {
    }

    protected Customer(Parcel in) {
        name = in.readString();
        relation = in.readString();
        birthDate = in.readString();
        minor = in.readString();
        guardian = in.readString();
        percentage = in.readString();
        address = in.readString();
        sameAsProposer = in.readString();
        mandateId = in.readString();
        mandateCode = in.readString();
        bankCode = in.readString();
        bankDetail = in.readString();
        mandateDetail = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getNomineeName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRelation() {
        return relation;
    }

    public String getRelationship() {
        return relation;
    }

    public String getCode() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getBirthdate() {
        return birthDate;
    }

    public String getDob() {
        return birthDate;
    }

    public String getNomineeDob() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setBirthdate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getMinorFlag() {
        return minor;
    }

    public void setMinor(String minor) {
        this.minor = minor;
    }

    public void setMinorStatus(String minor) {
        this.minor = minor;
    }

    public String getGuardian() {
        return guardian;
    }

    public String getGuardName() {
        return guardian;
    }

    public String getGuardianName() {
        return guardian;
    }

    public void setGuardian(String guardian) {
        this.guardian = guardian;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public String getAddress() {
        return address;
    }

    public String getNomineeAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSameAsProposer() {
        return sameAsProposer;
    }

    public void setSameAsProposer(String sameAsProposer) {
        this.sameAsProposer = sameAsProposer;
    }

    public String getMandateId() {
        return mandateId;
    }

    public void setMandateId(String mandateId) {
        this.mandateId = mandateId;
    }

    public String getMandateCode() {
        return mandateCode;
    }

    public void setMandateCode(String mandateCode) {
        this.mandateCode = mandateCode;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankDetail() {
        return bankDetail;
    }

    public void setBankDetail(String bankDetail) {
        this.bankDetail = bankDetail;
    }

    public String getMandateDetail() {
        return mandateDetail;
    }

    public void setMandateDetail(String mandateDetail) {
        this.mandateDetail = mandateDetail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(relation);
        dest.writeString(birthDate);
        dest.writeString(minor);
        dest.writeString(guardian);
        dest.writeString(percentage);
        dest.writeString(address);
        dest.writeString(sameAsProposer);
        dest.writeString(mandateId);
        dest.writeString(mandateCode);
        dest.writeString(bankCode);
        dest.writeString(bankDetail);
        dest.writeString(mandateDetail);
    }

    public static final Creator<Customer> CREATOR = new Creator<Customer>() {
        @Override
        public Customer createFromParcel(Parcel in) {
            return new Customer(in);
        }

        @Override
        public Customer[] newArray(int size) {
            return new Customer[size];
        }
    };
}
