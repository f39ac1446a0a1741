/*
 * RequestParams that also carries a view name in name; the other six arguments go unchanged to the
 * RequestParams constructor.
 */
package com.briteTo.io.model;

import com.briteTo.network.ApiCallback;

import java.lang.reflect.Type;

public class AnnotatedRequest extends RequestParams {


    public String name;

    public AnnotatedRequest(byte method, byte serviceCode, byte type, ApiCallback serviceNames, String path, Type responseType, String viewName) {
        super(method, serviceCode, type, serviceNames, path, responseType);
        this.name = viewName;
    }


}
