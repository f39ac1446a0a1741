/*
 * Gson-mapped return status of a nominee call, filled from Return_Msg and Return_Code, with a
 * getter only for the message.
 */
package com.briteTo.investortransaction.manageaccount.UpdateNominee.g;

import com.google.gson.annotations.SerializedName;

public class NomineeReturnStatus {

    @SerializedName(value = "Return_Msg")
    private String returnMessage;

    @SerializedName(value = "Return_Code")
    private String returnCode;


    public String getReturnMessage() {
        return returnMessage;
    }
}
