/*
 * Holds a return message, code and category that Gson maps from JSON; only the message has a
 * getter.
 */
package com.briteTo.distributortransaction.model;

import com.google.gson.annotations.SerializedName;

public class ReturnInfo {
    @SerializedName("Return_Msg")
    private String returnMessage;

    @SerializedName("Return_Code")
    private String returnCode;

    @SerializedName("Category")
    private String category;

    public String getReturnMessage() {
        return returnMessage;
    }
}
