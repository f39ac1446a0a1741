/*
 * Carries four TransactionRecords, a note and a reference between screens as an Android
 * Parcelable, so the whole object can travel in an Intent or Bundle. The Parcel constructor and
 * writeToParcel must handle the fields in the same order, and CREATOR lets Android rebuild an
 * instance from a parcel.
 */
package com.briteTo.transaction.purchase;

import android.os.Parcel;
import android.os.Parcelable;

import com.briteTo.transaction.model.TransactionRecord;

/**
 * Parcelable transaction data handed to the purchase screens.
 */
public class PurchaseInfo implements Parcelable {
    private TransactionRecord primaryMode;
    private TransactionRecord secondaryMode;
    private TransactionRecord tertiaryMode;
    private TransactionRecord quaternaryMode;
    private String note;
    private String reference;

    /**
     * Leaves every field null; writeParcelable and writeString accept nulls, so an empty instance
     * still round-trips as all nulls.
     */
    public PurchaseInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: four records, then note, then reference;
     * reordering either side shifts every later field.
     */
    protected PurchaseInfo(Parcel in) {
        primaryMode = in.readParcelable(TransactionRecord.class.getClassLoader());
        secondaryMode = in.readParcelable(TransactionRecord.class.getClassLoader());
        tertiaryMode = in.readParcelable(TransactionRecord.class.getClassLoader());
        quaternaryMode = in.readParcelable(TransactionRecord.class.getClassLoader());
        note = in.readString();
        reference = in.readString();
    }

    /**
     * Android looks up this static field by name when unparcelling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<PurchaseInfo> CREATOR = new Creator<PurchaseInfo>() {
        @Override
        public PurchaseInfo createFromParcel(Parcel in) {
            return new PurchaseInfo(in);
        }

        @Override
        public PurchaseInfo[] newArray(int size) {
            return new PurchaseInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(primaryMode, flags);
        dest.writeParcelable(secondaryMode, flags);
        dest.writeParcelable(tertiaryMode, flags);
        dest.writeParcelable(quaternaryMode, flags);
        dest.writeString(note);
        dest.writeString(reference);
    }

    public void setNote(String note) {
        this.note = note;
    }

    public TransactionRecord getSecondaryMode() {
        return secondaryMode;
    }

    public void setSecondaryMode(TransactionRecord secondaryMode) {
        this.secondaryMode = secondaryMode;
    }

    public TransactionRecord getTertiaryMode() {
        return tertiaryMode;
    }

    public void setTertiaryMode(TransactionRecord tertiaryMode) {
        this.tertiaryMode = tertiaryMode;
    }

    public TransactionRecord getQuaternaryMode() {
        return quaternaryMode;
    }

    public void setQuaternaryMode(TransactionRecord quaternaryMode) {
        this.quaternaryMode = quaternaryMode;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }
}
