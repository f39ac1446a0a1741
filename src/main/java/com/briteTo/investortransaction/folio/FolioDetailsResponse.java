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
}
