/*
 * Gson model of a statement reply, read from the return code, message, expiry date, message id and
 * delivery option keys. Only the message has a getter.
 */
package com.briteTo.transaction.statements.statementsnew.c;

import com.google.gson.annotations.SerializedName;

public class StatementResponse {
    @SerializedName("Return_Code")
    private String returnCode;

    @SerializedName("Return_Msg")
    private String returnMsg;

    @SerializedName("Exp_Date")
    private String expDate;

    @SerializedName("Msg_ID")
    private String msgId;

    @SerializedName("Delivery_Option")
    private String deliveryOption;

    public String getReturnMsg() {
        return returnMsg;
    }
}
