/*
 * Holds the state of one fund transaction while the screens build it: investor and folio identity,
 * amounts and dates, the schemes and records picked so far, one holder object per flow, and
 * string-keyed groups of detail lists. The order moves between Android components as a Parcelable.
 * The Parcel constructor and writeToParcel walk the same ordered list of fields, and only those
 * fields survive the trip. Both constructors end with initDefaults, so the group maps, most lists
 * and the per-flow holders exist once construction is done. Many accessors share one field under
 * different names, so writing through one name changes what the others return, and the clear and
 * reset methods empty those shared collections in place.
 */
package com.briteTo.transaction.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.briteTo.investortransaction.model.BrokerCodeMapping;
import com.briteTo.investortransaction.model.DetailedRecord;
import com.briteTo.investortransaction.model.Holding;
import com.briteTo.investortransaction.model.PortfolioScheme;
import com.briteTo.investortransaction.model.SummaryRecord;
import com.briteTo.transaction.model2.BankAccount;
import com.briteTo.transaction.model2.SchemeDetails;
import com.briteTo.transaction.purchase.PurchaseRequest;
import com.briteTo.transaction.sip.oldcode.SipTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Getters hand out the live fields, not copies. A list or map taken from here and changed by a
 * caller changes this order too, and anything else holding the same reference sees the change.
 */
public class TransactionOrder implements Parcelable {
    /**
     * Android rebuilds instances through this static CREATOR. createFromParcel passes the Parcel
     * to the protected constructor, which reads the fields back in the order writeToParcel wrote
     * them.
     */
    public static final Creator<TransactionOrder> CREATOR = new Creator<TransactionOrder>() {
        @Override
        public TransactionOrder createFromParcel(Parcel parcel) {
            return new TransactionOrder(parcel);
        }

        @Override
        public TransactionOrder[] newArray(int i) {
            return new TransactionOrder[i];
        }
    };
    private boolean active;
    /**
     * Boxed so that a missing amount (null) stays distinct from 0.0. The parcel code writes a
     * presence byte ahead of the value to keep that distinction across a round trip.
     */
    private Double amount;
    /**
     * Parceled as a typed list. initDefaults turns a null value into an empty list, so after
     * construction it is non-null unless setOrders(null) is called later.
     */
    private List<BankAccount> orders;
    private String primaryCode;
    private String secondaryCode;
    private String tertiaryCode;
    private String fundName;
    private String accountNo;
    private String clientName;
    private String clientRef;
    private String bankName;
    private String clientCode;
    private String reference;
    /**
     * Parceled as a single byte with writeByte and read back with readByte, so it holds values
     * from -128 to 127.
     */
    private byte statusCode;
    private List<SummaryRecord> cartItems;
    /**
     * A LinkedHashMap, so pendingTransactionKeys iterates in the order the groups were put in. It
     * is not parceled, so a rebuilt order starts with an empty map from initDefaults.
     */
    private LinkedHashMap<String, List<DetailedRecord>> pendingTransactions;
    private String planCode;
    private boolean approved;
    private List<Holding> redemptions;
    private List<PortfolioScheme> switches;
    /**
     * The same map that getMultiPairMap returns. It is not parceled, and clearAllGroups empties it
     * in place.
     */
    private LinkedHashMap<String, List<TransactionDetail>> orderGroups;
    /**
     * The same map that getPairMap returns. It is not parceled, and clearAllGroups empties it in
     * place.
     */
    private LinkedHashMap<String, List<TransactionDetail>> folioGroups;
    private boolean valid;
    private boolean verified;
    private boolean confirmed;

    /**
     * A new order starts enabled. The Parcel constructor overwrites this with the carried byte,
     * because field initializers run before the constructor body.
     */
    private boolean enabled = true;
    private String displayName;
    /**
     * Backs getFundGroups, getSchemeNamesMap and getSchemeTypes. clearSchemes empties it in place,
     * and it is not parceled.
     */
    private LinkedHashMap<String, List<TransactionSummary2>> fundGroups;
    /**
     * Starts false and is not parceled, so a rebuilt order reads false again whatever was set
     * before. It is boxed, so setSubmitted(null) leaves it null.
     */
    private Boolean submitted = false;
    /**
     * These four flow holders are not parceled. initDefaults creates a fresh one of each in both
     * constructors, so a rebuilt order gets new empty holders rather than the old ones.
     */
    private com.briteTo.investortransaction.isave.model.TransactionSession isaveDetails;
    private com.briteTo.transaction.stp.model.StpOrder stpDetails;
    private com.briteTo.transaction.switching.model.SwitchOrder switchingDetails;
    private com.briteTo.transaction.sip.registration.SipSession sipDetails;
    private List<SchemeDetails> schemeList;
    /**
     * The same object that getSwpState returns. It is created by initDefaults and not parceled.
     */
    private TransactionState summary;
    private List<BrokerCodeMapping> fees;
    private List<TransactionDetail> primaryItems;
    private List<TransactionDetail> secondaryItems;
    /**
     * Parceled, but initDefaults does not cover it. It stays null on a new order and when a null
     * list was written, so callers of getCharges must allow for null.
     */
    private List<SipTransaction> charges;
    private String schemeCode;
    private String holdingType;
    private String ownerType;
    private String nominee;
    private String nomineeName;
    private String jointHolder;
    private String instructionType;
    private String instructionRef;
    private String unitType;
    private boolean minor;
    private String contactPhone;
    private String mandateRef;
    private String contactEmail;
    private boolean urgent;
    private String processingBranch;
    private String sipFrequency;
    private String remark;
    private PurchaseRequest purchaseDetails;
    private boolean renewable;
    private String startDate;
    private String endDate;
    private String maturityDate;
    private String cutOffDate;
    private com.briteTo.transaction.triggeronmaturity.model.TriggerFormData maturityTrigger;
    /**
     * Primitive doubles that default to 0.0 and are parceled as plain doubles, so 0.0 and "never
     * set" look the same.
     */
    private double dailyLimit;
    private double monthlyLimit;
    private PortfolioScheme primaryInvestment;
    private String sourceAccount;
    private byte typeCode;
    private String channelCode;
    /**
     * Parceled with writeParcelable but not filled by initDefaults, so it can be null after either
     * constructor.
     */
    private TransactionRecord bankDetails;
    private TransactionRecord2 paymentInfo;
    private String dealerCode;
    private String agentCode;
    private String paymentMode;
    /**
     * Starts null, but initDefaults runs in both constructors and replaces it with an empty list.
     * It can only become null again through setTags(null).
     */
    private List<String> tags = null;
    private String ownerName;
    private String branchCode;
    private String branchName;
    private String planName;
    private String deliveryMode;
    private String statementRef;
    private String orderRef;
    private String agentName;
    private String branchRef;
    private boolean cancelled;
    private boolean autoRenew;
    //Customer Details
    private String investorName;
    private String investorEmail;
    private String investorPhone;
    private String investorAddress;
    private String investorPan;
    /**
     * Not parceled, unlike the other investor fields around it, so a rebuilt order loses it.
     * clearInvestor also nulls it.
     */
    private String investorCode;
    private String reason;
    private String exportLabel;
    private String reportPath;

