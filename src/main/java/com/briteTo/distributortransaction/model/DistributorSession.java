/*
 * Keeps one shared, mutable session of distributor transaction data: folio, scheme, amount and
 * frequency strings, a list of transaction orders, investors keyed by a string, and several nested
 * records. getInstance creates the object lazily and returns the same one until clearInstance
 * drops it, after which the next call builds a fresh one. Because it is Parcelable, writeToParcel
 * can write its state and CREATOR rebuilds it through a constructor that reads the same fields in
 * the same order. initDefaults runs after either constructor, so the lists, map and records it
 * covers start out non-null.
 */
package com.briteTo.distributortransaction.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.briteTo.newinvestor.model.InvestorDetails;
import com.briteTo.distributortransaction.registration.newregistration.api.request.RegistrationRequest;
import com.briteTo.transaction.fatca.FatcaInfo;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord3;
import com.briteTo.transaction.model.TransactionTag;
import com.briteTo.transaction.model2.SipTransaction;
import com.briteTo.transaction.rollover.RolloverItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DistributorSession implements Parcelable {
    /**
     * Android's Parcel reading calls this to rebuild a session; createFromParcel hands off to the
     * Parcel constructor and newArray only allocates.
     */
    public static final Creator<DistributorSession> CREATOR = new Creator<DistributorSession>() {


        @Override
        public DistributorSession createFromParcel(Parcel in) {
            return new DistributorSession(in);
        }

        @Override
        public DistributorSession[] newArray(int size) {
            return new DistributorSession[size];
        }
    };
    /**
     * Static holder for the shared session; it is not parceled, so an object rebuilt from a Parcel
     * is a separate session and does not become the one getInstance returns.
     */
    private static DistributorSession instance;
    private String folioNumber;
    private String schemeCode;
    private String amount;
    private String frequency;
    private String brokerCode;
    private String source;
    private String token;
    private String requestRef;
    private ArrayList<TransactionTag> entries;
    /**
     * Keys are whatever strings addInvestor is given; the map is not written to the Parcel, so a
     * restored session starts with the empty map from initDefaults.
     */
    private HashMap<String, InvestorDetails> investorMap;
    private ArrayList<TransactionOrder> transactions;
    private ArrayList<RolloverItem> rollovers;
    /**
     * Neither parceled nor defaulted, so this is null until setRegistration runs, including after
     * a restore.
     */
    private RegistrationRequest registration;
    private TransactionOrder selectedTransaction;
    private SipTransaction settings;
    private TransactionResponse defaults;
    private FatcaInfo fatcaDetails;
    private TransactionRecord3 summary;
    private String version;
    private ResponseData extras;

    private DistributorSession() {
        initDefaults();
    }

    /**
     * Reads must follow the exact order and types of writeToParcel: nine strings, two typed lists,
     * five parcelables, the rollovers list, then extras. A change to one method must be mirrored
     * in the other, or later fields are read from the wrong bytes.
     */
    protected DistributorSession(Parcel in) {
        folioNumber = in.readString();
        schemeCode = in.readString();
        amount = in.readString();
        frequency = in.readString();
        brokerCode = in.readString();
        source = in.readString();
        token = in.readString();
        requestRef = in.readString();
        version = in.readString();
        entries = in.createTypedArrayList(TransactionTag.CREATOR);
        transactions = in.createTypedArrayList(TransactionOrder.CREATOR);
        selectedTransaction = in.readParcelable(TransactionOrder.class.getClassLoader());
        summary = in.readParcelable(TransactionRecord3.class.getClassLoader());
        settings = in.readParcelable(SipTransaction.class.getClassLoader());
        defaults = in.readParcelable(TransactionResponse.class.getClassLoader());
        fatcaDetails = in.readParcelable(FatcaInfo.class.getClassLoader());
        rollovers = in.createTypedArrayList(RolloverItem.CREATOR);
        extras = in.readParcelable(ResponseData.class.getClassLoader());
        // Runs last so that fields read back as null, such as a list written as null, are replaced
        // by empty defaults; rollovers and selectedTransaction are not covered and may stay null.
        initDefaults();
    }

    /**
     * synchronized so that two threads calling this for the first time at once do not each build
     * their own session.
     */
    public static synchronized DistributorSession getInstance() {
        if (instance == null)
            instance = new DistributorSession();
        return instance;
    }

    /**
     * Callers that already hold the old session keep using it; only later getInstance calls see a
     * new one.
     */
    public static void clearInstance() {
        instance = null;
    }

    /**
     * Fills only fields that are still null, so values already read from a Parcel are left
     * untouched; rollovers, selectedTransaction and registration get no default.
     */
    private void initDefaults() {
        if (transactions == null)
            transactions = new ArrayList<>();
        if (entries == null)
            entries = new ArrayList<>();
        if (summary == null)
            summary = new TransactionRecord3();
        if (settings == null)
            settings = new SipTransaction();
        if (defaults == null)
            defaults = new TransactionResponse();
        if (investorMap == null)
            investorMap = new HashMap<>();
        if (fatcaDetails == null)
            fatcaDetails = new FatcaInfo();
        if (extras == null)
            extras = new ResponseData();
    }

    public String getFolioNumber() {
        return folioNumber;
    }

    public void setFolioNumber(String folioNumber) {
        this.folioNumber = folioNumber;
    }

    public String getSchemeCode() {
        return schemeCode;
    }

    public void setSchemeCode(String schemeCode) {
        this.schemeCode = schemeCode;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setBrokerCode(String brokerCode) {
        this.brokerCode = brokerCode;
    }

    public String getToken() {
        return token;
    }

    public void setRequestRef(String requestRef) {
        this.requestRef = requestRef;
    }

    public ArrayList<TransactionOrder> getTransactions() {
        return transactions;
    }

    /** Appends an order to the cached transactions. */
    public void addTransaction(TransactionOrder order) {
        // No null check is needed because initDefaults always creates this list and nothing
        // reassigns it; null and duplicate orders are appended as given.
        transactions.add(order);
    }

    public void clearTransactions() {
        if (transactions != null)
            transactions.clear();
    }

    public SipTransaction getSettings() {
        return settings;
    }

    public void setSettings(SipTransaction settings) {
        this.settings = settings;
    }

    public ArrayList<TransactionTag> getEntries() {
        return entries;
    }

    /**
     * Returns the first non-null order, in list order, whose isUrgent() is true, or null if there
     * is none; after clearSelections this returns null.
     */
    public TransactionOrder findActiveTransaction() {
        if (transactions != null) {
            for (TransactionOrder c : transactions) {
                if (c != null && c.isUrgent())
                    return c;
            }
        }
        return null;
    }

    public TransactionResponse getDefaults() {
        return defaults;
    }

    /**
     * Returns null both when the key is absent and when it maps to a null value.
     */
    public InvestorDetails getInvestor(String citizenship) {
        return investorMap != null && investorMap.containsKey(citizenship) ? investorMap.get(citizenship) : null;
    }

    /**
     * The first value stored for a key wins: addInvestor("A", x) then addInvestor("A", y) keeps x,
     * so call clearInvestors first to replace an entry.
     */
    public void addInvestor(String citizenship, InvestorDetails details) {
        if (investorMap != null && !investorMap.containsKey(citizenship))
            investorMap.put(citizenship, details);
    }

    public FatcaInfo getFatcaDetails() {
        return fatcaDetails;
    }

    public void clearInvestors() {
        // No null check because initDefaults always creates the map and nothing else reassigns it.
        investorMap.clear();
    }

    public TransactionRecord3 getSummary() {
        return summary;
    }

    public ArrayList<RolloverItem> getRollovers() {
        // rollovers has no default, so this can return null until setRollovers runs or a Parcel
        // supplies a list.
        return rollovers;
    }

    public void setRollovers(ArrayList<RolloverItem> sipList) {
        // Stores the caller's list object itself, so later changes to that list show up here.
        rollovers = sipList;
    }

    public TransactionOrder getSelectedTransaction() {
        return selectedTransaction;
    }

    public void setSelectedTransaction(TransactionOrder selectedTransaction) {
        this.selectedTransaction = selectedTransaction;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public RegistrationRequest getRegistration() {
        return registration;
    }

    public void setRegistration(RegistrationRequest registration) {
        this.registration = registration;
    }

    public ResponseData getExtras() {
        return extras;
    }

    /**
     * Stops at the first non-null order whose tertiary code equals atran, ignoring case; if trxn
     * is non-null and differs from that order's primary code, it returns null instead of searching
     * on. Example: with orders (tertiary t1, primary p1) then (t1, p2), findTransaction("t1",
     * "p2") returns null. A null atran always returns null.
     */
    public TransactionOrder findTransaction(String atran, String trxn) {
        if (transactions != null) {
            for (TransactionOrder c : transactions) {
                if (c != null && atran != null && atran.equalsIgnoreCase(c.getTertiaryCode())) {
                    if (trxn != null && !trxn.equalsIgnoreCase(c.getPrimaryCode()))
                        c = null;
                    return c;
                }
            }
        }
        return null;
    }

    /**
     * Calls setUrgent(false) on every non-null order, so findActiveTransaction finds none
     * afterwards.
     */
    public void clearSelections() {
        if (transactions != null) {
            for (TransactionOrder c : transactions) {
                if (c != null)
                    c.setUrgent(false);
            }
        }
    }

    /**
     * Returns the same list object as getTransactions, typed as List, so changes made through
     * either are shared.
     */
    public List<TransactionOrder> getTransactionsAsList() {
        return transactions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(folioNumber);
        dest.writeString(schemeCode);
        dest.writeString(amount);
        dest.writeString(frequency);
        dest.writeString(brokerCode);
        dest.writeString(source);
        dest.writeString(token);
        dest.writeString(requestRef);
        dest.writeString(version);
        dest.writeTypedList(entries);
        dest.writeTypedList(transactions);
        dest.writeParcelable(selectedTransaction, flags);
        dest.writeParcelable(summary, flags);
        dest.writeParcelable(settings, flags);
        dest.writeParcelable(defaults, flags);
        dest.writeParcelable(fatcaDetails, flags);
        dest.writeTypedList(rollovers);
        dest.writeParcelable(extras, flags);
    }
}
