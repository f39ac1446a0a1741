/*
 * Gson request body for manage-account calls, keyed by the JSON names in the annotations; AppType
 * defaults to "IS", and the other fields stay null until the caller fills them.
 */
package com.briteTo.investortransaction.manageaccount.a;

import com.google.gson.annotations.SerializedName;

public class ManageAccountRequest {
    @SerializedName(value = "UserID")
    public String userId;
    @SerializedName(value = "Token")
    public String token;
    @SerializedName(value = "AppType")
    public String appType = "IS";
    @SerializedName(value = "FolioNo")
    public String folioNo;
    @SerializedName(value = "MobileNo")
    public String mobileNo;
    @SerializedName(value = "EmailId")
    public String emailId;
    @SerializedName(value = "chkDigit")
    public String checkDigit;
}
