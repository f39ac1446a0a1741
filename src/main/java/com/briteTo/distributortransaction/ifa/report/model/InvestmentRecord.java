package com.briteTo.distributortransaction.ifa.report.model;

import com.google.gson.annotations.SerializedName;

/**
 * One recent redemption by a client, as the redeemed-recently report returns it. The rows of one
 * investor are folded into a single card.
 */
public class InvestmentRecord {

    @SerializedName("INVESTOR_ID")
    private String investorId;

    @SerializedName("INVESTOR_NAME")
    private String investorName;

    @SerializedName("INVESTOR_CODE")
    private String investorCode;

    @SerializedName("INVESTOR_TYPE")
    private String investorType;

    @SerializedName("FOLIO_NUMBER")
    private String folioNumber;

    @SerializedName("FOLIO_ID")
    private String folioId;

    // The folio's check digit, which the card keeps in its summary's scheme list, where the other
    // reports' cards keep it too.
    @SerializedName("CHK_DIGIT")
    private String schemeCode;

    @SerializedName("SCHEME_NAME")
    private String schemeName;

    @SerializedName("ADDRESS")
    private String address;

    @SerializedName("EMAIL")
    private String email;

    @SerializedName("PHONE")
    private String phone;

    @SerializedName("PENDING_ITEM")
    private String pendingItem;

    @SerializedName("INVESTED_AMOUNT")
    private String investedAmount;

    @SerializedName("VALUE")
    private String value;

    @SerializedName("LAST_ACTION_FLAG")
    private String lastActionFlag;

    @SerializedName("LAST_ACTION_DATE")
    private String lastActionDate;

    @SerializedName("REDEEMED_AMOUNT")
    private String redeemedAmount;

    @SerializedName("REDEMPTION_DATE")
    private String redemptionDate;

    public String getInvestorId() {
        return investorId;
    }

    public String getInvestorName() {
        return investorName;
    }

    public String getInvestorCode() {
        return investorCode;
    }

    public String getInvestorType() {
        return investorType;
    }

    public String getFolioNumber() {
        return folioNumber;
    }

    public String getFolioId() {
        return folioId;
    }

    public String getSchemeCode() {
        return schemeCode;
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

    public String getPendingItem() {
        return pendingItem;
    }

    public String getInvestedAmount() {
        return investedAmount;
    }

    public String getValue() {
        return value;
    }

    public String getLastActionFlag() {
        return lastActionFlag;
    }

    public String getLastActionDate() {
        return lastActionDate;
    }

    public String getRedeemedAmount() {
        return redeemedAmount;
    }

    public String getRedemptionDate() {
        return redemptionDate;
    }
}
