/*
 * Loads SIP data through SipApi, or through IfaTransactionService for broker codes, and caches it
 * on the InvestorSession singleton, in the SIP plan's transaction data or on the contact. Each
 * public load method checks its cache first and answers at once on a hit. On a miss it checks
 * connectivity, calls the API, stores the result, and then rebuilds the answer from the cache, so
 * the cached and fetched paths return the same shape. With no network it reports error code -1;
 * API errors pass their own code through. Scheme lists are stored in two maps, one by category and
 * one by type, chosen by a boolean flag.
 */
package com.briteTo.newinvestor.sip;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.api.IfaTransactionService;
import com.briteTo.investortransaction.model.BrokerCodeMapping;
import com.briteTo.investortransaction.model.FlagSettings;
import com.briteTo.newinvestor.model.InvestorSession;
import com.briteTo.newinvestor.sip.model.ApplicantDetails;
import com.briteTo.newinvestor.sip.model.SchemeDetails;
import com.briteTo.newinvestor.sip.model.SchemeTransactionRequest;
import com.briteTo.newinvestor.sip.model.SessionTokens;
import com.briteTo.newinvestor.sip.model.SipDate;
import com.briteTo.newinvestor.sip.model.SipOrderRequest;
import com.briteTo.newinvestor.sip.model.SipTransactionData;
import com.briteTo.transaction.api.ExtendedListener;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.model2.DisplayOption;
import com.briteTo.transaction.model2.SchemeStatus;
import com.briteTo.transaction.model2.SchemeType;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.sip.model.OtmLimits;
import com.briteTo.transaction.stp.TransactionAccountFilter;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Repository for SIP (Systematic Investment Plan) transaction data.
 * Handles data fetching, caching, and transformation.
 */
class SipTransactionRepository {

    interface ErrorListener {
        /**
         * Codes come from the API listeners; this class itself only produces -1, for no network
         * connection.
         */
        void onError(byte errorCode);
    }

    interface ResultCallback<T> extends ErrorListener {
        void onSuccess(T data);
    }

    /**
     * Switches how request fields and tokens are filled; it is also handed to SipApi at
     * construction.
     */
    private final boolean testMode;
    /**
     * Used only for network connectivity checks.
     */
    private Context context;
    private SipApi SipApi;

    SipTransactionRepository(boolean testMode, Context context) {
        this.testMode = testMode;
        this.context = context;
        this.SipApi = new SipApi(testMode);
    }

    /**
     * Not cached; the API result passes straight to the callback.
     */
    void fetchSchemes(final ResultCallback<List<ApplicantDetails>> callback) {
        if (NetworkUtils.isNetworkConnected(context)) {
            SipApi.getSipInfoList(new ResultListener<List<ApplicantDetails>>() {
                @Override
                public void onSuccess(List<ApplicantDetails> data) {
                    handleResult(data);
                }

                public void handleResult(List<ApplicantDetails> data) {
                    callback.onSuccess(data);
                }

                @Override
                public void onError(byte errorCode) {
                    callback.onError(errorCode);
                }
            });
        } else {
            callback.onError((byte) -1);
        }
    }

    void loadSipTransactions(final ResultCallback<List<TransactionRecord>> callback, Boolean filterByType) {
        // The bank-transaction list is the cache for this call. Only a null or empty list leads to
        // a remote fetch.
        List<SchemeType> bankTransactions = InvestorSession.getInstance().getSipPlan().getTransactionData().getBankTransactions();

        if (bankTransactions == null || bankTransactions.isEmpty()) {
            loadTransactionsRemote(callback, filterByType);
        } else {
            callback.onSuccess(filterByType(filterByType));
        }
    }

