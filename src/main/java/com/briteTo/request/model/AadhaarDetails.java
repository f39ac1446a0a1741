package com.briteTo.request.model;

public class AadhaarDetails {

    private String aadhaarName;
    private String intermediaryName;
    private String fatherName;
    private String district;
    private String txnCode;
    private String gender;
    private String careOfName;
    private String photo;
    private String name;
    private String motherName;
    private String aadhaarNumber;
    private String occupation;

    public String getAadhaarName() {
        return aadhaarName;
    }

    public String getIntermediaryName() {
        return intermediaryName;
    }

    public String getFatherName() {
        return fatherName;
    }

    public String getDistrict() {
        return district;
    }

    public String getTxnCode() {
        return txnCode;
    }

    public String getGender() {
        return gender;
    }

    public String getCareOfName() {
        return careOfName;
    }

    public String getPhoto() {
        return photo;
    }

    public String getName() {
        return name;
    }

    public String getMotherName() {
        return motherName;
    }

    public String getAadhaarNumber() {
        return aadhaarNumber;
    }

    public String getOccupation() {
        return occupation;
    }
}
