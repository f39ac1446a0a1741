package com.briteTo.distributortransaction.model;

import com.google.gson.annotations.SerializedName;

/**
 * Return status block of a server response
 *
 */
public class ReturnStatus {

    /**
     * Return Response Code
     */
    @SerializedName(value = "Return_Code")
    private String returnCode;
    /**
     * Return Response Message - Description
     */
    @SerializedName(value = "Return_Msg")
    private String returnMsg;
    /**
     * Expiry Date
     */
    @SerializedName(value = "Exp_Date")
    private String expiryDate;
    /**
     * Delivery option
     */
    @SerializedName(value = "Delivery_Option")
    private String deliveryOption;
    /**
     * Message ID
     */
    @SerializedName(value = "Msg_Id")
    private String msgId;
    /**
     * Header of the Message
     */
    @SerializedName(value = "Header")
    private String header;

    /**
     * Return Response Message
     */
    public String getReturnMsg() {
        // Only the message is exposed; the other fields are filled by Gson from their keys and are
        // not read through this class.
        return returnMsg;
    }
}