    /**
     * A fresh order has every holder that initDefaults knows about already in place, so callers
     * can add to lists and maps without a null check.
     */
    public TransactionOrder() {
        initDefaults();
    }

    /**
     * Reads every carried field in exactly writeToParcel's order. A read that is added, dropped or
     * moved here without the same change there shifts every later value. ownerName and orderRef
     * each take two slots, matching the two places they are written. The second read wins, and it
     * carries the same field value.
     */
    protected TransactionOrder(Parcel parcel) {
        primaryCode = parcel.readString();
        secondaryCode = parcel.readString();
        tertiaryCode = parcel.readString();
        fundName = parcel.readString();
        accountNo = parcel.readString();
        clientName = parcel.readString();
        clientRef = parcel.readString();
        branchCode = parcel.readString();
        branchName = parcel.readString();
        agentCode = parcel.readString();
        dealerCode = parcel.readString();
        bankName = parcel.readString();
        clientCode = parcel.readString();
        remark = parcel.readString();
        reference = parcel.readString();
        contactPhone = parcel.readString();
        contactEmail = parcel.readString();
        nominee = parcel.readString();
        // Booleans travel as bytes. Any non-zero byte reads as true, mirroring the 1-or-0 bytes
        // writeToParcel emits.
        active = parcel.readByte() != 0;
        renewable = parcel.readByte() != 0;
        startDate = parcel.readString();
        endDate = parcel.readString();
        maturityDate = parcel.readString();
        cutOffDate = parcel.readString();
        ownerName = parcel.readString();
        orderRef = parcel.readString();
        // The comment field is declared near the end of the class, but its parcel slot sits here,
        // right after orderRef.
        comment = parcel.readString();
        // The presence byte decides whether a double follows. Byte 0 means the amount was null and
        // nothing else was written. Byte 1 is followed by the value, for example 2500.0.
        if (parcel.readByte() == 0) {
            amount = null;
        } else {
            amount = parcel.readDouble();
        }
        statusCode = parcel.readByte();
        // createTypedArrayList returns null when a null list was written. initDefaults then turns
        // null orders, cartItems, redemptions and switches into empty lists, but charges is left
        // null.
        orders = parcel.createTypedArrayList(BankAccount.CREATOR);
        cartItems = parcel.createTypedArrayList(SummaryRecord.CREATOR);
        redemptions = parcel.createTypedArrayList(Holding.CREATOR);
        switches = parcel.createTypedArrayList(PortfolioScheme.CREATOR);
        charges = parcel.createTypedArrayList(SipTransaction.CREATOR);
        typeCode = parcel.readByte();
        channelCode = parcel.readString();
        urgent = parcel.readByte() != 0;
        planCode = parcel.readString();
        planName = parcel.readString();
        approved = parcel.readByte() != 0;
        verified = parcel.readByte() != 0;
        dailyLimit = parcel.readDouble();
        monthlyLimit = parcel.readDouble();
        sourceAccount = parcel.readString();
        // readParcelable uses the expected type's class loader and yields null when null was
        // written. primaryInvestment and bankDetails may stay null. paymentInfo, purchaseDetails
        // and maturityTrigger are replaced by initDefaults when null.
        primaryInvestment = (PortfolioScheme) parcel.readParcelable(PortfolioScheme.class.getClassLoader());
        paymentInfo = parcel.readParcelable(TransactionRecord2.class.getClassLoader());
        enabled = parcel.readByte() != 0;
        displayName = parcel.readString();
        bankDetails = parcel.readParcelable(TransactionRecord.class.getClassLoader());
        schemeCode = parcel.readString();
        mandateRef = parcel.readString();
        processingBranch = parcel.readString();
        sipFrequency = parcel.readString();
        instructionType = parcel.readString();
        paymentMode = parcel.readString();
        jointHolder = parcel.readString();
        nomineeName = parcel.readString();
        ownerType = parcel.readString();
        holdingType = parcel.readString();
        instructionRef = parcel.readString();
        minor = parcel.readByte() != 0;
        unitType = parcel.readString();
        purchaseDetails = (PurchaseRequest) parcel.readParcelable(PurchaseRequest.class.getClassLoader());
        maturityTrigger = parcel
                .readParcelable(com.briteTo.transaction.triggeronmaturity.model.TriggerFormData.class.getClassLoader());
        // A null string list comes back null here, and initDefaults then replaces it with an empty
        // list.
        tags = parcel.createStringArrayList();
        // The second ownerName slot. It overwrites the earlier read with the same carried value.
        ownerName = parcel.readString();
        deliveryMode = parcel.readString();
        statementRef = parcel.readString();
        // Not covered by initDefaults, so getAttachments can return null after a round trip.
        schemeList = parcel.createTypedArrayList(SchemeDetails.CREATOR);
        // The second orderRef slot, matching the second write.
        orderRef = parcel.readString();
        agentName = parcel.readString();
        branchRef = parcel.readString();
        cancelled = parcel.readByte() != 0;
        autoRenew = parcel.readByte() != 0;
        fees = parcel.createTypedArrayList(BrokerCodeMapping.CREATOR);
        primaryItems = parcel.createTypedArrayList(TransactionDetail.CREATOR);
        secondaryItems = parcel.createTypedArrayList(TransactionDetail.CREATOR);
        // statusText is declared near the end of the class, but it is carried here, after
        // secondaryItems.
        statusText = parcel.readString();
        investorName = parcel.readString();
        investorEmail = parcel.readString();
        investorPhone = parcel.readString();
        investorAddress = parcel.readString();
        investorPan = parcel.readString();
        reason = parcel.readString();
        // Runs after the reads so it only fills the slots the parcel left null. Run first, the
        // reads would replace the fresh empty lists with null again.
        initDefaults();
    }

    /**
     * Returns the boxed value, so it is null if setSubmitted(null) was called. Unboxing that null
     * into a boolean throws NullPointerException.
     */
    public Boolean getSubmitted() {
        return submitted;
    }

