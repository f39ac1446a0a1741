/*
 * Wraps an ApiStatus under the error key; getError returns null when the JSON has no error key.
 */
package com.briteTo.transaction.onboarding.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ErrorEnvelope {

    @SerializedName("error")
    @Expose
    private ApiStatus error;

    public ApiStatus getError() {
        return error;
    }
}