    public void loadInvestorTransactions(final ResultCallback<List<BrokerCodeMapping>> callback) {
        List<BrokerCodeMapping> investorTransactions = InvestorSession.getInstance().getSipPlan().getTransactionData().getInvestorTransactions();

        // A cache hit answers at once and skips the service call entirely.
        if (investorTransactions != null && !investorTransactions.isEmpty()) {
            callback.onSuccess(investorTransactions);
        } else {
            IfaTransactionService transactionService = new IfaTransactionService();
            // Every outcome dismisses all open dialogs. A status report does only that and does
            // not reach the callback.
            transactionService.fetchInvestmentCodes(true, new ExtendedListener<List<BrokerCodeMapping>>() {
                @Override
                public void onSuccess(List<BrokerCodeMapping> data) {
                    handleResult(data);
                }

                @Override
                public void onStatus(SchemeStatus status) {
                    DialogUtils.dismissAllDialogs();
                }

                public void handleResult(List<BrokerCodeMapping> data) {
                    DialogUtils.dismissAllDialogs();
                    // The list is stored before the callback runs, so a nested load call from the
                    // callback already hits the cache.
                    InvestorSession.getInstance().getSipPlan().getTransactionData().setInvestorTransactions(data);
                    callback.onSuccess(data);
                }

                @Override
                public void onError(byte errorCode) {
                    DialogUtils.dismissAllDialogs();
                    callback.onError(errorCode);
                }
            });
        }
    }

    void loadTransactionsForScheme(boolean byCategory, final String key, final ResultCallback<List<TransactionRecord>> callback, boolean filterPlus, boolean filterEasy) {
        // The cache check uses the filtered result. A key whose cached schemes all fail the
        // filters is therefore fetched again.
        List<TransactionRecord> filteredTransactions = filterTransactions(key, byCategory, filterPlus, filterEasy);

        if (filteredTransactions == null || filteredTransactions.isEmpty()) {
            fetchSipTransactions(key, byCategory, filterPlus, callback, filterEasy);
        } else {
            callback.onSuccess(filteredTransactions);
        }
    }

    void loadTransactionsWithProgress(Activity activity, FlagSettings flagSettings, final ResultCallback<List<TransactionRecord>> callback) {
        List<TransactionRecord> cachedTransactions = getCachedSchemeTransactions();

        if (cachedTransactions == null || cachedTransactions.isEmpty()) {
            // The progress dialog opens only on the fetch path; the cached path answers
            // synchronously without one.
            DialogUtils.showProgressDialog(activity, R.string.loading);
            fetchTransactionsBySchedule(callback, flagSettings);
        } else {
            callback.onSuccess(cachedTransactions);
        }
    }

    void loadFundDetails(final TransactionRecord record, final ResultCallback<List<TransactionRecord>> callback) {
        SipTransactionData transactionData = InvestorSession.getInstance().getSipPlan().getTransactionData();

        // A null or empty fund list triggers the fetch; otherwise the answer is rebuilt from the
        // cached funds for this record.
        if (transactionData.getFundTransactions() == null || transactionData.getFundTransactions().isEmpty()) {
            fetchFundDetails(record, callback);
        } else {
            callback.onSuccess(buildTransactionList(record));
        }
    }

    private void fetchFundDetails(final TransactionRecord record, final ResultCallback<List<TransactionRecord>> callback) {
        SessionTokens tokens = new SessionTokens();

        // In test mode the tokens get a fixed token and the user token encrypted with
        // encryptPkcs1. Otherwise SessionTokens is sent as constructed.
        if (testMode) {
            tokens.token = "LDIsgQUjNk1qytmf%2B";
            tokens.dToken = TransactionApi.encryptPkcs1(getUserToken());
        }

        if (NetworkUtils.isNetworkConnected(context)) {
            SipApi.fillSchemeOptions(tokens, new ResultListener<List<DisplayOption>>() {
                @Override
                public void onSuccess(List<DisplayOption> data) {
                    handleResult(data);
                }

                public void handleResult(List<DisplayOption> data) {
                    // The list is cached first because buildTransactionList reads it back from the
                    // session, not from data.
                    cacheFundList(data);
                    callback.onSuccess(buildTransactionList(record));
                }

                @Override
                public void onError(byte errorCode) {
                    callback.onError(errorCode);
                }
            });
        } else {
            callback.onError((byte) -1);
        }
    }

