/*
 * Builds a parcelable display card from a CesFundRecord, formatting size, offer date, investor
 * count and category through TransactionFormatter and copying name, status, risk level and code.
 * fromRecord sets cumulative from the record status before the other fields. Only the name, offer
 * date, size, investor summary and cumulative setters notify observers; category, status,
 * riskLevel and fundCode change silently, so a bound view picks them up only at a later
 * notification or rebind.
 */
package com.briteTo.distributortransaction.ifa.cesformaturity.model;

import android.databinding.BaseObservable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.briteTo.distributortransaction.ifa.TransactionFormatter;
import com.briteTo.distributortransaction.ifa.report.model.CesFundRecord;

public class FundMaturitySummary extends BaseObservable implements Parcelable {

    /**
     * An instance made with the no-arg constructor shows these preset strings until a setter or
     * fromRecord replaces them.
     */
    private String fundName = "Value Series 4";
    private String offerDate = "10 July 2017";
    private String fundSize = "Rs. 84958094";
    private String investorSummary = "(from 5 investors)";
    private String category;
    private String status;
    private String riskLevel;
    private String fundCode;
    private String riskLevelExtra;
    private String fundCodeExtra;
    private boolean cumulative;

    public boolean getCumulative() {
        return cumulative;
    }

    public void setCumulative(boolean value) {
        cumulative = value;
        notifyPropertyChanged(23);
    }

    public FundMaturitySummary() {

    }

    /**
     * cesFundRecord must be non-null; TextUtils.isEmpty treats null as empty, so a missing record
     * status simply gives cumulative false.
     */
    public static FundMaturitySummary fromRecord(CesFundRecord cesFundRecord) {

        FundMaturitySummary fundRecord = new FundMaturitySummary();

        // Example: status "c" or "C" gives cumulative true; null, "" or "O" gives false.
        if (cesFundRecord.getRecordStatus() != null && !TextUtils.isEmpty(cesFundRecord.getRecordStatus()) && "C".equalsIgnoreCase(cesFundRecord.getRecordStatus())) {
            fundRecord.setCumulative(true);
        } else {
            fundRecord.setCumulative(false);
        }

        // The rupee sign is prefixed to whatever formatAmount returns for the raw size.
        fundRecord.setFundSize("\u20B9" + TransactionFormatter.formatAmount(cesFundRecord.getFundSize()));

        fundRecord.setFundName(cesFundRecord.getFundName());
        fundRecord.setOfferDate(TransactionFormatter.formatDate(cesFundRecord.getOfferDate()));
        fundRecord.setInvestorSummary(TransactionFormatter.formatInvestorCount(cesFundRecord.getInvestorCount()));
        fundRecord.setCategory(TransactionFormatter.formatDate(cesFundRecord.getCategory()));
        fundRecord.setStatus(cesFundRecord.getStatus());
        fundRecord.setRiskLevel(cesFundRecord.getRiskLevel());
        fundRecord.setFundCode(cesFundRecord.getFundCode());

        return fundRecord;
    }

    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
        notifyPropertyChanged(24);
    }

    public String getOfferDate() {
        return offerDate;
    }

    public void setOfferDate(String offerDate) {
        this.offerDate = offerDate;
        notifyPropertyChanged(41);
    }

    public String getFundSize() {
        return fundSize;
    }

    public void setFundSize(String fundSize) {
        this.fundSize = fundSize;
        notifyPropertyChanged(6);
    }

    public String getInvestorSummary() {
        return investorSummary;
    }

    public void setInvestorSummary(String investorSummary) {
        this.investorSummary = investorSummary;
        notifyPropertyChanged(44);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eleven values in a fixed order that the Parcel constructor reads back in exactly the
     * same order, including riskLevelExtra and fundCodeExtra.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fundName);
        dest.writeString(offerDate);
        dest.writeString(fundSize);
        dest.writeString(investorSummary);
        dest.writeString(category);
        dest.writeString(status);
        dest.writeString(riskLevel);
        dest.writeString(riskLevelExtra);
        dest.writeString(fundCodeExtra);
        dest.writeString(fundCode);
        dest.writeByte((byte) (cumulative ? 1 : 0));
    }

    /**
     * Assigns fields directly, skipping setters, so no notification fires; a read out of step with
     * writeToParcel would put each later value into its neighbour's field.
     */
    protected FundMaturitySummary(Parcel in) {
        fundName = in.readString();
        offerDate = in.readString();
        fundSize = in.readString();
        investorSummary = in.readString();
        category = in.readString();
        status = in.readString();
        riskLevel = in.readString();
        riskLevelExtra = in.readString();
        fundCodeExtra = in.readString();
        fundCode = in.readString();
        cumulative = in.readByte() != 0;
    }

    public static final Creator<FundMaturitySummary> CREATOR = new Creator<FundMaturitySummary>() {
        @Override
        public FundMaturitySummary createFromParcel(Parcel in) {
            return new FundMaturitySummary(in);
        }

        @Override
        public FundMaturitySummary[] newArray(int size) {
            return new FundMaturitySummary[size];
        }
    };

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(String riskLevel) {
        this.riskLevel = riskLevel;
    }

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }
}
