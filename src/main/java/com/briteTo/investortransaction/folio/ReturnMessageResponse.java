/*
 * Reads a return code and message from JSON, but only the message can be read back.
 */
package com.briteTo.investortransaction.folio;

import com.google.gson.annotations.SerializedName;

public class ReturnMessageResponse {

    @SerializedName(value = "Return_Code")
    private String returnCode;
    @SerializedName(value = "Return_Msg")
    private String returnMsg;

    public String getReturnMsg() {
        return returnMsg;
    }
}
