/*
 * Carries the trigger-on-maturity form between screens as a Parcelable. It holds the three picked
 * records, the transaction and scheme codes, mode, channel, sub-category, title, broker info and
 * balance. The presenter reads it from the TriggerData argument and fills it in as picks are made.
 * Only the fields written in writeToParcel survive a parcel round trip.
 */
package com.briteTo.transaction.triggeronmaturity.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.briteTo.newinvestor.model.InvestorSession;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.stp.model.BrokerInfo;

public class TriggerFormData implements Parcelable {
    private String transactionId;
    private String schemeCode;
    private String transactionType;
    private TransactionRecord schemeType;
    private TransactionRecord schemeName;
    private TransactionRecord schemeOption;
    private String mode;
    private BrokerInfo brokerInfo;
    private String title;
    private TriggerSchemeData schemeData;
    private String channel;
    private String subCategory;

    public TriggerFormData() {

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public TransactionRecord getSchemeType() {
        return schemeType;
    }

    public void setSchemeType(TransactionRecord schemeType) {
        this.schemeType = schemeType;
    }

    public TransactionRecord getSchemeName() {
        return schemeName;
    }

    public void setSchemeName(TransactionRecord schemeName) {
        this.schemeName = schemeName;
    }

    public TransactionRecord getSchemeOption() {
        return schemeOption;
    }

    public void setSchemeOption(TransactionRecord schemeOption) {
        this.schemeOption = schemeOption;
    }

    public String getSchemeCode() {
        return schemeCode;
    }

    public void setSchemeCode(String schemeCode) {
        this.schemeCode = schemeCode;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setBrokerInfo(BrokerInfo brokerInfo) {
        this.brokerInfo = brokerInfo;
    }

    public TriggerSchemeData getSchemeData() {
        // Created once, but passed to the InvestorSession contact's fillSchemeData on every call,
        // not only on creation.
        if (schemeData == null) {
            schemeData = new TriggerSchemeData();
        }
        InvestorSession.getInstance().getContact().fillSchemeData(schemeData);
        return schemeData;
    }

    public void setSchemeData(TriggerSchemeData schemeData) {
        this.schemeData = schemeData;
    }

    public static final Creator<TriggerFormData> CREATOR = new Creator<TriggerFormData>() {
        @Override
        public TriggerFormData createFromParcel(Parcel source) {
            return new TriggerFormData(source);
        }

        @Override
        public TriggerFormData[] newArray(int size) {
            return new TriggerFormData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the parcel constructor exactly; reordering
        // either side mixes up the fields.
        dest.writeString(transactionId);
        dest.writeString(schemeCode);
        dest.writeString(transactionType);
        dest.writeParcelable(schemeType, flags);
        dest.writeParcelable(schemeName, flags);
        dest.writeParcelable(schemeOption, flags);
        dest.writeString(mode);
        dest.writeString(channel);
        dest.writeString(subCategory);
        dest.writeString(title);
        dest.writeParcelable(brokerInfo, flags);
        // schemeData, folioNo, planName, closureDate and lockInPeriod are not written, so they
        // come back null after parcelling.
        dest.writeString(balance);
    }

    protected TriggerFormData(Parcel in) {
        transactionId = in.readString();
        schemeCode = in.readString();
        transactionType = in.readString();
        // Records are read with TransactionRecord's class loader, and a null written with
        // writeParcelable reads back as null.
        schemeType = in.readParcelable(TransactionRecord.class.getClassLoader());
        schemeName = in.readParcelable(TransactionRecord.class.getClassLoader());
        schemeOption = in.readParcelable(TransactionRecord.class.getClassLoader());
        mode = in.readString();
        channel = in.readString();
        subCategory = in.readString();
        title = in.readString();
        brokerInfo = in.readParcelable(BrokerInfo.class.getClassLoader());
        balance = in.readString();
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public boolean isDirect() {
        // The comparison ignores case and returns false for a null channel.
        return "DIRECT".equalsIgnoreCase(channel);
    }

    public String getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    private String folioNo;
    private String planName;
    private String closureDate;
    private String balance;

    /** The scheme picked, the same record as getSchemeName. */
    public TransactionRecord getScheme() {
        return schemeName;
    }

    /** The option picked, the same record as getSchemeOption. */
    public TransactionRecord getOption() {
        return schemeOption;
    }

    public String getTypeTitle() {
        // Each title is the picked record's name, or null when nothing is picked.
        return schemeType == null ? null : schemeType.getName();
    }

    public String getNameTitle() {
        return schemeName == null ? null : schemeName.getName();
    }

    public String getOptionTitle() {
        return schemeOption == null ? null : schemeOption.getName();
    }

    public String getCategoryName() {
        return subCategory;
    }

    public String getFolioNo() {
        return folioNo;
    }

    /**
     * Stores into folioNo, which getFolioNo returns.
     */
    public void setTertiaryCode(String folioNo) {
        this.folioNo = folioNo;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    /**
     * closureDate is also written by setMaturityDate, so whichever is called last wins. No getter
     * reads it.
     */
    public void setClosureDate(String closureDate) {
        this.closureDate = closureDate;
    }

    public String getBalance() {
        return balance;
    }

    /** The units held in the scheme switched from on maturity. */
    public void setBalance(String balance) {
        this.balance = balance;
    }

    private String lockInPeriod;

    /** The scheme's maturity date: the same as the closure date. */
    public void setMaturityDate(String maturityDate) {
        this.closureDate = maturityDate;
    }

    public void setLockInPeriod(String lockInPeriod) {
        this.lockInPeriod = lockInPeriod;
    }
}
