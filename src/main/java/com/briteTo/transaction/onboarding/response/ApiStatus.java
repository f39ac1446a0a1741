/*
 * Maps an API error status: a code, a name, a message, a second status integer and the error
 * details. statusCode and status are separate keys. getStatusCode and getError both return
 * statusCode, while status and details are public fields that are read directly.
 */
package com.briteTo.transaction.onboarding.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiStatus {

    @SerializedName("statusCode")
    @Expose
    private Integer statusCode;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    public Integer status;
    @SerializedName("details")
    @Expose
    public ErrorDetails details;

    public Integer getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    /** The error's status code, e.g. 422. */
    public Integer getError() {
        return statusCode;
    }
}
