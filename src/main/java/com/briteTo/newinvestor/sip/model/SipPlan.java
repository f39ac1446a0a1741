package com.briteTo.newinvestor.sip.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.briteTo.newinvestor.model.Customer;
import com.briteTo.transaction.model.TransactionRecord;

import java.util.List;

/**
 * SIP entries with their transaction and bank records, plus the verified and submitted flags,
 * the SIP Plus nominee and the freedom SIP flag, carried as a Parcelable.
 */
public class SipPlan implements Parcelable {

   private TransactionRecord transactionDetails;
    private List<SipTransaction> entries;
    private Customer bankDetails;
    private boolean verified;
    private Customer nominee;
    private boolean freedomSip;
    private boolean submitted;
    private String reference;

    public SipPlan() {
    }

    /**
     * Reads in the order writeToParcel writes: entries, transaction details, submitted, reference,
     * bank details, verified, nominee, freedom SIP. Each boolean travels as one byte, and any
     * nonzero byte means true.
     */
    protected SipPlan(Parcel in) {
        // Pairs with writeTypedList. A null list comes back null, not empty.
        entries = in.createTypedArrayList(SipTransaction.CREATOR);
        // Each nested type's class loader is passed so its CREATOR can be found.
        transactionDetails = in.readParcelable(TransactionRecord.class.getClassLoader());
        submitted = in.readByte() != 0;
        reference = in.readString();
        bankDetails = in.readParcelable(Customer.class.getClassLoader());
        verified = in.readByte() != 0;
        nominee = in.readParcelable(Customer.class.getClassLoader());
        freedomSip = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(entries);
        dest.writeParcelable(transactionDetails, flags);
        dest.writeByte((byte) (submitted ? 1 : 0));
        dest.writeString(reference);
        dest.writeParcelable(bankDetails, flags);
        dest.writeByte((byte) (verified ? 1 : 0));
        dest.writeParcelable(nominee, flags);
        dest.writeByte((byte) (freedomSip ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<SipTransaction> getTransactions() {
        return entries;
    }

    public boolean getVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public static final Creator<SipPlan> CREATOR = new Creator<SipPlan>() {
        @Override
        public SipPlan createFromParcel(Parcel in) {
            return new SipPlan(in);
        }

        @Override
        public SipPlan[] newArray(int size) {
            return new SipPlan[size];
        }
    };

    public void setTransactions(List<SipTransaction> entries) {
        this.entries = entries;
    }

    public Customer getCustomer() {
        return bankDetails;
    }

    public void setBankDetails(Customer bankDetails) {
        this.bankDetails = bankDetails;
    }

    /** The nominee chosen for SIP Plus. */
    public Customer getNominee() {
        return nominee;
    }

    public void setNominee(Customer nominee) {
        this.nominee = nominee;
    }

    public boolean isFreedomSip() {
        return freedomSip;
    }

    public void setFreedomSip(boolean freedomSip) {
        this.freedomSip = freedomSip;
    }
}
