/*
 * One line of a SIP order, carried between Android components as a Parcelable and read elsewhere
 * as a PurchaseEntry. The scheme is held in secondaryRecord, which alone decides equals, hashCode
 * and the scheme code. Many alias getters and setters reach the same few fields under the names
 * other screens use. The nested SipSchemeCallback holds the line's top-up terms, and hasTopUp
 * decides from them whether a top-up exists. toSchemeDetails turns a line into the request's
 * SchemeDetails, writing dates as day-month-year and sending absent top-up values as empty
 * strings.
 */
package com.briteTo.transaction.sip;

import com.briteTo.transaction.model.TransactionRecord;

public class SipTransactionItem
        implements android.os.Parcelable, com.briteTo.transaction.purchase.PurchaseEntry {
    private org.threeten.bp.LocalDate nextDate;

    public void setComment(String comment) {
        this.comment = comment;
    }

    public com.briteTo.transaction.model.TransactionRecord getRetryRecord() {
        return retryRecord;
    }

    public void setRetryRecord(com.briteTo.transaction.model.TransactionRecord retryRecord) {
        this.retryRecord = retryRecord;
    }

    public long getUnits() {
        return units;
    }

    public void setUnits(long units) {
        this.units = units;
    }

    public String getFolioNo() {
        return folioNo;
    }

    public void setFolioNo(String folioNo) {
        this.folioNo = folioNo;
    }

    /**
     * Top-up terms of a line: either a fixed amount (amountCap) or a percentage (periodCount),
     * paid at the frequency in modeCode. The top-up is limited either by a cap amount
     * (secondaryCap) or by a cap date (capDate or capLocalDate). A zero amount, percentage or cap
     * means that part is not set, which is how hasTopUp and toSchemeDetails read it.
     */
    public static class SipSchemeCallback implements android.os.Parcelable {
        private long amountCap;
        private long secondaryCap;

        /**
         * There is no setter for this field in the class; only the parcel constructor fills it, so
         * a callback built with the no-argument constructor keeps it null.
         */
        private java.util.Date capDate;
        private java.lang.String modeCode;

        private int periodCount;

        private org.threeten.bp.LocalDate capLocalDate;


        /**
         * Reads in the same order writeToParcel writes: amount, percentage, mode code, cap amount,
         * then the two cap dates. That is not declaration order, so a new field must go in at the
         * same position in both methods. The two dates go through Java serialization, and a null
         * date is written and read back as null.
         */
        protected SipSchemeCallback(android.os.Parcel parcel) {
            amountCap = parcel.readLong();
            periodCount = parcel.readInt();
            modeCode = parcel.readString();

            secondaryCap = parcel.readLong();
            capDate = (java.util.Date)parcel.readSerializable();
            capLocalDate = (org.threeten.bp.LocalDate)parcel.readSerializable();
        }

        @Override
        public void writeToParcel(android.os.Parcel parcel, int flags) {
            parcel.writeLong(amountCap);
            parcel.writeInt(periodCount);
            parcel.writeString(modeCode);

            parcel.writeLong(secondaryCap);
            parcel.writeSerializable(capDate);
            parcel.writeSerializable(capLocalDate);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public long getAmountCap() {
            return amountCap;
        }

        public void setAmountCap(long amountCap) {
            this.amountCap = amountCap;
        }

        public long getSecondaryCap() {
            return secondaryCap;
        }

        public void setSecondaryCap(long secondaryCap) {
            this.secondaryCap = secondaryCap;
        }

        public java.util.Date getCapDate() {
            return capDate;
        }

        public java.lang.String getModeCode() {
            return modeCode;
        }

        public void setModeCode(java.lang.String modeCode) {
            this.modeCode = modeCode;
        }

        public int getPeriodCount() {
            return periodCount;
        }

        public void setPeriodCount(int periodCount) {
            this.periodCount = periodCount;
        }

        public SipSchemeCallback() {
            super();
        }

        /**
         * Android looks up this field by name when unparcelling, so it must stay public, static,
         * final and named CREATOR. The outer class keeps the same rule.
         */
        public static final android.os.Parcelable.Creator<SipSchemeCallback> CREATOR = new android.os.Parcelable.Creator<SipSchemeCallback>() {

            @Override
            public SipSchemeCallback createFromParcel(android.os.Parcel parcel) {

                return new SipSchemeCallback(parcel);
            }

            @Override
            public SipSchemeCallback[] newArray(int size) {
                return new SipSchemeCallback[size];
            }
        };

        public org.threeten.bp.LocalDate getCapLocalDate() {
            return capLocalDate;
        }

        public void setCapLocalDate(org.threeten.bp.LocalDate capLocalDate) {
            this.capLocalDate = capLocalDate;
        }

        // The top-up form's names for the same values: the fixed top-up amount is amountCap, the
        // percentage is periodCount, the frequency is modeCode, the cap amount is secondaryCap
        // and the cap date picked on the form is capLocalDate.

        public long getAmount() {
            return amountCap;
        }

        public void setAmount(long amount) {
            this.amountCap = amount;
        }

        public int getPercentage() {
            return periodCount;
        }

        public void setPercentage(int percentage) {
            this.periodCount = percentage;
        }

        public java.lang.String getFrequency() {
            return modeCode;
        }

        public void setFrequency(java.lang.String frequency) {
            this.modeCode = frequency;
        }

        public long getCapAmount() {
            return secondaryCap;
        }

        public void setCapAmount(long capAmount) {
            this.secondaryCap = capAmount;
        }

        public org.threeten.bp.LocalDate getStartDate() {
            return capLocalDate;
        }

        public void setStartDate(org.threeten.bp.LocalDate startDate) {
            this.capLocalDate = startDate;
        }
    }

    private com.briteTo.transaction.model.TransactionRecord primaryRecord;

    /**
     * secondaryRecord is the line's identity: equals, hashCode and getSchemeCode read only this
     * record.
     */
    private com.briteTo.transaction.model.TransactionRecord secondaryRecord;

    private com.briteTo.transaction.model.TransactionRecord tertiaryRecord;


    public SipTransactionItem() {
        super();
    }

    public void setNextDate(org.threeten.bp.LocalDate nextDate) {
        this.nextDate = nextDate;
    }

    /**
     * Read order must match writeToParcel field by field: three records, total, frequency, two
     * Date values, two LocalDate values, top-up info, active, bank code, mandate number, valid,
     * confirmed, next date, folio, remark, comment, units, retry record.
     */
    protected SipTransactionItem(android.os.Parcel parcel) {
        // Each record is read with TransactionRecord's class loader so that Android can find that
        // class's CREATOR.
        primaryRecord = parcel.readParcelable(com.briteTo.transaction.model.TransactionRecord.class.getClassLoader());
        secondaryRecord = parcel.readParcelable(com.briteTo.transaction.model.TransactionRecord.class.getClassLoader());
        tertiaryRecord = parcel.readParcelable(com.briteTo.transaction.model.TransactionRecord.class.getClassLoader());
        total = parcel.readLong();
        frequency = parcel.readString();
        startDate = (java.util.Date)parcel.readSerializable();
        endDate = (java.util.Date)parcel.readSerializable();

        startLocalDate = (org.threeten.bp.LocalDate)parcel.readSerializable();
        endLocalDate = (org.threeten.bp.LocalDate)parcel.readSerializable();
        topUpInfo = parcel.readParcelable(SipSchemeCallback.class.getClassLoader());
        // Booleans travel as one byte, 1 for true; any non-zero byte reads back as true.
        active = parcel.readByte() != 0;
        bankCode = parcel.readString();
        mandateNo = parcel.readString();

        valid = parcel.readByte() != 0;
        confirmed = (parcel.readByte() != 0);

        nextDate = (org.threeten.bp.LocalDate)parcel.readSerializable();

        folioNo = parcel.readString();
        remark = parcel.readString();
        comment = parcel.readString();
        units = parcel.readLong();
        // retryRecord is last on both sides, so a field added later goes after it in writeToParcel
        // as well.
        retryRecord = parcel.readParcelable(TransactionRecord.class.getClassLoader());
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int writeFlags) {
        parcel.writeParcelable(primaryRecord, writeFlags);
        parcel.writeParcelable(secondaryRecord, writeFlags);
        parcel.writeParcelable(tertiaryRecord, writeFlags);
        parcel.writeLong(total);
        parcel.writeString(frequency);
        parcel.writeSerializable(startDate);
        parcel.writeSerializable(endDate);
        parcel.writeSerializable(startLocalDate);
        parcel.writeSerializable(endLocalDate);
        parcel.writeParcelable(topUpInfo, writeFlags);
        parcel.writeByte((byte)(active ? 1 : 0));
        parcel.writeString(bankCode);
        parcel.writeString(mandateNo);
        parcel.writeByte((byte)(valid ? 1 : 0));
        parcel.writeByte((byte)(confirmed ? 1 : 0));
        parcel.writeSerializable(nextDate);
        parcel.writeString(folioNo);
        parcel.writeString(remark);
        parcel.writeString(comment);
        parcel.writeLong(units);

        parcel.writeParcelable(retryRecord, writeFlags);
    }

    public org.threeten.bp.LocalDate getNextDate() {
        return nextDate;
    }

    public java.lang.String getComment() {
        return comment;
    }

    private java.lang.String comment;

    public java.lang.String getRemark() {
        return remark;
    }

    public void setRemark(java.lang.String remark) {
        this.remark = remark;
    }

    private java.lang.String remark;
    @Override
    public int describeContents() {
        return 0;
    }


    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    private boolean valid;


    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    private long total;


    public java.lang.String getFrequency() {
        return frequency;
    }

    public void setFrequency(java.lang.String frequency) {
        this.frequency = frequency;
    }

    private java.lang.String frequency;


    public com.briteTo.transaction.model.TransactionRecord getSecondaryRecord() {
        return secondaryRecord;
    }

    public void setSecondaryRecord(com.briteTo.transaction.model.TransactionRecord secondaryRecord) {
        this.secondaryRecord = secondaryRecord;
    }


    public com.briteTo.transaction.model.TransactionRecord getTertiaryRecord() {

        return tertiaryRecord;
    }

    public void setTertiaryRecord(com.briteTo.transaction.model.TransactionRecord tertiaryRecord) {
        this.tertiaryRecord = tertiaryRecord;
    }

    public com.briteTo.transaction.model.TransactionRecord getPrimaryRecord() {

        return primaryRecord;
    }

    public void setPrimaryRecord(com.briteTo.transaction.model.TransactionRecord primaryRecord) {
        this.primaryRecord = primaryRecord;
    }

    public static final android.os.Parcelable.Creator<SipTransactionItem> CREATOR = new android.os.Parcelable.Creator<SipTransactionItem>() {

        @Override
        public SipTransactionItem createFromParcel(android.os.Parcel parcel) {

            return new SipTransactionItem(parcel);
        }

        @Override
        public SipTransactionItem[] newArray(int size) {
            return new SipTransactionItem[size];
        }
    };

    @Override
    public java.lang.String getSchemeCode() {
        // A missing scheme record gives "". Otherwise the record's account number is returned
        // after passing through CommonUtils.nullToEmpty.
        return secondaryRecord == null ? "" : com.briteTo.utils.CommonUtils.nullToEmpty(secondaryRecord.getAccountNo());
    }

    private org.threeten.bp.LocalDate startLocalDate;
    private org.threeten.bp.LocalDate endLocalDate;


    private java.util.Date startDate;
    private java.util.Date endDate;


    public org.threeten.bp.LocalDate getStartLocalDate() {
        return startLocalDate;
    }

    public void setStartLocalDate(org.threeten.bp.LocalDate startLocalDate) {
        this.startLocalDate = startLocalDate;
    }

    public org.threeten.bp.LocalDate getEndLocalDate() {
        return endLocalDate;
    }

    public void setEndLocalDate(org.threeten.bp.LocalDate endLocalDate) {
        this.endLocalDate = endLocalDate;
    }

    private SipSchemeCallback topUpInfo;

    public SipSchemeCallback getTopUpInfo() {
        return topUpInfo;
    }

    public void setTopUpInfo(SipSchemeCallback topUpInfo) {
        this.topUpInfo = topUpInfo;
    }



    @Override
    public long getAmount() {
        // PurchaseEntry's amount is the line's total, the same field that getTotal and
        // getTotalAmount read.
        return total;
    }

    @Override
    public java.lang.String getSchemeName() {
        return null;
    }

    @Override
    public java.lang.Boolean isSuccessful() {
        // Returns a boxed false for every SIP line.
        return false;
    }

    public boolean hasTopUp() {

        // A top-up exists when the info is set and either its fixed amount or its percentage is
        // non-zero; a cap amount or cap date alone does not create one. Example: amount 0 and
        // percentage 10 counts, while amount 0, percentage 0 and cap 50000 does not.
        return topUpInfo != null && (topUpInfo.amountCap != 0 || topUpInfo.periodCount != 0);
    }

    @Override
    public boolean equals(Object o) {
        // Two lines are equal when their scheme records are equal or both null, whatever their
        // amounts, dates or top-ups, so list contains and remove find a line by scheme alone.
        // hashCode follows the same field. Changing the scheme record of a line held in a hash
        // set, or used as a map key, leaves it in the wrong bucket.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SipTransactionItem that = (SipTransactionItem) o;
        return secondaryRecord != null ? secondaryRecord.equals(that.secondaryRecord) : that.secondaryRecord == null;
    }

    @Override
    public int hashCode() {
        return secondaryRecord != null ? secondaryRecord.hashCode() : 0;
    }


    /**
     * Needs non-null scheme and option records, whose references are read directly, and a non-null
     * frequency. forNonOneX chooses which frequency code table is used (see toFrequencyCode).
     */
    public com.briteTo.transaction.request.SchemeDetails toSchemeDetails(boolean forNonOneX) {
        com.briteTo.transaction.request.SchemeDetails details = new com.briteTo.transaction.request.SchemeDetails();

        details.setSchCode(secondaryRecord.getTransactionRef());
        details.setSchOptCode(tertiaryRecord.getTransactionRef());
        details.setSchAmt(String.valueOf(total));
        details.setFrequency(toFrequencyCode(forNonOneX, frequency));
        // Both this format and the threetenbp formatter below write a two-digit day, a two-digit
        // month and a four-digit year separated by dashes. This one handles the java.util.Date
        // pair and the top-up cap Date.
        final java.text.DateFormat FORMAT = new java.text.SimpleDateFormat("dd-MM-yyyy", java.util.Locale.US);
        if(startDate != null && endDate != null) {
            details.setSipDateFrom(FORMAT.format(startDate));
            details.setSipDateTo(FORMAT.format(endDate));
        }

        final org.threeten.bp.format.DateTimeFormatter FORMATTER = org.threeten.bp.format.DateTimeFormatter.ofPattern("dd-MM-yyyy");

        // This runs after the Date pair, so when both pairs are set the LocalDate values overwrite
        // them. Each pair is sent only when both of its ends are non-null.
        if(startLocalDate != null && endLocalDate != null) {
            details.setSipDateFrom(startLocalDate.format(FORMATTER));
            details.setSipDateTo(endLocalDate.format(FORMATTER));
        }

        if(hasTopUp()) {
            details.setTopUpReq("Y");
            // Only the first letter of the mode code is read: a code starting with 'H' sends "H",
            // and any other sends "Y". The mode code must therefore be non-null and non-empty when
            // a top-up exists.
            details.setTopUpFrequency(topUpInfo.getModeCode().charAt(0) == 'H' ? "H" : "Y");

            // A non-zero fixed amount wins; otherwise the percentage is sent and the amount left
            // empty. Example: amount 0 with percentage 10 sends amount "" and percentage "10", and
            // amount 500 with percentage 10 sends "500" and "". hasTopUp guarantees that exactly
            // one of the two fields is non-empty.
            if(topUpInfo.getAmountCap() == 0) {
                details.setTopUpAmount("");
                details.setTopUpPerc(String.valueOf(topUpInfo.getPeriodCount()));
            } else {
                details.setTopUpAmount(String.valueOf(topUpInfo.getAmountCap()));
                details.setTopUpPerc("");
            }

            // Cap date and cap amount exclude each other: any cap date clears the cap amount. When
            // both cap dates exist, the LocalDate one is written last and wins.
            if(topUpInfo.getCapDate() != null || topUpInfo.getCapLocalDate() != null) {
                if(topUpInfo.getCapDate() != null)
                    details.setTopupCapDate(FORMAT.format(topUpInfo.getCapDate()));

                if(topUpInfo.getCapLocalDate() != null) {

                    details.setTopupCapDate(topUpInfo.getCapLocalDate().format(FORMATTER));
                }
                details.setTopupCapAmount("");
            } else {
                // With no cap date, a cap amount of 0 is sent as "" and any other cap as its
                // digits.
                details.setTopupCapAmount(topUpInfo.getSecondaryCap() == 0 ? "" : String.valueOf(topUpInfo.getSecondaryCap()));
                details.setTopupCapDate("");
            }


        } else {
            // Without a top-up, every top-up field is still set: the request flag as "N" and the
            // rest as empty strings.
            details.setTopUpReq("N");
            details.setTopUpFrequency("");
            details.setTopUpAmount("");
            details.setTopUpPerc("");
            details.setTopupCapAmount("");
            details.setTopupCapDate("");
        }


        return details;
    }

    /**
     * With forNonOneX, the five named frequencies map to "1" to "5" by exact, case-sensitive
     * match, and any other text falls through to return "". Without it, only "Monthly" in any case
     * gives "1", and everything else, including "Daily", gives "2". A null frequency throws on
     * both paths, because both a string switch and equalsIgnoreCase need a non-null value.
     */
    private java.lang.String toFrequencyCode(boolean forNonOneX, java.lang.String frequency) {
        if(forNonOneX) {

            switch (frequency) {
                case "Monthly":
                    return "1";
                case "Quarterly":
                    return "2";
                case "Daily":
                    return "3";
                case "Weekly":
                    return "4";
                case "Fortnightly":
                    return "5";
            }
        }

        if(!forNonOneX) {
            return frequency.equalsIgnoreCase("Monthly") ? "1" : "2";
        }

        return "";

    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    private boolean active;

    public java.lang.String getBankCode() {
        return bankCode;
    }

    public void setBankCode(java.lang.String bankCode) {
        this.bankCode = bankCode;
    }

    private java.lang.String bankCode;

    public java.lang.String getMandateNo() {
        return mandateNo;
    }

    public void setMandateNo(java.lang.String mandateNo) {
        this.mandateNo = mandateNo;
    }

    private java.lang.String mandateNo;


    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    private boolean confirmed;

    private java.lang.String folioNo;

    private long units;

    private com.briteTo.transaction.model.TransactionRecord retryRecord;

    // Further details of a SIP line. The scheme is kept in secondaryRecord, its option in
    // tertiaryRecord and the fund (scheme type) in primaryRecord; the amount in total and the
    // dates in startLocalDate and endLocalDate.
    private com.briteTo.transaction.model.TransactionRecord targetScheme;
    private com.briteTo.transaction.model.TransactionRecord bankRecord;
    private java.lang.String schemeNameText;
    private java.lang.String sipDate;
    private java.lang.String sipDayText;
    private java.lang.String tenure;
    private java.lang.String tenureEndMonth;
    private java.lang.String tenureEndYear;
    private org.threeten.bp.LocalDate tenureEndDate;
    private java.lang.String swpAmount;
    private boolean editable;
    private boolean edited;
    private boolean selected;
    private boolean sipPlus;
    private boolean sipPlusEligible;
    private boolean sipPlusSelected;
    private long minTopUpIncrement;

    /**
     * Writes total, the same field that getAmount, getTotal and getTotalAmount read.
     */
    public void setAmount(long amount) {
        this.total = amount;
    }

    public long getTotalAmount() {
        return total;
    }

    /**
     * These alias the LocalDate pair, not the java.util.Date fields of the same names.
     * toSchemeDetails reads both pairs.
     */
    public org.threeten.bp.LocalDate getStartDate() {
        return startLocalDate;
    }

    public void setStartDate(org.threeten.bp.LocalDate startDate) {
        this.startLocalDate = startDate;
    }

    public org.threeten.bp.LocalDate getSipStartDate() {
        return startLocalDate;
    }

    public org.threeten.bp.LocalDate getEndDate() {
        return endLocalDate;
    }

    public void setEndDate(org.threeten.bp.LocalDate endDate) {
        this.endLocalDate = endDate;
    }

    public com.briteTo.transaction.model.TransactionRecord getScheme() {
        return secondaryRecord;
    }

    public com.briteTo.transaction.model.TransactionRecord getSchemeRecord() {
        return secondaryRecord;
    }

    /**
     * setSchemeRecord, setFundAccount, setFromAccount and setFromRecord all replace
     * secondaryRecord. Each therefore also changes the line's equality, hash code and scheme code.
     */
    public void setSchemeRecord(com.briteTo.transaction.model.TransactionRecord record) {
        this.secondaryRecord = record;
    }

    public void setFundAccount(com.briteTo.transaction.model.TransactionRecord record) {
        this.secondaryRecord = record;
    }

    public void setFromAccount(com.briteTo.transaction.model.TransactionRecord record) {
        this.secondaryRecord = record;
    }

    public void setFromRecord(com.briteTo.transaction.model.TransactionRecord record) {
        this.secondaryRecord = record;
    }

    public com.briteTo.transaction.model.TransactionRecord getSchemeOption() {
        return tertiaryRecord;
    }

    /**
     * setSchemeOption, setToAccount, setToRecord and setGuardian all write tertiaryRecord, whose
     * reference toSchemeDetails sends as the option code.
     */
    public void setSchemeOption(com.briteTo.transaction.model.TransactionRecord record) {
        this.tertiaryRecord = record;
    }

    public void setToAccount(com.briteTo.transaction.model.TransactionRecord record) {
        this.tertiaryRecord = record;
    }

    public void setToRecord(com.briteTo.transaction.model.TransactionRecord record) {
        this.tertiaryRecord = record;
    }

    public com.briteTo.transaction.model.TransactionRecord getFund() {
        return primaryRecord;
    }

    public com.briteTo.transaction.model.TransactionRecord getFundRecord() {
        return primaryRecord;
    }

    /**
     * setFundRecord, setSchemeType and setNominee all write primaryRecord. Neither equals nor
     * toSchemeDetails reads that record.
     */
    public void setFundRecord(com.briteTo.transaction.model.TransactionRecord record) {
        this.primaryRecord = record;
    }

    /** The code of the Freedom SIP's duration, by which its tenure is looked up in the durations. */
    public java.lang.String getFundCode() {
        return tenure;
    }

    public com.briteTo.transaction.model.TransactionRecord getSchemeType() {
        return primaryRecord;
    }

    public void setSchemeType(com.briteTo.transaction.model.TransactionRecord record) {
        this.primaryRecord = record;
    }

    public com.briteTo.transaction.model.TransactionRecord getTargetScheme() {
        return targetScheme;
    }

    public void setTargetScheme(com.briteTo.transaction.model.TransactionRecord targetScheme) {
        this.targetScheme = targetScheme;
    }

    public com.briteTo.transaction.model.TransactionRecord getBankRecord() {
        return bankRecord;
    }

    public void setBankRecord(com.briteTo.transaction.model.TransactionRecord bankRecord) {
        this.bankRecord = bankRecord;
    }

    // The launcher's names for the scheme type (the nominee of its lookup), the scheme's option
    // (the guardian) and the frequency (the period).
    public com.briteTo.transaction.model.TransactionRecord getNominee() {
        return primaryRecord;
    }

    public void setNominee(com.briteTo.transaction.model.TransactionRecord nominee) {
        this.primaryRecord = nominee;
    }

    public void setGuardian(com.briteTo.transaction.model.TransactionRecord guardian) {
        this.tertiaryRecord = guardian;
    }

    public void setSchemeName(java.lang.String schemeName) {
        this.schemeNameText = schemeName;
    }

    public java.lang.String getSipDate() {
        return sipDate;
    }

    public void setSipDate(java.lang.String sipDate) {
        this.sipDate = sipDate;
    }

    public java.lang.String getSipDayText() {
        return sipDayText;
    }

    public void setSipDayText(java.lang.String sipDayText) {
        this.sipDayText = sipDayText;
    }

    /**
     * Writes frequency, which toSchemeDetails turns into a code, so the text must be one that
     * toFrequencyCode recognises for the table in use.
     */
    public void setPeriod(java.lang.String period) {
        this.frequency = period;
    }

    public java.lang.String getTenure() {
        return tenure;
    }

    public void setTenure(java.lang.String tenure) {
        this.tenure = tenure;
    }

    public java.lang.String getTenureEndMonth() {
        return tenureEndMonth;
    }

    public void setTenureEndMonth(java.lang.String tenureEndMonth) {
        this.tenureEndMonth = tenureEndMonth;
    }

    public java.lang.String getTenureEndYear() {
        return tenureEndYear;
    }

    public void setTenureEndYear(java.lang.String tenureEndYear) {
        this.tenureEndYear = tenureEndYear;
    }

    public org.threeten.bp.LocalDate getTenureEndDate() {
        return tenureEndDate;
    }

    public void setTenureEndDate(org.threeten.bp.LocalDate tenureEndDate) {
        this.tenureEndDate = tenureEndDate;
    }

    /** The SWP's start date: the tenure's end, a month after the SIP's last instalment. */
    public org.threeten.bp.LocalDate getSwpDate() {
        return tenureEndDate;
    }

    /** The SWP amount typed on the Freedom SIP form. */
    public java.lang.String getSwpAmount() {
        return swpAmount;
    }

    public void setSwpAmount(java.lang.String swpAmount) {
        this.swpAmount = swpAmount;
    }

    /**
     * getTopUp, getTopUpDetails and getSchedule return the same object, not a copy, so changes
     * made through any of them alter this line's top-up.
     */
    public SipSchemeCallback getTopUp() {
        return topUpInfo;
    }

    public SipSchemeCallback getTopUpDetails() {
        return topUpInfo;
    }

    public boolean hasTopUpDetails() {
        return hasTopUp();
    }

    /** True when a least top-up increment is known for the scheme. */
    public boolean hasAmountLimits() {
        return minTopUpIncrement > 0;
    }

    public long getMinTopUpIncrement() {
        return minTopUpIncrement;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isEdited() {
        return edited;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isSipPlus() {
        return sipPlus;
    }

    public boolean isSipPlusEligible() {
        return sipPlusEligible;
    }

    public void setSipPlusEligible(boolean sipPlusEligible) {
        this.sipPlusEligible = sipPlusEligible;
    }

    public boolean isSipPlusSelected() {
        return sipPlusSelected;
    }

    public void setSipPlusSelected(boolean sipPlusSelected) {
        this.sipPlusSelected = sipPlusSelected;
    }

    private com.briteTo.transaction.model.TransactionRecord2 detail;

    /** The SIP detail this line was opened from, or null. */
    public com.briteTo.transaction.model.TransactionRecord2 getDetail() {
        return detail;
    }

    /** The top-up schedule of the line. */
    public SipSchemeCallback getSchedule() {
        return topUpInfo;
    }
}