    private void cacheFundList(List<DisplayOption> data) {
        SipTransactionData transactionData = InvestorSession.getInstance().getSipPlan().getTransactionData();
        // The null check lets the write be skipped when the SIP plan holds no transaction data.
        if (transactionData != null) {
            transactionData.setFundTransactions(data);
        }
    }

    private List<TransactionRecord> buildTransactionList(TransactionRecord record) {
        List<DisplayOption> fundList = InvestorSession.getInstance().getSipPlan().getTransactionData().getFundTransactions();
        List<TransactionRecord> result = new ArrayList<>();
        // The scheme lookup runs before the fund list check, but its result is only used when
        // funds exist.
        SchemeDetails scheme = findSchemeByCode(record);

        if (fundList != null && !fundList.isEmpty()) {
            for (DisplayOption option : fundList) {
                // Each option's display text becomes the record name and its value becomes the
                // record code.
                result.add(TransactionRecord.of(option.getDisplay(), option.getValue()));
            }

            if (scheme != null) {
                // Accounts are narrowed only when the record's scheme is found in a cached map;
                // otherwise all fund options are returned.
                result = TransactionAccountFilter.filterAccounts(result, scheme.getStatus(), scheme.getMustReinvest());
            }
        }

        return result;
    }

    public SchemeDetails findSchemeByCode(TransactionRecord record) {
        String schemeCode = record.getTransactionRef();
        SchemeDetails scheme = null;
        SipTransactionData transactionData = InvestorSession.getInstance().getSipPlan().getTransactionData();

        if (transactionData.getSchemesByCategory() != null) {
            // The category map is searched first and the first match wins. These maps are HashMaps
            // when this class creates them, so if a code sits under several keys, the match
            // returned follows the map's iteration order.
            for (List<SchemeDetails> list : transactionData.getSchemesByCategory().values()) {
                scheme = findSchemeInList(schemeCode, list);
                if (scheme != null) {
                    break;
                }
            }
        }

        // The type map is searched only when no category list matched.
        if (scheme == null && transactionData.getSchemesByType() != null) {
            for (List<SchemeDetails> list : transactionData.getSchemesByType().values()) {
                scheme = findSchemeInList(schemeCode, list);
                if (scheme != null) {
                    break;
                }
            }
        }

        return scheme;
    }

    private SchemeDetails findSchemeInList(String code, List<SchemeDetails> list) {
        SchemeDetails result = null;

        // A null or empty code returns null without scanning. The match is case-sensitive, unlike
        // the check in hasYesFlag.
        if (!TextUtils.isEmpty(code)) {
            for (SchemeDetails scheme : list) {
                if (code.equals(scheme.getSchemeCode())) {
                    result = scheme;
                    break;
                }
            }
        }

        return result;
    }

    private void fetchSipTransactions(final String key, final boolean byCategory, final boolean filterPlus, final ResultCallback<List<TransactionRecord>> callback, final boolean filterEasy) {
        SchemeTransactionRequest request = new SchemeTransactionRequest();

        // Test mode encrypts the values with encryptPkcs1 and always sends "R" as the broker
        // scheme type. Outside test mode the values go through CommonUtils.decryptByFlag, and
        // byCategory chooses "D" or "R".
        if (testMode) {
            request.mode = TransactionApi.encryptPkcs1("SIP");
            request.schemeType = TransactionApi.encryptPkcs1(key);
            request.brokerSchemeType = TransactionApi.encryptPkcs1("R");
            request.folioNumber = "";
            request.token = "LDIsgQUjNk1qytmf%2B";
            request.dToken = TransactionApi.encryptPkcs1(getUserToken());
        } else {
            request.folioNumber = "";
            request.mode = CommonUtils.decryptByFlag("SIP", false);
            request.brokerSchemeType = CommonUtils.decryptByFlag(byCategory ? "D" : "R", false);
            request.schemeCode = "";
            request.schemeType = CommonUtils.decryptByFlag(key, false);
        }

        if (NetworkUtils.isNetworkConnected(context)) {
            SipApi.getSchemeCodes(request, new ResultListener<List<SchemeDetails>>() {
                @Override
                public void onSuccess(List<SchemeDetails> data) {
                    handleResult(data);
                }

                public void handleResult(List<SchemeDetails> data) {
                    // The full, unfiltered list is stored under key, and the filters are then
                    // applied to the stored copy. Later calls with other filter flags can
                    // therefore reuse it.
                    storeSchemesByKey(key, byCategory, data);
                    callback.onSuccess(filterTransactions(key, byCategory, filterPlus, filterEasy));
                }

                @Override
                public void onError(byte errorCode) {
                    callback.onError(errorCode);
                }
            });
        } else {
            callback.onError((byte) -1);
        }
    }