    public void setSubmitted(Boolean submitted) {
        this.submitted = submitted;
    }

    public String getInvestorName() {
        return investorName;
    }

    public void setInvestorName(String s) {
        investorName = s;
    }

    public String getInvestorEmail() {
        return investorEmail;
    }

    public void setInvestorEmail(String s) {
        investorEmail = s;
    }

    public String getInvestorPhone() {
        return investorPhone;
    }

    public void setInvestorPhone(String s) {
        investorPhone = s;
    }

    public String getInvestorAddress() {
        return investorAddress;
    }

    public void setInvestorAddress(String s) {
        investorAddress = s;
    }

    public String getInvestorPan() {
        return investorPan;
    }

    public void setInvestorPan(String s) {
        investorPan = s;
    }

    public String getInvestorCode() {
        return investorCode;
    }

    public void setInvestorCode(String investorCode) {
        this.investorCode = investorCode;
    }

    /**
     * valid and confirmed are not parceled, so both read false on a rebuilt order.
     */
    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public String getBranchRef() {
        return branchRef;
    }

    public void setBranchRef(String branchRef) {
        this.branchRef = branchRef;
    }


    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    /**
     * Stored in comment, which writeToParcel carries right after orderRef.
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    public Double getAmount() {
        return amount;
    }

    /**
     * Null is accepted and travels through the parcel as the absent case of the presence byte.
     */
    public void setAmount(Double amount) {
        this.amount = amount;
    }

