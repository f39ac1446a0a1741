package com.briteTo.transaction.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One selectable item of a transaction form (a scheme, an option, a folio, a bank account...): a
 * display name and a code, with the bank and payment details some lists add. The name is also read
 * as the account number, and the code as the transaction reference, the id and the scheme code.
 */
public class TransactionRecord implements Parcelable {
    private String name;
    private String code;
    private String branchCode;
    private String productCode;
    private String amount;
    private String currency;
    private boolean selected;
    private String mode;
    private String channel;
    private String reason;
    private String remark;
    private int retryCount;
    private String startDate;
    private String bankCode;
    private String ifscCode;
    private String paymentMode;
    private String paymentModeCode;
    private String gatewayId;
    private String status;
    private String token;
    private String purpose;
    private String note;
    private String description;
    private String bankDetails;
    private String impsDetails;
    private String accountDetail;
    private boolean distributor;

    public TransactionRecord() {
    }

    public static TransactionRecord of(String name, String code) {
        TransactionRecord record = new TransactionRecord();
        record.name = name;
        record.code = code;
        return record;
    }

    /**
     * The same item: the forms compare a choice that comes back from a list screen (a copy made
     * from a Parcel) with the one they hold, so two records with the same name and code are equal.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof TransactionRecord && TextUtils.equals(name, ((TransactionRecord) other).name)
                && TextUtils.equals(code, ((TransactionRecord) other).code);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(name, code);
    }

    /**
     * True for no record, or one with no name to show.
     */
    public static boolean isEmpty(TransactionRecord record) {
        return record == null || TextUtils.isEmpty(record.name);
    }

    protected TransactionRecord(Parcel in) {
        name = in.readString();
        code = in.readString();
        branchCode = in.readString();
        productCode = in.readString();
        amount = in.readString();
        currency = in.readString();
        selected = in.readByte() != 0;
        mode = in.readString();
        channel = in.readString();
        reason = in.readString();
        remark = in.readString();
        retryCount = in.readInt();
        startDate = in.readString();
        bankCode = in.readString();
        ifscCode = in.readString();
        paymentMode = in.readString();
        paymentModeCode = in.readString();
        gatewayId = in.readString();
        status = in.readString();
        token = in.readString();
        purpose = in.readString();
        note = in.readString();
        description = in.readString();
        bankDetails = in.readString();
        impsDetails = in.readString();
        accountDetail = in.readString();
        distributor = in.readByte() != 0;
        accountType = in.readString();
        accountHolder = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(branchCode);
        dest.writeString(productCode);
        dest.writeString(amount);
        dest.writeString(currency);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(mode);
        dest.writeString(channel);
        dest.writeString(reason);
        dest.writeString(remark);
        dest.writeInt(retryCount);
        dest.writeString(startDate);
        dest.writeString(bankCode);
        dest.writeString(ifscCode);
        dest.writeString(paymentMode);
        dest.writeString(paymentModeCode);
        dest.writeString(gatewayId);
        dest.writeString(status);
        dest.writeString(token);
        dest.writeString(purpose);
        dest.writeString(note);
        dest.writeString(description);
        dest.writeString(bankDetails);
        dest.writeString(impsDetails);
        dest.writeString(accountDetail);
        dest.writeByte((byte) (distributor ? 1 : 0));
        dest.writeString(accountType);
        dest.writeString(accountHolder);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TransactionRecord> CREATOR = new Creator<TransactionRecord>() {
        @Override
        public TransactionRecord createFromParcel(Parcel in) {
            return new TransactionRecord(in);
        }

        @Override
        public TransactionRecord[] newArray(int size) {
            return new TransactionRecord[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccountNo() {
        return name;
    }

    public void setAccountNo(String accountNo) {
        this.name = accountNo;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTransactionRef() {
        return code;
    }

    public void setTransactionRef(String transactionRef) {
        this.code = transactionRef;
    }

    public String getId() {
        return code;
    }

    public void setId(String id) {
        this.code = id;
    }

    public String getSchemeCode() {
        return code;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** The bank account number of a bank item. */
    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getAccountNumber() {
        return mode;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /** The OTM amount limit of a bank item. */
    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getOtmLimit() {
        return reason;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getPaymentModeCode() {
        return paymentModeCode;
    }

    public String getGatewayId() {
        return gatewayId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getToken() {
        return token;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getNote() {
        return note;
    }

    public String getDescription() {
        return description;
    }

    public String getBankDetails() {
        return description;
    }

    public String getImpsDetails() {
        return note;
    }

    public String getAccountDetail() {
        return accountDetail;
    }

    public boolean isDistributor() {
        return distributor;
    }

    /** The nominee's id, kept as the code of a nominee item. */
    public String getNomineeId() {
        return code;
    }

    private String comment;

    public String getDisplayName() {
        return name;
    }

    public String getSchemeName() {
        return name;
    }

    public String getSchemeType() {
        return code;
    }

    public String getChannel() {
        return channel;
    }

    public String getRemark() {
        return remark;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** The record's first flag: the same as its selected state. */
    public boolean isPrimaryFlagSet() {
        return selected;
    }

    /** The record's second flag: the same as its distributor flag. */
    public boolean isSecondaryFlagSet() {
        return distributor;
    }

    /** Sets the bank account number of a bank item (see getAccountNumber). */
    public void setAccountNumber(String accountNumber) {
        this.mode = accountNumber;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    private String accountType;
    private String accountHolder;

    /** The account type of a bank item, when the list provides it. */
    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    /** The account holder's name of a bank item, when the list provides it. */
    public String getAccountHolder() {
        return accountHolder;
    }

    public void setAccountHolder(String accountHolder) {
        this.accountHolder = accountHolder;
    }
}
