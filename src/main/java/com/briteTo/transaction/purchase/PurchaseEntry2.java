/*
 * Holds one purchase line as three transaction records (from, to and holding), a numeric amount, a
 * string reference, a note and a selection flag, and can pass between Android components as a
 * Parcelable. The note is exposed as the scheme name, the holding record's account number as the
 * scheme code and the selection flag as the success value. buildRequest turns the amount and
 * record references into a SchemeSummary, and copyFrom rebuilds the records as new objects from
 * another entry.
 */
package com.briteTo.transaction.purchase;

import android.os.Parcel;
import android.os.Parcelable;

import com.briteTo.model.SchemeSummary;
import com.briteTo.transaction.model.TransactionRecord;

public class PurchaseEntry2 implements Parcelable, PurchaseEntry {
    public static final Creator<PurchaseEntry2> CREATOR = new Creator<PurchaseEntry2>() {
        @Override
        public PurchaseEntry2 createFromParcel(Parcel in) {
            return new PurchaseEntry2(in);
        }

        @Override
        public PurchaseEntry2[] newArray(int size) {
            return new PurchaseEntry2[size];
        }
    };
    private String note;
    /**
     * Holds the reference string read and written by getReference and setReference, not the
     * numeric amount.
     */
    private String amount;
    private TransactionRecord fromAccount;
    private TransactionRecord toAccount;
    private TransactionRecord holdingAccount;
    /**
     * The numeric amount behind getAmount, getAmount3 and setAmount.
     */
    private long amount2;
    private Boolean selected = false;

    public PurchaseEntry2() {
    }

    /**
     * Reads the three records and then the amount in the same order writeToParcel writes them;
     * changing one order without the other misaligns every value.
     */
    protected PurchaseEntry2(Parcel in) {
        fromAccount = in.readParcelable(TransactionRecord.class.getClassLoader());
        toAccount = in.readParcelable(TransactionRecord.class.getClassLoader());
        holdingAccount = in.readParcelable(TransactionRecord.class.getClassLoader());
        amount2 = in.readLong();
    }

    @Deprecated
    public PurchaseEntry2(String note, TransactionRecord toAccount, TransactionRecord holdingAccount, TransactionRecord fromAccount, long amount, Boolean selected) {
        this.fromAccount = fromAccount;
        this.toAccount = toAccount;
        this.holdingAccount = holdingAccount;
        this.amount2 = amount;
        this.note = note;
        this.selected = selected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(fromAccount, flags);
        dest.writeParcelable(toAccount, flags);
        dest.writeParcelable(holdingAccount, flags);
        dest.writeLong(amount2);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public TransactionRecord getFromAccount() {
        return fromAccount;
    }

    public TransactionRecord getToAccount() {
        return toAccount;
    }

    public TransactionRecord getHoldingAccount() {
        return holdingAccount;
    }

    public void setHoldingAccount(TransactionRecord holdingAccount) {
        this.holdingAccount = holdingAccount;
    }

    public void setFromAccount(TransactionRecord fromAccount) {
        this.fromAccount = fromAccount;
    }

    public void setToAccount(TransactionRecord toAccount) {
        this.toAccount = toAccount;
    }

    public long getAmount3() {
        return amount2;
    }

    public void setAmount(long amount) {
        this.amount2 = amount;
    }

    @Override
    public long getAmount() {
        return getAmount3();
    }

    @Override
    public String getSchemeName() {
        return note;
    }

    @Override
    public Boolean isSuccessful() {
        return selected;
    }

    public void select() {
        this.selected = true;

    }

    @Override
    public String getSchemeCode() {
        // Throws NullPointerException when no holding record has been set.
        return this.holdingAccount.getAccountNo();
    }

    public SchemeSummary buildRequest() {
        // The amount becomes its decimal string, so 5000 is sent as "5000"; the holding and from
        // records must be non-null.
        SchemeSummary request = new SchemeSummary(
                "" + this.getAmount3(),
                this.getHoldingAccount().getTransactionRef(),
                this.getFromAccount().getTransactionRef(),
                amount
        );
        return request;
    }

    public void copyFrom(PurchaseEntry2 item) {
        // Creates new records carrying only the account number and transaction reference of each
        // source record, so later changes to the source's records do not reach this entry; all
        // three source records must be non-null.
        holdingAccount = new TransactionRecord();
        holdingAccount.setAccountNo(item.getHoldingAccount().getAccountNo());
        holdingAccount.setTransactionRef(item.getHoldingAccount().getTransactionRef());
        toAccount = new TransactionRecord();
        toAccount.setAccountNo(item.getToAccount().getAccountNo());
        toAccount.setTransactionRef(item.getToAccount().getTransactionRef());
        fromAccount = new TransactionRecord();
        fromAccount.setAccountNo(item.getFromAccount().getAccountNo());
        fromAccount.setTransactionRef(item.getFromAccount().getTransactionRef());
        amount2 = item.getAmount3();
        amount = item.getReference();
        note = item.note;
        selected = item.selected;
    }

    public String getReference() {
        return amount;
    }

    public void setReference(String amount) {
        this.amount = amount;
    }

    /** The scheme type of the entry, kept as the to account. */
    public void setSchemeType(TransactionRecord schemeType) {
        this.toAccount = schemeType;
    }
}
