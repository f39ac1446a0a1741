/*
 * Loads and caches the data an STP form needs and answers lookups from that cache. Every loader
 * first checks a list on order.getStpDetails(). If the list is empty and the network is up, it
 * calls StpApiClient, stores the results on the order and only then calls back. Offline branches
 * show a network-error dialog and never invoke the callback. EUIN and terms checks read the cached
 * profile and call TransactionApi.submitCompliance when a value is missing. formatNav,
 * formatAmount and getStpDetail read only stored data and return "" when nothing matches.
 */
package com.briteTo.transaction.stp;

import android.content.Context;
import android.text.TextUtils;

import com.briteTo.investortransaction.model.SummaryRecord;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.model2.DisplayOption;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.stp.model.request.StpModeRequest;
import com.briteTo.transaction.stp.schemes.StpFrequency;
import com.briteTo.transaction.stp.schemes.StpFromSchemeDetail;
import com.briteTo.transaction.stp.schemes.StpSchemeType;
import com.briteTo.transaction.stp.schemes.StpToScheme;
import com.briteTo.transaction.tnc.TncType;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.EmployeeIdUtils;
import com.briteTo.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StpManager {
    private boolean distributor;
    private Context context;
    /**
     * This is shared mutable state: every cache this class fills or reads lives on this order's
     * STP details, so all loaders see one another's results.
     */
    private TransactionOrder order;

    StpManager(boolean distributor, Context context, TransactionOrder order) {
        this.distributor = distributor;
        this.context = context;
        this.order = order;
    }

    /**
     * An order that already has summaries succeeds at once. Otherwise broker details are fetched
     * for its tertiary code, with useCache passed through unchanged.
     */
    void checkSubmitted(boolean useCache, EuinCallback callback) {
        List<SummaryRecord> summaries = order.getSummaries();
        if (summaries == null || summaries.isEmpty()) {
            if (NetworkUtils.isNetworkConnected(context)) {
                submitRequest(order, useCache, callback);
            } else {
                DialogUtils.showNetworkError(context);
            }
        } else {
            callback.onSuccess();
        }
    }

    private void submitRequest(TransactionOrder request, boolean useCache, EuinCallback callback) {
        // The listener ignores whatever result arrives and only relays success or the error byte
        // to the EuinCallback.
        TransactionApi.fetchAndMergeBrokerDetails(request.getTertiaryCode(), useCache, false, new ResultListener() {
            @Override public final void onSuccess(Object result) {
                this.handleSuccess((Void) result);
            }

            public void handleSuccess(Void result) {
                callback.onSuccess();
            }

            @Override public void onError(byte errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /**
     * This compliance call is made only when the cached profile has no EUIN. Each path dismisses
     * all dialogs before reporting, so a progress dialog is gone by the time the callback runs.
     */
    void ensureEuin(EuinErrorCallback callback) {
        if (TransactionCache.getInstance().getProfile().getEuin() == null) {
            if (NetworkUtils.isNetworkConnected(context)) {
                TransactionApi.submitCompliance(TncType.INVESTOR_EUIN, new ResultListener() {
                    @Override public final void onSuccess(Object result) {
                        this.handleSuccess((Void) result);
                    }

                    public void handleSuccess(Void result) {
                        DialogUtils.dismissAllDialogs();
                        callback.onSuccess();
                    }

                    @Override public void onError(byte errorCode) {
                        DialogUtils.dismissAllDialogs();
                        callback.onError(errorCode);
                    }
                });
            } else {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showNetworkError(context);
            }
        } else {
            DialogUtils.dismissAllDialogs();
            callback.onSuccess();
        }
    }

    /**
     * folioNo is used only when no fund records are cached. Once records exist, they are returned
     * whatever folio is passed.
     */
    void loadFundList(String folioNo, FundListCallback2 callback) {
        List<TransactionRecord> records = order.getStpDetails().getRecords();
        if (records == null || records.isEmpty()) {
            fetchFundsFromServer(folioNo, callback);
        } else {
            callback.onLoaded(records);
        }
    }

    /**
     * The three steps run in a fixed order. storeFunds must fill the scheme map before
     * buildFundList reads it, and the callback then receives the very list just cached.
     */
    private void fetchFundsFromServer(String folioNo, FundListCallback2 callback) {
        if (NetworkUtils.isNetworkConnected(context)) {
            new StpApiClient(distributor).fetchStpDetails(folioNo, new ResultListener() {
                @Override public final void onSuccess(Object result) {
                    this.handleSuccess((List<StpFromSchemeDetail>) result);
                }

                public void handleSuccess(List<StpFromSchemeDetail> details) {
                    storeFunds(details);
                    order.getStpDetails().setRecords(buildFundList());
                    callback.onLoaded(order.getStpDetails().getRecords());
                }

                @Override public void onError(byte errorCode) {
                    callback.onError(errorCode);
                }
            });
        } else {
            DialogUtils.dismissAllDialogs();
            DialogUtils.showNetworkError(context);
        }
    }

    /**
     * The raw list is kept for lookups by scheme code, and the map groups it by scheme type. For
     * example, types E, E, D give E → [first, second] and D → [third].
     */
    private void storeFunds(List<StpFromSchemeDetail> details) {
        order.getStpDetails().getStore().setFunds(details);
        // Group the funds by their scheme type.
        Map<String, List<StpFromSchemeDetail>> schemeMap = new HashMap<>();
        for (StpFromSchemeDetail detail : details) {
            if (schemeMap.containsKey(detail.getSchemeType())) {
                schemeMap.get(detail.getSchemeType()).add(detail);
            } else {
                // The list is wrapped in an ArrayList because Arrays.asList is fixed-size, and the
                // add call above would otherwise throw for a second fund of the same type.
                schemeMap.put(detail.getSchemeType(), new ArrayList<>(Arrays.asList(detail)));
            }
        }
        order.getStpDetails().getStore().setSchemeMap(schemeMap);
    }

    /**
     * Produces one record per scheme type, labelled with the type name of that group's first fund.
     * The map is a HashMap, so record order does not follow server order.
     */
    private List<TransactionRecord> buildFundList() {
        List<TransactionRecord> list = new ArrayList<>();
        Map<String, List<StpFromSchemeDetail>> schemeMap = order.getStpDetails().getStore().getSchemeMap();
        for (String key : schemeMap.keySet()) {
            list.add(TransactionRecord.of(schemeMap.get(key).get(0).getTypeName(), key));
        }
        return list;
    }

    /**
     * If nothing is cached, the funds are fetched first, passing order.getTertiaryCode() as the
     * folio argument. The records that fetch returns are ignored, and the filtering below reads
     * the scheme map instead.
     */
    void loadHoldings(String tertiaryCode, FundListCallback callback) {
        List<TransactionRecord> records = order.getStpDetails().getRecords();
        if (records == null || records.isEmpty()) {
            fetchFundsFromServer(order.getTertiaryCode(), new FundListCallback2() {
                @Override public void onLoaded(List<TransactionRecord> records) {
                    loadHoldingsFor(tertiaryCode, callback);
                }

                @Override public void onError(byte errorCode) {
                    callback.onError(errorCode);
                }
            });
        } else {
            loadHoldingsFor(tertiaryCode, callback);
        }
    }

    private void loadHoldingsFor(String tertiaryCode, FundListCallback callback) {
        // The key must be a scheme type as stored by storeFunds. An unknown key yields null here,
        // so the callback still runs but with an empty list.
        List<StpFromSchemeDetail> schemeList = order.getStpDetails().getStore().getSchemeMap().get(tertiaryCode);
        List<TransactionRecord> records = new ArrayList<>();
        if (schemeList != null && !schemeList.isEmpty()) {
            for (StpFromSchemeDetail scheme : schemeList) {
                records.add(TransactionRecord.of(scheme.getSchemeName(), scheme.getSchemeCode()));
            }
        }
        callback.onLoaded(records);
    }

    String formatNav(String key) {
        StpFromSchemeDetail detail = findStpEntry(key);
        // A matched balance of 12.3 becomes "12.3000". String.format uses the default locale, so
        // the decimal separator can vary.
        return detail == null ? "" : String.format("%.4f", detail.getBalance());
    }

    String formatAmount(String key) {
        StpFromSchemeDetail detail = findStpEntry(key);
        // The AUM goes through roundHalfEven before formatting to two decimals. A missing entry
        // gives "" rather than "0.00".
        return detail == null ? "" : String.format("%.2f", EmployeeIdUtils.roundHalfEven(detail.getAum()));
    }

    /**
     * This is a linear search over the raw funds that returns the first scheme-code match. It
     * returns null when funds were never loaded or the key is null or empty.
     */
    private StpFromSchemeDetail findStpEntry(String key) {
        List<StpFromSchemeDetail> funds = order.getStpDetails().getStore().getFunds();
        if (funds == null || TextUtils.isEmpty(key)) {
            return null;
        }
        for (StpFromSchemeDetail detail : funds) {
            if (key.equals(detail.getSchemeCode())) {
                return detail;
            }
        }
        return null;
    }

    /**
     * The raw StpFrequency list goes to the store, and only the frequency-type strings are cached
     * and returned. Since empty replies arrive as error 21, a successful load always caches a
     * non-empty list.
     */
    void loadFundCodes(StringListCallback callback) {
        List<String> frequencies = order.getStpDetails().getFrequencies();
        if (frequencies == null || frequencies.isEmpty()) {
            if (NetworkUtils.isNetworkConnected(context)) {
                new StpApiClient(distributor).fetchStpFrequencies(new ResultListener() {
                    @Override public final void onSuccess(Object result) {
                        this.handleSuccess((List<StpFrequency>) result);
                    }

                    public void handleSuccess(List<StpFrequency> details) {
                        order.getStpDetails().getStore().setFrequencies(details);
                        List<String> codes = new ArrayList<>();
                        for (StpFrequency freq : details) {
                            codes.add(freq.getFrequencyType());
                        }
                        order.getStpDetails().setFrequencies(codes);
                        callback.onLoaded(codes);
                    }

                    @Override public void onError(byte errorCode) {
                        callback.onError(errorCode);
                    }
                });
            } else {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showNetworkError(context);
            }
        } else {
            callback.onLoaded(frequencies);
        }
    }

    /**
     * The server call here fetches to-scheme types. The cache is not keyed by isMonthly or code,
     * so once filled it is returned for any later arguments.
     */
    void loadFrequencies(boolean isMonthly, String code, StpFrequencyCallback callback) {
        List<TransactionRecord> types = order.getStpDetails().getTypes();
        if (types == null || types.isEmpty()) {
            if (NetworkUtils.isNetworkConnected(context)) {
                new StpApiClient(distributor).fetchStpToSchemeTypes(isMonthly, code, new ResultListener() {
                    @Override public final void onSuccess(Object result) {
                        this.handleSuccess((List<StpSchemeType>) result);
                    }

                    public void handleSuccess(List<StpSchemeType> details) {
                        storeFrequencies(details);
                        callback.onLoaded(order.getStpDetails().getTypes());
                    }

                    @Override public void onError(byte errorCode) {
                        callback.onError(errorCode);
                    }
                });
            } else {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showNetworkError(context);
            }
        } else {
            callback.onLoaded(types);
        }
    }

    /**
     * The raw types go to the store. Each cached record pairs a type name as label with its scheme
     * type as value.
     */
    private void storeFrequencies(List<StpSchemeType> types) {
        order.getStpDetails().getStore().setSchemeTypes(types);
        List<TransactionRecord> records = new ArrayList<>();
        for (StpSchemeType type : types) {
            records.add(TransactionRecord.of(type.getTypeName(), type.getSchemeType()));
        }
        order.getStpDetails().setTypes(records);
    }

    /**
     * The request carries mode "DQ" when isMonthly is true, otherwise "Q", and broker scheme type
     * "D" when isDirect is true, otherwise "R". Like the other loaders, the cache ignores these
     * arguments once filled.
     */
    void loadSchemeTypes(boolean isMonthly, String fromCode, String toCode, boolean isDirect, StpSchemeTypeCallback callback) {
        List<TransactionRecord> schemes = order.getStpDetails().getToSchemes();
        if (schemes == null || schemes.isEmpty()) {
            if (NetworkUtils.isNetworkConnected(context)) {
                StpModeRequest req = new StpModeRequest();
                req.setFromSchemeCode(fromCode);
                req.setToSchemeType(toCode);
                req.setMode(isMonthly ? "DQ" : "Q");
                req.setBrokerSchemeType(isDirect ? "D" : "R");
                new StpApiClient(distributor).fetchStpToSchemeCodes(req, new ResultListener() {
                    @Override public final void onSuccess(Object result) {
                        this.handleSuccess((List<StpToScheme>) result);
                    }

                    public void handleSuccess(List<StpToScheme> details) {
                        storeSchemeTypes(details);
                        callback.onLoaded(order.getStpDetails().getToSchemes());
                    }

                    @Override public void onError(byte errorCode) {
                        callback.onError(errorCode);
                    }
                });
            } else {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showNetworkError(context);
            }
        } else {
            callback.onLoaded(schemes);
        }
    }

    /**
     * Each record pairs a scheme name with its scheme code. The raw list is kept in the store,
     * where lookups such as getStpDetail can reach it.
     */
    private void storeSchemeTypes(List<StpToScheme> schemes) {
        order.getStpDetails().getStore().setToSchemes(schemes);
        List<TransactionRecord> records = new ArrayList<>();
        for (StpToScheme scheme : schemes) {
            records.add(TransactionRecord.of(scheme.getSchemeName(), scheme.getSchemeCode()));
        }
        order.getStpDetails().setToSchemes(records);
    }

    /**
     * The unfiltered options are cached. TransactionAccountFilter applies firstId and firstIdType
     * on every call, for both fresh and cached data, so changing the filter needs no refetch.
     */
    void loadSchemeCodes(String firstId, String firstIdType, StpSchemeCodeCallback callback) {
        List<TransactionRecord> accounts = order.getStpDetails().getSchemeCodes();
        if (accounts == null || accounts.isEmpty()) {
            if (NetworkUtils.isNetworkConnected(context)) {
                new StpApiClient(distributor).fetchFillSchemeOptions(new ResultListener() {
                    @Override public final void onSuccess(Object result) {
                        this.handleSuccess((List<DisplayOption>) result);
                    }

                    public void handleSuccess(List<DisplayOption> options) {
                        storeSchemeCodes(options);
                        callback.onLoaded(TransactionAccountFilter.filterAccounts(order.getStpDetails().getSchemeCodes(), firstId, firstIdType));
                    }

                    @Override public void onError(byte errorCode) {
                        callback.onError(errorCode);
                    }
                });
            } else {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showNetworkError(context);
            }
        } else {
            callback.onLoaded(TransactionAccountFilter.filterAccounts(accounts, firstId, firstIdType));
        }
    }

    /**
     * Unlike the other store steps, this one keeps no raw copy. Only display and value pairs
     * survive.
     */
    private void storeSchemeCodes(List<DisplayOption> options) {
        List<TransactionRecord> records = new ArrayList<>();
        for (DisplayOption option : options) {
            records.add(TransactionRecord.of(option.getDisplay(), option.getValue()));
        }
        order.getStpDetails().setSchemeCodes(records);
    }

    /**
     * The terms call runs only when the cached profile has no terms-accepted value. Unlike
     * ensureEuin, its online paths report without dismissing dialogs.
     */
    void ensureTermsAccepted(TermsCallback callback) {
        if (TransactionCache.getInstance().getProfile().getTermsAccepted() == null) {
            if (NetworkUtils.isNetworkConnected(context)) {
                TransactionApi.submitCompliance(TncType.INVESTOR_STP_TERMS_CONDITION, new ResultListener() {
                    @Override public final void onSuccess(Object result) {
                        callback.onSuccess();
                    }

                    @Override public void onError(byte errorCode) {
                        callback.onError(errorCode);
                    }
                });
            } else {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showNetworkError(context);
            }
        } else {
            callback.onSuccess();
        }
    }

    /**
     * The lookup goes through StpLookup against the STP details, and a missing match yields "".
     */
    String getStpDetail(String schemeCode) {
        StpToScheme scheme = StpLookup.findLimitByKey(schemeCode, order.getStpDetails());
        return scheme == null ? "" : scheme.getLimitSub();
    }

    /**
     * Holds the error callback shared by the loader callbacks below. It is private, so outside
     * code names only the extending interfaces.
     */
    private interface CallbackBase {
        void onError(byte errorCode);
    }

    interface StringListCallback extends CallbackBase {
        void onLoaded(List<String> codes);
    }

    interface FundListCallback extends CallbackBase {
        void onLoaded(List<TransactionRecord> details);
    }

    interface FundListCallback2 extends CallbackBase {
        void onLoaded(List<TransactionRecord> details);
    }

    public interface StpFrequencyCallback extends CallbackBase {
        void onLoaded(List<TransactionRecord> details);
    }

    interface StpSchemeTypeCallback extends CallbackBase {
        void onLoaded(List<TransactionRecord> details);
    }

    public interface StpSchemeCodeCallback extends CallbackBase {
        void onLoaded(List<TransactionRecord> details);
    }

    interface TermsCallback extends CallbackBase {
        void onSuccess();
    }

    /**
     * EuinCallback and EuinErrorCallback stand alone with the same two methods rather than
     * extending CallbackBase.
     */
    interface EuinCallback {
        void onSuccess();
        void onError(byte errorCode);
    }

    interface EuinErrorCallback {
        void onSuccess();
        void onError(byte errorCode);
    }
}
