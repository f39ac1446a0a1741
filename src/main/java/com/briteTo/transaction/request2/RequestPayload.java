/*
 * Wraps a prepared string under the single key "request"; Gson writes it as a JSON string,
 * escaping any JSON inside rather than nesting it.
 */
package com.briteTo.transaction.request2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestPayload {

    @Expose
    @SerializedName("request")
    private String request;

    public RequestPayload(String request){
        this.request = request;
    }
}
