package com.briteTo.h.model;

public class AgentInfo {

    private String email;
    private String mobileNo;
    private String emplStatusMsg;
    private String flag;
    private String mskEmail;
    private String mskMobileNo;

    public String getEmail() {
        return email;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getEmplStatusMsg() {
        return emplStatusMsg;
    }

    public String getFlag() {
        return flag;
    }

    public String getMskEmail() {
        return mskEmail;
    }

    public String getMskMobileNo() {
        return mskMobileNo;
    }
}
