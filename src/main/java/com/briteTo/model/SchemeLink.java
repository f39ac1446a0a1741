package com.briteTo.model;

public class SchemeLink {

    private String name;
    private String arn;

    public String getName() {
        return name;
    }

    public String getArn() {
        return arn;
    }
}
