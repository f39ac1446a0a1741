package com.briteTo.transaction.purchase;

import android.os.Parcel;
import android.os.Parcelable;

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

    /** The broker: the same as the STP schedule's broker info. */
    public void setBrokerInfo(BrokerInfo brokerInfo) {
        this.stpSchedule = brokerInfo;
    }

    public BrokerInfo getBroker() {
        return stpSchedule;
    }

    public void setBroker(BrokerInfo broker) {
        this.stpSchedule = broker;
    }

    /** The account the purchase is paid from (see getBankAccount). */
    public void setBankAccount(TransactionRecord bankAccount) {
        this.sourceMode = bankAccount;
    }

    /** Same as getBankAccount. */
    public TransactionRecord getSelectedBank() {
        return sourceMode;
    }

    /** The investor's account chosen on the form: the transaction mode. */
    public void setSelectedAccount(TransactionRecord account) {
        this.transactionMode = account;
    }

    /** The non-OTM account: the alternative transaction mode. */
    public void setNonOtmAccount(TransactionRecord account) {
        this.altTransactionMode = account;
    }

    public void setEtfPurchase(boolean etfPurchase) {
        this.etfPurchase = etfPurchase;
    }

    private String investorName;

    /** The investor name shown on the form when the purchase was submitted. */
    public void setInvestorName(String investorName) {
        this.investorName = investorName;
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

    // The investor purchase screens' names for the same parts of the request.

    public BrokerInfo getBrokerInfo() {
        return stpSchedule;
    }

    public PurchaseOrder getPurchaseOrder() {
        return order;
    }

    /** Whether the chosen option may be bought: kept in the flagged state. */
    public void setPurchaseEnabled(boolean enabled) {
        this.flagged = enabled;
    }

    /** The investor's account for the order: the transaction mode. */
    public void setPrimaryAccount(TransactionRecord account) {
        this.transactionMode = account;
    }

    /** The fund chosen on the payment form: the same as setSelectedAccount. */
    public void setSelectedFund(TransactionRecord fund) {
        this.transactionMode = fund;
    }

    /** The payment account (the UPI id record): the same as setBankAccount. */
    public void setPaymentAccount(TransactionRecord account) {
        this.sourceMode = account;
    }

    private String bankName;
    private boolean newFolio;

    /** The bank name shown on the payment form when the order was placed. */
    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    /** True for a purchase into a new folio; then no folio number is shown. */
    public boolean isNewFolio() {
        return newFolio;
    }

    /** Same as reset. */
    public void clear() {
        reset();
    }

    /** The mandate chosen for the purchase: the alternative transaction mode. */
    public void setMandate(TransactionRecord mandate) {
        this.altTransactionMode = mandate;
    }

    /** The broker set by setBrokerInfo; the ETF launch reads its plan (isCtf) from it. */
    public BrokerInfo getPurchaseScheme() {
        return stpSchedule;
    }
}
