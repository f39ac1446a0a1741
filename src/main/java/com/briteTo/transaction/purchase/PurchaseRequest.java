package com.briteTo.transaction.purchase;

import android.os.Parcel;
import android.os.Parcelable;

import com.briteTo.distributortransaction.plan.model.DistributorPlan;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.purchase.PurchaseRadioMapper.OtmOption;
import com.briteTo.transaction.purchase.PurchaseRadioMapper.PaymentMode;
import com.briteTo.transaction.purchase.api.PurchaseDetails;
import com.briteTo.transaction.purchase.checkout.SubmitViewModel;
import com.briteTo.transaction.stp.model.BrokerInfo;

/**
 * Detail object for purchase transaction
 */
public class PurchaseRequest implements Parcelable {
    private PurchaseDetails purchaseDetail;
    private TransactionRecord transactionMode;
    private PurchaseInfo purchaseInfo;
    private BrokerInfo stpSchedule;
    private TransactionRecord altTransactionMode;
    /**
     * Both defaults come from SubmitViewModel, and reset() restores the same values.
     */
    private PaymentMode paymentMode = SubmitViewModel.DEFAULT_PAYMENT_METHOD;
    private OtmOption otmOption = SubmitViewModel.DEFAULT_PAYMENT_MODE;
    private PurchaseOrder order;
    private String reference;
    private boolean flagged;
    private long amount;
    private boolean confirmed;
    private TransactionRecord sourceMode;
    private DistributorPlan distributorPlan;

    /**
     * purchaseDetail is set here and reassigned only by the Parcel constructor, so objects built
     * with this constructor never return null from getPurchaseDetail.
     */
    public PurchaseRequest() {
        purchaseDetail = new PurchaseDetails();
    }

    /**
     * Field initializers run first, so paymentMode and otmOption hold their defaults here. Only
     * the six written fields are restored. order, reference, flagged, confirmed, sourceMode and
     * distributorPlan stay null or false after unparceling.
     */
    protected PurchaseRequest(Parcel in) {
        transactionMode = in.readParcelable(TransactionRecord.class.getClassLoader());
        purchaseInfo = in.readParcelable(PurchaseInfo.class.getClassLoader());
        stpSchedule = in.readParcelable(BrokerInfo.class.getClassLoader());
        altTransactionMode = in.readParcelable(TransactionRecord.class.getClassLoader());
        purchaseDetail = in.readParcelable(PurchaseDetails.class.getClassLoader());
        amount = in.readLong();
    }

    public static final Creator<PurchaseRequest> CREATOR = new Creator<PurchaseRequest>() {
        @Override
        public PurchaseRequest createFromParcel(Parcel in) {
            return new PurchaseRequest(in);
        }

        @Override
        public PurchaseRequest[] newArray(int size) {
            return new PurchaseRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: transactionMode, purchaseInfo, stpSchedule,
        // altTransactionMode, purchaseDetail, amount.
        dest.writeParcelable(transactionMode, flags);
        dest.writeParcelable(purchaseInfo, flags);
        dest.writeParcelable(stpSchedule, flags);
        dest.writeParcelable(altTransactionMode, flags);
        dest.writeParcelable(purchaseDetail, flags);
        dest.writeLong(amount);
    }

    public TransactionRecord getTransactionMode() {
        return transactionMode;
    }

    public void setTransactionMode(TransactionRecord transactionMode) {
        this.transactionMode = transactionMode;
    }

    public PurchaseDetails getPurchaseDetail() {
        return purchaseDetail;
    }

    public PurchaseInfo getPurchaseInfo() {
        return purchaseInfo;
    }

    public void setPurchaseInfo(PurchaseInfo purchaseInfo) {
        this.purchaseInfo = purchaseInfo;
    }

    public BrokerInfo getStpSchedule() {
        return stpSchedule;
    }

    public void setStpSchedule(BrokerInfo stpSchedule) {
        this.stpSchedule = stpSchedule;
    }

    public TransactionRecord getAltTransactionMode() {
        return altTransactionMode;
    }

    public void setAltTransactionMode(TransactionRecord altTransactionMode) {
        this.altTransactionMode = altTransactionMode;
    }

    public PaymentMode getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(PaymentMode paymentMode) {
        this.paymentMode = paymentMode;
    }

    public OtmOption getOtmOption() {
        return otmOption;
    }

    public void setOtmOption(OtmOption otmOption) {
        this.otmOption = otmOption;
    }

    public PurchaseOrder getOrder() {
        return order;
    }

    public void setOrder(PurchaseOrder order) {
        this.order = order;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public DistributorPlan getDistributorPlan() {
        return distributorPlan;
    }

    public void setDistributorPlan(DistributorPlan distributorPlan) {
        this.distributorPlan = distributorPlan;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    /**
     * Clears the listed fields back to their constructed values. purchaseDetail, reference,
     * flagged and sourceMode keep whatever they held.
     */
    public void reset() {
        setTransactionMode(null);
        setPurchaseInfo(null);
        setOrder(null);
        setStpSchedule(null);
        setAltTransactionMode(null);
        setPaymentMode(SubmitViewModel.DEFAULT_PAYMENT_METHOD);
        setOtmOption(SubmitViewModel.DEFAULT_PAYMENT_MODE);
        setDistributorPlan(null);
        setAmount(0);
        setConfirmed(false);
    }

    public TransactionRecord getSourceMode() {
        return sourceMode;
    }

    public void setSourceMode(TransactionRecord sourceMode) {
        this.sourceMode = sourceMode;
    }

    private BrokerInfo brokerInfo;
    private boolean etfPurchase;
    private boolean stp;
    private final UpiDetails upiDetails = new UpiDetails();

    /** The bank account the purchase is paid from. */
    public TransactionRecord getBankAccount() {
        return sourceMode;
    }

    /** The payment mode, which the purchase log reports as the payment status. */
    public PaymentMode getStatus() {
        return paymentMode;
    }

    public UpiDetails getUpiDetails() {
        return upiDetails;
    }

    public boolean isEtfPurchase() {
        return etfPurchase;
    }

    public boolean isStp() {
        return stp;
    }

    public void resetPurchase() {
        reset();
    }

    public void setBrokerInfo(BrokerInfo brokerInfo) {
        this.brokerInfo = brokerInfo;
    }

    public void setPurchaseOrder(PurchaseOrder order) {
        setOrder(order);
    }

    /** The UPI id (VPA handle) a UPI payment is requested from. */
    public static class UpiDetails {
        private String handle;

        public String getHandle() {
            return handle;
        }
    }
}
