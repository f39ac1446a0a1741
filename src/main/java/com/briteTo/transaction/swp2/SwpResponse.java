/*
 * Gson model of an SWP reply: envelope keys plus a single SwpTransaction object under Data rather
 * than a list. Callers read the return code and that transaction.
 */
package com.briteTo.transaction.swp2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SwpResponse {

    @Expose
    @SerializedName("ReturnCode")
    private String returnCode;
    @Expose
    @SerializedName("ReturnMsg")
    private String returnMsg;
    @Expose
    @SerializedName("TokenId")
    private Object tokenId;
    @Expose
    @SerializedName("Status")
    private Object status;
    @Expose
    @SerializedName("Validated")
    private Boolean validated;
    @Expose
    @SerializedName("UserId")
    private Object userId;
    @Expose
    @SerializedName("Data")
    private SwpTransaction data;

    /**
     * Null when the reply has no Data key.
     */
    public SwpTransaction getData() {
        return data;
    }

    /**
     * The envelope-level code, distinct from the RETURNCODE inside the transaction.
     */
    public String getReturnCode() {
        return returnCode;
    }
}
