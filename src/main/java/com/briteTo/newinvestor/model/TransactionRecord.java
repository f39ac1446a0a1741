/*
 * Carries one transaction's display values as strings plus a confirmed flag, and moves them across
 * Android Parcels. Strings start as empty text and the nested records as null; the no-argument
 * constructor changes none of that. writeToParcel and the Parcel constructor share one fixed
 * order: transaction first, then twelve strings with reference before status, the confirmed byte,
 * and finally firstTransaction and secondTransaction.
 */
package com.briteTo.newinvestor.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable record of one transaction. It carries its own string fields plus up to three nested
 * com.briteTo.transaction.model.TransactionRecord objects: transaction, firstTransaction and
 * secondTransaction.
 */
public class TransactionRecord implements Parcelable {
    /**
     * Empty-string defaults make the getters return "" rather than null on a fresh record; once a
     * setter stores null, that null also survives a parcel round trip.
     */
    private String fundCode="", fundName="",folioNumber="",amount ="",units="",nav="",
            date="",time="",status = "",reference="",remarks="",bankName = "";
    /**
     * Nested records stay null until set; writeParcelable writes a null marker for them and
     * readParcelable turns it back into null.
     */
    private com.briteTo.transaction.model.TransactionRecord transaction;
    private com.briteTo.transaction.model.TransactionRecord firstTransaction;
    private com.briteTo.transaction.model.TransactionRecord secondTransaction;
    private boolean confirmed = false;

    /**
     * Leaves every field at its declared default.
     */
    public TransactionRecord() {
    }

    protected TransactionRecord(Parcel in) {
        // The nested type's class loader is used for all three nested reads so that type's CREATOR
        // can be found.
        transaction = in.readParcelable(com.briteTo.transaction.model.TransactionRecord.class.getClassLoader());
        fundCode = in.readString();
        fundName = in.readString();
        folioNumber = in.readString();
        amount = in.readString();
        units = in.readString();
        nav = in.readString();
        date = in.readString();
        time = in.readString();
        // reference is read before status because writeToParcel writes it first; the field
        // declaration order is not what counts here.
        reference = in.readString();
        status = in.readString();
        remarks = in.readString();
        bankName = in.readString();
        // A non-zero byte reads as true, matching the 1 or 0 written.
        confirmed = in.readByte() != 0;
        // The two extra nested records come last, after the flag byte, in the same order as
        // writeToParcel.
        firstTransaction = in.readParcelable(com.briteTo.transaction.model.TransactionRecord.class.getClassLoader());
        secondTransaction = in.readParcelable(com.briteTo.transaction.model.TransactionRecord.class.getClassLoader());
    }

    /**
     * Android looks up this public static CREATOR to rebuild records, including those nested
     * inside other parcelables.
     */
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

    public com.briteTo.transaction.model.TransactionRecord getTransaction() {
        return transaction;
    }

    public void setTransaction(com.briteTo.transaction.model.TransactionRecord transaction) {
        this.transaction = transaction;
    }

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public String getFolioNumber() {
        return folioNumber;
    }

    public void setFolioNumber(String folioNumber) {
        this.folioNumber = folioNumber;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getNav() {
        return nav;
    }

    public void setNav(String nav) {
        this.nav = nav;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRemarks(String remarks){
        this.remarks = remarks;
    }

    public String getReference() {
        return reference;
    }
    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public com.briteTo.transaction.model.TransactionRecord getSecondTransaction() {
        return secondTransaction;
    }

    public void setSecondTransaction(com.briteTo.transaction.model.TransactionRecord secondTransaction) {
        this.secondTransaction = secondTransaction;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public com.briteTo.transaction.model.TransactionRecord getFirstTransaction() {
        return firstTransaction;
    }

    public void setFirstTransaction(com.briteTo.transaction.model.TransactionRecord firstTransaction) {
        this.firstTransaction = firstTransaction;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All three nested records are written with flags 0 rather than the incoming flags.
        dest.writeParcelable(transaction, 0);
        dest.writeString(fundCode);
        dest.writeString(fundName);
        dest.writeString(folioNumber);
        dest.writeString(amount);
        dest.writeString(units);
        dest.writeString(nav);
        dest.writeString(date);
        dest.writeString(time);
        // reference before status here sets the order the Parcel constructor must follow.
        dest.writeString(reference);
        dest.writeString(status);
        dest.writeString(remarks);
        dest.writeString(bankName);
        // The flag is written as 1 or 0 between the strings and the last two nested records.
        dest.writeByte((byte) (confirmed ? 1 : 0));
        dest.writeParcelable(firstTransaction, 0);
        dest.writeParcelable(secondTransaction, 0);
    }
}
