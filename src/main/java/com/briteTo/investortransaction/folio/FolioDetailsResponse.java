package com.briteTo.investortransaction.folio;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FolioDetailsResponse {

    @SerializedName(value = "ATTEMPT")
    private String attempt;
    /**
     * This is null, not an empty list, when FOLIODETAILS is absent, so check it before iterating.
     */
    @SerializedName(value = "FOLIODETAILS")
    private List<FolioDetails> folioDetails;
    @SerializedName(value = "STATUS")
    private String status;
    @SerializedName(value = "TOKEN")
    private String token;
    @SerializedName(value = "USERID")
    private String userId;
    @SerializedName(value = "SYSDT")
    private String sysDate;
    /**
     * STRERRDESC carries the server's error text, and this class does not tie it to STATUS.
     */
    @SerializedName(value = "STRERRDESC")
    private String errorDesc;

    public String getAttempt() {
        return attempt;
    }

    public List<FolioDetails> getFolioDetails() {
        return folioDetails;
    }

    public String getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getSysDate() {
        return sysDate;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    /** The server's message, shown when STATUS is "9"; same as getErrorDesc(). */
    public String getMessage() {
        return errorDesc;
    }

    /** The encrypted investor id sent as USERID. */
    public String getInvestorId() {
        return userId;
    }

    /** The mobile number of the first folio, or "" when no folio details came back. */
    public String getContactDetail() {
        if (folioDetails == null || folioDetails.isEmpty() || folioDetails.get(0).getMobile() == null) {
            return "";
        }
        return folioDetails.get(0).getMobile();
    }
}
