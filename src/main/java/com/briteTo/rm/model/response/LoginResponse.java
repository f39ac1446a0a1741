package com.briteTo.rm.model.response;

public class LoginResponse {

    private String status;
    private String errorCode;
    private String userId;
    private String transactionToken;
    private String todaysDate;
    private String rmFromResponse;

    public String getStatus() {
        return status;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getTransactionToken() {
        return transactionToken;
    }

    public String getTodaysDate() {
        return todaysDate;
    }

    public String getRmFromResponse() {
        return rmFromResponse;
    }
}
