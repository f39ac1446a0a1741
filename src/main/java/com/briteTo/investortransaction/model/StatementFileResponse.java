package com.briteTo.investortransaction.model;

/**
 * Result of a statement request: the server's return code and message, the message id, the expiry
 * date of the statement file and how it is delivered. The message is what the screen shows.
 */
public class StatementFileResponse {

    protected String returnCode;
    protected String returnMsg;
    protected String msgId;
    protected String expDate;
    protected String deliveryOption;

    public String getMessage() {
        return returnMsg;
    }
}
