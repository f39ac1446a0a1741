package com.briteTo.rm.model.response;

public class ArnResponse {

    private String status;
    private String mobileNumber;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getMessage() {
        return message;
    }
}
