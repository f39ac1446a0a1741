/*
 * Maps error details: a context string and two UsernameList objects, codes and messages, each
 * holding a list of strings under the key username.
 */
package com.briteTo.transaction.onboarding.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ErrorDetails {

    @SerializedName("context")
    @Expose
    private String context;
    @SerializedName("codes")
    @Expose
    private UsernameList codes;
    @SerializedName("messages")
    @Expose
    private UsernameList messages;

}
