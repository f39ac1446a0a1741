package com.briteTo.investortransaction.model;

/**
 * The capital gain statement result, filled field by field from the server's return code response.
 */
public class CapitalGainModel extends StatementFileResponse {

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    public void setDeliveryOption(String deliveryOption) {
        this.deliveryOption = deliveryOption;
    }
}
