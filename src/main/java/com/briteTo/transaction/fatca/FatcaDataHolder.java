/*
 * Carries three TransactionRecord values and three strings between Android components as a
 * Parcelable. The no-argument constructor fills every record slot with a new TransactionRecord.
 * The Parcel constructor restores the six fields in the order writeToParcel writes them, and
 * CREATOR connects the two for the platform. Each named accessor further down is an alias of a
 * positional field, so both names read and write the same slot.
 */
package com.briteTo.transaction.fatca;

import android.os.Parcel;
import android.os.Parcelable;

import com.briteTo.transaction.model.TransactionRecord;

public class FatcaDataHolder implements Parcelable {
    /**
     * All three start null. The no-argument constructor and writeToParcel replace null slots with
     * fresh records, while the Parcel constructor assigns whatever the parcel holds.
     */
    private TransactionRecord fatca1 = null;
    private TransactionRecord fatca2 = null;
    private TransactionRecord fatca3 = null;

    /**
     * These default to empty strings. The setters store any value given, including null, without
     * checks.
     */
    private String value1 = "";
    private String value2 = "";
    private String value3 = "";

    public void setFatca1(TransactionRecord fatca1) {
        this.fatca1 = fatca1;
    }

    public void setFatca2(TransactionRecord fatca2) {
        this.fatca2 = fatca2;
    }

    public void setFatca3(TransactionRecord fatca3) {
        this.fatca3 = fatca3;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public void setValue3(String value3) {
        this.value3 = value3;
    }

    public String getValue1() {
        return this.value1;
    }

    public String getValue2() {
        return this.value2;
    }

    public String getValue3() {
        return this.value3;
    }

    public TransactionRecord getFatca1() {
        return fatca1;
    }

    public TransactionRecord getFatca2() {
        return fatca2;
    }

    public TransactionRecord getFatca3() {
        return fatca3;
    }

    public FatcaDataHolder() {
        ensureTransactions();
    }
    /**
     * Reads fatca1 to fatca3 and then value1 to value3, matching the write order; changing the
     * order on one side only would put the wrong data in each field. A null parcel leaves the
     * records null and the strings empty, because ensureTransactions is not called here.
     */
    public FatcaDataHolder(Parcel in) {
        if( in != null ) {
            // The class loader of this class is passed so the parcel can resolve the stored
            // TransactionRecord type.
            this.fatca1 = in.readParcelable(FatcaDataHolder.class.getClassLoader());
            this.fatca2 = in.readParcelable(FatcaDataHolder.class.getClassLoader());
            this.fatca3 = in.readParcelable(FatcaDataHolder.class.getClassLoader());

            this.value1 = in.readString();
            this.value2 = in.readString();
            this.value3 = in.readString();
        }
    }

    /**
     * Only null slots are filled, so records already set are kept. For example, with fatca2 set
     * and the others null, only fatca1 and fatca3 are replaced.
     */
    private void ensureTransactions() {
        if(fatca1 == null) {
            fatca1 = new TransactionRecord();
        }
        if(fatca2 == null) {
            fatca2 = new TransactionRecord();
        }
        if(fatca3 == null) {
            fatca3 = new TransactionRecord();
        }
    }
    public static final Parcelable.Creator<FatcaDataHolder> CREATOR
            = new Parcelable.Creator<FatcaDataHolder>() {
        @Override
        public FatcaDataHolder createFromParcel(Parcel in) {
            return new FatcaDataHolder(in);
        }

        @Override
        public FatcaDataHolder[] newArray(int size) {
            return new FatcaDataHolder[size];
        }
    };


    @Override
    public int describeContents() {
        // Nothing special such as a file descriptor is written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This runs before the null check on dest, so writing also changes this holder: any null
        // record is replaced even when nothing gets written.
        ensureTransactions();

        if( dest != null ) {
            dest.writeParcelable(this.fatca1, flags);
            dest.writeParcelable(this.fatca2, flags);
            dest.writeParcelable(this.fatca3, flags);

            dest.writeString(this.value1);
            dest.writeString(this.value2);
            dest.writeString(this.value3);
        }
    }

    // The holder's answers by what they hold: occupation, source of wealth and address type in
    // fatca1 to fatca3; annual income, individual status and place of birth in value1 to value3.

    public TransactionRecord getFirstTransaction() {
        // Each positional and named pair shares one field. Calling setOccupation and then
        // setFirstTransaction leaves only the second record in fatca1.
        return getFatca1();
    }

    public void setFirstTransaction(TransactionRecord record) {
        setFatca1(record);
    }

    public TransactionRecord getOccupation() {
        return getFatca1();
    }

    public void setOccupation(TransactionRecord record) {
        setFatca1(record);
    }

    public TransactionRecord getSecondTransaction() {
        return getFatca2();
    }

    public void setSecondTransaction(TransactionRecord record) {
        setFatca2(record);
    }

    public TransactionRecord getSourceOfWealth() {
        return getFatca2();
    }

    public void setSourceOfWealth(TransactionRecord record) {
        setFatca2(record);
    }

    public TransactionRecord getThirdTransaction() {
        return getFatca3();
    }

    public void setThirdTransaction(TransactionRecord record) {
        setFatca3(record);
    }

    public TransactionRecord getAddressType() {
        return getFatca3();
    }

    public void setAddressType(TransactionRecord record) {
        setFatca3(record);
    }

    public String getFirstValue() {
        return getValue1();
    }

    public void setFirstValue(String value) {
        setValue1(value);
    }

    public String getAnnualIncome() {
        return getValue1();
    }

    public void setAnnualIncome(String value) {
        setValue1(value);
    }

    public String getSecondValue() {
        return getValue2();
    }

    public void setSecondValue(String value) {
        setValue2(value);
    }

    public String getIndividualStatus() {
        return getValue2();
    }

    public void setIndividualStatus(String value) {
        setValue2(value);
    }

    public String getThirdValue() {
        return getValue3();
    }

    public void setThirdValue(String value) {
        setValue3(value);
    }

    public String getPlaceOfBirth() {
        return getValue3();
    }

    public void setPlaceOfBirth(String value) {
        setValue3(value);
    }
}
