package com.briteTo.rm.model.response;

public class RmLoginResponse {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