    private void fetchTransactionsBySchedule(final ResultCallback<List<TransactionRecord>> callback, FlagSettings flagSettings) {
        if (NetworkUtils.isNetworkConnected(context)) {
            SipApi.getFreedomSipScheme(flagSettings, new ResultListener<List<SchemeDetails>>() {
                @Override
                public void onSuccess(List<SchemeDetails> data) {
                    handleResult(data);
                }

                public void handleResult(List<SchemeDetails> data) {
                    // Stored as the single scheme list that getCachedSchemeTransactions reads
                    // back.
                    cacheSchemes(data);
                    callback.onSuccess(getCachedSchemeTransactions());
                }

                @Override
                public void onError(byte errorCode) {
                    callback.onError(errorCode);
                }
            });
        } else {
            callback.onError((byte) -1);
        }
    }

    private List<TransactionRecord> getCachedSchemeTransactions() {
        // Returns an empty list, never null, when nothing is cached; callers test isEmpty to
        // decide whether to fetch.
        List<TransactionRecord> result = new ArrayList<>();
        List<SchemeDetails> schemes = InvestorSession.getInstance().getSipPlan().getTransactionData().getSchemes();

        if (schemes != null && !schemes.isEmpty()) {
            for (SchemeDetails scheme : schemes) {
                // The scheme name becomes the record name and the scheme code becomes the record
                // code.
                result.add(TransactionRecord.of(scheme.getSchemeName(), scheme.getSchemeCode()));
            }
        }

        return result;
    }

    private void cacheSchemes(List<SchemeDetails> data) {
        InvestorSession.getInstance().getSipPlan().getTransactionData().setSchemes(data);
    }

    private void storeSchemesByKey(String key, boolean isCategory, List<SchemeDetails> data) {
        SipTransactionData transactionData = InvestorSession.getInstance().getSipPlan().getTransactionData();
        Map<String, List<SchemeDetails>> schemeMap = isCategory ? transactionData.getSchemesByCategory() : transactionData.getSchemesByType();

        // The map is created lazily and installed on the transaction data before the put, so the
        // new entry is kept in the session.
        if (schemeMap == null) {
            schemeMap = new HashMap<>();
            if (isCategory) {
                transactionData.setSchemesByCategory(schemeMap);
            } else {
                transactionData.setSchemesByType(schemeMap);
            }
        }

        // A later fetch for the same key replaces the earlier list.
        schemeMap.put(key, data);
    }

    private static String getUserToken() {
        return PreferenceManager.getInstance().getString("user_transaction_token", "");
    }

