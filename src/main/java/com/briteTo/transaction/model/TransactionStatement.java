package com.briteTo.transaction.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable statement that also carries the ScreenUtils response state. That state is written
 * after this class's own fields.
 */
public class TransactionStatement extends ScreenUtils implements Parcelable {
    private String code, key, title, reference, journal, statement;
    private String header, footer, owner, location;
    private String group, memo, marker;
    private double opening, closing, income, expense, total, balance;

    public TransactionStatement() {
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public double getOpening() {
        return opening;
    }

    public void setOpening(double opening) {
        this.opening = opening;
    }

    public double getClosing() {
        return closing;
    }

    public double getIncome() {
        return income;
    }

    public double getExpense() {
        return expense;
    }

    public void setExpense(double expense) {
        this.expense = expense;
    }

    public void setStatement(String statement) {
        this.statement = statement;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setJournal(String journal) {
        this.journal = journal;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getMarker() {
        return marker;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }

    public void setClosing(double closing) {
        this.closing = closing;
    }

    /**
     * Takes a float, which is widened into the double field, so stored values have float
     * precision. For example, 0.1f is stored as 0.10000000149011612.
     */
    public void setIncome(float income) {
        this.income = income;
    }

    /**
     * The read order must mirror writeToParcel. The base-class fields come last, in the same order
     * on both sides.
     */
    public TransactionStatement(Parcel in) {
        reference = in.readString();
        opening = in.readDouble();
        closing = in.readDouble();
        income = in.readDouble();
        expense = in.readDouble();
        statement = in.readString();
        group = in.readString();
        header = in.readString();
        footer = in.readString();
        key = in.readString();
        journal = in.readString();
        code = in.readString();
        owner = in.readString();
        location = in.readString();
        title = in.readString();
        memo = in.readString();
        total = in.readDouble();
        balance = in.readDouble();
        marker = in.readString();
        // state held by the base class
        setStatusCode(in.readString());
        setStatusMessage(in.readString());
        setErrorCode(in.readString());
        setErrorMessage(in.readString());
        setRequestId(in.readString());
        // Success is read as one byte. Only 1 counts as true.
        setSuccess(in.readByte() == 1);
        setResponseTime(in.readString());
    }

    public static final Creator<TransactionStatement> CREATOR = new Creator<TransactionStatement>() {
        @Override
        public TransactionStatement createFromParcel(Parcel in) {
            return new TransactionStatement(in);
        }

        @Override
        public TransactionStatement[] newArray(int size) {
            return new TransactionStatement[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reference);
        dest.writeDouble(opening);
        dest.writeDouble(closing);
        dest.writeDouble(income);
        dest.writeDouble(expense);
        dest.writeString(statement);
        dest.writeString(group);
        dest.writeString(header);
        dest.writeString(footer);
        dest.writeString(key);
        dest.writeString(journal);
        dest.writeString(code);
        dest.writeString(owner);
        dest.writeString(location);
        dest.writeString(title);
        dest.writeString(memo);
        dest.writeDouble(total);
        dest.writeDouble(balance);
        dest.writeString(marker);
        dest.writeString(getStatusCode());
        dest.writeString(getStatusMessage());
        dest.writeString(getErrorCode());
        dest.writeString(getErrorMessage());
        dest.writeString(getRequestId());
        // Writes 1 for success and 0 otherwise. The constructor maps any byte other than 1 to
        // false.
        dest.writeByte((byte) (isSuccess() ? 1 : 0));
        dest.writeString(getResponseTime());
    }
}
