/*
 * Turns one CesFundInput into a bindable, parcelable card of display strings and flags. fromRecord
 * reads the record status first, then copies name and code, formats offer date, size and investor
 * count through TransactionFormatter, and derives available, subscribable and transferable from
 * two Y/N-style strings. closed is shared state: getAvailable and getSubscribable mask their
 * stored flags with it, while getTransferable does not. Parcelling writes the raw fields, so the
 * masking is applied again once the object is rebuilt from a Parcel.
 */
package com.briteTo.distributortransaction.ifa.cesformaturity.model;

import android.databinding.BaseObservable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.briteTo.BR;
import com.briteTo.distributortransaction.ifa.TransactionFormatter;
import com.briteTo.distributortransaction.ifa.model.CesFundInput;

public class FundMaturity extends BaseObservable implements Parcelable {

    /**
     * An instance made with the no-arg constructor shows these preset strings until a setter or
     * fromRecord replaces them.
     */
    private String fundName = "Value Series 4";
    private String offerDate = "10 July 2017";
    private String fundSize = "Rs. 84958094";
    private String investorSummary = "(from 5 investors)";
    private boolean available = true;
    private boolean subscribable = false;
    private boolean transferable;
    private String category;
    private String status;
    private String riskLevel;
    private String fundCode;

    private String productCategory;
    private String specificCategory;

    /**
     * Kept apart from available and subscribable so each stored flag survives unchanged; the
     * getters combine them only on read.
     */
    private boolean closed;

    public FundMaturity() {

    }

    /**
     * cesFundInput must be non-null. The object is brand new and has no callbacks yet, so the
     * notifications each setter fires here reach no binding.
     */
    public static FundMaturity fromRecord(CesFundInput cesFundInput) {

        FundMaturity fundRecord = new FundMaturity();

        // Only a record status of "C" in any case marks the fund closed; null, empty or any other
        // value leaves it open.
        if (cesFundInput.getRecordStatus() != null && !TextUtils.isEmpty(cesFundInput.getRecordStatus()) && "C".equalsIgnoreCase(cesFundInput.getRecordStatus())) {
            fundRecord.setClosed(true);
        } else {
            fundRecord.setClosed(false);
        }

        fundRecord.setFundCode(cesFundInput.getFundCode());
        fundRecord.setFundName(cesFundInput.getFundName());
        fundRecord.setOfferDate(TransactionFormatter.formatDate(cesFundInput.getOfferDate()));
        // The rupee sign is prefixed to whatever formatAmount returns for the raw size.
        fundRecord.setFundSize("\u20B9" + TransactionFormatter.formatAmount(cesFundInput.getFundSize()));
        fundRecord.setInvestorSummary(TransactionFormatter.formatInvestorCount(cesFundInput.getInvestorCount()));



        // TextUtils.isEmpty is true for null, so the short-circuit keeps equalsIgnoreCase off a
        // null flag; only "y" or "Y" sets available.
        if(!TextUtils.isEmpty(cesFundInput.getAvailableFlag())&& cesFundInput.getAvailableFlag().equalsIgnoreCase("y")) {
            fundRecord.setAvailable(true);
        } else {
            fundRecord.setAvailable(false);
        }
        if(!TextUtils.isEmpty(cesFundInput.getSubscribableFlag()) && cesFundInput.getSubscribableFlag().equalsIgnoreCase("y")) {
            fundRecord.setSubscribable(true);
        } else {
            fundRecord.setSubscribable(false);
        }

        // Transferable is false only when each flag is null, empty or "n"; any other value, even
        // one that left available false, makes it true. Example: available "x" and subscribable
        // "N" give available false, subscribable false, transferable true.
        if((TextUtils.isEmpty(cesFundInput.getAvailableFlag())|| cesFundInput.getAvailableFlag().equalsIgnoreCase("n")) && (TextUtils.isEmpty(cesFundInput.getSubscribableFlag()) || cesFundInput.getSubscribableFlag().equalsIgnoreCase("n"))) {
            fundRecord.setTransferable(false);
        } else {
            fundRecord.setTransferable(true);
        }

        fundRecord.setCategory(TransactionFormatter.formatDate(cesFundInput.getCategory()));
        fundRecord.setStatus(cesFundInput.getStatus());
        fundRecord.setRiskLevel(cesFundInput.getRiskLevel());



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

    /**
     * A closed fund reports false even when its flag was "y". Example: status "c" with available
     * "Y" gives getAvailable false while getTransferable stays true.
     */
    public boolean getAvailable() {
        return available && !closed;
    }

    public void setAvailable(boolean available) {
        this.available = available;
        notifyPropertyChanged(60);
    }

    public boolean getSubscribable() {
        return subscribable && !closed;
    }

    public void setSubscribable(boolean subscribable) {
        this.subscribable = subscribable;
        notifyPropertyChanged(49);
    }


    public boolean getClosed() {
        return closed;
    }


    public void setClosed(boolean closed) {
        this.closed = closed;
        notifyPropertyChanged(23);
    }

    public boolean getTransferable() {
        return transferable;
    }

    public void setTransferable(boolean transferable) {
        this.transferable = transferable;
        // This refreshes every bound property, not only transferable.
        notifyPropertyChanged(BR._all);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public String getFundCode() {
        return fundCode;
    }

    /**
     * Like setTransferable, this and the category, status and riskLevel setters refresh all bound
     * properties rather than one.
     */
    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
        notifyPropertyChanged(BR._all);
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String productCategory) {
        this.category = productCategory;
        notifyPropertyChanged(BR._all);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
        notifyPropertyChanged(BR._all);
    }

    public String getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(String riskLevel) {
        this.riskLevel = riskLevel;
        notifyPropertyChanged(BR._all);
    }

    public static final Creator<FundMaturity> CREATOR = new Creator<FundMaturity>() {
        @Override
        public FundMaturity createFromParcel(Parcel in) {
            return new FundMaturity(in);
        }

        @Override
        public FundMaturity[] newArray(int size) {
            return new FundMaturity[size];
        }
    };

    /**
     * The write order must match the read order in the Parcel constructor field by field; moving
     * one entry on either side shifts every later value into the wrong field. The raw available
     * and subscribable are written, not the masked getter values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fundCode);
        dest.writeString(fundName);
        dest.writeString(offerDate);
        dest.writeString(fundSize);
        dest.writeString(investorSummary);
        dest.writeByte((byte) (available ? 1 : 0));
        dest.writeByte((byte) (subscribable ? 1 : 0));
        dest.writeByte((byte) (transferable ? 1 : 0));
        dest.writeString(this.category);
        dest.writeString(status);
        dest.writeString(riskLevel);
        dest.writeString(productCategory);
        dest.writeString(specificCategory);
        dest.writeByte((byte) (closed ? 1 : 0));
    }

    /**
     * Assigns fields directly instead of through setters, so no change notification fires while
     * unparcelling.
     */
    protected FundMaturity(Parcel in) {
        fundCode = in.readString();
        fundName = in.readString();
        offerDate = in.readString();
        fundSize = in.readString();
        investorSummary = in.readString();
        available = in.readByte() != 0;
        subscribable = in.readByte() != 0;
        transferable = in.readByte() != 0;
        category = in.readString();
        status = in.readString();
        riskLevel = in.readString();
        productCategory = in.readString();
        specificCategory = in.readString();
        closed = in.readByte() != 0;
    }
}
