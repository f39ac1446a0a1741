/*
 * Loads and caches the option lists a SIP registration flow needs (scheme types, schemes per type,
 * sub-scheme combo values, bank mandates, SIP dates and start-date offsets), then builds and
 * submits the registration request. Most caches live on the SipRegistration reached through the
 * investor order given to the constructor. Each getter checks that object first and calls
 * SipRepository only when its list is missing, then stores the response before building display
 * records from it. Results come back through callbacks carrying a byte error code, with -1
 * whenever no network connection is found. resolveSchemes chains three getters to restore a saved
 * selection, and submitSip reads the cached bank and scheme data, so those lists must be loaded
 * first.
 */
package com.briteTo.transaction.sip;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.briteTo.R;
import com.briteTo.broker.SubBrokerCache;
import com.briteTo.distributortransaction.model2.InvestorDetails;
import com.briteTo.distributortransaction.search.SearchService;
import com.briteTo.investortransaction.model.BrokerCodeMapping;
import com.briteTo.investortransaction.model.FlagSettings;
import com.briteTo.investortransaction.model.SummaryRecord;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.newinvestor.model.Customer;
import com.briteTo.transaction.api.ExtendedListener;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.model2.BankDetails;
import com.briteTo.transaction.model2.DisplayOption;
import com.briteTo.transaction.model2.SchemeDetails;
import com.briteTo.transaction.model2.SchemeType;
import com.briteTo.transaction.model2.SipPaymentInfo;
import com.briteTo.transaction.request.TransactionRequest;
import com.briteTo.transaction.model.TransactionDetail;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.sip.oldcode.SipTransaction;
import com.briteTo.transaction.sip.registration.SipOptions;
import com.briteTo.transaction.sip.registration.SipRegistration;
import com.briteTo.transaction.sip.registration.SipSession;
import com.briteTo.transaction.sip.model.OtmLimits;
import com.briteTo.transaction.sip.model.SipDateInfo;
import com.briteTo.transaction.sip.registration.request.SipCheckRequest;
import com.briteTo.transaction.sip.registration.request.SipOtmRequest;
import com.briteTo.transaction.sip.registration.request.SipParamRequest;
import com.briteTo.transaction.sip.registration.request.SipSubmitRequest;
import com.briteTo.transaction.sip.service.SipRepository;
import com.briteTo.transaction.stp.TransactionAccountFilter;
import com.briteTo.transaction.tnc.TncType;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps no cache in its own fields, so a fresh instance over the same TransactionOrder reuses
 * whatever earlier instances stored on that order.
 */
public class SipTransactionHelper2 {

    private final static String TAG = SipTransactionHelper2.class.getSimpleName();
    /**
     * Built with the same sipMode value the helper uses, so the repository and the request shapes
     * below follow one mode.
     */
    private final SipRepository sipApi;
    /**
     * Selects request shapes throughout: in SIP mode scheme-code requests carry mode "SIP", app
     * type "D" and mode "DSIP"; otherwise corporate check "SIP", app type "I" and mode "ISIP".
     */
    private final boolean sipMode;
    /**
     * Shared state for every method: its SipDetails registration holds the cached lists, and its
     * folio and order group maps receive scheme details in non-SIP mode. Most methods dereference
     * it without a null check.
     */
    private final TransactionOrder investor;
    /**
     * Used for connectivity checks, string resources for labels and initialising the sub-broker
     * cache.
     */
    private Context context;

    public SipTransactionHelper2(boolean sipMode2, Context context2, TransactionOrder investor2) {
        sipMode = sipMode2;
        investor = investor2;
        context = context2;
        sipApi = new SipRepository(sipMode2);
    }

    /**
     * Root of the callback types; every failure path here reports a byte, with -1 passed by this
     * class when the device is offline and 21 from searchFirstScheme, while other codes come
     * straight from repository or API listeners.
     */
    interface ErrorCallback {

        void onError(byte errorCode);
    }

    /**
     * Each request method answers through either onResult or onError on the supplied callback.
     */
    public interface ResultCallback<T> extends ErrorCallback {

        void onResult(T res);
    }

    /**
     * Used by the readiness checks, which carry no value, only success or an error code.
     */
    interface CompletionCallback extends ErrorCallback {

        void onComplete();
    }

