package com.briteTo.distributortransaction.ifa.report.model;

import com.google.gson.annotations.SerializedName;

/**
 * One matured close-ended scheme series, as the CES matured report returns it.
 */
public class CesFundRecord {

    @SerializedName("FUND_CODE")
    private String fundCode;

    @SerializedName("FUND_NAME")
    private String fundName;

    @SerializedName("OFFER_DATE")
    private String offerDate;

    @SerializedName("FUND_SIZE")
    private String fundSize;

    @SerializedName("INVESTOR_COUNT")
    private String investorCount;

    @SerializedName("CATEGORY")
    private String category;

    @SerializedName("STATUS")
    private String status;

    @SerializedName("RISK_LEVEL")
    private String riskLevel;

    @SerializedName("RECORD_STATUS")
    private String recordStatus;

    public String getFundCode() {
        return fundCode;
    }

    public String getFundName() {
        return fundName;
    }

    public String getOfferDate() {
        return offerDate;
    }

    public String getFundSize() {
        return fundSize;
    }

    public String getInvestorCount() {
        return investorCount;
    }

    public String getCategory() {
        return category;
    }

    public String getStatus() {
        return status;
    }

    public String getRiskLevel() {
        return riskLevel;
    }

    public String getRecordStatus() {
        return recordStatus;
    }
}
