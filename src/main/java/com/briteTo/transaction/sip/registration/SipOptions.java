/*
 * Carries a SIP registration's state between Android components as a Parcelable: the customer, the
 * instalment list, the transaction and distributor records, several boolean flags and a folio
 * number. Callers fill it through setters after the no-argument constructor. writeToParcel
 * flattens it, and CREATOR rebuilds it through the protected Parcel constructor, which must read
 * values in exactly the order writeToParcel writes them. Booleans travel as single bytes, 1 for
 * true and 0 for false.
 */
package com.briteTo.transaction.sip.registration;

import android.os.Parcel;
import android.os.Parcelable;

import com.briteTo.distributortransaction.model.SipTransaction;
import com.briteTo.newinvestor.model.Customer;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.sip.SipTransactionItem;

import java.util.List;

public class SipOptions implements Parcelable {

    private Customer customer;

    private List<SipTransactionItem> instalments;
    private TransactionRecord transactionDetails;
    private SipTransaction distributorInfo;

    /**
     * These three start false here and are set false again in the no-argument constructor; the
     * Parcel constructor overwrites them with the values from the parcel.
     */
    private boolean pendingApproval = false;
    private boolean confirmed = false;
    private boolean agreed = false;

    // Option flags
    private boolean mandateRegistered;
    private boolean bankVerified;
    private boolean kycVerified;
    private boolean cancelled;
    private boolean nriAccount;
    private boolean autoRenew;

    private boolean joint;
    private String folioNumber;
    private boolean eligible;


    public boolean isAgreed() {
        return agreed;
    }
    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
    }

    /**
     * Reads in the same sequence writeToParcel writes, which is not declaration order (customer
     * comes seventh). A parcel holds no field names, so adding, removing or reordering a value on
     * one side only makes every later read take a value meant for another field. Any non-zero byte
     * reads as true.
     */
    protected SipOptions(Parcel in) {
        // createTypedArrayList gives null when writeTypedList was handed a null list, so
        // instalments can come back null.
        instalments = in.createTypedArrayList(SipTransactionItem.CREATOR);
        // Each nested Parcelable is read with its own class's loader so the parcel can instantiate
        // that type; a null written by writeParcelable reads back as null.
        transactionDetails = in.readParcelable(TransactionRecord.class.getClassLoader());
        joint = in.readByte() != 0;
        folioNumber = in.readString();
        eligible = in.readByte() != 0;
        mandateRegistered = in.readByte() != 0;
        bankVerified = in.readByte() != 0;
        kycVerified = in.readByte() != 0;
        cancelled = in.readByte() != 0;
        nriAccount = in.readByte() != 0;
        customer = in.readParcelable(Customer.class.getClassLoader());
        pendingApproval = in.readByte() != 0;
        confirmed = in.readByte() != 0;
        distributorInfo = in.readParcelable(SipTransaction.class.getClassLoader());
        agreed = in.readByte() != 0;
        autoRenew = in.readByte() != 0;
    }

    /**
     * flags is passed on to every nested writeParcelable so nested objects are written under the
     * same flags.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(instalments);
        dest.writeParcelable(transactionDetails, flags);
        dest.writeByte((byte) (joint ? 1 : 0));
        dest.writeString(folioNumber);
        dest.writeByte((byte) (eligible ? 1 : 0));
        dest.writeByte((byte) (mandateRegistered ? 1 : 0));
        dest.writeByte((byte) (bankVerified ? 1 : 0));
        dest.writeByte((byte) (kycVerified ? 1 : 0));
        dest.writeByte((byte) (cancelled ? 1 : 0));
        dest.writeByte((byte) (nriAccount ? 1 : 0));
        dest.writeParcelable(customer, flags);
        dest.writeByte((byte) (pendingApproval ? 1 : 0));
        dest.writeByte((byte) (confirmed ? 1 : 0));
        dest.writeParcelable(distributorInfo, flags);
        dest.writeByte((byte) (agreed ? 1 : 0));
        dest.writeByte((byte) (autoRenew ? 1 : 0));
    }

    /**
     * Returns 0, declaring no special objects such as file descriptors in this parcel.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances; newArray only
     * allocates, so every slot starts null.
     */
    public static final Creator<SipOptions> CREATOR = new Creator<SipOptions>() {
        public SipOptions createFromParcel(Parcel in) {
            return new SipOptions(in);
        }

        public SipOptions[] newArray(int size) {
            return new SipOptions[size];
        }
    };

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it are seen here and written out by
     * writeToParcel.
     */
    public List<SipTransactionItem> getInstalments() {
        return instalments;
    }

    public void setInstalments(List<SipTransactionItem> instalments) {
        this.instalments = instalments;
    }

    public SipTransaction getDistributorInfo() {
        return distributorInfo;
    }

    public void setDistributorInfo(SipTransaction distributorInfo) {
        this.distributorInfo = distributorInfo;
    }

    public boolean isPendingApproval() {
        return pendingApproval;
    }

    public void setPendingApproval(boolean pendingApproval) {
        this.pendingApproval = pendingApproval;
    }

    public TransactionRecord getTransactionDetails() {
        return transactionDetails;
    }

    public void setTransactionDetails(TransactionRecord transactionDetails) {
        this.transactionDetails = transactionDetails;
    }

    /**
     * Apart from the three status flags, every field starts null or false until a setter runs;
     * instalments, for example, stays null until setInstalments is called.
     */
    public SipOptions() {
        pendingApproval = false;
        confirmed = false;
        agreed = false;
    }

    public boolean isMandateRegistered() {
        return mandateRegistered;
    }

    public void setMandateRegistered(boolean mandateRegistered) {
        this.mandateRegistered = mandateRegistered;
    }

    public boolean isBankVerified() {
        return bankVerified;
    }

    public void setBankVerified(boolean bankVerified) {
        this.bankVerified = bankVerified;
    }

    public boolean isKycVerified() {
        return kycVerified;
    }

    public void setKycVerified(boolean kycVerified) {
        this.kycVerified = kycVerified;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isNriAccount() {
        return nriAccount;
    }

    public void setNriAccount(boolean nriAccount) {
        this.nriAccount = nriAccount;
    }

    public boolean isAutoRenew() {
        return autoRenew;
    }

    public void setAutoRenew(boolean autoRenew) {
        this.autoRenew = autoRenew;
    }

    public boolean isJoint() {
        return joint;
    }

    public void setJoint(boolean joint) {
        this.joint = joint;
    }

    public String getFolioNumber() {
        return folioNumber;
    }

    public void setFolioNumber(String folioNumber) {
        this.folioNumber = folioNumber;
    }

    public Customer getCustomer() {
        return customer;
    }

    /** The nominee as the nominee screen takes it: the same as getCustomer(). */
    public Customer getNomineeId() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }
}
