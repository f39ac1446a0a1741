/*
 * Loads and caches the lists a fund switch form offers: source scheme types, schemes within a
 * type, target scheme types, target schemes and scheme options. The caches live inside the
 * switching portfolio of one TransactionOrder session. Each get method serves the cached list when
 * it is present; otherwise it fetches the list through SwitchApi, stores it, and builds
 * TransactionRecord label/reference pairs from the stored copy, so built lists come from the
 * session cache. startSwitch and startSwitchFromOrder chain the source loads to preselect a from
 * type and scheme and write them into the order, while the clear methods empty single caches so
 * the next get refetches. Results and failures go to small callbacks with byte error codes, and
 * the fetch and submit calls report -1 when the device is offline.
 */
package com.briteTo.transaction.switching;

import android.content.Context;
import android.text.TextUtils;

import com.briteTo.distributortransaction.ifa.model.InvestmentRecord;
import com.briteTo.investortransaction.model.SummaryRecord;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.network.ApiCallback;
import com.briteTo.network.DataRepository;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.io.model.StatusInfo;
import com.briteTo.io.model.ValueHolder;
import com.briteTo.transaction.api.ExtendedListener;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.model2.DisplayOption;
import com.briteTo.transaction.model2.PurchaseRules;
import com.briteTo.transaction.model2.SchemeDetails2;
import com.briteTo.transaction.model2.SchemeItem;
import com.briteTo.transaction.model2.SchemeStatus;
import com.briteTo.transaction.model2.SchemeType;
import com.briteTo.transaction.model2.StatusResponse2;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.stp.TransactionAccountFilter;
import com.briteTo.transaction.switching.model.SwitchPortfolio;
import com.briteTo.transaction.switching.model.SwitchTransactionData;
import com.briteTo.transaction.switching.payload.ParameterRequest;
import com.briteTo.transaction.switching.payload.SchemeCheckRequest;
import com.briteTo.transaction.switching.payload.SchemeStatusRequest;
import com.briteTo.transaction.switching.payload.SchemeSwitchRequest;
import com.briteTo.transaction.switching.payload.SwitchOrderRequest;
import com.briteTo.transaction.switching.payload.SwitchRequest;
import com.briteTo.transaction.tnc.TncType;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DateUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class SwitchingLoader {

    /**
     * Base for every callback here. This class sends -1 when a connectivity check fails, 21 or 46
     * in a few checks of its own, and otherwise passes on whatever code the API listeners report.
     */
    interface ErrorCallback {
        void onError(byte errorCode);
    }

    /**
     * Callback for loads that deliver a value. A request ends in onResult or onError, except where
     * a method returns early without calling the listener.
     */
    interface ResultCallback<T> extends ErrorCallback {
        void onResult(T result);
    }

    /**
     * Callback for steps that only signal completion, such as the readiness and terms checks.
     */
    interface NoResultCallback extends ErrorCallback {
        void onNoResult();
    }

    /**
     * Used for connectivity checks, the data repository, the request callback and the dialogs
     * shown on a network error or a status reply.
     */
    private final Context context;
    /**
     * Order whose switching details hold the portfolio caches that the scheme-list get, store,
     * build and clear methods read and write. It is not null-checked here, and several methods
     * dereference it directly.
     */
    private final TransactionOrder session;
    /**
     * Passed to each SwitchApi and to the portfolio fetch, and decides whether fetchSwitchValues
     * fills its request parameters.
     */
    private final boolean isSwitchFlow;

    SwitchingLoader(boolean isSwitchFlow, Context context, TransactionOrder session) {
        this.isSwitchFlow = isSwitchFlow;
        this.session = session;
        this.context = context;
    }

    /**
     * Serves the source scheme types. They are fetched when the portfolio fund list is null or
     * empty, and otherwise rebuilt from the grouped map. If the session, its switching details or
     * its portfolio is missing, the method returns without calling the listener at all; the other
     * list gets below behave the same way.
     */
    void getSwitchOptions(ResultCallback<List<TransactionRecord>> responseListener) {
        if (session == null || session.getSwitchingDetails() == null || session.getSwitchingDetails().getPortfolio() == null) return;

        SwitchPortfolio switchPortfolio = session.getSwitchingDetails().getPortfolio();
        if (switchPortfolio.getFundList() == null || switchPortfolio.getFundList().isEmpty()) {
            fetchSwitchOptions(responseListener);
        } else {
            responseListener.onResult(buildSwitchOptions());
        }
    }

    /**
     * Unlike the other gets, this one never fetches. An empty fund list gives error 21, because
     * the scheme names come from the grouped map that fetchSwitchOptions fills, so
     * getSwitchOptions must have succeeded first.
     */
    void getSwitchSubOptions(TransactionRecord switchFrom, ResultCallback<List<TransactionRecord>> responseListener) {
        if (session == null || session.getSwitchingDetails() == null || session.getSwitchingDetails().getPortfolio() == null) return;

        SwitchPortfolio switchPortfolio = session.getSwitchingDetails().getPortfolio();
        if (switchPortfolio.getFundList() == null || switchPortfolio.getFundList().isEmpty()) {
            responseListener.onError((byte) 21);
        } else {
            responseListener.onResult(buildSwitchSubOptions(switchFrom));
        }
    }

    /**
     * The cache test looks at the latest holdings list, so after clearSwitchChoices empties it the
     * targets are fetched again. isSchemeCodeFix must be non-null, because buildSwitchTargets
     * unboxes it.
     */
    void getSwitchTargets(TransactionRecord switchFrom, String userId, String token, ResultCallback<List<TransactionRecord>> responseListener, Boolean isSchemeCodeFix) {
        if (session == null || session.getSwitchingDetails() == null || session.getSwitchingDetails().getPortfolio() == null) return;

        SwitchPortfolio switchPortfolio = session.getSwitchingDetails().getPortfolio();
        if (switchPortfolio.getHoldings() == null || switchPortfolio.getHoldings().isEmpty()) {
            fetchSwitchTargets(switchFrom.getTransactionRef(), userId, token, responseListener, isSchemeCodeFix);
        } else {
            responseListener.onResult(buildSwitchTargets(switchFrom.getTransactionRef(), isSchemeCodeFix));
        }
    }

    /**
     * Target scheme types come from the options list. clearSwitchTargets empties that list, so the
     * next call fetches with the new pair of references.
     */
    void getSwitchChoices(String switchFromRef, String switchToRef, ResultCallback<List<TransactionRecord>> responseListener) {
        if (session == null || session.getSwitchingDetails() == null || session.getSwitchingDetails().getPortfolio() == null) return;

        SwitchPortfolio switchPortfolio = session.getSwitchingDetails().getPortfolio();
        if (switchPortfolio.getOptions() == null || switchPortfolio.getOptions().isEmpty()) {
            fetchSwitchChoices(switchFromRef, switchToRef, responseListener);
        } else {
            responseListener.onResult(buildSwitchChoices());
        }
    }

    /**
     * Categories are fetched once and reused, but the filtering in buildSwitchValueList runs on
     * every call. A different switchFrom therefore gives a differently filtered list from the same
     * cached categories.
     */
    void getSwitchValues(TransactionRecord switchFrom, ResultCallback<List<TransactionRecord>> responseListener) {
        if (session == null || session.getSwitchingDetails() == null || session.getSwitchingDetails().getPortfolio() == null) return;

        SwitchPortfolio switchPortfolio = session.getSwitchingDetails().getPortfolio();
        if (switchPortfolio.getCategories() == null || switchPortfolio.getCategories().isEmpty()) {
            fetchSwitchValues(switchFrom, responseListener);
        } else {
            responseListener.onResult(buildSwitchValueList(switchFrom));
        }
    }

    /**
     * Completes at once when the session already holds summary records. Otherwise, when online, it
     * loads broker details; when offline it reports -1. Unlike the list loads, it does not
     * null-check session.
     */
    void ensureSwitchReady(boolean shouldUpdate, NoResultCallback responseListener) {
        List<SummaryRecord> summaryRecords = session.getSummaryRecords();
        if (summaryRecords != null && !summaryRecords.isEmpty()) {
            responseListener.onNoResult();
        } else if (NetworkUtils.isNetworkConnected(context)) {
            loginForSwitch(shouldUpdate, responseListener);
        } else {
            responseListener.onError((byte) -1);
        }
    }

    /**
     * Terms compliance is submitted only when the cached profile has no token; with a token the
     * method completes at once. When offline, it closes all dialogs and shows a network error
     * instead, and the listener gets neither callback.
     */
    void ensureTermsAccepted(TncType tncType, NoResultCallback responseListener) {
        if (TransactionCache.getInstance().getProfile().getToken() == null) {
            if (NetworkUtils.isNetworkConnected(context)) {
                TransactionApi.submitCompliance(tncType, new ResultListener() {
                    @Override
                    public void onSuccess(Object result) {
                        responseListener.onNoResult();
                    }

                    @Override
                    public void onError(byte errorCode) {
                        responseListener.onError(errorCode);
                    }
                });
            } else {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showNetworkError(context);
            }
        } else responseListener.onNoResult();
    }

    /**
     * Sends the session's tertiary code with shouldUpdate and a fixed false flag. The success
     * result object is ignored, so the listener learns only that the step finished.
     */
    private void loginForSwitch(boolean shouldUpdate, NoResultCallback responseListener) {
        TransactionApi.fetchAndMergeBrokerDetails(session.getTertiaryCode(), shouldUpdate, false, new ResultListener() {
            @Override
            public void onSuccess(Object result) {
                responseListener.onNoResult();
            }

            @Override
            public void onError(byte errorCode) {
                responseListener.onError(errorCode);
            }
        });
    }

    /**
     * Only a null tag list triggers the server load; an empty list is returned as it is.
     */
    void getUserIds(ResultCallback<List<String>> responseListener) {
        if (session.getTags() == null) {
            loadUserIdsFromServer(responseListener);
        } else {
            responseListener.onResult(session.getTags());
        }
    }

    /**
     * Builds one record per scheme-type group in the map's insertion order. Each record is
     * labelled with the first fund's type name and referenced by its scheme type, so every group
     * must hold at least one fund. Example: groups X:[A,C] and Y:[B] give two records, X then Y.
     */
    private List<TransactionRecord> buildSwitchOptions() {
        LinkedHashMap<String, List<SchemeDetails2>> schemeMap = session.getSwitchingDetails().getPortfolio().getFundsByCategory();
        List<TransactionRecord> options = new ArrayList<>();
        for (String key : schemeMap.keySet()) {
            final String schemeType = schemeMap.get(key).get(0).getSchemeType();
            options.add(TransactionRecord.of(schemeMap.get(key).get(0).getTypeName(), schemeType));
        }
        return options;
    }

    /**
     * The folio number is sent decrypted. On success the list is stored before building, because
     * buildSwitchOptions reads only the session cache.
     */
    private void fetchSwitchOptions(ResultCallback<List<TransactionRecord>> responseListener) {
        SwitchRequest requestPayload = new SwitchRequest();
        requestPayload.setFolioNo(CommonUtils.decryptValue(session.getTertiaryCode()));
        if (NetworkUtils.isNetworkConnected(context)) {
            SwitchApi switchApi = new SwitchApi(isSwitchFlow);
            switchApi.fetchSwitchDetails(requestPayload, new ResultListener() {
                @Override
                public void onSuccess(Object result) {
                    storeSwitchOptions((ArrayList<SchemeDetails2>) result);
                    responseListener.onResult(buildSwitchOptions());
                }

                @Override
                public void onError(byte errorCode) {
                    responseListener.onError(errorCode);
                }
            });
        } else {
            responseListener.onError((byte) -1);
        }
    }

    /**
     * Replaces the fund list and rebuilds the grouped map from scratch on each fetch, so no stale
     * groups remain.
     */
    private void storeSwitchOptions(ArrayList<SchemeDetails2> result) {
        SwitchPortfolio switchPortfolio = session.getSwitchingDetails().getPortfolio();
        switchPortfolio.setFundList(result);

        // Group the funds by scheme type, keeping the server order
        LinkedHashMap<String, List<SchemeDetails2>> map = new LinkedHashMap<>();
        // Example: funds A of type X, B of type Y and C of type X give {X:[A,C], Y:[B]}, with the
        // keys in first-seen order.
        for (SchemeDetails2 result2 : result) {
            String key = result2.getSchemeType();
            if (map.containsKey(key)) {
                map.get(key).add(result2);
            } else {
                // The copy into a new ArrayList is needed because later funds of the same type are
                // appended; the fixed-size list from Arrays.asList would throw on add.
                ArrayList<SchemeDetails2> list = new ArrayList<>(Arrays.asList(result2));
                map.put(key, list);
            }
        }
        switchPortfolio.setFundsByCategory(map);
    }

    /**
     * Lists the schemes in the chosen type's group as name/code records; an unknown type gives an
     * empty list. With the grouping from storeSwitchOptions, the inner type check holds for each
     * fund in the group.
     */
    private List<TransactionRecord> buildSwitchSubOptions(TransactionRecord switchFrom) {
        LinkedHashMap<String, List<SchemeDetails2>> schemeMap = session.getSwitchingDetails().getPortfolio().getFundsByCategory();
        List<TransactionRecord> options = new ArrayList<>();
        if (schemeMap.containsKey(switchFrom.getTransactionRef())) {
            for (SchemeDetails2 result : schemeMap.get(switchFrom.getTransactionRef())) {
                if (result.getSchemeType().equals(switchFrom.getTransactionRef())) {
                    final String value = result.getSchemeCode();
                    options.add(TransactionRecord.of(result.getSchemeName(), value));
                }
            }
        }
        return options;
    }

    /**
     * Turns each cached category into a display/value record. TransactionAccountFilter then
     * narrows the records using the status and reinvest rule of the target scheme whose code
     * matches switchFrom; with no match, both are passed as empty strings.
     */
    private List<TransactionRecord> buildSwitchValueList(TransactionRecord switchFrom) {
        List<DisplayOption> result = session.getSwitchingDetails().getPortfolio().getCategories();

        List<TransactionRecord> options = new ArrayList<>();

        PurchaseRules purchaseRules = findMatchingTarget(switchFrom);

        for (DisplayOption displayOption : result)
            options.add(TransactionRecord.of(displayOption.getDisplay(), displayOption.getValue()));

        return TransactionAccountFilter.filterAccounts(options,
                (purchaseRules != null) ? purchaseRules.getStatus() : "",
                (purchaseRules != null) ? purchaseRules.getMustReinvest() : "");
    }

    // First stored target whose scheme code equals the selected reference
    private PurchaseRules findMatchingTarget(TransactionRecord switchFrom) {
        Map<String, List<PurchaseRules>> holdingsMap = session.getSwitchingDetails().getPortfolio().getHoldingsByCategory();
        PurchaseRules purchaseRules = null;
        // Searches the target lists of every cached type, not just one. The labelled break leaves
        // both loops at the first match. An empty reference never matches, so the method returns
        // null.
        if (holdingsMap != null && holdingsMap.size() > 0) {
            itLoop:
            for (List<PurchaseRules> holdings : holdingsMap.values()) {
                for (PurchaseRules target : holdings) {
                    if (!TextUtils.isEmpty(switchFrom.getTransactionRef()) && switchFrom.getTransactionRef().equals(target.getSchemeCode())) {
                        purchaseRules = target;
                        break itLoop;
                    }
                }
            }
        }
        return purchaseRules;
    }

    /**
     * Requests the amount-limit message only when the session has no scheme code. If the session
     * is null or already has a code, the listener is never called.
     */
    void getAmountLimitMessage(ResultCallback<String> responseListener) {
        if (session != null && TextUtils.isEmpty(session.getSchemeCode())) {
            DataRepository repository = DataRepository.getInstance(context);
            repository.fetchAmountLimitMessage(new ResultListener() {
                @Override
                public void onSuccess(Object result) {
                    responseListener.onResult((String) result);
                }

                @Override
                public void onError(byte errorCode) {
                    responseListener.onError(errorCode);
                }
            }, "TransactionAmountLimitMessageKey");
        }
    }

    /**
     * Empties the cached target scheme types (the options list), so the next getSwitchChoices call
     * fetches them again. The list is cleared in place, so the portfolio keeps the same list
     * object.
     */
    void clearSwitchTargets() {
        if (session.getSwitchingDetails() == null || session.getSwitchingDetails().getPortfolio() == null) return;

        SwitchPortfolio switchPortfolio = session.getSwitchingDetails().getPortfolio();
        if (switchPortfolio.getOptions() != null && !switchPortfolio.getOptions().isEmpty()) {
            session.getSwitchingDetails().getPortfolio().getOptions().clear();
        }
    }

    /**
     * Empties the holdings list. storeSwitchTargets puts that same list object into
     * holdingsByCategory, so clearing it also empties that type's entry there, and
     * findMatchingTarget no longer finds those targets.
     */
    void clearSwitchChoices() {
        if (session.getSwitchingDetails() == null || session.getSwitchingDetails().getPortfolio() == null) return;

        SwitchPortfolio switchPortfolio = session.getSwitchingDetails().getPortfolio();
        if (switchPortfolio.getHoldings() != null && !switchPortfolio.getHoldings().isEmpty()) {
            session.getSwitchingDetails().getPortfolio().getHoldings().clear();
        }
    }

    /**
     * Empties the cached categories, so getSwitchValues fetches them again.
     */
    void clearSwitchValues() {
        if (session.getSwitchingDetails() == null || session.getSwitchingDetails().getPortfolio() == null) return;

        SwitchPortfolio switchPortfolio = session.getSwitchingDetails().getPortfolio();
        if (switchPortfolio.getCategories() != null && !switchPortfolio.getCategories().isEmpty()) {
            session.getSwitchingDetails().getPortfolio().getCategories().clear();
        }
    }

    /**
     * Resumes from choices already held in the data: the reference of its tax amount record is the
     * from type and the reference of its fee amount record is the from scheme. Both records must
     * be non-null. Request code 0 makes both levels resolve, the order reference is null, and each
     * outcome is relayed unchanged.
     */
    void startSwitch(SwitchTransactionData switchTransactionData, SwitchLauncher.SwitchCallback responseListener) {
        startSwitchFromOrder(0, session, switchTransactionData.getTaxAmount().getTransactionRef(), switchTransactionData.getFeeAmount().getTransactionRef(), null, new SwitchLauncher.SwitchCallback() {
            @Override
            public void onSuccess(TransactionOrder order) {
                responseListener.onSuccess(order);
            }

            @Override
            public void onFailure(byte errorCode) {
                responseListener.onFailure(errorCode);
            }

            @Override
            public void onNotAllowed() {
                responseListener.onNotAllowed();
            }

            @Override
            public void onNoSchemes() {
                responseListener.onNoSchemes();
            }
        });
    }

    /**
     * Runs the same flow seeded from an investment record. Its scheme type picks the source type,
     * its scheme code picks the scheme, its scheme option becomes the order reference, and
     * listType is passed as the request code.
     */
    void startSwitchFromOrder(int listType, InvestmentRecord investmentRecord, SwitchLauncher.SwitchCallback responseListener) {
        startSwitchFromOrder(listType, session, investmentRecord.getSchemeType(), investmentRecord.getSchemeCode(), investmentRecord.getSchemeOption(), new SwitchLauncher.SwitchCallback() {
            @Override
            public void onSuccess(TransactionOrder order) {
                responseListener.onSuccess(order);
            }

            @Override
            public void onFailure(byte errorCode) {
                responseListener.onFailure(errorCode);
            }

            @Override
            public void onNotAllowed() {
                responseListener.onNotAllowed();
            }

            @Override
            public void onNoSchemes() {
                responseListener.onNoSchemes();
            }
        });
    }

    /**
     * Resolves a source type and scheme against the loaded lists and stores the outcome in the
     * order's switching details. An empty reference means no preselection, except that a
     * single-entry list is picked automatically. A reference missing from a non-empty list ends in
     * onNotAllowed; from an empty list it ends in onNoSchemes. Request code 17 stops after the
     * type level.
     */
    private void startSwitchFromOrder(int requestCode, TransactionOrder order, String switchFromRef, String switchToRef, String orderRef, SwitchLauncher.SwitchCallback onLoadListener) {
        final SwitchTransactionData data = new SwitchTransactionData();
        data.setOrderRef(orderRef);

        getSwitchOptions(new SwitchingLoader.ResultCallback<List<TransactionRecord>>() {
            @Override
            public void onResult(List<TransactionRecord> result) {
                proceedWithOptions(result);
            }

            private void proceedWithOptions(List<TransactionRecord> options) {
                if (TextUtils.isEmpty(switchFromRef)) {
                    if (options.size() == 1) {
                        data.setTaxAmount(options.get(0));
                    }
                    onLoadListener.onSuccess(applySwitchData(data, order));
                } else if (!containsSwitchItem(options, switchFromRef)) {
                    if (options == null || options.size() == 0) {
                        onLoadListener.onNoSchemes();
                    } else {
                        onLoadListener.onNotAllowed();
                    }
                } else {
                    TransactionRecord from = findSwitchItem(switchFromRef, options);
                    data.setTaxAmount(from);

                    if (requestCode == 17) {
                        onLoadListener.onSuccess(applySwitchData(data, order));
                    } else {
                        // The scheme list comes from the grouped map that getSwitchOptions has
                        // just filled, so this call never goes to the network.
                        getSwitchSubOptions(from, new SwitchingLoader.ResultCallback<List<TransactionRecord>>() {
                            @Override
                            public void onResult(List<TransactionRecord> result) {
                                proceedWithSubOptions(result);
                            }

                            private void proceedWithSubOptions(List<TransactionRecord> subOptions) {
                                // The same rules as at the type level apply here, but the chosen
                                // scheme fills the fee amount record.
                                if (TextUtils.isEmpty(switchToRef)) {
                                    if (subOptions.size() == 1) {
                                        data.setFeeAmount(subOptions.get(0));
                                    }
                                    onLoadListener.onSuccess(applySwitchData(data, order));
                                } else if (!containsSwitchItem(subOptions, switchToRef)) {
                                    if (subOptions == null || subOptions.size() == 0) {
                                        onLoadListener.onNoSchemes();
                                    } else {
                                        onLoadListener.onNotAllowed();
                                    }
                                } else {
                                    TransactionRecord to = findSwitchItem(switchToRef, subOptions);
                                    data.setFeeAmount(to);
                                    onLoadListener.onSuccess(applySwitchData(data, order));
                                }
                            }

                            @Override
                            public void onError(byte errorCode) {
                                onLoadListener.onFailure(errorCode);
                            }
                        });
                    }
                }
            }

            // Writes the data into the given order and returns that same object, so onSuccess
            // receives the session order itself.
            private TransactionOrder applySwitchData(SwitchTransactionData data, TransactionOrder transactionOrder) {
                transactionOrder.getSwitchingDetails().setSwitchData(data);
                return transactionOrder;
            }

            // Returns the first record whose reference equals ref. It is called only after
            // containsSwitchItem has confirmed a match, so these callers never get null.
            private TransactionRecord findSwitchItem(String ref, List<TransactionRecord> options) {
                for (TransactionRecord opt : options) {
                    if (opt.getTransactionRef().equals(ref)) return opt;
                }
                return null;
            }

            private boolean containsSwitchItem(List<TransactionRecord> options, String ref) {
                for (TransactionRecord opt : options) {
                    if (opt.getTransactionRef().equals(ref)) return true;
                }
                return false;
            }

            @Override
            public void onError(byte errorCode) {
                onLoadListener.onFailure(errorCode);
            }
        });
    }

    /**
     * On success the log is sent before the result is delivered. A status reply shows its text in
     * a cancelable dialog and calls neither onResult nor onError.
     */
    void submitSwitch(SwitchOrderRequest payload, SwitchLogSender logSender, ResultCallback<SchemeItem> responseListener) {
        if (NetworkUtils.isNetworkConnected(context)) {
            SwitchApi switchApi = new SwitchApi(isSwitchFlow);
            switchApi.submitSwitch(payload, new ExtendedListener() {
                @Override
                public void onSuccess(Object result) {
                    logSender.sendSuccessLog();
                    responseListener.onResult((SchemeItem) result);
                }

                @Override
                public void onError(byte errorCode) {
                    responseListener.onError(errorCode);
                }

                @Override
                public void onStatus(SchemeStatus status) {
                    new AppDialog(context).setMessage((CharSequence) status.getStatus()).setCancelable(true).show();
                }
            });
        } else {
            responseListener.onError((byte) -1);
        }
    }

    /**
     * Reads the stored login response and transaction token from preferences, defaulting to empty
     * strings, and passes them with the tertiary code and the session. On success it returns the
     * session's tags as they stand after the call.
     */
    private void loadUserIdsFromServer(ResultCallback<List<String>> responseListener) {
        String jsonStatus = PreferenceManager.getInstance().getString("user_id_login_response", "");
        String userId = PreferenceManager.getInstance().getString("user_transaction_token", "");

        final String folioNumber = session.getTertiaryCode();

        TransactionApi.fetchPortfolioFolio(isSwitchFlow, jsonStatus, userId, folioNumber, "", session, new ResultListener() {
            @Override
            public void onSuccess(Object result) {
                responseListener.onResult(session.getTags());
            }

            @Override
            public void onError(byte errorCode) {
                responseListener.onError(errorCode);
            }
        });
    }

    /**
     * Status "1" delivers the response. Any other status gives error 46, and a null response or
     * null status gives 21. Example: status "0" leads to onError(46).
     */
    void checkSwitchAmount(String schemeCode, ResultCallback<StatusResponse2> responseListener) {
        SchemeStatusRequest payload = new SchemeStatusRequest();
        payload.setSchemeCode(schemeCode);

        if (NetworkUtils.isNetworkConnected(context)) {
            SwitchApi switchApi = new SwitchApi(isSwitchFlow);
            switchApi.fetchNfoDetails(payload, new ResultListener() {
                @Override
                public void onSuccess(Object result) {
                    StatusResponse2 response = (StatusResponse2) result;
                    if (response != null) {
                        String status = response.getStatus();
                        if (status != null) {
                            if (status.equals("1")) {
                                responseListener.onResult(response);
                            } else {
                                responseListener.onError((byte) 46);
                            }
                        } else {
                            responseListener.onError((byte) 21);
                        }
                    } else {
                        responseListener.onError((byte) 21);
                    }
                }

                @Override
                public void onError(byte errorCode) {
                    responseListener.onError(errorCode);
                }
            });
        } else {
            responseListener.onError((byte) -1);
        }
    }

    /**
     * Replaces the cached categories, which buildSwitchValueList reads back.
     */
    private void storeSwitchValues(List<DisplayOption> result) {
        SwitchPortfolio switchPortfolio = session.getSwitchingDetails().getPortfolio();
        switchPortfolio.setCategories(result);
    }

    /**
     * Outside the switch flow, the request is sent without setting these parameter fields.
     */
    private void fetchSwitchValues(final TransactionRecord switchFrom, ResultCallback<List<TransactionRecord>> responseListener) {
        ParameterRequest payload = new ParameterRequest();
        if (isSwitchFlow) {
            payload.flag = "COMBOVALUES";
            payload.parameter1 = "SchemeOption";
            payload.parameter2 = "";
            payload.parameter3 = "";
        }

        if (NetworkUtils.isNetworkConnected(context)) {
            SwitchApi switchApi = new SwitchApi(isSwitchFlow);
            switchApi.fetchFillSchemeOption(payload, new ResultListener() {
                @Override
                public void onSuccess(Object result) {
                    storeSwitchValues((List<DisplayOption>) result);
                    responseListener.onResult(buildSwitchValueList(switchFrom));
                }

                @Override
                public void onError(byte errorCode) {
                    responseListener.onError(errorCode);
                }
            });
        } else {
            responseListener.onError((byte) -1);
        }
    }

    /**
     * Keeps the latest list in holdings and also records it under its source type in
     * holdingsByCategory, creating the map on first use. Entries for other types stay, so
     * findMatchingTarget can search types fetched earlier.
     */
    private void storeSwitchTargets(String switchFromRef, ArrayList<PurchaseRules> result) {
        SwitchPortfolio switchPortfolio = session.getSwitchingDetails().getPortfolio();
        switchPortfolio.setHoldings(result);

        if (switchPortfolio.getHoldingsByCategory() == null) {
            switchPortfolio.setHoldingsByCategory(new HashMap<>());
        }

        switchPortfolio.getHoldingsByCategory().put(switchFromRef, result);
    }

    /**
     * Builds name/code records from the stored targets of the source type. When isSchemeCodeFix is
     * true, codes flagged by CommonUtils.isExcludedCode are left out. holdingsByCategory is read
     * without a null check, so it must already have been created by storeSwitchTargets.
     */
    private List<TransactionRecord> buildSwitchTargets(String switchFromRef, Boolean isSchemeCodeFix) {
        SwitchPortfolio switchPortfolio = session.getSwitchingDetails().getPortfolio();
        List<TransactionRecord> items = new ArrayList<>();
        if (switchPortfolio.getHoldingsByCategory().containsKey(switchFromRef)) {
            for (PurchaseRules temp : switchPortfolio.getHoldingsByCategory().get(switchFromRef)) {
                if (isSchemeCodeFix) {
                    if (!CommonUtils.isExcludedCode(temp.getSchemeCode())) {
                        items.add(TransactionRecord.of(temp.getSchemeName(), temp.getSchemeCode()));
                    }
                } else {
                    items.add(TransactionRecord.of(temp.getSchemeName(), temp.getSchemeCode()));
                }
            }
        }
        return items;
    }

    /**
     * The request carries the source type, the given userId in its scheme code field and the
     * decrypted folio number. The result is stored under schemeType before the list is built from
     * the cache.
     */
    private void fetchSwitchTargets(String schemeType, String userId, String token, ResultCallback<List<TransactionRecord>> responseListener, Boolean isSchemeCodeFix) {
        SchemeSwitchRequest requestPayload = new SchemeSwitchRequest();
        requestPayload.schemeType = schemeType;
        requestPayload.schemeCode = userId;
        requestPayload.folioNo = CommonUtils.decryptValue(session.getTertiaryCode());

        if (NetworkUtils.isNetworkConnected(context)) {
            SwitchApi switchApi = new SwitchApi(isSwitchFlow);
            switchApi.fetchSwitchToSchemeCode(requestPayload, new ResultListener() {
                @Override
                public void onSuccess(Object result) {
                    storeSwitchTargets(schemeType, (ArrayList<PurchaseRules>) result);
                    responseListener.onResult(buildSwitchTargets(schemeType, isSchemeCodeFix));
                }

                @Override
                public void onError(byte errorCode) {
                    responseListener.onError(errorCode);
                }
            });
        } else {
            responseListener.onError((byte) -1);
        }
    }

    private void storeSwitchChoices(ArrayList<SchemeType> result) {
        session.getSwitchingDetails().getPortfolio().setOptions(result);
    }

    /**
     * Builds one name/code record per cached target scheme type, in stored order; the options list
     * must be non-null.
     */
    private List<TransactionRecord> buildSwitchChoices() {

        List<SchemeType> temps = session.getSwitchingDetails().getPortfolio().getOptions();
        List<TransactionRecord> items = new ArrayList<>();
        for (SchemeType temp : temps) {
            items.add(TransactionRecord.of(temp.getSchemeName(), temp.getSchemeCode()));
        }
        return items;
    }

    /**
     * The request's scheme code field takes the second argument and its scheme type field the
     * first; getSwitchChoices passes the from and to references in that order.
     */
    private void fetchSwitchChoices(String schemeCode, String schemeType, ResultCallback<List<TransactionRecord>> responseListener) {
        SchemeCheckRequest requestPayload = new SchemeCheckRequest();
        requestPayload.schemeCode = schemeType;
        requestPayload.schemeType = schemeCode;

        if (NetworkUtils.isNetworkConnected(context)) {
            SwitchApi switchApi = new SwitchApi(isSwitchFlow);
            switchApi.fetchSwitchToSchemeType(requestPayload, new ResultListener() {
                @Override
                public void onSuccess(Object result) {
                    storeSwitchChoices((ArrayList<SchemeType>) result);
                    responseListener.onResult(buildSwitchChoices());
                }

                @Override
                public void onError(byte errorCode) {
                    responseListener.onError(errorCode);
                }
            });
        } else {
            responseListener.onError((byte) -1);
        }
    }

    /**
     * Stores a date in preferences under CurrentDateForEtf: the server value when the response
     * carries one, otherwise the device clock. Both callback paths close all dialogs first.
     */
    public void loadEtfDate() {
        RequestProcessor.process(RequestProvider.buildUserIdRequest(new ApiCallback() {
            @Override
            public <T> void onResponse(ValueHolder<T> holder) {

                DialogUtils.dismissAllDialogs();

                if (holder != null && holder.value != null) {
                    // The value is cast to Long, so a response holding any other type throws here
                    // instead of storing a date.
                    long currentTimestamp = (Long) holder.value;
                    PreferenceManager.getInstance().putLong("CurrentDateForEtf", currentTimestamp);
                } else {
                    PreferenceManager.getInstance().putLong("CurrentDateForEtf", DateUtils.currentTimeMillis());
                }
            }

            // This path stores the device time; the status argument is not read.
            @Override
            public void onInvestorSelected(StatusInfo status) {

                DialogUtils.dismissAllDialogs();

                // Fall back to the device time when the server date is unavailable
                PreferenceManager.getInstance().putLong("CurrentDateForEtf", DateUtils.currentTimeMillis());
            }

            @Override
            public Context getContext() {
                return context;
            }
        }));
    }

    // The switch form calls the loads above by the field they fill.

    void loadFromSchemeTypes(ResultCallback<List<TransactionRecord>> responseListener) {
        getSwitchOptions(responseListener);
    }

    void loadFromSchemeNames(TransactionRecord switchFrom, ResultCallback<List<TransactionRecord>> responseListener) {
        getSwitchSubOptions(switchFrom, responseListener);
    }

    /**
     * Target scheme types come from the options cache, which clearFromSchemeCache empties.
     */
    void loadToSchemeTypes(String switchFromRef, String switchToRef, ResultCallback<List<TransactionRecord>> responseListener) {
        getSwitchChoices(switchFromRef, switchToRef, responseListener);
    }

    /**
     * Target schemes come from the holdings cache, which clearToSchemeCache empties.
     */
    void loadToSchemeNames(TransactionRecord switchFrom, String userId, String token,
                           ResultCallback<List<TransactionRecord>> responseListener, Boolean isSchemeCodeFix) {
        getSwitchTargets(switchFrom, userId, token, responseListener, isSchemeCodeFix);
    }

    void loadSchemeOptions(TransactionRecord switchFrom, ResultCallback<List<TransactionRecord>> responseListener) {
        getSwitchValues(switchFrom, responseListener);
    }

    void loadBrokerDetails(boolean shouldUpdate, NoResultCallback responseListener) {
        ensureSwitchReady(shouldUpdate, responseListener);
    }

    void loadTermsAndConditions(TncType tncType, NoResultCallback responseListener) {
        ensureTermsAccepted(tncType, responseListener);
    }

    void loadTags(ResultCallback<List<String>> responseListener) {
        getUserIds(responseListener);
    }

    /**
     * Delivers the amount-limit message text; getAmountLimitMessage sets when nothing is
     * delivered.
     */
    void loadSchemeCode(ResultCallback<String> responseListener) {
        getAmountLimitMessage(responseListener);
    }

    void loadCategoryStatus(String schemeCode, ResultCallback<StatusResponse2> responseListener) {
        checkSwitchAmount(schemeCode, responseListener);
    }

    /**
     * Clears the options list, which is the cache behind loadToSchemeTypes.
     */
    void clearFromSchemeCache() {
        clearSwitchTargets();
    }

    /**
     * Clears the holdings list, which is the cache behind loadToSchemeNames, and with it the
     * matching holdingsByCategory entry.
     */
    void clearToSchemeCache() {
        clearSwitchChoices();
    }

    /**
     * Clears the categories, which are the cache behind loadSchemeOptions.
     */
    void clearSchemeOptionCache() {
        clearSwitchValues();
    }
}
