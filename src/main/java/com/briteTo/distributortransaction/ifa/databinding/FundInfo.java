/*
 * A bindable, parcelable model of one fund series card. fromFundSeriesRecord fills it from a
 * FundSeriesRecord: dates, the amount and the investor count are formatted through
 * TransactionFormatter, and the customer type and the switch and rollover flags become booleans.
 * Each setter stores its value and notifies data binding. Some pass a fixed numeric property id
 * and the rest pass BR._all, which makes every bound property re-read. The parcel constructor
 * reads fields in exactly the order writeToParcel writes them, so the two must change together.
 */
package com.briteTo.distributortransaction.ifa.databinding;

import android.databinding.BaseObservable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.briteTo.BR;
import com.briteTo.distributortransaction.ifa.report.model.FundSeriesRecord;
import com.briteTo.distributortransaction.ifa.TransactionFormatter;

public class FundInfo extends BaseObservable implements Parcelable {
    private String schemeCode;

    /**
     * Raw-typed Creator whose framework methods createFromParcel and newArray hand off to the
     * typed parseParcel and createArray, so the platform rebuilds instances through the protected
     * parcel constructor.
     */
    public static final Creator<FundInfo> CREATOR = new Creator() {
        public FundInfo parseParcel(Parcel parcel) {
            return new FundInfo(parcel);
        }

        public FundInfo[] createArray(int size) {
            return new FundInfo[size];
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return parseParcel(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }
    };

    /**
     * Display strings a card shows when it is made with the no-argument constructor and never
     * filled; fromFundSeriesRecord overwrites every one of these, plus open.
     */
    private String schemeName = "Value Series 4";
    private String startDate = "10 July 2017";
    private String endDate = "10 July 2017";
    private String closeDate = "10 July 2017";
    private String aum = "Rs. 84958094";
    private String investorCount = "(from 5 investors)";
    private boolean open = true;
    private boolean featured;
    private String riskProfile;
    private String category;
    private String benchmark;
    private boolean available;

    public FundInfo() {
    }

    /**
     * Each boolean travels as one byte, nonzero meaning true. Reordering a read here without the
     * matching write shifts every later field; for example, endDate would then receive the
     * benchmark string.
     */
    protected FundInfo(Parcel parcel) {
        schemeCode = parcel.readString();
        schemeName = parcel.readString();
        startDate = parcel.readString();
        aum = parcel.readString();
        investorCount = parcel.readString();
        open = parcel.readByte() != 0;
        featured = parcel.readByte() != 0;
        riskProfile = parcel.readString();
        category = parcel.readString();
        benchmark = parcel.readString();
        endDate = parcel.readString();
        closeDate = parcel.readString();
        available = parcel.readByte() != 0;
    }

    /**
     * The record must be non-null, since its getters are called on it directly. Every value goes
     * through its setter, so each assignment fires a change notification, although nothing can
     * observe the new instance before it is returned.
     */
    public static FundInfo fromFundSeriesRecord(FundSeriesRecord record) {
        FundInfo fundInfo = new FundInfo();

        // Availability needs a customer type equal to "C" in any case. "c" qualifies, while null,
        // "" or "CX" leave the card unavailable, which also hides it through isVisible.
        if (record.getCustomerType() != null && !TextUtils.isEmpty(record.getCustomerType()) &&
                "C".equalsIgnoreCase(record.getCustomerType())) {
            fundInfo.setAvailable(true);
        } else {
            fundInfo.setAvailable(false);
        }

        fundInfo.setSchemeCode(record.getSchemeGroupCode());
        fundInfo.setSchemeName(record.getSchemeGroupDesc());
        fundInfo.setStartDate(TransactionFormatter.formatOrdinalDate(record.getNfoOpenDate()));
        fundInfo.setEndDate(TransactionFormatter.formatOrdinalDate(record.getMaturityDate()));
        fundInfo.setCloseDate(TransactionFormatter.formatOrdinalDate(record.getNfoCloseDate()));
        // The formatted investment amount gets a rupee sign in front.
        fundInfo.setAum("₹" + TransactionFormatter.formatAmount(record.getInvestmentAmount()));
        fundInfo.setInvestorCount(TransactionFormatter.formatInvestorCount(record.getInvCount()));

        // Open only for an allow-switch value of "y" or "Y"; a null or empty value fails the
        // isEmpty check before equalsIgnoreCase runs.
        if (!TextUtils.isEmpty(record.getAllowSwitch()) && record.getAllowSwitch().equalsIgnoreCase("y")) {
            fundInfo.setOpen(true);
        } else {
            fundInfo.setOpen(false);
        }

        // Featured unless both flags are empty or "n"
        boolean featured = ((!TextUtils.isEmpty(record.getAllowSwitch()) && !record.getAllowSwitch().equalsIgnoreCase("n")) ||
                (!TextUtils.isEmpty(record.getAllowRollover()) && !record.getAllowRollover().equalsIgnoreCase("n")));
        // Example: allow-switch "" and allow-rollover "Y" give featured true while open stays
        // false. Open needs "y", but featured accepts any non-empty value other than "n".
        if (!featured) {
            fundInfo.setFeatured(false);
        } else {
            fundInfo.setFeatured(true);
        }

        // riskProfile receives the getAllotDate value through formatDate, not through the ordinal
        // formatter used for the other three dates.
        fundInfo.setRiskProfile(TransactionFormatter.formatDate(record.getAllotDate()));
        fundInfo.setCategory(record.getFundPerfGr());
        fundInfo.setBenchmark(record.getFundPerfDp());

        return fundInfo;
    }


    public boolean isAvailable() {
        return this.available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
        notifyPropertyChanged(23);
    }

    /**
     * GONE removes the view from layout rather than leaving blank space, so a hidden card takes no
     * room.
     */
    public static int visibilityFor(boolean visible) {
        return visible ? View.VISIBLE : View.GONE;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
        notifyPropertyChanged(24);
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
        notifyPropertyChanged(41);
    }

    public String getAum() {
        return aum;
    }

    public void setAum(String aum) {
        this.aum = aum;
        notifyPropertyChanged(6);
    }

    public String getInvestorCount() {
        return investorCount;
    }

    public void setInvestorCount(String investorCount) {
        this.investorCount = investorCount;
        notifyPropertyChanged(44);
    }

    public void setOpen(boolean open) {
        this.open = open;
        notifyPropertyChanged(62);
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
        // BR._all makes every binding on this object re-read its value, not just the featured one.
        notifyPropertyChanged(BR._all);
    }

    public String getSchemeCode() {
        return this.schemeCode;
    }

    public void setSchemeCode(String schemeCode) {
        this.schemeCode = schemeCode;
        notifyPropertyChanged(BR._all);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public void setRiskProfile(String riskProfile) {
        this.riskProfile = riskProfile;
        notifyPropertyChanged(BR._all);
    }

    public String getCategory() {
        return this.category;
    }

    public void setCategory(String category) {
        this.category = category;
        notifyPropertyChanged(BR._all);
    }

    public String getBenchmark() {
        return this.benchmark;
    }

    public void setBenchmark(String benchmark) {
        this.benchmark = benchmark;
        notifyPropertyChanged(BR._all);
    }

    public String getCloseDate() {
        return this.closeDate;
    }

    public void setCloseDate(String closeDate) {
        this.closeDate = closeDate;
        notifyPropertyChanged(BR._all);
    }

    public boolean getOpen() {
        return open;
    }

    public boolean getFeatured() {
        return featured;
    }

    public String getRiskProfile() {
        return riskProfile;
    }

    public String getEndDate() {
        return endDate;
    }

    /**
     * The scheme cards show the maturity date, the AUM and the investor count in the slots that
     * they read as folio number, invested amount and units, under their maturity date and business
     * potential labels, and show the card while it is available.
     */
    public String getFolioNumber() {
        return endDate;
    }

    public String getInvestedAmount() {
        return aum;
    }

    public String getUnits() {
        return investorCount;
    }

    public boolean isVisible() {
        return available;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
        notifyPropertyChanged(BR._all);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(schemeCode);
        parcel.writeString(schemeName);
        parcel.writeString(startDate);
        parcel.writeString(aum);
        parcel.writeString(investorCount);
        parcel.writeByte((byte) (open ? 1 : 0));
        parcel.writeByte((byte) (featured ? 1 : 0));
        parcel.writeString(riskProfile);
        parcel.writeString(category);
        parcel.writeString(benchmark);
        parcel.writeString(endDate);
        parcel.writeString(closeDate);
        parcel.writeByte((byte) (available ? 1 : 0));
    }
}
