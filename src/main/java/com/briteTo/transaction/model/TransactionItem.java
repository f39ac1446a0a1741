/*
 * Holds one entry of a bank list as numbered string slots (first to twelfth) plus a selected flag,
 * a count, a note and an index, and exposes the slots both by number and through bank-specific
 * names such as getBankCode or getAccountNumber. Items come from a BankDetails either through
 * fillFrom on an existing item or through the createFrom factory, and the two fill different
 * slots. The item is Parcelable with a fixed sixteen-value layout shared by writeToParcel and the
 * Parcel constructor.
 */
package com.briteTo.transaction.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.briteTo.transaction.model2.BankDetails;

public class TransactionItem implements Parcelable {
    /**
     * count and index are plain ints, so they start at 0 on an item made with the no-argument
     * constructor; every string slot starts null.
     */
    private int count;
    private String ninth;
    private boolean selected;
    private String eleventh;
    private String tenth;
    private String seventh;
    private String eighth;
    private String note;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public TransactionItem() {
    }

    /**
     * Order must match writeToParcel exactly: first to ninth, the selected byte, then tenth,
     * eleventh, count, note, twelfth and index.
     */
    protected TransactionItem(Parcel in) {
        first = in.readString();
        second = in.readString();
        third = in.readString();
        fourth = in.readString();
        fifth = in.readString();
        sixth = in.readString();
        seventh = in.readString();
        eighth = in.readString();
        ninth = in.readString();
        // selected travels as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        selected = in.readByte() != 0;
        tenth = in.readString();
        eleventh = in.readString();
        count = in.readInt();
        note = in.readString();
        twelfth = in.readString();
        index = in.readInt();
    }

    public static final Creator<TransactionItem> CREATOR = new Creator<TransactionItem>() {
        @Override
        public TransactionItem createFromParcel(Parcel in) {
            return new TransactionItem(in);
        }

        @Override
        public TransactionItem[] newArray(int size) {
            return new TransactionItem[size];
        }
    };

    private String first;
    private String second;

    private String third;
    private String fourth;
    private String fifth;
    private String sixth;

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public String getThird() {
        return third;
    }

    public String getFourth() {
        return fourth;
    }

    public String getFifth() {
        return fifth;
    }

    public String getSixth() {
        return sixth;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public void setThird(String third) {
        this.third = third;
    }

    public void setFourth(String fourth) {
        this.fourth = fourth;
    }

    public void setFifth(String fifth) {
        this.fifth = fifth;
    }

    public void setSixth(String sixth) {
        this.sixth = sixth;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null string slot is written as null by writeString and read back as null by
        // readString, so unset slots stay unset after a round trip.
        dest.writeString(first);
        dest.writeString(second);
        dest.writeString(third);
        dest.writeString(fourth);
        dest.writeString(fifth);
        dest.writeString(sixth);
        dest.writeString(seventh);
        dest.writeString(eighth);
        dest.writeString(ninth);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(tenth);
        dest.writeString(eleventh);
        dest.writeInt(count);
        dest.writeString(note);
        dest.writeString(twelfth);
        dest.writeInt(index);
    }

    public String getSeventh() {
        return seventh;
    }

    public void setSeventh(String seventh) {
        this.seventh = seventh;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getNinth() {
        return ninth;
    }

    public void setNinth(String ninth) {
        this.ninth = ninth;
    }

    public String getTenth() {
        return tenth;
    }

    public void setTenth(String tenth) {
        this.tenth = tenth;
    }

    public String getEleventh() {
        return eleventh;
    }

    public void setEleventh(String eleventh) {
        this.eleventh = eleventh;
    }

    public String getEighth() {
        return eighth;
    }

    public void setEighth(String eighth) {
        this.eighth = eighth;
    }

    /**
     * Overwrites first with the bank code, third with "0", fourth with the account number, fifth
     * with the account type, sixth with the branch, seventh with an empty string, and note.
     * Second, eighth to twelfth, selected, count and index keep whatever the item already held.
     */
    public void fillFrom(BankDetails simpleAccount) {
        setSeventh("");
        setFourth(simpleAccount.getBankAccountNo());
        setFifth(simpleAccount.getAccountType());
        setThird("0");
        setSixth(simpleAccount.getRegistrarBankBranch());
        setFirst(simpleAccount.getBankCode());
        // The masked id goes into note rather than twelfth; getMaskedId falls back to note while
        // twelfth is null, so it still returns this value.
        setNote(simpleAccount.getMaskedId());
    }

    /**
     * Starts from an empty item and fills only second, eleventh and note; first and third to tenth
     * stay null, selected is false, and count and index are 0.
     */
    public static TransactionItem createFrom(BankDetails simpleBankAccount) {
        TransactionItem item = new TransactionItem();
        item.setSecond(simpleBankAccount.getBankName());
        // The bank URL lands in eleventh, so getBankUrl returns it as long as tenth stays null.
        item.setEleventh(simpleBankAccount.getBankUrl());
        item.setNote(simpleBankAccount.getMaskedId());
        return item;
    }

    /** The bank name, kept in second. */
    public String getBankName() {
        return getSecond();
    }

    /** The bank's payment page: tenth as the bank list sends it, else eleventh. */
    public String getBankUrl() {
        return getTenth() != null ? getTenth() : getEleventh();
    }

    // A bank of the SIP bank list keeps: first the bank code, second the name, third the OTM
    // limit, fourth the account number, fifth the account type, sixth the branch, seventh the
    // mandate reference, eighth the city, ninth the ISIP flag, tenth the payment page, eleventh
    // the mandate end date and twelfth the masked id.
    private String twelfth;
    private int index;

    public void setTwelfth(String twelfth) {
        this.twelfth = twelfth;
    }

    /**
     * index only changes through setIndex and is the last value in the parcel layout; getBankId
     * returns it.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public String getBankCode() {
        return getFirst();
    }

    /**
     * Reads the same first slot as getBankCode, so setting first changes both results.
     */
    public String getTransactionRef() {
        return getFirst();
    }

    /**
     * Held as a string; fillFrom sets it to "0".
     */
    public String getOtmLimit() {
        return getThird();
    }

    public String getAccountNumber() {
        return getFourth();
    }

    public String getAccountType() {
        return getFifth();
    }

    public String getBranchName() {
        return getSixth();
    }

    public String getBankCity() {
        return getEighth();
    }

    public String getEligibleFlag() {
        return getNinth();
    }

    public String getMandateEndDate() {
        return getEleventh();
    }

    public String getMaskedId() {
        // Example: an item from createFrom has twelfth null and note set to the masked id, so this
        // returns note; after setTwelfth("x") it returns "x" whatever note holds.
        return twelfth != null ? twelfth : getNote();
    }

    /** The bank's place in the list the server sent. */
    public int getBankId() {
        return index;
    }

    /** The bank chosen by default is the selected one. */
    public boolean isDefault() {
        return isSelected();
    }
}
