/*
 * Plain holder for one API request's settings. The constructor copies its six arguments into
 * public fields, storing the method argument in kind.
 */
package com.briteTo.io.model;

import com.briteTo.network.ApiCallback;

import java.lang.reflect.Type;

public class RequestParams {


    public Type responseType;
    public byte kind;
    public byte priority;
    public byte version;
    public ApiCallback serviceNames;
    public String path;

    public RequestParams(byte method, byte priority, byte version, ApiCallback serviceNames, String path, Type responseType) {
        this.kind = method;
        this.priority = priority;
        this.version = version;
        this.serviceNames = serviceNames;
        this.path = path;
        this.responseType = responseType;
    }


}
