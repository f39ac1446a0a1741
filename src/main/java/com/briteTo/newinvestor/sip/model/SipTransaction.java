/*
 * Holds one SIP entry (funds, amount, frequency, dates, an optional top-up and Freedom SIP/SWP
 * details) and can be flattened into an Android Parcel and rebuilt from it. The Parcel constructor
 * and writeToParcel walk the fields in one fixed order, and the nested TopUp does the same for its
 * own fields, so both sides must change together. As a PurchaseEntry it reports the amount and
 * uses the fund's account number as scheme code, and equality rests on the fund alone.
 * toSchemeInfo turns the entry into a SchemeDetails, coding frequency, dates and top-up choices as
 * strings.
 */
package com.briteTo.newinvestor.sip.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.purchase.PurchaseEntry;
import com.briteTo.transaction.request.SchemeDetails;
import com.briteTo.utils.CommonUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SipTransaction implements Parcelable, PurchaseEntry, InvestorSipItem {
    private TransactionRecord primaryFund;
    /**
     * Drives equals, hashCode, getSchemeCode, getDisplayName and the SchCode that toSchemeInfo
     * sends.
     */
    private TransactionRecord fund;
    /**
     * Its transaction ref becomes SchOptCode in toSchemeInfo. That method dereferences it
     * directly, so it must be set before the call.
     */
    private TransactionRecord secondaryFund;
    /**
     * Returned by both getAmount and getAmount2. toSchemeInfo sends it as a decimal string, so
     * 5000 becomes "5000".
     */
    private long amount;
    private String frequency;

    /**
     * Read back through getSipDate and set through setCapDate. toSchemeInfo never reads it and
     * takes the top-up cap date from TopUp instead.
     */
    private Date capDate;

    /**
     * Still parcelled and still the source of SipDateTo in toSchemeInfo, so it has to be set even
     * though it is marked deprecated.
     */
    @Deprecated
    private Date endDate;
    private Date startDate;

    private TopUp topUp;

    private TransactionRecord topUpScheme;
    private boolean active;
    private boolean confirmed;
    private boolean termsAccepted;
    private String reference;
    private String bankCode;
    private String remark;
    private long maxAmount;
    /**
     * These LocalDate values travel through the parcel as Serializable next to the Date fields;
     * nothing in this class converts between the two kinds.
     */
    private org.threeten.bp.LocalDate sipStartDate;
    private org.threeten.bp.LocalDate sipEndDate;

    // Freedom SIP: the duration label, the SWP that follows (date text, date, year, amount) and
    // the target scheme.
    private String duration;
    private String swpDateText;
    private Date swpDate;
    private String swpYear;
    private long swpAmount;
    private TransactionRecord targetScheme;
    private boolean sipPlusSelected;
    private boolean sipPlusEligible;
    /** Whether the entry's top-up panel was open on a tablet. */
    private boolean expanded;

    /**
     * Parcelable needs this static CREATOR; it rebuilds entries through the Parcel constructor
     * below.
     */
    public static final Creator<SipTransaction> CREATOR = new Creator<SipTransaction>() {
        @Override
        public SipTransaction createFromParcel(Parcel in) {
            return new SipTransaction(in);
        }

        @Override
        public SipTransaction[] newArray(int size) {
            return new SipTransaction[size];
        }
    };
    
    /**
     * Leaves every field null, zero or false. fund, secondaryFund, startDate and endDate need
     * values before toSchemeInfo is called.
     */
    public SipTransaction() {
    }

    /**
     * Reads must follow writeToParcel field for field, because a Parcel has no keys and one value
     * out of place shifts every read after it. Parcelable fields use TransactionRecord's or
     * TopUp's class loader so the right CREATOR is found.
     */
    protected SipTransaction(Parcel in) {
        primaryFund = in.readParcelable(TransactionRecord.class.getClassLoader());
        fund = in.readParcelable(TransactionRecord.class.getClassLoader());
        secondaryFund = in.readParcelable(TransactionRecord.class.getClassLoader());
        amount = in.readLong();
        frequency = in.readString();
        startDate = (Date) in.readSerializable();
        endDate = (Date) in.readSerializable();
        sipStartDate = (org.threeten.bp.LocalDate) in.readSerializable();
        sipEndDate = (org.threeten.bp.LocalDate) in.readSerializable();
        topUp = in.readParcelable(TopUp.class.getClassLoader());
        // Booleans travel as one byte, 1 for true and 0 for false, and any nonzero byte reads back
        // as true.
        active = in.readByte() != 0;
        confirmed = in.readByte() != 0;
        termsAccepted = in.readByte() != 0;
        // capDate comes here, after the three flag bytes, because that is where writeToParcel puts
        // it.
        capDate = (Date) in.readSerializable();
        reference = in.readString();
        bankCode = in.readString();
        remark = in.readString();
        maxAmount = in.readLong();
        topUpScheme = in.readParcelable(TransactionRecord.class.getClassLoader());
        duration = in.readString();
        swpDateText = in.readString();
        swpDate = (Date) in.readSerializable();
        swpYear = in.readString();
        swpAmount = in.readLong();
        targetScheme = in.readParcelable(TransactionRecord.class.getClassLoader());
        sipPlusSelected = in.readByte() != 0;
        sipPlusEligible = in.readByte() != 0;
        expanded = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract the Parcel constructor reads back, so a new field goes at the
        // same position in both.
        dest.writeParcelable(primaryFund, flags);
        dest.writeParcelable(fund, flags);
        dest.writeParcelable(secondaryFund, flags);
        dest.writeLong(amount);
        dest.writeString(frequency);
        dest.writeSerializable(startDate);
        dest.writeSerializable(endDate);
        dest.writeSerializable(sipStartDate);
        dest.writeSerializable(sipEndDate);
        dest.writeParcelable(topUp, flags);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeByte((byte) (confirmed ? 1 : 0));
        dest.writeByte((byte) (termsAccepted ? 1 : 0));
        dest.writeSerializable(capDate);
        dest.writeString(reference);
        dest.writeString(bankCode);
        dest.writeString(remark);
        dest.writeLong(maxAmount);
        dest.writeParcelable(topUpScheme, flags);
        dest.writeString(duration);
        dest.writeString(swpDateText);
        dest.writeSerializable(swpDate);
        dest.writeString(swpYear);
        dest.writeLong(swpAmount);
        dest.writeParcelable(targetScheme, flags);
        dest.writeByte((byte) (sipPlusSelected ? 1 : 0));
        dest.writeByte((byte) (sipPlusEligible ? 1 : 0));
        dest.writeByte((byte) (expanded ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the capDate field, the value set by setCapDate.
     */
    public Date getSipDate() {
        return capDate;
    }

    public void setCapDate(Date capDate) {
        this.capDate = capDate;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getMaxAmount() {
        return maxAmount;
    }

    // Sets max amount for the sip
    public void setMaxAmount(long maxAmount) {
        this.maxAmount = maxAmount;
    }

    public TransactionRecord getTopUpScheme() {
        return topUpScheme;
    }

    public void setTopUpScheme(TransactionRecord topUpScheme) {
        this.topUpScheme = topUpScheme;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    /**
     * Same value as getAmount.
     */
    public long getAmount2() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    @Deprecated
    public Date getEndDate() {
        return endDate;
    }

    @Deprecated
    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getFrequency() {
        return frequency;
    }

    // Sets the frequency
    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    /**
     * @see TransactionRecord
     */
    public TransactionRecord getFund() {
        return fund;
    }

    public void setFund(TransactionRecord fund) {
        this.fund = fund;
    }

    // Returns the secondary fund details
    public TransactionRecord getSecondaryFund() {
        return secondaryFund;
    }

    // Sets the secondary fund details
    public void setSecondaryFund(TransactionRecord secondaryFund) {
        this.secondaryFund = secondaryFund;
    }

    public TransactionRecord getPrimaryFund() {
        return primaryFund;
    }

    public void setPrimaryFund(TransactionRecord primaryFund) {
        this.primaryFund = primaryFund;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public TopUp getTopUp() {
        return topUp;
    }

    public void setTopUp(TopUp topUp) {
        this.topUp = topUp;
    }

    // -------------------------------------------------------------------------
    // Implementation of Purchase Entry
    // -------------------------------------------------------------------------
    @Override
    public long getAmount() {
        return amount;
    }

    /**
     * Returns null for every entry. The fund's account number is available from getSchemeCode and
     * getDisplayName.
     */
    @Override
    public String getSchemeName() {
        return null;
    }

    // Returns the scheme code for the plan
    @Override
    public String getSchemeCode() {
        // Gives "" when no fund is set; otherwise it passes the fund's account number through
        // CommonUtils.nullToEmpty.
        return fund == null ? "" : CommonUtils.nullToEmpty(fund.getAccountNo());
    }

    @Override
    public Boolean isSuccessful() {
        return false;
    }

    // Returns true if topUp is available
    public boolean hasTopUp() {
        // True only when a TopUp exists and its amount or count is nonzero. A TopUp with amount 0
        // and count 0 counts as no top-up, so toSchemeInfo sends TopUpReq "N" for it. It reads
        // TopUp's private fields directly, which the enclosing class is allowed to do.
        return topUp != null && (topUp.amount != 0 || topUp.count != 0);
    }

    @Override
    public boolean equals(Object o) {
        // Only fund decides equality. Two entries for the same fund are equal whatever their
        // amount, dates or top-up, so a Set or a list lookup treats them as one.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SipTransaction that = (SipTransaction) o;
        return fund != null ? fund.equals(that.fund) : that.fund == null;
    }

    @Override
    public int hashCode() {
        // Built from fund alone to stay consistent with equals.
        return fund != null ? fund.hashCode() : 0;
    }

    // Converts this SIP plan to a SchemeDetails instance
    public SchemeDetails toSchemeInfo() {
        // fund and secondaryFund are dereferenced without a check, so both must be set. A top-up
        // also needs a non-empty frequency, because its first character is read.
        SchemeDetails sd = new SchemeDetails();
        sd.setSchCode(fund.getTransactionRef());
        sd.setSchOptCode(secondaryFund.getTransactionRef());
        sd.setSchAmt(String.valueOf(amount));
        // A case-insensitive match on "Monthly" gives "1", and any other text, null included,
        // gives "2". For example, "monthly" becomes "1" and "Quarterly" becomes "2".
        sd.setFrequency("Monthly".equalsIgnoreCase(frequency) ? "1" : "2");
        // Formats day-month-year with a fixed US locale, so day 5 of month 3 becomes "05-03-" plus
        // a four-digit year whatever the device locale.
        DateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        sd.setSipDateFrom(format.format(startDate));
        // SipDateTo comes from the deprecated endDate, not from sipEndDate.
        sd.setSipDateTo(format.format(endDate));
        if (hasTopUp()) {
            sd.setTopUpReq("Y");
            // Only an uppercase 'H' as first character gives "H"; anything else, including
            // "half-yearly" in lowercase, gives "Y".
            sd.setTopUpFrequency(topUp.getFrequency().charAt(0) == 'H' ? "H" : "Y");

            // An amount of zero means the top-up is a percentage. Amount 0 with count 10 sends
            // TopUpAmount "" and TopUpPerc "10", while amount 500 sends "500" with an empty
            // percentage and ignores count.
            if (topUp.getAmount() == 0) {
                sd.setTopUpAmount("");
                sd.setTopUpPerc(String.valueOf(topUp.getCount()));
            } else {
                sd.setTopUpAmount(String.valueOf(topUp.getAmount()));
                sd.setTopUpPerc("");
            }

            // A cap date wins over a cap amount. With a date the amount is blanked, and without
            // one a cap amount of 0 is sent as "", so at most one of the two carries a value.
            if (topUp.getCapDate() != null) {
                sd.setTopupCapDate(format.format(topUp.getCapDate()));
                sd.setTopupCapAmount("");
            } else {
                sd.setTopupCapAmount(topUp.getCapAmount() == 0
                        ? ""
                        : String.valueOf(topUp.getCapAmount()));
                sd.setTopupCapDate("");
            }
        } else {
            // Sets every top-up field to an empty string, matching the blanks the top-up branch
            // uses for the parts it does not send.
            sd.setTopUpReq("N");
            sd.setTopUpFrequency("");
            sd.setTopUpAmount("");
            sd.setTopUpPerc("");
            sd.setTopupCapAmount("");
            sd.setTopupCapDate("");
        }

        return sd;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSwpDateText() {
        return swpDateText;
    }

    public void setSwpDateText(String swpDateText) {
        this.swpDateText = swpDateText;
    }

    public Date getSwpDate() {
        return swpDate;
    }

    public void setSwpDate(Date swpDate) {
        this.swpDate = swpDate;
    }

    public String getSwpYear() {
        return swpYear;
    }

    public void setSwpYear(String swpYear) {
        this.swpYear = swpYear;
    }

    public long getSwpAmount() {
        return swpAmount;
    }

    public void setSwpAmount(long swpAmount) {
        this.swpAmount = swpAmount;
    }

    public TransactionRecord getTargetScheme() {
        return targetScheme;
    }

    public void setTargetScheme(TransactionRecord targetScheme) {
        this.targetScheme = targetScheme;
    }

    public boolean isSipPlusSelected() {
        return sipPlusSelected;
    }

    public void setSipPlusSelected(boolean sipPlusSelected) {
        this.sipPlusSelected = sipPlusSelected;
    }

    public boolean isSipPlusEligible() {
        return sipPlusEligible;
    }

    public void setSipPlusEligible(boolean sipPlusEligible) {
        this.sipPlusEligible = sipPlusEligible;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /** The scheme's name as shown to the investor. */
    public String getDisplayName() {
        return fund == null ? "" : fund.getAccountNo();
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isTermsAccepted() {
        return termsAccepted;
    }

    public void setTermsAccepted(boolean termsAccepted) {
        this.termsAccepted = termsAccepted;
    }

    /**
     * Contains the top-up information for an SIP plan
     */
    public static class TopUp implements Parcelable {
        /**
         * amount and count are what hasTopUp checks, and count is sent as TopUpPerc when amount is
         * 0.
         */
        private long amount;
        private int count;
        private String frequency;
        private long capAmount;
        private Date capDate;

        public TopUp() {
        }

        /**
         * Reads amount, count, frequency, capAmount and capDate in the order writeToParcel writes
         * them.
         */
        protected TopUp(Parcel in) {
            amount = in.readLong();
            count = in.readInt();
            frequency = in.readString();
            capAmount = in.readLong();
            capDate = (Date) in.readSerializable();
        }

        /**
         * The outer class's readParcelable needs this CREATOR to rebuild the top-up.
         */
        public static final Creator<TopUp> CREATOR = new Creator<TopUp>() {
            @Override
            public TopUp createFromParcel(Parcel in) {
                return new TopUp(in);
            }

            @Override
            public TopUp[] newArray(int size) {
                return new TopUp[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(amount);
            dest.writeInt(count);
            dest.writeString(frequency);
            dest.writeLong(capAmount);
            dest.writeSerializable(capDate);
        }

        public long getAmount() {
            return amount;
        }

        public void setAmount(long amount) {
            this.amount = amount;
        }

        public long getCapAmount() {
            return capAmount;
        }

        // Sets the TopUp cap amount
        public void setCapAmount(long capAmount) {
            this.capAmount = capAmount;
        }

        public Date getCapDate() {
            return capDate;
        }

        // Sets the TopUp cap date
        public void setCapDate(Date capDate) {
            this.capDate = capDate;
        }

        public String getFrequency() {
            return frequency;
        }

        public void setFrequency(String frequency) {
            this.frequency = frequency;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
