package com.briteTo.distributortransaction.ifa.report.model;

import com.google.gson.annotations.SerializedName;

/**
 * One folio of a client who holds only debt schemes, as the debt-only report returns it. The rows
 * of one primary key are folded into a single card.
 */
public class InvestorInfo {

    @SerializedName("PRIMARY_KEY")
    private String primaryKey;

    @SerializedName("STATUS_CODE")
    private String statusCode;

    @SerializedName("INVESTOR_NAME")
    private String investorName;

    @SerializedName("BANK_NAME")
    private String bankName;

    @SerializedName("ACCOUNT_REF")
    private String accountRef;

    @SerializedName("CATEGORY")
    private String category;

    @SerializedName("FOLIO_NO")
    private String folioNo;

    @SerializedName("FOLIO_NAME")
    private String folioName;

    @SerializedName("FOLIO_VALUE")
    private String folioValue;

    @SerializedName("SCHEME_NAME")
    private String schemeName;

    @SerializedName("ADDRESS")
    private String address;

    @SerializedName("EMAIL")
    private String email;

    @SerializedName("PHONE")
    private String phone;

    @SerializedName("PENDING_STATUS")
    private String pendingStatus;

    @SerializedName("ACTIVE_FLAG")
    private String activeFlag;

    @SerializedName("INVESTED_AMOUNT")
    private String investedAmount;

    @SerializedName("AUM")
    private String aum;

    @SerializedName("LAST_ACTION_ON")
    private String lastActionOn;

    public String getPrimaryKey() {
        return primaryKey;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getInvestorName() {
        return investorName;
    }

    public String getBankName() {
        return bankName;
    }

    public String getAccountRef() {
        return accountRef;
    }

    public String getCategory() {
        return category;
    }

    public String getFolioNo() {
        return folioNo;
    }

    public String getFolioName() {
        return folioName;
    }

    public String getFolioValue() {
        return folioValue;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getPendingStatus() {
        return pendingStatus;
    }

    public String getActiveFlag() {
        return activeFlag;
    }

    public String getInvestedAmount() {
        return investedAmount;
    }

    public String getAum() {
        return aum;
    }

    public String getLastActionOn() {
        return lastActionOn;
    }
}