    // Write order must match the read order of the Parcel constructor.
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(primaryCode);
        parcel.writeString(secondaryCode);
        parcel.writeString(tertiaryCode);
        parcel.writeString(fundName);
        parcel.writeString(accountNo);
        parcel.writeString(clientName);
        parcel.writeString(clientRef);
        parcel.writeString(branchCode);
        parcel.writeString(branchName);
        parcel.writeString(agentCode);
        parcel.writeString(dealerCode);
        parcel.writeString(bankName);
        parcel.writeString(clientCode);
        parcel.writeString(remark);
        parcel.writeString(reference);
        parcel.writeString(contactPhone);
        parcel.writeString(contactEmail);
        parcel.writeString(nominee);
        // Each boolean becomes one byte, 1 for true and 0 for false, which the constructor reads
        // back with != 0.
        parcel.writeByte((byte) (active ? 1 : 0));
        parcel.writeByte((byte) (renewable ? 1 : 0));
        parcel.writeString(startDate);
        parcel.writeString(endDate);
        parcel.writeString(maturityDate);
        parcel.writeString(cutOffDate);
        parcel.writeString(ownerName);
        parcel.writeString(orderRef);
        parcel.writeString(comment);
        // For a null amount, only byte 0 is written. For 2500.0, byte 1 is written and then the
        // double, so the reader knows whether to consume eight more bytes.
        if (amount == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeDouble(amount);
        }
        parcel.writeByte(statusCode);
        // Each element writes itself through its own Parcelable code. A null list is written as a
        // marker that createTypedArrayList reads back as null.
        parcel.writeTypedList(orders);
        parcel.writeTypedList(cartItems);
        parcel.writeTypedList(redemptions);
        parcel.writeTypedList(switches);
        parcel.writeTypedList(charges);
        parcel.writeByte(typeCode);
        parcel.writeString(channelCode);
        parcel.writeByte((byte) (urgent ? 1 : 0));
        parcel.writeString(planCode);
        parcel.writeString(planName);
        parcel.writeByte((byte) (approved ? 1 : 0));
        parcel.writeByte((byte) (verified ? 1 : 0));
        parcel.writeDouble(dailyLimit);
        parcel.writeDouble(monthlyLimit);
        parcel.writeString(sourceAccount);
        // Nested Parcelables are written with the class name first, so the reader needs a class
        // loader that can find that type. Null is written as a null marker.
        parcel.writeParcelable(primaryInvestment, flags);
        parcel.writeParcelable(paymentInfo, flags);
        parcel.writeByte((byte) (enabled ? 1 : 0));
        parcel.writeString(displayName);
        parcel.writeParcelable(bankDetails, flags);
        parcel.writeString(schemeCode);
        parcel.writeString(mandateRef);
        parcel.writeString(processingBranch);
        parcel.writeString(sipFrequency);
        parcel.writeString(instructionType);
        parcel.writeString(paymentMode);
        parcel.writeString(jointHolder);
        parcel.writeString(nomineeName);
        parcel.writeString(ownerType);
        parcel.writeString(holdingType);
        parcel.writeString(instructionRef);
        parcel.writeByte((byte) (minor ? 1 : 0));
        parcel.writeString(unitType);
        parcel.writeParcelable(purchaseDetails, flags);
        parcel.writeParcelable(maturityTrigger, flags);
        parcel.writeStringList(tags);
        // The second ownerName write. It must stay as long as the constructor reads ownerName in
        // this slot, or every later field shifts.
        parcel.writeString(ownerName);
        parcel.writeString(deliveryMode);
        parcel.writeString(statementRef);
        parcel.writeTypedList(schemeList);
        // The second orderRef write, kept for the same slot alignment.
        parcel.writeString(orderRef);
        parcel.writeString(agentName);
        parcel.writeString(branchRef);
        parcel.writeByte((byte) (cancelled ? 1 : 0));
        parcel.writeByte((byte) (autoRenew ? 1 : 0));
        parcel.writeTypedList(fees);
        parcel.writeTypedList(primaryItems);
        parcel.writeTypedList(secondaryItems);
        parcel.writeString(statusText);
        parcel.writeString(investorName);
        parcel.writeString(investorEmail);
        parcel.writeString(investorPhone);
        parcel.writeString(investorAddress);
        parcel.writeString(investorPan);
        // The last slot. A new field appended after this must also be read after reason in the
        // Parcel constructor.
        parcel.writeString(reason);
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written here is a file descriptor.
        return 0;
    }

    /**
     * Fills only null slots, so it keeps whatever the parcel read and can run twice without wiping
     * data. charges, schemeList, bankDetails and primaryInvestment are not covered, so they can
     * stay null.
     */
    private void initDefaults() {
        if (schemeGroups == null) schemeGroups = new LinkedHashMap<>();
        if (summary == null) summary = new TransactionState();
        if (fundGroups == null) fundGroups = new LinkedHashMap<>();
        if (folioGroups == null) folioGroups = new LinkedHashMap<>();
        if (orders == null) orders = new ArrayList<>();
        if (cartItems == null) cartItems = new ArrayList<>();
        if (pendingTransactions == null) pendingTransactions = new LinkedHashMap<>();
        if (redemptions == null) redemptions = new ArrayList<>();
        if (switches == null) switches = new ArrayList<>();
        if (orderGroups == null) orderGroups = new LinkedHashMap<>();
        // A fresh TransactionRecord2 stands in for a null payment record, so getPaymentInfo is
        // non-null after construction.
        if (paymentInfo == null) paymentInfo = new TransactionRecord2();
        if (tags == null) tags = new ArrayList<>();
        if (stpDetails == null) stpDetails = new com.briteTo.transaction.stp.model.StpOrder();
        if (purchaseDetails == null) purchaseDetails = new PurchaseRequest();
        if (isaveDetails == null) isaveDetails = new com.briteTo.investortransaction.isave.model.TransactionSession();
        if (sipDetails == null) sipDetails = new com.briteTo.transaction.sip.registration.SipSession();
        if (switchingDetails == null) switchingDetails = new com.briteTo.transaction.switching.model.SwitchOrder();
        if (maturityTrigger == null)
            maturityTrigger = new com.briteTo.transaction.triggeronmaturity.model.TriggerFormData();
        if (fees == null) fees = new ArrayList<>();
        if (secondaryItems == null) secondaryItems = new ArrayList<>();
        if (primaryItems == null) primaryItems = new ArrayList<>();
    }

    public boolean isUrgent() {
        return urgent;
    }

    public void setUrgent(boolean urgent) {
        this.urgent = urgent;
    }

    public String getPrimaryCode() {
        return primaryCode;
    }

    public void setPrimaryCode(String primaryCode) {
        this.primaryCode = primaryCode;
    }

    public byte getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(byte typeCode) {
        this.typeCode = typeCode;
    }

    public String getMandateRef() {
        return mandateRef;
    }

    public void setMandateRef(String mandateRef) {
        this.mandateRef = mandateRef;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public String getSecondaryCode() {
        return secondaryCode;
    }

    public void setSecondaryCode(String secondaryCode) {
        this.secondaryCode = secondaryCode;
    }

    public String getTertiaryCode() {
        return tertiaryCode;
    }

    public void setTertiaryCode(String tertiaryCode) {
        this.tertiaryCode = tertiaryCode;
    }

    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getClientRef() {
        return clientRef;
    }

    public void setClientRef(String clientRef) {
        this.clientRef = clientRef;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getAgentCode() {
        return agentCode;
    }

    public void setAgentCode(String agentCode) {
        this.agentCode = agentCode;
    }

    public String getDealerCode() {
        return dealerCode;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    /**
     * Returns the live map. clearSchemeGroups and resetSchemeData empty this same object, and
     * schemeKeys is a view of its keys.
     */
    public LinkedHashMap<String, List<TransactionStatement>> getSchemeGroups() {
        return schemeGroups;
    }

    public void setSchemeGroups(LinkedHashMap<String, List<TransactionStatement>> schemeGroups) {
        this.schemeGroups = schemeGroups;
    }

    /**
     * Declared as HashMap, but the object is the LinkedHashMap from initDefaults, so iteration
     * still follows insertion order.
     */
    public HashMap<String, List<TransactionSummary2>> getFundGroups() {
        return fundGroups;
    }

    public HashMap<String, List<TransactionDetail>> getFolioGroups() {
        return folioGroups;
    }

    /**
     * keySet is a live view. It reflects later puts, and removing a key through it removes the
     * entry from the map. It throws NullPointerException if the map was set to null.
     */
    public Set<String> schemeKeys() {
        return schemeGroups.keySet();
    }

    public Set<String> fundKeys() {
        return fundGroups.keySet();
    }

    public TransactionRecord2 getPaymentInfo() {
        return paymentInfo;
    }

    public void setPaymentInfo(TransactionRecord2 paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    /**
     * Replaces the record rather than clearing it, so a reference taken earlier through
     * getPaymentInfo keeps the old values.
     */
    public void resetPaymentInfo() {
        this.paymentInfo = new TransactionRecord2();
    }

    public List<BankAccount> getOrders() {
        return orders;
    }

    public void setOrders(List<BankAccount> orders) {
        this.orders = orders;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    /**
     * Resets the held PurchaseRequest in place, so anyone holding it from getPurchaseDetails sees
     * the reset. initDefaults makes sure it exists after construction.
     */
    public void resetPurchaseDetails() {
        purchaseDetails.reset();
    }

    public void clearSchemeGroups() {
        getSchemeGroups().clear();
    }

    public void clearFundGroups() {
        getFundGroups().clear();
    }

    /**
     * Empties the maps behind getPairMap and getMultiPairMap in place. The item lists are
     * null-checked because setPrimaryItems and setSecondaryItems accept null.
     */
    public void clearAllGroups() {
        getFolioGroups().clear();
        getOrderGroups().clear();
        if (getPrimaryItems() != null)
            getPrimaryItems().clear();
        if (getSecondaryItems() != null)
            getSecondaryItems().clear();
    }

    public List<SummaryRecord> getCartItems() {
        return cartItems;
    }

    /**
     * getSummaryRecords, getSummaries, getInvestments and getBrokerCodes return this same list, so
     * they all read empty afterwards.
     */
    public void clearCartItems() {
        if (this.cartItems != null)
            this.cartItems.clear();
    }

    public LinkedHashMap<String, List<DetailedRecord>> getPendingTransactions() {
        return pendingTransactions;
    }

    public void setPendingTransactions(LinkedHashMap<String, List<DetailedRecord>> pendingTransactions) {
        this.pendingTransactions = pendingTransactions;
    }

    public String getPlanCode() {
        return planCode;
    }

    public void setPlanCode(String planCode) {
        this.planCode = planCode;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    /**
     * A live key view in insertion order. It throws NullPointerException if
     * setPendingTransactions(null) was called.
     */
    public Set<String> pendingTransactionKeys() {
        return pendingTransactions.keySet();
    }

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    /**
     * Stores the caller's list itself, so clearRedeemData later empties that caller's list too.
     */
    public void setRedemptions(ArrayList<Holding> redemptions) {
        this.redemptions = redemptions;
    }

    public List<Holding> getRedemptions() {
        return redemptions;
    }

    public List<PortfolioScheme> getSwitches() {
        return switches;
    }

    /**
     * Stores the caller's list itself, so resetSwitchState later empties that caller's list too.
     */
    public void setSwitches(ArrayList<PortfolioScheme> switchInScheme) {
        this.switches = switchInScheme;
    }

    public double getDailyLimit() {
        return dailyLimit;
    }

    public void setDailyLimit(double dailyLimit) {
        this.dailyLimit = dailyLimit;
    }

    public double getMonthlyLimit() {
        return monthlyLimit;
    }

    public void setMonthlyLimit(double monthlyLimit) {
        this.monthlyLimit = monthlyLimit;
    }

    public String getSourceAccount() {
        return sourceAccount;
    }

    public void setSourceAccount(String sourceAccount) {
        this.sourceAccount = sourceAccount;
    }

    public PortfolioScheme getPrimaryInvestment() {
        return primaryInvestment;
    }

    public void setPrimaryInvestment(PortfolioScheme primaryInvestment) {
        this.primaryInvestment = primaryInvestment;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public HashMap<String, List<TransactionDetail>> getOrderGroups() {
        return orderGroups;
    }

    public Set<String> orderKeys() {
        return orderGroups.keySet();
    }

    public Set<String> folioKeys() {
        return folioGroups.keySet();
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * TextUtils.isEmpty treats null and "" the same. A displayName of "" or null returns the
     * default, and "12345/67" returns "12345/67".
     */
    public String getDisplayNameOrDefault(String defaultDisplayName) {
        return !TextUtils.isEmpty(displayName) ? displayName : defaultDisplayName;
    }

    public TransactionRecord getBankDetails() {
        return bankDetails;
    }

    public void setBankDetails(TransactionRecord bankDetails) {
        this.bankDetails = bankDetails;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public byte getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(byte statusCode) {
        this.statusCode = statusCode;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getSchemeCode() {
        return schemeCode;
    }

    public void setSchemeCode(String schemeCode) {
        this.schemeCode = schemeCode;
    }

    public String getHoldingType() {
        return holdingType;
    }

    public void setHoldingType(String holdingType) {
        this.holdingType = holdingType;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public String getNomineeName() {
        return nomineeName;
    }

    public void setNomineeName(String nomineeName) {
        this.nomineeName = nomineeName;
    }

    public String getJointHolder() {
        return jointHolder;
    }

    public void setJointHolder(String jointHolder) {
        this.jointHolder = jointHolder;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getProcessingBranch() {
        return processingBranch;
    }

    public void setProcessingBranch(String processingBranch) {
        this.processingBranch = processingBranch;
    }

    public String getSipFrequency() {
        return sipFrequency;
    }

    public void setSipFrequency(String sipFrequency) {
        this.sipFrequency = sipFrequency;
    }

    public String getInstructionType() {
        return instructionType;
    }

    public void setInstructionType(String instructionType) {
        this.instructionType = instructionType;
    }

    /**
     * Can return null, because initDefaults does not cover charges.
     */
    public List<SipTransaction> getCharges() {
        return charges;
    }

    public void setCharges(List<SipTransaction> charges) {
        this.charges = charges;
    }

    public com.briteTo.transaction.stp.model.StpOrder getStpDetails() {
        return stpDetails;
    }

    public PurchaseRequest getPurchaseDetails() {
        return purchaseDetails;
    }

    public com.briteTo.investortransaction.isave.model.TransactionSession getIsaveDetails() {
        return isaveDetails;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public com.briteTo.transaction.sip.registration.SipSession getSipDetails() {
        return sipDetails;
    }

    public com.briteTo.transaction.switching.model.SwitchOrder getSwitchingDetails() {
        return switchingDetails;
    }

    public String getInstructionRef() {
        return instructionRef;
    }

    public void setInstructionRef(String instructionRef) {
        this.instructionRef = instructionRef;
    }

    public boolean isMinor() {
        return minor;
    }

    public void setMinor(boolean minor) {
        this.minor = minor;
    }

    public com.briteTo.transaction.triggeronmaturity.model.TriggerFormData getMaturityTrigger() {
        return maturityTrigger;
    }

    public void setMaturityTrigger(com.briteTo.transaction.triggeronmaturity.model.TriggerFormData triggerFormData) {
        maturityTrigger = triggerFormData;
    }

    public String getUnitType() {
        return unitType;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    public String getNominee() {
        return nominee;
    }

    public void setNominee(String nominee) {
        this.nominee = nominee;
    }

    public boolean isRenewable() {
        return renewable;
    }

    public void setRenewable(boolean renewable) {
        this.renewable = renewable;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getMaturityDate() {
        return maturityDate;
    }

    public void setMaturityDate(String maturityDate) {
        this.maturityDate = maturityDate;
    }

    public String getCutOffDate() {
        return cutOffDate;
    }

    public void setCutOffDate(String cutOffDate) {
        this.cutOffDate = cutOffDate;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getStatementRef() {
        return statementRef;
    }

    public void setStatementRef(String stementRef) {
        statementRef = stementRef;
    }

    public String getDeliveryMode() {
        return deliveryMode;
    }

    public void setDeliveryMode(String deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    /**
     * Returns schemeList, the same field that setSchemeList and setAttachments write. It can be
     * null when nothing was set.
     */
    public List<SchemeDetails> getAttachments() {
        return schemeList;
    }

    public void setSchemeList(List<SchemeDetails> schemeList) {
        this.schemeList = schemeList;
    }

    public String getOrderRef() {
        return orderRef;
    }

    public void setOrderRef(String orderRef) {
        this.orderRef = orderRef;
    }

    /**
     * The same object as getSwpState. It is created by initDefaults and not parceled.
     */
    public TransactionState getSummary() {
        return summary;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isAutoRenew() {
        return autoRenew;
    }

    public void setAutoRenew(boolean autoRenew) {
        this.autoRenew = autoRenew;
    }

    public List<BrokerCodeMapping> getFees() {
        return fees;
    }

    public void setFees(List<BrokerCodeMapping> fees) {
        this.fees = fees;
    }

    public List<TransactionDetail> getPrimaryItems() {
        return primaryItems;
    }

    public void setPrimaryItems(List<TransactionDetail> primaryItems) {
        this.primaryItems = primaryItems;
    }

    public List<TransactionDetail> getSecondaryItems() {
        return secondaryItems;
    }

    public void setSecondaryItems(List<TransactionDetail> secondaryItems) {
        this.secondaryItems = secondaryItems;
    }

    /**
     * Carried in the parcel after secondaryItems. getStatus and setStatus read and write this same
     * field.
     */
    private String statusText;
    /**
     * Not parceled. initDefaults creates it, and clearSchemeGroups empties it in place.
     */
    private LinkedHashMap<String, List<TransactionStatement>> schemeGroups;
    /**
     * Carried in the parcel right after orderRef.
     */
    private String comment;

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setExportLabel(String exportLabel) {
        this.exportLabel = exportLabel;
    }

    public String getReportPath() {
        return reportPath;
    }

    public void setReportPath(String reportPath) {
        this.reportPath = reportPath;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    // Distributor and investor session details that the transaction screens read and write.
    private String declaration;
    /**
     * Every field from here to the end of the class is left out of the parcel, so a rebuilt order
     * has these strings null.
     */
    private String amountLimitMessage;
    private String otmFlag;
    private String otmStatus;
    private String brokerCode;
    private String arnNumber;
    private String arnCode;
    private String euinNumber;
    private String euinCode;
    private String subBrokerArn;
    private String subBrokerCode;
    private String distributorCode;
    private String directBrokerCode;
    private String selectedBroker;
    private String distAfValue;
    private String activeFlag;
    private String recordId;
    private String transactionAmount;
    private String taxStatusCode;
    /**
     * These flags default to false and are not parceled, so a rebuilt order has them false
     * whatever was set before.
     */
    private boolean nri;
    private boolean euinDeclared;
    private boolean maturitySwitch;
    private boolean regularPlan;
    private boolean distributorFlow;
    private boolean ifaTransaction;
    private boolean pendingApproval;
    private boolean prefilled;
    private boolean refreshRequired;
    private boolean termsAccepted;
    /**
     * Selections start null and are set one at a time. clearInvestor, clearSchemes,
     * clearPaymentData, clearRedeemData and clearWithdrawData null the ones that belong to their
     * step.
     */
    private TransactionRecord selectedInvestor;
    private TransactionRecord selectedSchemeType;
    private TransactionRecord selectedSchemeName;
    private TransactionRecord selectedRecord;
    private TransactionRecord selectedBank;
    private TransactionRecord selectedMandate;
    private SchemeDetails selectedScheme;
    private PortfolioScheme switchScheme;
    /**
     * Nulled, not emptied, by resetOrderData.
     */
    private List<Object> selectedItems;
    /**
     * These lists are final and created with the object. getInvestors and getExistingSchemeCodes
     * never return null, and clearing them happens in place.
     */
    private final List<SummaryRecord> brokerCodes = new ArrayList<>();
    private final List<TransactionRecord> investors = new ArrayList<>();
    private final List<String> existingSchemeCodes = new ArrayList<>();

    /** The folio number. */
    public String getFolioNo() {
        // The folio number lives in tertiaryCode, which getFolioNumber, getInvestorKey, getMessage
        // and getTertiaryCode also read. It is carried in the parcel.
        return tertiaryCode;
    }

    /**
     * Writes the same field as setFolioNumber and setTertiaryCode. Whichever runs last wins.
     */
    public void setFolioNo(String folioNo) {
        this.tertiaryCode = folioNo;
    }

    public String getFolioNumber() {
        return tertiaryCode;
    }

    public String getInvestorKey() {
        return tertiaryCode;
    }

    /** The folio's check digit, shown after the folio number. */
    public String getFolioSuffix() {
        // Reads primaryCode, which setCheckDigit and setPrimaryCode both write.
        return primaryCode;
    }

    public void setCheckDigit(String checkDigit) {
        this.primaryCode = checkDigit;
    }

    /**
     * Writes displayName, the same field setFullFolioNumber writes and getDisplayNameOrDefault
     * reads.
     */
    public void setDisplayFolio(String displayFolio) {
        this.displayName = displayFolio;
    }

    /** Text logged with a statement request: the folio it was asked for. */
    public String getMessage() {
        return tertiaryCode;
    }

    /**
     * Reads orderRef, the same field as getOrderRef.
     */
    public String getTransactionId() {
        return orderRef;
    }

    /**
     * Reads fundName, which getFundName and getFirstHolderName also return.
     */
    public String getSchemeName() {
        return fundName;
    }

    public Double getInvestedAmount() {
        return monthlyLimit;
    }

    /**
     * Reads investorName, which clearInvestor nulls.
     */
    public String getHolderName() {
        return investorName;
    }

    /**
     * Reads jointHolder, which getSecondHolderPan also returns.
     */
    public String getJointHolderName() {
        return jointHolder;
    }

    /** The folio's e-mail, which the investor's login keeps as the secondary code. */
    public String getEmail() {
        return secondaryCode;
    }

    /**
     * Writes investorEmail, the field getInvestorEmail returns and clearInvestor nulls.
     */
    public void setEmail(String email) {
        this.investorEmail = email;
    }

    public String getClientEmail() {
        return secondaryCode;
    }

    /**
     * getMobile, getMobileNumber and getEncryptedMobile all read investorPhone. setMobile,
     * setMobileNumber and setInvestorPhone all write it.
     */
    public String getMobile() {
        return investorPhone;
    }

    public String getMobileNumber() {
        return investorPhone;
    }

    public void setMobile(String mobile) {
        this.investorPhone = mobile;
    }

    /**
     * Returns investorPhone exactly as stored. Nothing here encodes it, so the result is whatever
     * a setter last put there.
     */
    public String getEncryptedMobile() {
        return investorPhone;
    }

    public String getPan() {
        return investorPan;
    }

    /**
     * Returns investorPan exactly as stored. Nothing here encodes it.
     */
    public String getEncryptedPan() {
        return investorPan;
    }

    /**
     * Writes investorPan, the same field as setPanNumber and setInvestorPan.
     */
    public void setPanNo(String panNo) {
        this.investorPan = panNo;
    }

    /**
     * Reads statusText, which setStatusText also writes and the parcel carries.
     */
    public String getStatus() {
        return statusText;
    }

    public void setStatus(String status) {
        this.statusText = status;
    }

    /** The SWP form state kept with this order. */
    public TransactionState getSwpState() {
        return summary;
    }

    /**
     * The same object as getIsaveDetails, created by initDefaults.
     */
    public com.briteTo.investortransaction.isave.model.TransactionSession getOrderState() {
        return isaveDetails;
    }

    /**
     * The same object as getSipDetails, created by initDefaults.
     */
    public com.briteTo.transaction.sip.registration.SipSession getSipOptions() {
        return sipDetails;
    }

    /**
     * getSummaryRecords, getSummaries, getInvestments, getBrokerCodes and getCartItems all return
     * cartItems, so changing one changes them all.
     */
    public List<SummaryRecord> getSummaryRecords() {
        return cartItems;
    }

    public List<SummaryRecord> getSummaries() {
        return cartItems;
    }

    public List<SummaryRecord> getInvestments() {
        return cartItems;
    }

    /**
     * Returns cartItems, the same list as getCartItems.
     */
    public List<SummaryRecord> getBrokerCodes() {
        return cartItems;
    }

    /**
     * Returns the final investors list, which is never null and is shared with callers.
     */
    public List<TransactionRecord> getInvestors() {
        return investors;
    }

    /**
     * Delegates to schemeKeys, a live view of schemeGroups' keys.
     */
    public Set<String> getSchemeKeys() {
        return schemeKeys();
    }

    public Set<String> getPendingTransactionKeys() {
        return pendingTransactionKeys();
    }

    /** The regular plan's pairs (folio groups); the multi pairs are the direct plan's (order groups), as the SIP forms key them. */
    public Set<String> getPairKeys() {
        return folioKeys();
    }

    public HashMap<String, List<TransactionDetail>> getPairMap() {
        // The same object as getFolioGroups, so clearAllGroups also empties this map.
        return folioGroups;
    }

    public Set<String> getMultiPairKeys() {
        return orderKeys();
    }

    public HashMap<String, List<TransactionDetail>> getMultiPairMap() {
        // The same object as getOrderGroups, so clearAllGroups also empties this map.
        return orderGroups;
    }

    /** The loaded scheme types, as keys of the fund groups. */
    public Set<String> getSchemeTypes() {
        return fundGroups.keySet();
    }

    /**
     * The same map as getFundGroups. clearSchemes empties it.
     */
    public HashMap<String, List<TransactionSummary2>> getSchemeNamesMap() {
        return fundGroups;
    }

    /**
     * The final list, emptied in place by clearSchemes.
     */
    public List<String> getExistingSchemeCodes() {
        return existingSchemeCodes;
    }

    /**
     * Returns selectedScheme, which setSelectedScheme writes and clearPurchaseData nulls.
     */
    public SchemeDetails getSchemeDetails() {
        return selectedScheme;
    }

    public void setSelectedScheme(SchemeDetails selectedScheme) {
        this.selectedScheme = selectedScheme;
    }

    /** Forgets the investor picked on the distributor screens. */
    public void clearInvestor() {
        // Only the investor fields are nulled. Contact fields, folio codes and holder fields keep
        // their values.
        selectedInvestor = null;
        investorName = null;
        investorEmail = null;
        investorPhone = null;
        investorAddress = null;
        investorPan = null;
        investorCode = null;
    }

    /** Forgets the loaded scheme types, scheme names and existing scheme codes. */
    public void clearSchemes() {
        // fundGroups is the map behind getSchemeTypes and getSchemeNamesMap. schemeGroups is not
        // touched here, and resetSchemeData clears both.
        fundGroups.clear();
        existingSchemeCodes.clear();
        selectedSchemeType = null;
        selectedSchemeName = null;
    }

    public void setInvestor(TransactionRecord investor) {
        this.selectedInvestor = investor;
    }

    public void setSchemeType(TransactionRecord schemeType) {
        this.selectedSchemeType = schemeType;
    }

    public void setSchemeName(TransactionRecord schemeName) {
        this.selectedSchemeName = schemeName;
    }

    public void setSelectedRecord(TransactionRecord selectedRecord) {
        this.selectedRecord = selectedRecord;
    }

    public void setSelectedBank(TransactionRecord selectedBank) {
        this.selectedBank = selectedBank;
    }

    public void setSelectedMandate(TransactionRecord selectedMandate) {
        this.selectedMandate = selectedMandate;
    }

    public void setSelectedItems(List<Object> selectedItems) {
        this.selectedItems = selectedItems;
    }

    public void setSwitchScheme(PortfolioScheme switchScheme) {
        this.switchScheme = switchScheme;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public void setTermsAccepted(boolean termsAccepted) {
        this.termsAccepted = termsAccepted;
    }

    /** Clears what a purchase entered: scheme, bank, mandate, amount and terms. */
    public void clearPurchaseData() {
        selectedScheme = null;
        transactionAmount = null;
        // Acceptance goes back to false, so the next purchase starts unaccepted.
        termsAccepted = false;
    }

    /**
     * Bank and mandate picks are dropped here. paymentInfo is replaced with a fresh record through
     * resetPaymentInfo, not cleared in place.
     */
    public void clearPaymentData() {
        selectedBank = null;
        selectedMandate = null;
        resetPaymentInfo();
    }

    /**
     * Empties redemptions in place, including a list that was handed in through setRedemptions. It
     * throws NullPointerException if that list was null.
     */
    public void clearRedeemData() {
        selectedRecord = null;
        redemptions.clear();
    }

    /**
     * Clears the string transactionAmount only. The Double amount field is left as it is.
     */
    public void clearWithdrawData() {
        selectedRecord = null;
        transactionAmount = null;
    }

    /**
     * Clears the loaded scheme types, names and codes first, then the scheme groups. Neither step
     * reads what the other clears, so the order does not matter.
     */
    public void resetSchemeData() {
        clearSchemes();
        clearSchemeGroups();
    }

    /**
     * Resets the PurchaseRequest in place, empties cartItems and every alias that returns it, and
     * drops the selected items.
     */
    public void resetOrderData() {
        resetPurchaseDetails();
        clearCartItems();
        selectedItems = null;
    }

    /**
     * Empties switches in place, including a list handed in through setSwitches.
     */
    public void resetSwitchState() {
        switchScheme = null;
        switches.clear();
    }

    public void setRefreshRequired(boolean refreshRequired) {
        this.refreshRequired = refreshRequired;
    }

    public String getDeclaration() {
        return declaration;
    }

    public void setDeclaration(String declaration) {
        this.declaration = declaration;
    }

    public String getAmountLimitMessage() {
        return amountLimitMessage;
    }

    public void setAmountLimitMessage(String amountLimitMessage) {
        this.amountLimitMessage = amountLimitMessage;
    }

    public String getOtmFlag() {
        return otmFlag;
    }

    public void setOtmFlag(String otmFlag) {
        this.otmFlag = otmFlag;
    }

    public void setOtmStatus(String otmStatus) {
        this.otmStatus = otmStatus;
    }

    /**
     * 1 when the investor may use OTM (flag "1"), 2 when not (flag "0"), 0 when unknown.
     */
    public byte getOtmEligibility() {
        // equals is called on the literals, so a null otmFlag falls through to 0 without throwing.
        // For example, "1" gives 1, "0" gives 2, and "Y" or null gives 0.
        if ("1".equals(otmFlag)) {
            return 1;
        }
        return "0".equals(otmFlag) ? (byte) 2 : 0;
    }

    public String getBrokerCode() {
        return brokerCode;
    }

    public void setBrokerCode(String brokerCode) {
        this.brokerCode = brokerCode;
    }

    public void setSelectedBroker(String selectedBroker) {
        this.selectedBroker = selectedBroker;
    }

    public String getArnNumber() {
        return arnNumber;
    }

    public String getArnCode() {
        return arnCode;
    }

    public void setArnCode(String arnCode) {
        this.arnCode = arnCode;
    }

    public String getEuinNumber() {
        return euinNumber;
    }

    public void setEuinCode(String euinCode) {
        this.euinCode = euinCode;
    }

    public String getSubBrokerArn() {
        return subBrokerArn;
    }

    public String getSubBrokerCode() {
        return subBrokerCode;
    }

    public String getDistributorCode() {
        return distributorCode;
    }

    public String getDirectBrokerCode() {
        return directBrokerCode;
    }

    /**
     * Reads taxStatusCode, which setTaxStatus writes. getTaxStatusCode reads holdingType instead.
     */
    public String getInvestorStatus() {
        return taxStatusCode;
    }

    /**
     * The folio's tax status code, such as 02 for a minor: the folio lists and the FATCA answer
     * keep it as the holding type.
     */
    public String getTaxStatusCode() {
        return holdingType;
    }

    public boolean isNri() {
        return nri;
    }

    public boolean isEuinDeclared() {
        return euinDeclared;
    }

    public boolean isMaturitySwitch() {
        return maturitySwitch;
    }

    public void setRegularPlan(boolean regularPlan) {
        this.regularPlan = regularPlan;
    }

    public void setDistributorFlow(boolean distributorFlow) {
        this.distributorFlow = distributorFlow;
    }

    public void setIfaTransaction(boolean ifaTransaction) {
        this.ifaTransaction = ifaTransaction;
    }

    public void setPendingApproval(boolean pendingApproval) {
        this.pendingApproval = pendingApproval;
    }

    public void setPrefilled(boolean prefilled) {
        this.prefilled = prefilled;
    }

    public void setDistAfValue(String distAfValue) {
        this.distAfValue = distAfValue;
    }

    public void setActiveFlag(String activeFlag) {
        this.activeFlag = activeFlag;
    }

    /** The distributor's AMFI registration number: the ARN code that the order goes under. */
    public void setAmfiRegnNo(String amfiRegnNo) {
        // Writes the same field as setArnCode, so whichever runs last decides what getArnCode
        // returns.
        this.arnCode = amfiRegnNo;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    /**
     * Reads fundName, the same field getSchemeName and getFundName return.
     */
    public String getFirstHolderName() {
        return fundName;
    }

    /**
     * Reads clientName, the same field getClientName returns.
     */
    public String getFirstHolderPan() {
        return clientName;
    }

    /**
     * Reads processingBranch. setFirstHolderFatcaStatus writes it, so it also changes
     * getProcessingBranch.
     */
    public String getFirstHolderFatcaStatus() {
        return processingBranch;
    }

    public void setFirstHolderFatcaStatus(String status) {
        this.processingBranch = status;
    }

    // The folio answer names only the first holder (INV_NAME); the joint holders and the guardian
    // are known by PAN and FATCA flag alone, so their flag stands for their name.
    public String getSecondHolderName() {
        // The name and flag getters both read sipFrequency. setSecondHolderFatcaStatus writes it,
        // which also changes getSipFrequency.
        return sipFrequency;
    }

    public String getSecondHolderPan() {
        return jointHolder;
    }

    public String getSecondHolderFatcaStatus() {
        return sipFrequency;
    }

    public void setSecondHolderFatcaStatus(String status) {
        this.sipFrequency = status;
    }

    public String getThirdHolderName() {
        // The name and flag getters both read instructionType. setThirdHolderFatcaStatus writes
        // it, which also changes getInstructionType.
        return instructionType;
    }

    public String getThirdHolderPan() {
        return nomineeName;
    }

    public String getThirdHolderFatcaStatus() {
        return instructionType;
    }

    public void setThirdHolderFatcaStatus(String status) {
        this.instructionType = status;
    }

    public String getGuardianName() {
        // The name and flag getters both read paymentMode. setGuardianFatcaStatus writes it, which
        // also changes getPaymentMode.
        return paymentMode;
    }

    public String getGuardianPan() {
        return ownerType;
    }

    public String getGuardianFatcaStatus() {
        return paymentMode;
    }

    public void setGuardianFatcaStatus(String status) {
        this.paymentMode = status;
    }

    public void setAttachments(List<SchemeDetails> attachments) {
        // Delegates so that schemeList has a single writer path. getAttachments reads it back.
        setSchemeList(attachments);
    }

    // The opportunity list an IFA order was started from is sent as its "distAf" value; each list
    // sets it under its own name.

    public void setApiLabel(String value) {
        // Every one of these setters writes distAfValue, so whichever runs last decides the value
        // getDistAfValue returns.
        setDistAfValue(value);
    }

    public void setApiSource(String value) {
        setDistAfValue(value);
    }

    public void setDescription(String value) {
        setDistAfValue(value);
    }

    public void setDistributorRemark(String value) {
        setDistAfValue(value);
    }

    public void setSourceCode(String value) {
        setDistAfValue(value);
    }

    public void setSourceDescription(String value) {
        setDistAfValue(value);
    }

    public void setSourceRef(String value) {
        setDistAfValue(value);
    }

    /** Marks a non-resident investor: the folio's NRI flag is "Y". */
    public void setLinkStatus(String nriFlag) {
        // Compares without case and is null-safe. "Y" and "y" set nri true, while "N", "" and null
        // set it false.
        this.nri = "Y".equalsIgnoreCase(nriFlag);
    }

    public String getClientCode() {
        return clientCode;
    }

    public String getDistAfValue() {
        return distAfValue;
    }

    private String city;

    public void setCity(String city) {
        // Stored only in this object and not parceled.
        this.city = city;
    }

    public void setDistributorCode(String distributorCode) {
        this.distributorCode = distributorCode;
    }

    public void setFolioNumber(String folioNumber) {
        // Writes tertiaryCode, the same field as setFolioNo.
        this.tertiaryCode = folioNumber;
    }

    public void setFullFolioNumber(String fullFolioNumber) {
        // Writes displayName, the same field as setDisplayFolio and setDisplayName.
        this.displayName = fullFolioNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        // Writes investorPhone, the same field as setMobile.
        this.investorPhone = mobileNumber;
    }

    public void setPanNumber(String panNumber) {
        // Writes investorPan, the same field as setPanNo.
        this.investorPan = panNumber;
    }

    public void setTaxStatus(String taxStatus) {
        // Writes taxStatusCode, which getInvestorStatus reads. It is not parceled.
        this.taxStatusCode = taxStatus;
    }
}
