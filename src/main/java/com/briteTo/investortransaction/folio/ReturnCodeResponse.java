/*
 * Holds a server reply's return code and message along with an expiry date, message id and
 * delivery option, all as strings read by Gson.
 */
package com.briteTo.investortransaction.folio;

import com.google.gson.annotations.SerializedName;

public class ReturnCodeResponse {

    @SerializedName(value = "Return_Code")
    private String returnCode;
    @SerializedName(value = "Return_Msg")
    private String returnMsg;
    /**
     * Kept as raw text with no date parsing, and null when the key is absent.
     */
    @SerializedName(value = "Exp_Date")
    private String expDate;
    @SerializedName(value = "Msg_Id")
    private String msgId;
    @SerializedName(value = "Delivery_Option")
    private String deliveryOption;

    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public String getExpDate() {
        return expDate;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getDeliveryOption() {
        return deliveryOption;
    }
}