    /**
     * Searches clients by the given number only, with every other filter passed empty, and returns
     * just the first match. A null list and an empty list both become error 21, and listener
     * errors pass through unchanged. The cast assumes the listener's Object is an ArrayList of
     * InvestorDetails.
     */
    void searchFirstScheme(String imilaNo, ResultCallback<InvestorDetails> callback) {
        if (NetworkUtils.isNetworkConnected(context)) {
            SearchService.searchClients("", imilaNo, "", "", "", "", true, new ResultListener<Object>() {
                @Override
                public void onSuccess(Object events) {
                    if (events != null) {
                        ArrayList<InvestorDetails> investorList = (ArrayList<InvestorDetails>) events;
                        if (investorList.size() > 0) {
                            InvestorDetails firstItem = investorList.get(0);
                            callback.onResult(firstItem);
                        } else {
                            callback.onError((byte) 21);
                        }
                    } else {
                        callback.onError((byte) 21);
                    }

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

    /**
     * The registration's documents list is the cache for scheme types; a null or empty cache
     * triggers a fetch, and either way the result is built by buildSchemeList so the primary
     * filter always applies on read.
     */
    void getSipSchemes(ResultCallback<List<TransactionRecord>> callback, boolean primary) {
        List<SchemeType> entityList = investor.getSipDetails().getRegistration().getDocuments();
        if (entityList == null || entityList.isEmpty()) {
            fetchSipSchemes(callback, primary);
        } else {
            callback.onResult(buildSchemeList(primary));
        }
    }

    /**
     * An empty filtered result triggers a server fetch even when the list for this code is already
     * cached, and the fetch overwrites the cached list for the code before filtering again. A type
     * whose schemes all fail the filter therefore costs a request on every call. isFrommmcp and
     * isToSwitch are unboxed later, so neither may be null.
     */
    void getSchemesOrFetch(boolean primary, String optionCode, ResultCallback<List<TransactionRecord>> callback, Boolean isFrommmcp, Boolean isToSwitch) {
        List<TransactionRecord> map = filterSchemeOptions(optionCode, primary, isFrommmcp, isToSwitch);
        if (map == null || map.isEmpty()) {
            fetchSchemesFromServer(optionCode, primary, callback, isFrommmcp, isToSwitch);
        } else {
            callback.onResult(map);
        }
    }

    /**
     * The combo values are cached once in schedules for all schemes, but buildComboOptions filters
     * them by the chosen scheme, so the result differs per scheme even when served from cache.
     */
    void getSubSchemes(TransactionRecord scheme, ResultCallback<List<TransactionRecord>> callback) {
        SipRegistration data = investor.getSipDetails().getRegistration();
        if (data.getSchedules() == null || data.getSchedules().isEmpty()) {
            fetchMandateOptions(scheme, callback);
        } else {
            callback.onResult(buildComboOptions(scheme));
        }
    }

    /**
     * Only a null bank list triggers a load; an empty list left by an earlier load counts as
     * cached. A load fills both the primary and secondary lists, so either flag warms both.
     */
    void getOptions(boolean primary, ResultCallback<List<TransactionRecord>> callback) {
        SipRegistration data = investor.getSipDetails().getRegistration();
        List<BankDetails> entries = primary ? data.getPrimaryEntries() : data.getSecondaryEntries();
        if (entries == null) {
            loadBankAccounts(primary, callback);
        } else {
            callback.onResult(buildBankOptions(primary));
        }
    }

    /**
     * The fetched type list is cached unfiltered, so a later call with the other primary value
     * filters the same cache without a new request.
     */
    private void fetchSipSchemes(ResultCallback<List<TransactionRecord>> callback, boolean primary) {
        if (NetworkUtils.isNetworkConnected(context)) {
            sipApi.fetchSchemeTypes(new ResultListener<List<SchemeType>>() {
                @Override
                public void onSuccess(List<SchemeType> list) {
                    cacheSipEntries(list);
                    callback.onResult(buildSchemeList(primary));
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

    private void cacheSipEntries(List<SchemeType> list) {
        SipRegistration data = investor.getSipDetails().getRegistration();
        data.setDocuments(list);
    }

    /**
     * Requires documents to be non-null, which the callers ensure by fetching first. With primary
     * set, only codes EF, BF, OT or SO pass, case-insensitively: types "ef" and "XY" give just the
     * "ef" record. Without primary, both are kept. Names and codes become label and value.
     */
    private List<TransactionRecord> buildSchemeList(boolean primary) {
        SipRegistration data = investor.getSipDetails().getRegistration();
        List<SchemeType> list = data.getDocuments();
        List<TransactionRecord> records = new ArrayList<>();
        for (SchemeType fundEntry : list) {
            if (primary) {
                if (fundEntry.getCode().equalsIgnoreCase("EF") ||
                        fundEntry.getCode().equalsIgnoreCase("BF") ||
                        fundEntry.getCode().equalsIgnoreCase("OT") ||
                        fundEntry.getCode().equalsIgnoreCase("SO")) {
                    records.add(TransactionRecord.of(fundEntry.getName(), fundEntry.getCode()));
                }
            } else {
                records.add(TransactionRecord.of(fundEntry.getName(), fundEntry.getCode()));
            }
        }
        return records;
    }

    /**
     * The folio is decrypted before sending. In SIP mode brokerSchemeType is always "R" whatever
     * primary is; otherwise primary picks "D" and secondary "R". Either way the response is cached
     * under the primary or secondary groups according to primary.
     */
    private void fetchSchemesFromServer(final String optionCode, final boolean primary,
                                        final ResultCallback<List<TransactionRecord>> callback, final Boolean isFrommmcp, final Boolean isToSwitch) {

        SipCheckRequest request = new SipCheckRequest();
        if (sipMode) {
            request.mode = "SIP";
            request.schemeCode = "";
            request.transactionAllowed = "Y";
            request.corporateCheck = "R";
            request.schemeType = optionCode;
            request.brokerSchemeType = "R";
            request.folioNumber = CommonUtils.decryptValue(investor.getTertiaryCode());
        } else {
            request.folioNumber = CommonUtils.decryptValue(investor.getTertiaryCode());
            request.schemeType = optionCode;
            request.corporateCheck = "SIP";
            request.brokerSchemeType = primary ? "D" : "R";
        }

        if (NetworkUtils.isNetworkConnected(context)) {
            sipApi.fetchSchemeCodes(request, new ResultListener<List<SchemeDetails>>() {
                // The list is cached before filtering, so later getSchemesOrFetch, isSipEnabled
                // and findSchemeByCode calls read the same data without a request.
                @Override
                public void onSuccess(List<SchemeDetails> list) {
                    // cache data first
                    cacheSchemeList(optionCode, primary, list);

                    // get input data from cache
                    callback.onResult(filterSchemeOptions(optionCode, primary, isFrommmcp, isToSwitch));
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

    /**
     * Two chained calls share one request object, and the callback fires only after both succeed.
     */
    private void loadBankAccounts(final boolean primary, final ResultCallback<List<TransactionRecord>> callback) {
        final SipOtmRequest request = new SipOtmRequest();
        request.setFolio(investor.getTertiaryCode());

        if (NetworkUtils.isNetworkConnected(context)) {
            sipApi.fetchInvestorBanks(request, new ResultListener<List<BankDetails>>() {
                @Override
                public void onSuccess(List<BankDetails> list) {
                    final SipRegistration data = investor.getSipDetails().getRegistration();
                    // The first response becomes the primary list after dropping mandates without
                    // UMRN or bank code.
                    cacheBankEntries(list);
                    // now fetch non otm values
                    request.setOtm("N");
                    // The same request is mutated for the second call: otm "N", mode "B" and an
                    // empty bank code; the folio set above is kept.
                    request.setMode("B");
                    request.setBankCode("");
                    sipApi.fetchInvestorBanks(request, new ResultListener<List<BankDetails>>() {
                        @Override
                        public void onSuccess(List<BankDetails> list) {
                            // The second list is stored unfiltered. If this call fails, primary
                            // stays cached while secondary stays null, so a later
                            // getOptions(false) repeats both calls.
                            data.setSecondaryEntries(list);
                            callback.onResult(buildBankOptions(primary));
                        }

                        @Override
                        public void onError(byte errorCode) {
                            callback.onError(errorCode);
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

    /**
     * Keeps only mandates with both a non-empty UMRN and bank code: of entries {UMRN "U1", code
     * "B1"} and {UMRN "", code "B2"}, only the first is stored as primary. An empty input stores
     * an empty list, which getOptions then treats as cached.
     */
    private void cacheBankEntries(List<BankDetails> list) {
        SipRegistration data = investor.getSipDetails().getRegistration();
        List<BankDetails> entries = new ArrayList<>();
        // remove mandate which dont have umrn, bank code
        for (BankDetails v : list) {
            if (TextUtils.isEmpty(v.getOmUmrn()) || TextUtils.isEmpty(v.getBankCode())) {
                continue;
            }
            entries.add(v);
        }
        data.setPrimaryEntries(entries);
    }

    /**
     * Dates are cached in the registration's members list. On a fetch, labels are returned only
     * after refreshFrequencyLabels has tried to load the start-date offsets.
     */
    void loadFrequencyLabels(ResultCallback<List<String>> callback, boolean isFreedom) {
        SipRegistration data = investor.getSipDetails().getRegistration();
        if (data.getMembers() == null || data.getMembers().isEmpty()) {
            fetchFrequencyLabels(callback, isFreedom);
        } else {
            callback.onResult(getFrequencyLabels());
        }
    }

    /**
     * The progress dialog is shown only on the fetch path; a cached selectedFields list is
     * returned at once without it.
     */
    void getSchemeList(ResultCallback<List<SchemeDetails>> callback, FlagSettings flags, Activity activity) {
        SipRegistration data = investor.getSipDetails().getRegistration();
        if (data.getSelectedFields() == null || data.getSelectedFields().isEmpty()) {
            DialogUtils.showProgressDialog(activity, R.string.loading);
            fetchSchemes(callback, flags);
        } else {
            callback.onResult(data.getSelectedFields());
        }
    }

    /**
     * Sends an empty SipOtmRequest and caches the whole date list before building labels.
     */
    private void fetchFrequencyLabels(final ResultCallback<List<String>> callback, final boolean isFreedom) {
        SipOtmRequest request = new SipOtmRequest();
        if (NetworkUtils.isNetworkConnected(context)) {
            sipApi.fetchSipDates(request, new ResultListener<ArrayList<SipDateInfo>>() {
                @Override
                public void onSuccess(ArrayList<SipDateInfo> list) {
                    cacheSipItems(list);
                    refreshFrequencyLabels(callback, isFreedom);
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

    /**
     * Stores the response as selectedFields and passes the same list back, so the next
     * getSchemeList call is served from cache.
     */
    private void fetchSchemes(final ResultCallback<List<SchemeDetails>> callback, FlagSettings flags) {
        if (NetworkUtils.isNetworkConnected(context)) {
            sipApi.fetchSchemes(flags, new ResultListener<List<SchemeDetails>>() {
                @Override
                public void onSuccess(List<SchemeDetails> list) {
                    SipRegistration data = investor.getSipDetails().getRegistration();
                    data.setSelectedFields(list);
                    callback.onResult(list);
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

    /**
     * Errors from fetchSipConfig are swallowed: both branches return the same labels from cached
     * members, so an offset failure never fails the label request.
     */
    void refreshFrequencyLabels(final ResultCallback<List<String>> callback, boolean isFreedom) {
        fetchSipConfig(new ResultCallback<OtmLimits>() {
            @Override
            public void onResult(OtmLimits limit) {
                callback.onResult(getFrequencyLabels());
            }

            @Override
            public void onError(byte errorCode) {
                callback.onResult(getFrequencyLabels());
            }
        }, isFreedom);
    }

    /**
     * Requires members to be non-null. Yields one label per cached date, in list order.
     */
    private List<String> getFrequencyLabels() {
        List<SipDateInfo> dates = investor.getSipDetails().getRegistration().getMembers();
        List<String> labels = new ArrayList<>();
        for (SipDateInfo date : dates) {
            labels.add(date.getSipDateText());
        }
        return labels;
    }

    /**
     * A non-empty summary record list means the investor data is already merged, and no call is
     * made; otherwise broker details are fetched, which needs a connection.
     */
    void ensureInvestorReady(boolean isImpersonation, final CompletionCallback finish) {
        List<SummaryRecord> list = investor.getSummaryRecords();
        if (list == null || list.isEmpty()) {
            if (NetworkUtils.isNetworkConnected(context)) {
                fetchInvestorStatus(investor, isImpersonation, finish);
            } else {
                finish.onError((byte) -1);
            }
        } else {
            finish.onComplete();
        }
    }

    private void fetchInvestorStatus(TransactionOrder profile, boolean isInvestorNode, final CompletionCallback finish) {
        // The impersonation flag is passed as the second argument, and the third is always false.
        TransactionApi.fetchAndMergeBrokerDetails(profile.getTertiaryCode(), isInvestorNode, false, new ResultListener<Void>() {

            @Override
            public void onSuccess(Void response) {
                finish.onComplete();
            }

            @Override
            public void onError(byte errorCode) {
                finish.onError(errorCode);
            }

        });
    }

    /**
     * Only a null EUIN on the cached profile triggers the compliance submission; any non-null
     * value, even an empty string, completes at once.
     */
    void ensureEuin(final CompletionCallback callback) {
        if (TransactionCache.getInstance().getProfile().getEuin() == null) {
            if (NetworkUtils.isNetworkConnected(context)) {
                TransactionApi.submitCompliance(TncType.INVESTOR_EUIN, new ResultListener<Void>() {
                    @Override
                    public void onSuccess(Void response) {
                        callback.onComplete();
                    }

                    @Override
                    public void onError(byte errorCode) {
                        callback.onError(errorCode);
                    }

                });
            } else {
                callback.onError((byte) -1);
            }
        } else {
            callback.onComplete();
        }
    }

    /**
     * The label is the bank name, with the formatted account number appended only for primary
     * entries that have an OTM limit. For example, a primary bank with limit "50000" shows name
     * plus account text and gets the limit title and amount. Every record carries the bank's hash
     * text as its value.
     */
    private List<TransactionRecord> buildBankOptions(boolean primary) {
        SipRegistration data = investor.getSipDetails().getRegistration();
        List<BankDetails> bankList = primary ? data.getPrimaryEntries() : data.getSecondaryEntries();
        List<TransactionRecord> options = new ArrayList<>();
        if (bankList != null) {
            for (BankDetails bank : bankList) {
                String text = bank.getBankName();
                if (primary && !TextUtils.isEmpty(bank.getAmountLimit())) {
                    text = text + " " + String.format(context.getString(R.string.bank_account_number), bank.getBankAccountNo());
                }
                TransactionRecord item = TransactionRecord.of(text, bank.getHashText());
                if (primary && !TextUtils.isEmpty(bank.getAmountLimit())) {
                    item.setBranchCode(context.getString(R.string.sip_commonlist_item_otm_limit_title));
                    item.setProductCode(bank.getAmountLimit());
                    // Minor investors also get the mandate expiry, formatted by SipHelper.
                    if (investor.isMinor()) {
                        item.setAmount(context.getString(R.string.sip_commonlist_item_otm_end_date_title));
                        item.setCurrency(SipHelper.formatOmExpiry(bank.getOmExpiryDate()));
                    }
                }

                // Bank code
                item.setStartDate(bank.getBankCode());

                // account number
                item.setMode(bank.getBankAccountNo());

                // otm limit
                item.setReason(bank.getAmountLimit());

                options.add(item);
            }
        }
        return options;
    }

    private void cacheSipItems(List<SipDateInfo> list) {
        SipRegistration data = investor.getSipDetails().getRegistration();
        data.setMembers(list);
    }

    private void fetchMandateOptions(final TransactionRecord scheme, final ResultCallback<List<TransactionRecord>> callback) {
        SipParamRequest request = new SipParamRequest();
        if (sipMode) {
            request.setFlag("COMBOVALUES");
            request.setParameter1("SchemeOption");
            request.setParameter2("");
            request.setParameter3("");
        }
        if (NetworkUtils.isNetworkConnected(context)) {
            sipApi.fetchSchemeOptions(request, new ResultListener<List<DisplayOption>>() {
                @Override
                public void onSuccess(List<DisplayOption> list) {
                    cacheComboValues(list);
                    callback.onResult(buildComboOptions(scheme));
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

    private void cacheComboValues(List<DisplayOption> list) {
        SipRegistration data = investor.getSipDetails().getRegistration();
        data.setSchedules(list);
    }

    /**
     * Returns an empty list when the scheme is not found in either group, so no combo values show
     * until schemes for its type are cached. Requires schedules to be non-null.
     */
    private List<TransactionRecord> buildComboOptions(TransactionRecord scheme) {
        SipRegistration data = investor.getSipDetails().getRegistration();
        List<DisplayOption> values = data.getSchedules();
        List<TransactionRecord> options = new ArrayList<>();
        SchemeDetails schemeDetails = findSchemeByCode(scheme);
        if (schemeDetails != null) {
            for (DisplayOption d : values) {
                options.add(TransactionRecord.of(d.getDisplay(), d.getValue()));
            }

            // The raw combo values are narrowed by the scheme's status and must-reinvest flag.
            options = TransactionAccountFilter.filterAccounts(options, schemeDetails.getStatus(), schemeDetails.getMustReinvest());
        }
        return options;
    }

    /**
     * Searches every type's list in the primary groups before the secondary groups, and the first
     * match wins. A null record or empty reference returns null.
     */
    SchemeDetails findSchemeByCode(TransactionRecord record) {
        String schemeCode = record == null ? null : record.getTransactionRef();
        SipRegistration data = investor.getSipDetails().getRegistration();
        if (data.getFieldGroups() != null) {
            SchemeDetails need;
            for (List<SchemeDetails> schemes : data.getFieldGroups().values()) {
                need = findSchemeInList(schemeCode, schemes);
                if (need != null) {
                    return need;
                }
            }
        }

        if (data.getSecondaryFieldGroups() != null) {
            SchemeDetails need;
            for (List<SchemeDetails> schemes : data.getSecondaryFieldGroups().values()) {
                need = findSchemeInList(schemeCode, schemes);
                if (need != null) {
                    return need;
                }
            }
        }

        return null;
    }

    /**
     * Matching is exact and case-sensitive on scheme code, and an empty code never matches.
     */
    private SchemeDetails findSchemeInList(String schemeCode, List<SchemeDetails> schemes) {
        if (!TextUtils.isEmpty(schemeCode)) {
            for (SchemeDetails info : schemes) {
                if (schemeCode.equals(info.getSchemeCode())) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Fetches only while the cached offsets are exactly OTM "5" and non-OTM "15". For example,
     * "5"/"15" goes to the server, but "7"/"15" is returned as cached. Requires getOptions() to be
     * non-null.
     */
    private void fetchSipConfig(final ResultCallback<OtmLimits> callback, boolean isFreedom) {
        OtmLimits limits = investor.getSipDetails().getRegistration().getOptions();
        // only the default offsets trigger a fetch from the server
        if (!"5".equals(limits.getOtm()) || !"15".equals(limits.getNonOtm())) {
            callback.onResult(limits);
            return;
        }

        if (NetworkUtils.isNetworkConnected(context)) {
            sipApi.fetchStartDateBuffer(new ResultListener<OtmLimits>() {
                @Override
                public void onSuccess(OtmLimits limit) {
                    // A null response is not stored but is still passed to onResult, so callers
                    // must not rely on the limit argument.
                    if (limit != null) {
                        investor.getSipDetails().getRegistration().setOptions(limit);
                    }
                    callback.onResult(limit);
                }

                @Override
                public void onError(byte errorCode) {
                    // Resetting to the defaults keeps the fetch condition true, so the next call
                    // tries the server again.
                    resetSipConfig();
                    callback.onError(errorCode);
                }
            });
        } else {
            resetSipConfig();
            callback.onError((byte) -1);
        }
    }

    /**
     * Restores the values that fetchSipConfig treats as its trigger for a server fetch.
     */
    private void resetSipConfig() {
        OtmLimits limits = investor.getSipDetails().getRegistration().getOptions();
        limits.setNonOtm("15");
        limits.setOtm("5");
        investor.getSipDetails().getRegistration().setOptions(limits);
    }

    /**
     * SIP Submit
     * <p/>
     * register sip
     */
    void submitSip(boolean isSavedBankSelection, String reason, Boolean isBrokerBehalf, String maf, String distReason,
                   final List<SipTransactionItem> options, boolean isNomineeAllowed, Customer customer,
                   boolean isMultischeme, String packageName, List<BrokerCodeMapping> brokerCodeList, final ExtendedListener<List<SipPaymentInfo>> listener, boolean isStp) {

        // Bank code, name and UMRN always come from this saved bank, even when account details
        // come from the start details below. A missing bank throws IllegalStateException before
        // any request is built.
        BankDetails bank = SipHelper.findBankDetails(investor.getSipDetails());

        if (bank == null) {
            throw new IllegalStateException("Could not find bank details before submit sip");
        }
        TransactionRequest request = new TransactionRequest();
        request.setVersion("1.0");
        // For a new bank, account fields come from the start details stored by submitBankDetails,
        // with source "DN" or "II" and instrument "Q". That call must have succeeded first.
        if (!isSavedBankSelection) {
            BankDetails startDate = investor.getSipDetails().getRegistration().getStartDetails();
            request.setAccountNumber(CommonUtils.decryptValue(startDate.getBankAccountNo()));
            request.setAccountType(startDate.getAccountType());
            request.setBranchName(startDate.getRegistrarBankBranch());
            request.setBankCity("");
            request.setSource(sipMode ? "DN" : "II");
            request.setInstrumentType("Q");
            request.setMaskedId(startDate.getMaskedId() != null ? CommonUtils.decryptValue(startDate.getMaskedId()) : "");
        } else {
            request.setAccountNumber(CommonUtils.decryptValue(bank.getBankAccountNo()));
            request.setAccountType(bank.getAccountType());
            request.setBranchName(bank.getBankBranch());
            request.setBankCity(bank.getBankCity());
            request.setInstrumentType("");
            request.setMaskedId(bank.getMaskedId() != null ? CommonUtils.decryptValue(bank.getMaskedId()) : "");
        }

        // STP submissions copy the distributor transaction and stp record into the e-prefixed
        // fields and use SIP type "M". Top-up is requested as "YES" only when a top-up amount
        // exists.
        if (isStp) {
            request.setCamsSchemeCode(investor.getSipDetails().getOptions().getDistributorInfo().getSchemeName());
            request.setCamsTrxnNo(investor.getSipDetails().getOptions().getDistributorInfo().getTrxnNo());
            request.setCamsCseInitBy("I");
            request.setSipType("M");// M / F
            request.setCamsRequestRefNo(investor.getSipDetails().getOptions().getDistributorInfo().getRequestRefNo());

            com.briteTo.distributortransaction.model.SipTransaction info = investor.getSipDetails().getOptions().getDistributorInfo();
            request.setESchOptionCode(info.getSchemeOptionCode());
            request.setEBrokCode(CommonUtils.nullToEmpty(investor.getSipDetails().getStpRecord().getTopupCapAmount()));
            request.setESubBrokArn(CommonUtils.nullToEmpty(investor.getSipDetails().getStpRecord().getSipDate()));
            request.setESubBrokCode(investor.getSipDetails().getStpRecord().getEndDate());
            request.setEBrokEuin(CommonUtils.nullToEmpty(investor.getSipDetails().getStpRecord().getTopupCapDate()));
            request.setEIsEuinChecked(investor.getSipDetails().getStpRecord().getSipFrequency());
            request.setEFrequency(info.getSipFrequency());
            request.setEAmount(info.getAutoAmount());
            request.setESipDate(info.getSipDate());
            request.setESipDateFrom(info.getStartDate());
            request.setESipDateTo(info.getEndDate());
            request.setESipPlus(info.getAllowSipPlus());
            request.setETrxnType(info.getAtrxnType());
            request.setETopUpAmount(info.getTopupAmount());
            request.setETopUpFreq(info.getTopupFrequency());
            request.setETopUpCapAmount(info.getTopupCapAmount());
            request.setETopUpCapDate(info.getTopupCapDate());
            request.setETopUpReq(!TextUtils.isEmpty(info.getTopupAmount()) ? "YES" : "NO");

        } else {
            // Non-STP submissions always use SIP type "F".
            request.setSipType("F");// F as default
        }

        request.setBankCode(bank.getBankCode());
        request.setBankName(bank.getBankName());

        request.setFolioNumber(investor.getTertiaryCode());
        request.setCheckDigit(investor.getPrimaryCode());

        request.setEmail(CommonUtils.nullToEmpty(investor.getSecondaryCode()));
        request.setMobileNumber(CommonUtils.nullToEmpty(investor.getAccountNo()));

        // Broker, sub-broker and EUIN fields are filled from stp record getters as they stand,
        // with nulls turned into empty strings except for the sub-broker code and EUIN flag.
        request.setBrokerCode(CommonUtils.nullToEmpty(investor.getSipDetails().getStpRecord().getTopupCapAmount()));
        request.setSubBrokCode(CommonUtils.nullToEmpty(investor.getSipDetails().getStpRecord().getSipDate()));
        request.setSubBrokerCode(investor.getSipDetails().getStpRecord().getEndDate());
        request.setEuin(CommonUtils.nullToEmpty(investor.getSipDetails().getStpRecord().getTopupCapDate()));
        request.setIsEuinChecked(investor.getSipDetails().getStpRecord().getSipFrequency());
        request.setAppType(sipMode ? "D" : "I");
        request.setUmrn(CommonUtils.nullToEmpty(bank.getOmUmrn()));
        request.setInvestorName(CommonUtils.nullToEmpty(investor.getFundName()));
        request.setMode(sipMode ? "DSIP" : "ISIP");

        // Only multi-scheme submissions with a saved bank split one amount across the attached
        // schemes. Every other case builds one entry per instalment and throws if a scheme cannot
        // be found in the cached groups.
        if (isMultischeme && isSavedBankSelection) {
            List<com.briteTo.transaction.request.SchemeDetails> instalments = buildSipInstalments(options, investor.getSipDetails(), investor.getAttachments(), isSavedBankSelection);
            request.setSchemeInfoList(instalments);
            if (options != null && options.size() > 0) {
                request.setPackageName(packageName);
            }
        } else {
            List<com.briteTo.transaction.request.SchemeDetails> instalments = buildSipRequests(options, investor.getSipDetails(), isBrokerBehalf, brokerCodeList, isSavedBankSelection);
            request.setSchemeInfoList(instalments);
        }

        // In SIP mode the chosen broker codes are written to SubBrokerCache before sending,
        // whether or not the submission then succeeds.
        if (sipMode) {
            SubBrokerCache cache = SubBrokerCache.getInstance();
            cache.init(context);
            cache.setSelectedCode(investor.getSipDetails().getStpRecord().getTopupCapAmount());
            cache.saveRecords(investor.getSipDetails().getStpRecord().getSipDate(), investor.getSipDetails().getStpRecord().getEndDate(),
                    investor.getSipDetails().getStpRecord().getTopupCapDate());
        }
        if (!TextUtils.isEmpty(investor.getInstructionRef())) {
            request.setRecordId(investor.getInstructionRef());
        }
        // MAF applies to non-minor investors. Minors instead get a distributor flag that defaults
        // to "Y" when the unit type is empty, plus the distributor message.
        if (!investor.isMinor()) {
            request.setMaf(maf);
        }

        if (investor.isMinor()) {
            request.setDistAf(TextUtils.isEmpty(investor.getUnitType()) ? "Y" : investor.getUnitType());
            request.setDistMsg(distReason);
        }

        // Nominee details are added only when nominee is allowed and a customer is given;
        // otherwise only the "N" or "Y" flag is sent.
        request.setNomineeForInsurance(isNomineeAllowed ? "Y" : "N");
        if (isNomineeAllowed && customer != null) {
            request.setNomineeName(CommonUtils.nullToEmpty(customer.getNomineeName()));
            request.setRelationship(CommonUtils.nullToEmpty(customer.getRelationship()));
            request.setNomineeDob(CommonUtils.nullToEmpty(customer.getNomineeDob()));
            request.setGuardianName(CommonUtils.nullToEmpty(customer.getGuardianName()));
            request.setNomineeAddress(CommonUtils.nullToEmpty(customer.getNomineeAddress()));
        }
        // The bank used is recorded as end details before the request goes out, and the
        // repository's result goes straight to the listener.
        investor.getSipDetails().getRegistration().setEndDetails(bank);
        sipApi.submitSip(request, listener);
    }

    // for multi scheme sip: the total amount is split evenly across the schemes
    private List<com.briteTo.transaction.request.SchemeDetails> buildSipInstalments(
            List<SipTransactionItem> items, SipSession session, List<SchemeDetails> schemesLisr, boolean isSavedBankSelection) {
        List<com.briteTo.transaction.request.SchemeDetails> list = new ArrayList<>();
        if (items != null && items.size() > 0) {
            SipTransactionItem item = items.get(0);
            if (schemesLisr != null && schemesLisr.size() > 0) {
                // Uses the first instalment's total divided evenly by scheme count with long
                // division. For example, 10000 over 3 schemes gives "3333" for each, and the
                // remainder 1 goes to no scheme. With no items or no schemes, an empty list is
                // returned.
                String sipAmount = Long.valueOf(item.getTotalAmount() / schemesLisr.size()).toString();
                for (SchemeDetails details : schemesLisr) {
                    if (details == null) {
                        throw new IllegalStateException("Could not find scheme name before submit sip");
                    }
                    // Each scheme gets a copy built from the same first instalment, so only the
                    // amount, code and limit differ between entries.
                    com.briteTo.transaction.request.SchemeDetails info = item.toSchemeDetails(isSavedBankSelection);

                    if (isSavedBankSelection) {
                        // With a saved bank the SIP date is the day of month of the start date.
                        // Otherwise it is the session entry matching that date, which must exist.
                        info.setSipDate(SipDateUtils.dayOfMonthText(item.getStartDate()));
                    } else {
                        info.setSipDate(SipDateUtils.findEntry(item.getStartDate(), session).getSipDate());
                    }
                    info.setLimitSub(details.getLimitSub());
                    info.setSipPlus(item.isSipPlus() ? "Y" : "N");
                    info.setSchAmt(sipAmount);
                    info.setSchCode(details.getSchemeCode());
                    list.add(info);
                }
            }

        }
        return list;
    }

    /**
     * Requires every item's scheme record to resolve through findSchemeByCode, or it throws.
     * isBrokerBehalf is unboxed, so it must be non-null.
     */
    public List<com.briteTo.transaction.request.SchemeDetails> buildSipRequests(List<SipTransactionItem> items, SipSession session, Boolean isBrokerBehalf,
                                                List<BrokerCodeMapping> brokerCodeList, boolean isSavedBankSelection) {
        List<com.briteTo.transaction.request.SchemeDetails> list = new ArrayList<>();
        for (SipTransactionItem item : items) {
            SchemeDetails details = findSchemeByCode(item.getSchemeRecord());
            if (details == null) {
                throw new IllegalStateException("Could not find scheme name before submit sip");
            }
            com.briteTo.transaction.request.SchemeDetails info = item.toSchemeDetails(isSavedBankSelection);

            if (isSavedBankSelection) {
                info.setSipDate(SipDateUtils.dayOfMonthText(item.getStartDate()));
            } else {
                info.setSipDate(SipDateUtils.findEntry(item.getStartDate(), session).getSipDate());
            }

            // Broker-behalf entries carry the fund name from brokerCodeList, the SWP amount, the
            // optional target scheme code and the SWP date in dd-MM-yyyy.
            info.setFreedomSipRaw(isBrokerBehalf ? "Y" : "N");
            if (isBrokerBehalf) {
                info.setSipTenure(findFundName(brokerCodeList, item));
                info.setSwpAmt(item.getSwpAmount());
                if (item.getTargetScheme() != null) {
                    info.setTargetSchCode(item.getTargetScheme().getTransactionRef());
                }
                if (item.getSwpDate() != null) {
                    info.setSwpDate(formatDate(item.getSwpDate()));
                }
            }
            info.setLimitSub(details.getLimitSub());
            info.setSipPlus(item.isSipPlus() ? "Y" : "N");
            list.add(info);
        }
        return list;
    }

    /**
     * Turns a null or empty formatter result into "", so the request never gets a null date text.
     */
    private String formatDate(org.threeten.bp.LocalDate date) {
        String dateText = CommonUtils.formatDate("dd-MM-yyyy", date);
        if (TextUtils.isEmpty(dateText)) {
            return "";
        }
        return dateText;
    }

    /**
     * Scans every mapping, and the last one whose fund code matches the item's, ignoring case,
     * wins. For example, mappings A→X and A→Y with item code "a" give "Y", and no match gives "".
     * Requires a non-null list.
     */
    private String findFundName(List<BrokerCodeMapping> brokerCodeList, SipTransactionItem item) {
        String fundName = "";
        for (BrokerCodeMapping mapping : brokerCodeList) {
            fundName = mapping.fundCode.equalsIgnoreCase(item.getFundCode()) ? mapping.fundName : fundName;
        }
        return fundName;
    }

    /**
     * Submit bank details
     */
    void submitBankDetails(final ResultCallback<BankDetails> listener) {
        BankDetails bank = SipHelper.findBankDetails(investor.getSipDetails());
        if (bank == null) {
            throw new IllegalStateException("Could not find saved bank details before submit");
        }

        // Asks for non-OTM accounts, mode "A", for the saved bank's code and folio.
        SipSubmitRequest data = new SipSubmitRequest();
        data.folio = investor.getTertiaryCode();
        data.appType = sipMode ? "D" : "I";
        data.otm = "N";
        data.bankCode = bank.getBankCode();
        data.mode = "A";
        sipApi.fetchBankAccounts(data, new ResultListener<List<BankDetails>>() {
            @Override
            public void onSuccess(List<BankDetails> values) {
                // The first returned account becomes the start details used by a later submitSip
                // with a new bank selection, so the response must hold at least one entry.
                investor.getSipDetails().getRegistration().setStartDetails(values.get(0));
                listener.onResult(values.get(0));
            }

            @Override
            public void onError(byte errorCode) {
                listener.onError(errorCode);
            }
        });
    }

    /**
     * Resolve the saved selections of the first instalment step by step
     */
    void resolveSchemes(final TransactionOrder t, final SipOptions options, final SipLauncher.SipCallback callback) {
        // Only the first instalment is restored, so at least one must exist. The chain runs scheme
        // type, then scheme, then sub-scheme, and each step's saved value selects the next list to
        // load. Step one asks for all types because primary is false.
        final SipTransactionItem item = options.getInstalments().get(0);
        getSipSchemes(new ResultCallback<List<TransactionRecord>>() {
            @Override
            public void onResult(List<TransactionRecord> values) {
                resolveFirst(values);
            }

            @Override
            public void onError(byte errorCode) {
                callback.onError(errorCode);
            }

            // resolve 1 step
            private void resolveFirst(List<TransactionRecord> records) {
                // A null type record (Scheme Details gives none) is treated the same as no saved value.
                final String refCode = item.getBankRecord() == null ? "" : item.getBankRecord().getTransactionRef();
                // Step one uses the bank record to hold the scheme type. With no saved value, a
                // single option is pre-selected and the chain stops with onSchemesLoaded. A saved
                // value found in the list moves on to step two. A missing value gives onNoSchemes
                // for an empty list, a pre-selection for one option, or onNewTransaction for
                // several.
                if (TextUtils.isEmpty(refCode)) {
                    if (records != null && records.size() == 1) {
                        // only one option return, so pre-select it
                        item.setBankRecord(records.get(0));
                    }
                    callback.onSchemesLoaded(attachSipState(options, t));
                } else {
                    // check saved option still available or not
                    if (containsOptionCode(refCode, records)) {
                        TransactionRecord scheme = findOptionByCode(refCode, records);
                        item.setBankRecord(scheme);
                        // In SIP mode step two reads primary groups. Otherwise the stp record's
                        // transfer type picks the group, and in non-SIP mode it also picks broker
                        // type "D" or "R" for any fetch.
                        boolean isMmcp = sipMode ? false : investor.getSipDetails().getStpRecord().getAtrxnType();
                        if (scheme != null) {
                            getSchemesOrFetch(isMmcp, scheme.getTransactionRef(), new ResultCallback<List<TransactionRecord>>() {

                                @Override
                                public void onResult(List<TransactionRecord> values) {
                                    resolveSecond(values);
                                }

                                @Override
                                public void onError(byte errorCode) {
                                    callback.onError(errorCode);
                                }

                            }, false, false);
                        }
                    } else {
                        if (records == null || records.size() == 0) {
                            callback.onNoSchemes();
                        } else if (records.size() == 1) {
                            // only one option return, so pre-select it
                            item.setBankRecord(records.get(0));
                            callback.onSchemesLoaded(attachSipState(options, t));
                        } else {
                            callback.onNewTransaction(attachSipState(options, t));
                        }

                    }
                }
            }

            // resolve 2 step
            private void resolveSecond(List<TransactionRecord> records) {
                // Requires a non-null scheme record. The same rules as step one apply, with a
                // found scheme leading to its sub-scheme options.
                final String refCode = item.getSchemeRecord().getTransactionRef();
                if (TextUtils.isEmpty(refCode)) {
                    if (records != null && records.size() == 1) {
                        // only one option return, so pre-select it
                        item.setSchemeRecord(records.get(0));
                    }
                    callback.onSchemesLoaded(attachSipState(options, t));
                } else {
                    // check saved option still available or not
                    if (containsOptionCode(refCode, records)) {
                        TransactionRecord scheme = findOptionByCode(refCode, records);
                        item.setSchemeRecord(scheme);
                        // get subscheme
                        getSubSchemes(scheme, new ResultCallback<List<TransactionRecord>>() {

                            @Override
                            public void onResult(List<TransactionRecord> values) {
                                resolveThird(values);
                            }

                            @Override
                            public void onError(byte errorCode) {
                                callback.onError(errorCode);
                            }

                        });

                    } else {
                        if (records == null || records.size() == 0) {
                            callback.onNoSchemes();
                        } else if (records.size() == 1) {
                            // only one option return, so pre-select it
                            item.setSchemeRecord(records.get(0));
                            callback.onSchemesLoaded(attachSipState(options, t));
                        } else {
                            callback.onNewTransaction(attachSipState(options, t));
                        }

                    }
                }
            }

            // resolve 3 step
            private void resolveThird(List<TransactionRecord> records) {
                // Final step: a found saved sub-scheme also ends with onSchemesLoaded, so every
                // successful path ends in exactly one of the three outcome callbacks.
                String refCode = options.getInstalments().get(0).getFundRecord() == null ? "" : options.getInstalments().get(0).getFundRecord().getTransactionRef();
                if (TextUtils.isEmpty(refCode)) {
                    if (records != null && records.size() == 1) {
                        // only one option return, so pre-select it
                        options.getInstalments().get(0).setFundRecord(records.get(0));
                    }
                    callback.onSchemesLoaded(attachSipState(options, t));
                } else {
                    // check saved option still available or not
                    if (containsOptionCode(refCode, records)) {
                        TransactionRecord scheme = findOptionByCode(refCode, records);
                        options.getInstalments().get(0).setFundRecord(scheme);
                        callback.onSchemesLoaded(attachSipState(options, t));
                    } else {
                        if (records == null || records.size() == 0) {
                            callback.onNoSchemes();
                        } else if (records.size() == 1) {
                            // only one option return, so pre-select it
                            options.getInstalments().get(0).setFundRecord(records.get(0));
                            callback.onSchemesLoaded(attachSipState(options, t));
                        } else {
                            callback.onNewTransaction(attachSipState(options, t));
                        }

                    }
                }
            }
        }, false);
    }

    /**
     * Exact, case-sensitive match on transaction reference, returning the first hit. Every record
     * must have a non-null reference.
     */
    private TransactionRecord findOptionByCode(String refCode, List<TransactionRecord> records) {
        for (TransactionRecord scheme : records) {
            if (scheme.getTransactionRef().equals(refCode)) {
                return scheme;
            }
        }
        return null;
    }

    /**
     * Same comparison as findOptionByCode, so a true result here guarantees that method returns
     * non-null.
     */
    private boolean containsOptionCode(String refCode, List<TransactionRecord> records) {
        for (TransactionRecord scheme : records) {
            if (scheme.getTransactionRef().equals(refCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Mutates and returns the same order, so callers and this helper share the attached options.
     */
    private TransactionOrder attachSipState(SipOptions options, TransactionOrder t) {
        t.getSipDetails().setOptions(options);
        return t;
    }

    /**
     * Always sends mode "MMCP" with the given type and scheme code. The response is passed through
     * uncached, so repeat calls repeat the request.
     */
    public void fetchMmcpSchemes(boolean isFreedom, String schemeType, String schemeCode, final ResultCallback<List<SchemeDetails>> callback) {
        SipCheckRequest request = new SipCheckRequest();
        request.mode = "MMCP";
        request.schemeCode = schemeCode;
        request.transactionAllowed = "Y";
        request.corporateCheck = "R";
        request.schemeType = schemeType;
        request.folioNumber = CommonUtils.decryptValue(investor.getTertiaryCode());
        request.brokerSchemeType = isFreedom ? "D" : "R";
        if (NetworkUtils.isNetworkConnected(context)) {
            sipApi.fetchSchemeCodes(request, new ResultListener<List<SchemeDetails>>() {
                @Override
                public void onSuccess(List<SchemeDetails> response) {
                    callback.onResult(response);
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

    public void prepareSipRegistration(ResultCallback<TransactionOrder> callback, final TransactionOrder t, final com.briteTo.distributortransaction.model.SipTransaction distInfo, final boolean isActiveTransfer) {
        // When sipMode is true, the left operand !this.sipMode is false, so isFreedom is false and
        // the stp record is not read. Otherwise isFreedom equals isActiveTransfer.
        boolean isFreedom = this.sipMode ? !this.sipMode && investor.getSipDetails().getStpRecord().getAtrxnType() : isActiveTransfer;
        requestSipDetails(new ResultCallback<TransactionOrder>() {
            @Override
            public void onResult(TransactionOrder value) {
                // The value from requestSipDetails is ignored because that path fills the same t
                // in place.
                callback.onResult(t);
            }

            @Override
            public void onError(byte errorCode) {
                callback.onError(errorCode);
            }
        }, isFreedom, t, distInfo);
    }

    /**
     * Fetches every scheme, using an empty scheme type, and keeps going only for the first scheme
     * whose code equals distInfo's getSchemeName value, ignoring case. With no match, t is
     * returned unchanged.
     */
    private void requestSipDetails(final ResultCallback<TransactionOrder> callback, final Boolean isFreedom, final TransactionOrder t, final com.briteTo.distributortransaction.model.SipTransaction distInfo) {

        SipCheckRequest request = new SipCheckRequest();
        if (sipMode) {
            request.mode = "SIP";
            request.schemeCode = "";
            request.transactionAllowed = "Y";
            request.corporateCheck = "R";
            request.schemeType = "";
            request.brokerSchemeType = "R";
            request.folioNumber = CommonUtils.decryptValue(investor.getTertiaryCode());
        } else {
            request.folioNumber = CommonUtils.decryptValue(investor.getTertiaryCode());
            request.schemeType = "";
            request.corporateCheck = "SIP";
            request.brokerSchemeType = isFreedom ? "D" : "R";
        }
        if (NetworkUtils.isNetworkConnected(context)) {
            sipApi.fetchSchemeCodes(request, new ResultListener<List<SchemeDetails>>() {
                @Override
                public void onSuccess(List<SchemeDetails> list) {

                    AppLogger.verbose(TAG, new Gson().toJson(list));
                    final SipTransactionItem item = new SipTransactionItem();
                    boolean isTransferNotSupported = false;

                    for (SchemeDetails info : list) {
                        if (info.getSchemeCode().equalsIgnoreCase(distInfo.getSchemeName())) {
                            item.setSchemeRecord(TransactionRecord.of(info.getSchemeName(), info.getSchemeCode()));
                            // The amount is truncated, not rounded: "1500.75" becomes 1500. A
                            // non-numeric value throws NumberFormatException inside the listener.
                            if (!TextUtils.isEmpty(distInfo.getAutoAmount()))
                                item.setAmount((long) Double.parseDouble(distInfo.getAutoAmount()));
                            // Passes along only the schemes that share the matched scheme's type,
                            // so the cached list for that type holds just its siblings.
                            processSipEntry(callback, isFreedom, t, item, info, filterByCode(list, info.getSchemeType()));
                            isTransferNotSupported = true;
                            break;
                        }
                    }
                    if (!isTransferNotSupported) {
                        callback.onResult(t);
                    }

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

    /**
     * Case-insensitive match on scheme type, which every entry must have non-null.
     */
    private List<SchemeDetails> filterByCode(List<SchemeDetails> list, String schemeType) {
        List<SchemeDetails> data = new ArrayList<>();
        for (SchemeDetails info : list) {
            if (info.getSchemeType().equalsIgnoreCase(schemeType)) {
                data.add(info);
            }
        }
        return data;
    }

    /**
     * Fetches scheme types, caches the matched type's schemes and builds a one-item instalment
     * list on t. In SIP mode this uses the registration caches; otherwise it uses the investor's
     * folio and order group maps.
     */
    private void processSipEntry(final ResultCallback<TransactionOrder> callback, final Boolean freedom, final TransactionOrder t,
                                 final SipTransactionItem item, final SchemeDetails scheme, final List<SchemeDetails> schemes) {
        if (NetworkUtils.isNetworkConnected(context)) {
            sipApi.fetchSchemeTypes(new ResultListener<List<SchemeType>>() {
                @Override
                public void onSuccess(List<SchemeType> list) {
                    // REGISTRATION ENTRIES
                    if (sipMode) {
                        cacheSipEntries(list);
                    } else {
                        // The maps must be reset before storeFundDetails runs, because that method
                        // only appends to keys that already exist.
                        resetSchemeMaps(list);
                    }
                    //  END OF REGISTRATION ENTRIES
                    for (SchemeType type : list) {
                        if (type.getCode().equalsIgnoreCase(scheme.getSchemeType())) {
                            if (sipMode) {
                                cacheSchemeList(type.getCode(), freedom, schemes);
                            } else {
                                storeFundDetails(type.getCode(), freedom ? "D" : "R", schemes, type.getName());
                            }
                            // Picks the type matching the scheme and records it as the
                            // instalment's bank record, which resolveSchemes also reads as the
                            // scheme type.
                            item.setBankRecord(TransactionRecord.of(type.getName(), type.getCode()));
                        }
                    }

                    // Non-SIP orders also get a single charge entry linking the scheme and type
                    // records.
                    if (!sipMode) {
                        SipTransaction txnInfo = new SipTransaction();
                        txnInfo.setFundAccount(item.getSchemeRecord());
                        txnInfo.setDebitAccount(item.getBankRecord());
                        t.setCharges(Arrays.asList(txnInfo));
                    }

                    // Arrays.asList gives a fixed-size list, so callers cannot add instalments to
                    // it later.
                    List<SipTransactionItem> mlist = Arrays.asList(item);
                    t.getSipDetails().getOptions().setInstalments(mlist);
                    callback.onResult(t);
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

    /**
     * Clears both maps and seeds an empty list per type with a non-null name and code. For
     * example, name "Equity" with code "EF" gives key "Equity-EF". A null map stays null and
     * receives nothing.
     */
    private void resetSchemeMaps(List<SchemeType> list) {
        if (investor == null) return;

        HashMap<String, List<TransactionDetail>> folioGroups = investor.getFolioGroups();
        if (folioGroups != null) {
            folioGroups.clear();
            for (SchemeType type : list) {
                if (type.getName() != null && type.getCode() != null) {
                    String key = type.getName() + "-" + type.getCode();
                    folioGroups.put(key, new ArrayList<TransactionDetail>());
                }
            }
        }

        HashMap<String, List<TransactionDetail>> orderGroups = investor.getOrderGroups();
        if (orderGroups != null) {
            orderGroups.clear();
            for (SchemeType type : list) {
                if (type.getName() != null && type.getCode() != null) {
                    String key = type.getName() + "-" + type.getCode();
                    orderGroups.put(key, new ArrayList<TransactionDetail>());
                }
            }
        }
    }

    /**
     * Uses the same key form as resetSchemeMaps: type "Equity", code "EF" gives "Equity-EF".
     * Broker code "D" selects the order groups and anything else the folio groups. If the map or
     * key is missing, nothing is stored.
     */
    private void storeFundDetails(String fundOption, String brokerCode, List<SchemeDetails> schemes, String schemeName) {
        if (investor == null) return;

        String key = schemeName + "-" + fundOption;

        HashMap<String, List<TransactionDetail>> dataMap;
        if (brokerCode.equalsIgnoreCase("D"))
            dataMap = investor.getOrderGroups();
        else dataMap = investor.getFolioGroups();
        if (dataMap != null) {
            List<TransactionDetail> detailList = dataMap.get(key);
            if (detailList != null) {
                if (schemes.size() > 0) {
                    // Each scheme's attributes are copied into a generic TransactionDetail using
                    // its reused field names; later setters for the same field replace earlier
                    // ones.
                    for (SchemeDetails scheme1 : schemes) {
                        TransactionDetail detail = new TransactionDetail();
                        detail.setCutOff(scheme1.getCutOff());
                        detail.setCode(scheme1.getAddPurchase());
                        detail.setName(scheme1.getAllowAp());
                        detail.setType(scheme1.getAllowFp());
                        detail.setOwner(scheme1.getDematRequired());
                        detail.setHolder(scheme1.getFromDailyStpAllowed());
                        detail.setProvider(scheme1.getFromStpAllowed());
                        detail.setProduct(scheme1.getIpo());
                        detail.setExtra(String.valueOf(scheme1.getMinDailyStpAmount()));
                        detail.setFooter(String.valueOf(scheme1.getMinStpAmount()));
                        detail.setSymbol(scheme1.getMustReinvest());
                        detail.setCode(String.valueOf(scheme1.getNipoAddnAmount()));
                        detail.setName(String.valueOf(scheme1.getNipoAmount()));
                        detail.setStart(scheme1.getNoOfStpInstalments());
                        detail.setEnd(scheme1.getPurAllowed());
                        detail.setPeriod(scheme1.getPurFromDay());
                        detail.setFrequency(scheme1.getPurToDay());
                        detail.setSource(scheme1.getTScheme());
                        detail.setSchemeCode(scheme1.getSchemeCode());
                        detail.setSchemeName(scheme1.getSchemeName());
                        detail.setSchemeType(scheme1.getSchemeType());
                        detail.setStatus(scheme1.getStatus());
                        detail.setTag(scheme1.getMonthSipAmount());
                        detail.setGrade(scheme1.getLimitSub());
                        detail.setRank(scheme1.getAllowMaf());
                        detail.setKind(scheme1.getAllowSipPlus());
                        detail.setExtra(scheme1.getAllowMmcp());
                        detail.setNote(scheme1.getAllowSwitchIn());
                        detail.setChannel(scheme1.getFrdmSipSource());
                        detail.setRegion(scheme1.getFrdmSipTarget());
                        detail.setStage(scheme1.getSipAllowed());
                        detailList.add(detail);
                    }
                }
            }
        }
    }

    /**
     * SCHEME LISTING
     */
    private void cacheSchemeList(String code, boolean isPrimar, List<SchemeDetails> schemes) {
        // The groups map is created lazily and attached to the registration. Putting a list
        // replaces any earlier list for the same type code.
        String key = code;
        SipRegistration data = investor.getSipDetails().getRegistration();
        Map<String, List<SchemeDetails>> groups;
        if (isPrimar) {
            groups = data.getFieldGroups();
        } else {
            groups = data.getSecondaryFieldGroups();
        }
        if (groups == null) {
            groups = new HashMap<>();
            if (isPrimar) {
                data.setFieldGroups(groups);
            } else {
                data.setSecondaryFieldGroups(groups);
            }
        }
        groups.put(key, schemes);
    }

    /**
     * Returns an empty list when there are no groups or no schemes for the code, which is what
     * makes getSchemesOrFetch go to the server.
     */
    private List<TransactionRecord> filterSchemeOptions(String code, boolean primary, Boolean fromMmcp, Boolean isTo) {
        List<TransactionRecord> records = new ArrayList<>();
        SipRegistration data = investor.getSipDetails().getRegistration();
        Map<String, List<SchemeDetails>> groups;
        if (primary) {
            groups = data.getFieldGroups();
        } else {
            groups = data.getSecondaryFieldGroups();
        }

        if (groups == null || groups.isEmpty()) {
            return records;
        }

        // resolve code
        String key = code;
        List<SchemeDetails> schemes = groups.get(key);
        if (schemes == null || schemes.isEmpty()) {
            return records;
        }

        // filtering
        for (SchemeDetails info : schemes) {
            // From-MMCP without target keeps schemes flagged Y for both source and SIP allowed.
            // Target mode keeps those flagged Y for target and switch-in. Otherwise every scheme
            // is kept, and those entries must be non-null.
            if (fromMmcp && !isTo) {
                if (info != null && !TextUtils.isEmpty(info.getFrdmSipSource()) && "Y".equalsIgnoreCase(info.getFrdmSipSource())) {
                    if (!TextUtils.isEmpty(info.getSipAllowed()) && "Y".equalsIgnoreCase(info.getSipAllowed()))
                        records.add(TransactionRecord.of(info.getSchemeName(), info.getSchemeCode()));
                }
            } else if (isTo) {
                if (info != null && !TextUtils.isEmpty(info.getFrdmSipTarget()) && "Y".equalsIgnoreCase(info.getFrdmSipTarget())) {
                    if (!TextUtils.isEmpty(info.getAllowSwitchIn()) && "Y".equalsIgnoreCase(info.getAllowSwitchIn()))
                        records.add(TransactionRecord.of(info.getSchemeName(), info.getSchemeCode()));
                }
            } else {
                records.add(TransactionRecord.of(info.getSchemeName(), info.getSchemeCode()));
            }
        }
        return records;
    }

    /**
     * True only when the cached list for the type holds a scheme with this code, ignoring case,
     * whose SIP-plus flag is "Y". Missing groups or empty arguments give false without a fetch.
     */
    boolean isSipEnabled(String code, String schemeCode, boolean primary) {
        String key = code;
        SipRegistration data = investor.getSipDetails().getRegistration();
        Map<String, List<SchemeDetails>> groups;
        if (primary) {
            groups = data.getFieldGroups();
        } else {
            groups = data.getSecondaryFieldGroups();
        }
        if (groups == null || groups.isEmpty() || TextUtils.isEmpty(code) || TextUtils.isEmpty(schemeCode))
            return false;

        List<SchemeDetails> schemes = groups.get(key);
        if (schemes == null || schemes.isEmpty()) {
            return false;
        }

        for (SchemeDetails schemeDetails : schemes) {
            if (schemeCode.equalsIgnoreCase(schemeDetails.getSchemeCode())) {
                if (!TextUtils.isEmpty(schemeDetails.getAllowSipPlus()) && schemeDetails.getAllowSipPlus().equalsIgnoreCase("Y"))
                    return true;
            }
        }
        return false;
    }

    /**
     * Same lookup as isSipEnabled, but it checks the scheme's MMCP flag for "Y".
     */
    boolean isSwitchEnabled(String code, String schemeCode, boolean primary) {
        String key = code;
        SipRegistration data = investor.getSipDetails().getRegistration();
        Map<String, List<SchemeDetails>> groups;
        if (primary) {
            groups = data.getFieldGroups();
        } else {
            groups = data.getSecondaryFieldGroups();
        }
        if (groups == null || groups.isEmpty() || TextUtils.isEmpty(code) || TextUtils.isEmpty(schemeCode))
            return false;

        List<SchemeDetails> schemes = groups.get(key);
        if (schemes == null || schemes.isEmpty()) {
            return false;
        }

        for (SchemeDetails schemeDetails : schemes) {
            if (schemeCode.equalsIgnoreCase(schemeDetails.getSchemeCode())) {
                if (!TextUtils.isEmpty(schemeDetails.getAllowMmcp()) && schemeDetails.getAllowMmcp().equalsIgnoreCase("Y"))
                    return true;
            }
        }
        return false;
    }
}
