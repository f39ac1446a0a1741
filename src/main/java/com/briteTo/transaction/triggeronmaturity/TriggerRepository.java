/*
 * Supplies the three lists of the trigger form as TransactionRecord lists: scheme types, schemes
 * for a type key, and scheme options. Each load reads the cache inside the shared
 * TriggerFormData's scheme data first and calls the SchemeManager only when that cache is empty,
 * storing the reply there before building the list, so later loads reuse it. Requests are shaped
 * by screen type and carry the user token from preferences. Results reach callers through
 * ResultCallback, with error code -1 when there is no network, and option lists need scheme
 * details already stored by loadSchemesForKey.
 */
package com.briteTo.transaction.triggeronmaturity;

import android.content.Context;
import android.text.TextUtils;

import com.briteTo.transaction.api.ExtendedListener;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model2.DisplayOption;
import com.briteTo.transaction.model2.SchemeDetails;
import com.briteTo.transaction.model2.SchemeItem;
import com.briteTo.transaction.model2.SchemeStatus;
import com.briteTo.transaction.model2.SchemeType;
import com.briteTo.transaction.model.TransactionCache;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.stp.TransactionAccountFilter;
import com.briteTo.transaction.switching.SwitchLogSender;
import com.briteTo.transaction.switching.payload.SwitchOrderRequest;
import com.briteTo.transaction.triggeronmaturity.model.TriggerFormData;
import com.briteTo.transaction.triggeronmaturity.model.TriggerSchemeData;
import com.briteTo.transaction.triggeronmaturity.scheme.SchemeManager;
import com.briteTo.transaction.triggeronmaturity.scheme.request.FillOptionRequest;
import com.briteTo.transaction.triggeronmaturity.scheme.request.SchemeCodeRequest;
import com.briteTo.transaction.triggeronmaturity.scheme.request.SchemeTypeRequest;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TriggerRepository {
    private final Context context;
    private final TriggerFormData triggerData;
    /**
     * Holds the SchemeManager that performs every fetch and submitSwitch.
     */
    private SchemeManager viewModel;
    /**
     * Screen type from the launch intent; each build*Request method switches on it.
     */
    private int screenType;

    TriggerRepository(Context context, TriggerFormData data, SchemeManager schemeManager, int screen) {
        triggerData = data;
        this.context = context;
        this.viewModel = schemeManager;
        this.screenType = screen;
    }

    void loadSchemes(ResultCallback<List<TransactionRecord>> resultCallback) {
        List<SchemeType> schemes = triggerData.getSchemeData().getSchemes();
        // A null or empty cached list counts as not loaded, so a stored empty reply is fetched
        // again on the next call.
        if (schemes == null || schemes.isEmpty()) {
            fetchSchemes(resultCallback);
        } else {
            resultCallback.onSuccess(getSchemeList());
        }
    }

    void loadSchemesForKey(String key, boolean rebalance, ResultCallback<List<TransactionRecord>> resultCallback) {
        // key and rebalance together pick one cached list; only a non-empty list for that key is a
        // cache hit.
        List<TransactionRecord> triggerList = getTriggerList(key, rebalance);
        if (triggerList == null || triggerList.isEmpty()) {
            fetchTriggerList(key, rebalance, resultCallback);
        } else {
            resultCallback.onSuccess(triggerList);
        }
    }

    void loadSchemeOptions(TransactionRecord trxScheme, ResultCallback<List<TransactionRecord>> resultCallback) {
        // Options are cached once for every scheme; only the filtering by trxScheme's details
        // differs per call. buildSchemeList throws IllegalStateException when no stored details
        // match trxScheme, so the scheme list containing it must be loaded first.
        List<DisplayOption> schemeItems = triggerData.getSchemeData().getOptions();
        if (schemeItems == null || schemeItems.isEmpty()) {
            fetchSchemeOptions(trxScheme, resultCallback);
        } else {
            List<TransactionRecord> schemes = buildSchemeList(trxScheme);
            resultCallback.onSuccess(schemes);
        }
    }

    private void fetchSchemes(final ResultCallback<List<TransactionRecord>> resultCallback) {
        if (NetworkUtils.isNetworkConnected(context)) {
            SchemeTypeRequest request = buildSchemeRequest();
            viewModel.getSchemeTypes(request, new ResultListener<List<SchemeType>>() {
                @Override
                public void onSuccess(List<SchemeType> schemeTypes) {
                    // A null reply is stored as an empty list so getSchemeList can iterate it.
                    saveSchemes(schemeTypes == null ? new ArrayList<SchemeType>() : schemeTypes);
                    resultCallback.onSuccess(getSchemeList());
                }

                @Override
                public void onError(byte errorCode) {
                    resultCallback.onError(errorCode);
                }
            });
        } else {
            // -1 is handled as a network error by TriggerActivity.onErrorCode.
            resultCallback.onError((byte) -1);
        }
    }

    void fetchSwitchTransaction(SwitchOrderRequest request, final SwitchLogSender logSender, final ResultCallback<SchemeItem> resultCallback) {
        if (NetworkUtils.isNetworkConnected(context)) {
            viewModel.submitSwitch(request, new ExtendedListener<SchemeItem>() {
                @Override
                public void onSuccess(SchemeItem schemeItem) {
                    // The success log is sent before the caller is told.
                    logSender.sendSuccessLog();
                    resultCallback.onSuccess(schemeItem);
                }

                @Override
                public void onStatus(SchemeStatus scheme) {
                    // A status reply only shows its text in a dialog; resultCallback is not called
                    // on this path.
                    new AppDialog(context)
                            .setMessage(scheme.getStatus())
                            .setCancelable(true)
                            .show();
                }

                @Override
                public void onError(byte errorCode) {
                    resultCallback.onError(errorCode);
                }
            });
        } else {
            resultCallback.onError((byte) -1);
        }
    }

    private SchemeTypeRequest buildSchemeRequest() {
        SchemeTypeRequest request;
        // Types 1, 3 and 4 send only sub mode TT; 5, 6 and every other type send mode TT with
        // empty EUIN fields. Type 1 sends the user token as session token; 3 sends a fixed literal
        // as session token and the user token as transaction token; 4 sends the literal with no
        // transaction token.
        switch (screenType) {
            case 1:
                request = newSchemeRequest(null, "TT", null, null, null, null, getUserToken(),
                        null);
                break;
            case 3:
                request = newSchemeRequest(null, "TT", null, null, null, null,
                        "LDIsgQUjNk1qytmf%2B", getUserToken());
                break;
            case 4:
                request = newSchemeRequest(null, "TT", null, null, null, null,
                        "LDIsgQUjNk1qytmf%2B", null);
                break;
            case 5:
            case 6:
                request = newSchemeRequest("TT", null, "", "", "", "", getUserToken(), null);
                break;
            default:
                request = newSchemeRequest("TT", null, "", "", "", "", getUserToken(), null);
                break;
        }
        return request;
    }

    private SchemeTypeRequest newSchemeRequest(String mode, String subMode, String euin,
                                               String isEuin, String ruin, String suin,
                                               String sessionToken, String tranToken) {
        SchemeTypeRequest request = new SchemeTypeRequest();
        request.setMode(mode);
        request.setEuin(euin);
        request.setIsEuin(isEuin);
        request.setRequestType("R");
        request.setRuin(ruin);
        request.setSuin(suin);
        request.setSubMode(subMode);
        request.setSessionToken(sessionToken);
        request.setTranToken(tranToken);
        return request;
    }

    private SchemeCodeRequest newTriggerRequest(String ruin, String suin,
                                                String schemeType,
                                                String channel,
                                                String sessionToken,
                                                String tranToken,
                                                String folioNo) {
        SchemeCodeRequest request = new SchemeCodeRequest();
        // Mode TS and version 1.0 are fixed for every scheme-code request.
        request.setMode("TS");
        request.setRuin(ruin);
        request.setSuin(suin);
        request.setRequestType("R");
        request.setSchemeType(schemeType);
        request.setChannel(channel);
        // The folio number is passed through CommonUtils.decryptValue before it is set.
        request.setFolioNo(CommonUtils.decryptValue(folioNo));
        request.setSessionToken(sessionToken);
        request.setTranToken(tranToken);
        request.setVersion("1.0");
        return request;
    }

    private FillOptionRequest newOptionsRequest(String tran,
                                                String folioNo,
                                                String runs,
                                                String code,
                                                String sessionToken,
                                                String tranToken) {
        FillOptionRequest request = new FillOptionRequest();
        request.setTran(tran);
        // Unlike newTriggerRequest, folioNo is set as given.
        request.setFolioNo(folioNo);
        request.setRuns(runs);
        request.setCode(code);
        request.setSessionToken(sessionToken);
        request.setTranToken(tranToken);
        return request;
    }

    private void fetchTriggerList(final String key, final boolean rebalance, final ResultCallback<List<TransactionRecord>> resultCallback) {
        if (NetworkUtils.isNetworkConnected(context)) {
            SchemeCodeRequest request = buildTriggerRequest(key, rebalance);
            viewModel.getSchemeCodes(request,
                    new ResultListener<List<SchemeDetails>>() {
                        @Override
                        public void onSuccess(List<SchemeDetails>
                                                      schemeDatas) {
                            // The reply is stored first and the list rebuilt from the map, so
                            // fresh and cached results take the same shape.
                            saveTriggerList(key, rebalance, schemeDatas);
                            List<TransactionRecord> accounts = getTriggerList(key, rebalance);
                            resultCallback.onSuccess(accounts);
                        }

                        @Override
                        public void onError(byte errorCode) {
                            resultCallback.onError(errorCode);
                        }
                    });
        } else {
            resultCallback.onError((byte) -1);
        }
    }

    private SchemeCodeRequest buildTriggerRequest(String schemeType, boolean rebalance) {
        SchemeCodeRequest request;
        // Types 1, 3 and 4 send channel D with rebalance and R without; 2, 5, 6 and others always
        // send R, empty ruin and suin Y, so for them rebalance only chooses the cache map. Types 3
        // and 4 send an empty folio number. Example: type 3 with rebalance true sends channel D,
        // the literal as session token and the user token as transaction token.
        switch (screenType) {
            case 1:
                request = newTriggerRequest(null, null, schemeType, rebalance ? "D" : "R",
                        getUserToken(), null, triggerData.getFolioNo());
                break;
            case 2:
            case 5:
            case 6:
                request = newTriggerRequest("", "Y", schemeType, "R"
                        , getUserToken(), null, triggerData.getFolioNo());
                break;
            case 3:
                request = newTriggerRequest(null, null, schemeType, rebalance ? "D" : "R",
                        "LDIsgQUjNk1qytmf%2B", getUserToken(), "");
                break;
            case 4:
                request = newTriggerRequest(null, null, schemeType, rebalance ? "D" : "R",
                        "LDIsgQUjNk1qytmf%2B", null, "");
                break;
            default:
                request = newTriggerRequest("", "Y", schemeType, "R", getUserToken(), null, triggerData.getFolioNo());
                break;
        }
        return request;
    }

    private void fetchSchemeOptions(final TransactionRecord scheme, final ResultCallback<List<TransactionRecord>> resultCallback) {
        if (NetworkUtils.isNetworkConnected(context)) {
            FillOptionRequest request = buildOptionsRequest();
            viewModel.fillSchemeOptions(request, new ResultListener<List<DisplayOption>>() {
                @Override
                public void onSuccess(List<DisplayOption> schemeItems) {
                    // Stored in both TransactionCache and the form data before filtering for
                    // scheme.
                    saveOptions(schemeItems);
                    List<TransactionRecord> options = buildSchemeList(scheme);
                    resultCallback.onSuccess(options);
                }

                @Override
                public void onError(byte errorCode) {
                    resultCallback.onError(errorCode);
                }
            });
        } else {
            resultCallback.onError((byte) -1);
        }
    }

    private FillOptionRequest buildOptionsRequest() {
        FillOptionRequest request;
        // Every type other than 1, 3 and 4, type 5 included, fills tran, folio field and runs; 1,
        // 3 and 4 send only tokens, placed as in buildSchemeRequest.
        switch (screenType) {
            case 1:
                request = newOptionsRequest(null, null, null, null, getUserToken(), null);
                break;
            case 3:
                request = newOptionsRequest(null, null, null, null,
                        "LDIsgQUjNk1qytmf%2B", getUserToken());
                break;
            case 4:
                request = newOptionsRequest(null, null, null, null,
                        "LDIsgQUjNk1qytmf%2B", null);
                break;
            case 2:
            case 6:
            default:
                request = newOptionsRequest("COMBOVALUES", "SchemeOption", "", "",
                        getUserToken(), null);
                break;
        }
        return request;
    }

    private void saveSchemes(List<SchemeType> schemes) {
        triggerData.getSchemeData().setSchemes(schemes);
    }

    private List<TransactionRecord> getSchemeList() {
        TriggerSchemeData schemeData = triggerData.getSchemeData();
        List<TransactionRecord> accounts = new ArrayList<>();
        for (SchemeType e : schemeData.getSchemes()) {
            // The arguments here are name then code, as in getTriggerList, and
            // findSchemeDetail treats getTransactionRef as the scheme code.
            TransactionRecord item = TransactionRecord.of(e.getSchemeName(), e.getSchemeCode());
            accounts.add(item);
        }
        return accounts;
    }

    private void saveTriggerList(String key, boolean rebalance, List<SchemeDetails> schemeData) {
        TriggerSchemeData triggerSchemeData = triggerData.getSchemeData();
        Map<String, List<SchemeDetails>> map;
        // rebalance lists go to the type map and the others to the name map, mirroring
        // getTriggerList.
        if (rebalance) {
            map = triggerSchemeData.getTypeMap();
        } else {
            map = triggerSchemeData.getNameMap();
        }
        // The map is created lazily and attached to the scheme data so getTriggerList and
        // findSchemeDetail see it.
        if (map == null) {
            map = new HashMap<>();
            if (rebalance) {
                triggerSchemeData.setTypeMap(map);
            } else {
                triggerSchemeData.setNameMap(map);
            }
        }
        // put replaces any earlier list stored for the same key.
        map.put(key, schemeData);
    }

    private List<TransactionRecord> getTriggerList(String key, boolean rebalance) {
        TriggerSchemeData triggerSchemeData = triggerData.getSchemeData();
        Map<String, List<SchemeDetails>> map;
        if (rebalance) {
            map = triggerSchemeData.getTypeMap();
        } else {
            map = triggerSchemeData.getNameMap();
        }
        // Never null: a missing map or key gives an empty list, which loadSchemesForKey treats as
        // a cache miss.
        List<TransactionRecord> accounts = new ArrayList<>();
        if (map != null) {
            List<SchemeDetails> collection = map.get(key);
            if (collection != null) {
                for (SchemeDetails e : collection) {
                    TransactionRecord item = TransactionRecord.of(e.getSchemeName(), e.getSchemeCode());
                    accounts.add(item);
                }
            }
        }
        return accounts;
    }

    private void saveOptions(List<DisplayOption> schemeItems) {
        // The same list is also stored in the TransactionCache singleton.
        TransactionCache.getInstance().saveEntries((ArrayList) schemeItems);
        triggerData.getSchemeData().setOptions(schemeItems);
    }

    private List<TransactionRecord> buildSchemeList(TransactionRecord scheme) {
        // Each stored option becomes a record of display text and value, then
        // TransactionAccountFilter narrows them by the matched scheme's status and must-reinvest
        // flag.
        List<DisplayOption> data = triggerData.getSchemeData().getOptions();
        List<TransactionRecord> transactionAccounts = new ArrayList<>();
        SchemeDetails schemeDetail = findSchemeDetail(scheme);
        if (schemeDetail == null) {
            throw new IllegalStateException("Could not find scheme name api data for scheme " + scheme.getAccountNo());
        }
        for (DisplayOption e : data) {
            TransactionRecord item = TransactionRecord.of(e.getDisplay(), e.getValue());
            transactionAccounts.add(item);
        }
        return TransactionAccountFilter.filterAccounts(transactionAccounts,
                schemeDetail.getStatus(), schemeDetail.getMustReinvest());
    }

    /**
     * Searches every list in the type map first and then the name map, and the first matching code
     * wins. Returns null for a null selection, an empty code or no match.
     */
    SchemeDetails findSchemeDetail(TransactionRecord accountSelection) {
        if (accountSelection == null) {
            return null;
        }
        String schemeCode = accountSelection.getTransactionRef();
        TriggerSchemeData schemeData = triggerData.getSchemeData();
        SchemeDetails detail = null;
        if (schemeData.getTypeMap() != null) {
            for (List<SchemeDetails> data : schemeData.getTypeMap().values()) {
                detail = findSchemeByName(schemeCode, data);
                if (detail != null) {
                    break;
                }
            }
        }
        if (detail == null && schemeData.getNameMap() != null) {
            for (List<SchemeDetails> data : schemeData.getNameMap().values()) {
                detail = findSchemeByName(schemeCode, data);
                if (detail != null) {
                    break;
                }
            }
        }
        return detail;
    }

    private SchemeDetails findSchemeByName(String schemeCode, List<SchemeDetails> data) {
        // Exact, case-sensitive comparison of scheme codes; an empty or null code matches nothing.
        if (!TextUtils.isEmpty(schemeCode)) {
            for (SchemeDetails e : data) {
                if (schemeCode.equals(e.getSchemeCode())) {
                    return e;
                }
            }
        }
        return null;
    }

    private static String getUserToken() {
        PreferenceManager preference = PreferenceManager.getInstance();
        // Empty string when no token has been stored.
        return preference.getString("user_transaction_token", "");
    }

    interface ErrorCallback {
        void onError(byte errorCode);
    }

    /**
     * Adds the success path to ErrorCallback; errors arrive as a byte code, -1 meaning no network.
     */
    public interface ResultCallback<T> extends ErrorCallback {
        void onSuccess(T data);
    }
}
