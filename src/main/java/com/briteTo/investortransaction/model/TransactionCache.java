/*
 * Process-wide cache of the transaction screens' working data: orders, sub-records, tags, a
 * bundle, a profile, a portfolio, SIP settings, FATCA data, plans, rollovers and investor details
 * keyed by string. getInstance lazily creates one shared instance. Its private constructor fills
 * most fields with empty defaults, but rollovers and the strings stay null. setInstance installs
 * another instance, and clearInstance drops it so the next getInstance starts fresh. Parcelling
 * writes fourteen values in a fixed order that the parcel constructor reads back one for one; the
 * investor map is not among them.
 */
package com.briteTo.investortransaction.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.briteTo.investortransaction.folio.FolioSchemeDetails;
import com.briteTo.newinvestor.model.InvestorDetails;
import com.briteTo.transaction.model2.SipTransaction;
import com.briteTo.transaction.fatca.FatcaInfo;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord3;
import com.briteTo.transaction.model.TransactionTag;
import com.briteTo.transaction.rollover.RolloverItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TransactionCache implements Parcelable {
    /**
     * Shared instance returned by getInstance, replaced by setInstance and nulled by
     * clearInstance.
     */
    private static TransactionCache cachedInstance;
    private String sessionKey;
    private ArrayList<TransactionOrder> orders;
    private ArrayList<TransactionRecord> subItems;
    private ArrayList<TransactionTag> notifications;
    private TransactionBundle bundle;
    private TransactionRecord3 profile;
    private PortfolioSummary portfolio;
    private SipTransaction settings;
    private String reference;
    private String remark;
    /**
     * Investor details keyed by string and filled by cacheInvestor. The map is not parcelled, so
     * an instance rebuilt from a parcel has it null and its lookups return null.
     */
    private HashMap<String, InvestorDetails> investorCache;
    private FatcaInfo fatca;
    private ArrayList<RolloverItem> rollovers;
    private String channel;
    private List<FolioSchemeDetails> plans;

    /**
     * Reads in writeToParcel's order, loading each nested parcelable with its own class's loader.
     * It does not call initDefaults, so any part written as null comes back null.
     */
    protected TransactionCache(Parcel in) {
        sessionKey = in.readString();
        orders = in.createTypedArrayList(TransactionOrder.CREATOR);
        reference = in.readString();
        channel = in.readString();
        remark = in.readString();
        portfolio = in.readParcelable(PortfolioSummary.class.getClassLoader());
        bundle = in.readParcelable(TransactionBundle.class.getClassLoader());
        settings = in.readParcelable(SipTransaction.class.getClassLoader());
        subItems = in.createTypedArrayList(TransactionRecord.CREATOR);
        notifications = in.createTypedArrayList(TransactionTag.CREATOR);
        profile = in.readParcelable(TransactionRecord3.class.getClassLoader());
        fatca = in.readParcelable(FatcaInfo.class.getClassLoader());
        plans = in.createTypedArrayList(FolioSchemeDetails.CREATOR);
        rollovers = in.createTypedArrayList(RolloverItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sessionKey);
        dest.writeTypedList(orders);
        dest.writeString(reference);
        dest.writeString(channel);
        dest.writeString(remark);
        dest.writeParcelable(portfolio, flags);
        dest.writeParcelable(bundle, flags);
        dest.writeParcelable(settings, flags);
        dest.writeTypedList(subItems);
        dest.writeTypedList(notifications);
        dest.writeParcelable(profile, flags);
        dest.writeParcelable(fatca, flags);
        dest.writeTypedList(plans);
        dest.writeTypedList(rollovers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TransactionCache> CREATOR = new Creator<TransactionCache>() {

        public TransactionCache createFromParcel(Parcel source) {
            return new TransactionCache(source);
        }

        public TransactionCache[] newArray(int size) {
            return new TransactionCache[size];
        }
    };

    public ArrayList<RolloverItem> getRollovers() {
        return rollovers;
    }

    public void setRollovers(ArrayList<RolloverItem> rollovers) {
        this.rollovers = rollovers;
    }

    private TransactionCache() {
        initDefaults();
    }

    /**
     * Fills only fields that are still null, so calling it again never replaces existing data;
     * rollovers and the string fields are left null.
     */
    private void initDefaults() {
        if (orders == null) {
            orders = new ArrayList();
        }
        if (subItems == null) {
            subItems = new ArrayList();
        }
        if (this.portfolio == null) {
            this.portfolio = new PortfolioSummary();
        }
        if (notifications == null) {
            notifications = new ArrayList();
        }
        if (this.bundle == null) {
            this.bundle = new TransactionBundle();
        }
        if (this.profile == null) {
            this.profile = new TransactionRecord3();
        }
        if (this.settings == null) {
            this.settings = new SipTransaction();
        }
        if (this.investorCache == null) {
            this.investorCache = new HashMap();
        }
        if (fatca == null) {
            fatca = new FatcaInfo();
        }
        if (plans == null) {
            plans = new ArrayList<>();
        }
    }

    /**
     * Creates the instance on the first call; it is synchronized so that two threads calling at
     * once get the same object.
     */
    public static synchronized TransactionCache getInstance() {
        if (cachedInstance == null) {
            cachedInstance = new TransactionCache();
        }
        return cachedInstance;
    }

    /**
     * Drops the shared instance, so the next getInstance builds a new one with fresh defaults;
     * code holding the old reference keeps using it.
     */
    public static void clearInstance() {
        cachedInstance = null;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public ArrayList<TransactionOrder> getOrders() {
        return orders;
    }

    public void setOrders(ArrayList<TransactionOrder> orders) {
        this.orders = orders;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Walks orders in list order and returns the first urgent one, or null when the list is null,
     * empty or has no urgent order; for example, [X, Y urgent] gives Y.
     */
    public TransactionOrder findActiveOrder() {
        if ((this.orders != null) && (this.orders.size() > 0)) {
            Iterator localIterator = this.orders.iterator();
            while (localIterator.hasNext()) {
                TransactionOrder order = (TransactionOrder) localIterator.next();
                if (order.isUrgent()) {
                    return order;
                }
            }
        }
        return null;
    }

    /**
     * Compares the reference with each order's tertiary code using equals and returns the first
     * match; a null or empty reference returns null at once without scanning.
     */
    public TransactionOrder findOrderById(String reference) {
        if (!TextUtils.isEmpty(reference)) {
            Iterator localIterator = this.orders.iterator();
            while (localIterator.hasNext()) {
                TransactionOrder order = (TransactionOrder) localIterator.next();
                if (reference.equals(order.getTertiaryCode())) {
                    return order;
                }
            }
        }
        return null;
    }

    /**
     * The active order, as findActiveOrder returns it; other screens ask for it under these names.
     */
    public TransactionOrder getCurrentOrder() {
        return findActiveOrder();
    }

    public TransactionOrder getCurrentTransaction() {
        return findActiveOrder();
    }

    public TransactionOrder getTransaction() {
        return findActiveOrder();
    }

    /**
     * The order of the given folio (its tertiary code), as findOrderById finds it.
     */
    public TransactionOrder getOrderForFolio(String folioNumber) {
        return findOrderById(folioNumber);
    }

    /**
     * Returns the same list as getOrders, not a copy.
     */
    public ArrayList<TransactionOrder> getTransactions() {
        return this.orders;
    }

    /**
     * getSelectedPortfolio, getPortfolioCache and getPortfolio all return the same
     * PortfolioSummary object.
     */
    public PortfolioSummary getSelectedPortfolio() {
        return this.portfolio;
    }

    public PortfolioSummary getPortfolioCache() {
        return this.portfolio;
    }

    public FatcaInfo getFatcaMasterData() {
        return this.fatca;
    }

    /**
     * Delegates to getCachedInvestor, so a missing key gives null.
     */
    public InvestorDetails getInvestorDetails(String key) {
        return getCachedInvestor(key);
    }

    public ArrayList<TransactionRecord> getSubItems() {
        return this.subItems;
    }

    public PortfolioSummary getPortfolio() {
        return this.portfolio;
    }

    public void setSubItems(ArrayList<TransactionRecord> subItems) {
        this.subItems = subItems;
    }

    public TransactionBundle getBundle() {
        return this.bundle;
    }

    public TransactionRecord3 getProfile() {
        return this.profile;
    }

    public SipTransaction getSettings() {
        return this.settings;
    }

    public void setSettings(SipTransaction settings) {
        this.settings = settings;
    }

    /**
     * Replaces the shared instance wholesale; unlike getInstance it fills no defaults, so the
     * installed object is used as given.
     */
    public static void setInstance(TransactionCache instance) {
        cachedInstance = instance;
    }

    /**
     * Returns null both when the map is missing and when the key is absent.
     */
    public InvestorDetails getCachedInvestor(String key) {
        if ((this.investorCache != null) && (this.investorCache.containsKey(key))) {
            return this.investorCache.get(key);
        }
        return null;
    }

    /**
     * Stores only the first details for a key, and a later call with the same key is ignored
     * rather than overwriting it. Nothing is stored when the map is null.
     */
    public void cacheInvestor(String key, InvestorDetails details) {

        if ((this.investorCache != null) && (!this.investorCache.containsKey(key))) {
            this.investorCache.put(key, details);
        }
    }

    public FatcaInfo getFatca() {
        return fatca;
    }

    public List<FolioSchemeDetails> getPlans() {
        return plans;
    }

    public void setPlans(List<FolioSchemeDetails> plans) {
        this.plans = plans;
    }
}
