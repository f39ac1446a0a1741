/*
 * Holds one TransactionSummary per TncType in a HashMap and carries it across Android parcels.
 * writeToParcel writes the entry count, then each key as a Serializable and each value as a
 * Parcelable. The private constructor, reached through CREATOR, reads them back in that same
 * order.
 */
package com.briteTo.transaction.tnc;

import android.os.Parcel;
import android.os.Parcelable;

import com.briteTo.transaction.model.TransactionSummary;

import java.util.HashMap;
import java.util.Map;

/**
 * Container class for the compliance's answer
 */
public class ComplianceAnswers implements Parcelable {
    private Map<TncType, TransactionSummary> answers = new HashMap<>();

    public ComplianceAnswers() {
    }

    /**
     * @param in parcel to restore the answers from
     */
    private ComplianceAnswers(Parcel in) {
        // The read order here must match writeToParcel exactly; any mismatch would misread every
        // value that follows.
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            answers.put((TncType) in.readSerializable(),
                    (TransactionSummary) in.readParcelable(TransactionSummary.class.getClassLoader()));
        }
    }

    public static final Creator<ComplianceAnswers> CREATOR = new Creator<ComplianceAnswers>() {
        @Override
        public ComplianceAnswers createFromParcel(Parcel in) {
            return new ComplianceAnswers(in);
        }

        @Override
        public ComplianceAnswers[] newArray(int size) {
            return new ComplianceAnswers[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(answers.size());
        for (Map.Entry<TncType, TransactionSummary> entry : answers.entrySet()) {
            dest.writeSerializable(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public TransactionSummary getAnswer(TncType type) {
        return answers.get(type);
    }

    /**
     * A second answer for the same type replaces the first, and getAnswer returns null for a type
     * that was never put.
     */
    public void putAnswer(TncType type, TransactionSummary summary) {
        answers.put(type, summary);
    }
}
