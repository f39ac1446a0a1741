package com.briteTo.h.model;

public class MessageResponse {

    private String message;

    public String getMessage() {
        return message;
    }
}