    /**
     * Returns true only when the list under key holds a scheme whose code matches code, ignoring
     * case, and whose allow-SIP-plus value is "Y" in any case. For example, code "abc" matches a
     * scheme coded "ABC" with value "y". A null or empty map, key, code or list gives false.
     */
    boolean hasYesFlag(String key, String code, boolean byCategory) {
        SipTransactionData transactionData = InvestorSession.getInstance().getSipPlan().getTransactionData();
        Map<String, List<SchemeDetails>> schemeMap = byCategory ? transactionData.getSchemesByCategory() : transactionData.getSchemesByType();

        if (schemeMap != null && !schemeMap.isEmpty() && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(code)) {
            List<SchemeDetails> list = schemeMap.get(key);

            if (list != null && !list.isEmpty()) {
                for (SchemeDetails scheme : list) {
                    if (code.equalsIgnoreCase(scheme.getSchemeCode()) && !TextUtils.isEmpty(scheme.getAllowSipPlus()) && scheme.getAllowSipPlus().equalsIgnoreCase("Y")) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private List<TransactionRecord> filterTransactions(String key, boolean byCategory, boolean filterPlus, boolean filterEasy) {
        List<TransactionRecord> result = new ArrayList<>();
        SipTransactionData transactionData = InvestorSession.getInstance().getSipPlan().getTransactionData();
        Map<String, List<SchemeDetails>> schemeMap = byCategory ? transactionData.getSchemesByCategory() : transactionData.getSchemesByType();

        if (schemeMap != null && !schemeMap.isEmpty()) {
            List<SchemeDetails> list = schemeMap.get(key);

            if (list != null && !list.isEmpty()) {
                for (SchemeDetails scheme : list) {
                    // With filterPlus alone, a scheme needs "Y" in both the Freedom SIP source and
                    // SIP-allowed fields. Both flags together instead require "Y" in the Freedom
                    // SIP target and allow-switch-in fields. Without filterPlus every scheme is
                    // kept, whatever filterEasy says.
                    if (filterPlus && !filterEasy) {
                        // In the two filtered modes, null entries are skipped by the check.
                        if (scheme != null && !TextUtils.isEmpty(scheme.getFreedomSipSource()) && "Y".equalsIgnoreCase(scheme.getFreedomSipSource()) && !TextUtils.isEmpty(scheme.getSipAllowed()) && "Y".equalsIgnoreCase(scheme.getSipAllowed())) {
                            result.add(TransactionRecord.of(scheme.getSchemeName(), scheme.getSchemeCode()));
                        }
                    } else if (filterPlus && filterEasy) {
                        if (scheme != null && !TextUtils.isEmpty(scheme.getFreedomSipTarget()) && "Y".equalsIgnoreCase(scheme.getFreedomSipTarget()) && !TextUtils.isEmpty(scheme.getAllowSwitchIn()) && "Y".equalsIgnoreCase(scheme.getAllowSwitchIn())) {
                            result.add(TransactionRecord.of(scheme.getSchemeName(), scheme.getSchemeCode()));
                        }
                    } else {
                        // The unfiltered branch has no null check on scheme.
                        result.add(TransactionRecord.of(scheme.getSchemeName(), scheme.getSchemeCode()));
                    }
                }
            }
        }

        return result;
    }

    private void loadTransactionsRemote(final ResultCallback<List<TransactionRecord>> callback, boolean filterByType) {
        if (NetworkUtils.isNetworkConnected(context)) {
            SipApi.getSipDetails(new ResultListener<List<SchemeType>>() {
                @Override
                public void onSuccess(List<SchemeType> data) {
                    handleResult(data);
                }

                public void handleResult(List<SchemeType> data) {
                    // Cached before filtering because filterByType reads the list back from the
                    // session.
                    cacheSchemeTransactions(data);
                    callback.onSuccess(filterByType(filterByType));
                }

                @Override
                public void onError(byte errorCode) {
                    // Dialogs are dismissed only on error and offline paths; the success path
                    // leaves them open.
                    DialogUtils.dismissAllDialogs();
                    callback.onError(errorCode);
                }
            });
        } else {
            DialogUtils.dismissAllDialogs();
            callback.onError((byte) -1);
        }
    }

    private List<TransactionRecord> filterByType(Boolean filterByType) {
        List<SchemeType> transactions = InvestorSession.getInstance().getSipPlan().getTransactionData().getBankTransactions();
        List<TransactionRecord> result = new ArrayList<>();

        for (SchemeType type : transactions) {
            // When filtering is on, only codes EF, BF, OT and SO are kept, ignoring case. For
            // example, types with codes "ef" and "LS" give one record, for "ef".
            if (filterByType) {
                if (type.getCode().equalsIgnoreCase("EF") || type.getCode().equalsIgnoreCase("BF") || type.getCode().equalsIgnoreCase("OT") || type.getCode().equalsIgnoreCase("SO")) {
                    result.add(TransactionRecord.of(type.getName(), type.getCode()));
                }
            } else {
                result.add(TransactionRecord.of(type.getName(), type.getCode()));
            }
        }

        return result;
    }

    private void fetchSipConfig(final ResultCallback<OtmLimits> callback) {
        OtmLimits limits = InvestorSession.getInstance().getContact().getSipPlanWithDefaults();

        // Only a minimum limit equal to the string "15" triggers a server fetch; any other value
        // is returned as it is.
        if ("15".equals(limits.getMinLimit())) {
            if (NetworkUtils.isNetworkConnected(context)) {
                SipApi.getSipStartDate(new ResultListener<OtmLimits>() {
                    @Override
                    public void onSuccess(OtmLimits data) {
                        handleResult(data);
                    }

                    public void handleResult(OtmLimits data) {
                        InvestorSession.getInstance().getContact().setSipPlanWithDefaults(data);
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onError(byte errorCode) {
                        // On error or with no network the limits are reset. After a reset the
                        // minimum is "5", so later calls skip the network and return the reset
                        // values.
                        resetSipConfig();
                        callback.onError(errorCode);
                    }
                });
            } else {
                resetSipConfig();
                callback.onError((byte) -1);
            }
        } else {
            callback.onSuccess(limits);
        }
    }

    private void resetSipConfig() {
        // The object returned by the getter is changed in place and then written back through the
        // setter.
        OtmLimits limits = InvestorSession.getInstance().getContact().getSipPlanWithDefaults();
        limits.setMaxLimit("15");
        limits.setMinLimit("5");
        InvestorSession.getInstance().getContact().setSipPlanWithDefaults(limits);
    }

    void loadSchemeCodes(final ResultCallback<List<String>> callback) {
        // The contact's SIP schedules act as the cache here; a null or empty list forces a fetch.
        if (InvestorSession.getInstance().getContact().getSipSchedules() == null || InvestorSession.getInstance().getContact().getSipSchedules().isEmpty()) {
            fetchSchemeCodesRemote(callback);
        } else {
            // Despite the method name, each entry in the result is a schedule's date text.
            callback.onSuccess(getSchemeCodes());
        }
    }

    private void fetchSchemeCodesRemote(final ResultCallback<List<String>> callback) {
        // The request is sent exactly as constructed, with no fields set here.
        SipOrderRequest request = new SipOrderRequest();

        if (NetworkUtils.isNetworkConnected(context)) {
            SipApi.getSipDates(request, new ResultListener<ArrayList<SipDate>>() {
                @Override
                public void onSuccess(ArrayList<SipDate> data) {
                    handleResult(data);
                }

                public void handleResult(ArrayList<SipDate> data) {
                    // The dates are cached before the config step, so getSchemeCodes can read them
                    // in either callback branch.
                    cacheSchemeCodes(data);
                    fetchSipConfig(new ResultCallback<OtmLimits>() {
                        @Override
                        public void onSuccess(OtmLimits result) {
                            callback.onSuccess(getSchemeCodes());
                        }

                        @Override
                        public void onError(byte errorCode) {
                            // A config failure still reports success with the cached dates, so
                            // only a failure to fetch the dates reaches onError.
                            callback.onSuccess(getSchemeCodes());
                        }
                    });
                }

                @Override
                public void onError(byte errorCode) {
                    callback.onError(errorCode);
                }
            });
        } else {
            callback.onError((byte) -1);
        }
    }

    private List<String> getSchemeCodes() {
        List<SipDate> schedules = InvestorSession.getInstance().getContact().getSipSchedules();
        List<String> result = new ArrayList<>();

        // The output keeps the cached schedule order, with one date text per schedule.
        if (schedules.size() > 0) {
            for (SipDate schedule : schedules) {
                result.add(schedule.getSipDateText());
            }
        }

        return result;
    }

    private void cacheSchemeCodes(List<SipDate> data) {
        // This write is what makes the next loadSchemeCodes call a cache hit.
        InvestorSession.getInstance().getContact().setSipSchedules(data);
    }

    private void cacheSchemeTransactions(List<SchemeType> data) {
        // Read back by filterByType and checked by loadSipTransactions to decide whether a fetch
        // is needed.
        InvestorSession.getInstance().getSipPlan().getTransactionData().setBankTransactions(data);
    }
}
