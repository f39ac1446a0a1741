/*
 * Holds a name, a code and two lists of SchemeDetails, one pending and one completed. Only name
 * and code cross a Parcel, and both constructors call ensureLists, so a restored object always
 * comes back with two new empty lists whatever the original held.
 */
package com.briteTo.newinvestor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.briteTo.transaction.model2.SchemeDetails;

import java.util.ArrayList;

public class TransactionSummary implements Parcelable {
    /**
     * Both strings start as empty text and are the only fields written to the parcel.
     */
    private String name ="",code ="";
    private ArrayList<SchemeDetails> pendingTransactions = null;
    private ArrayList<SchemeDetails> completedTransactions = null;

    public TransactionSummary() {
        ensureLists();
    }

    protected TransactionSummary(Parcel in) {
        name = in.readString();
        code = in.readString();
        // The lists are not in the parcel, so ensureLists gives the restored object two new empty
        // lists.
        ensureLists();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TransactionSummary> CREATOR = new Creator<TransactionSummary>() {
        @Override
        public TransactionSummary createFromParcel(Parcel in) {
            return new TransactionSummary(in);
        }

        @Override
        public TransactionSummary[] newArray(int size) {
            return new TransactionSummary[size];
        }
    };

    private void ensureLists() {
        // Only null lists are replaced, so lists already present are kept.
        if (completedTransactions == null) {
            completedTransactions = new ArrayList<>();
        }
        if (pendingTransactions == null) {
            pendingTransactions = new ArrayList<>();
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setCompletedTransactions(ArrayList<SchemeDetails> completedTransactions) {
        // Stores the given list itself; passing null makes getCompletedTransactions return null.
        this.completedTransactions = completedTransactions;
    }

    public ArrayList<SchemeDetails> getCompletedTransactions() {
        // Returns the live list, so adding to it changes this object.
        return completedTransactions;
    }

    public void setPendingTransactions(ArrayList<SchemeDetails> pendingTransactions) {
        // Stores the given list itself; passing null makes getPendingTransactions return null.
        this.pendingTransactions = pendingTransactions;
    }

    public ArrayList<SchemeDetails> getPendingTransactions() {
        return pendingTransactions;
    }
}
