/*
 * Sends the transaction history calls to the investor portal: loading history types, loading the
 * scheme list for a folio, and submitting a history request. Each call reads the stored
 * transaction token from preferences and dismisses all dialogs when a response arrives. Each
 * reports a null response as error 21 and passes failures to TransactionApi.handleError. The two
 * loaders write their results into TransactionCache rather than passing them to the listener,
 * which gets onSuccess(null). History types become TransactionRecords in the cache's sub items,
 * and scheme details fill the active order's pending transaction lists, which are keyed by type
 * name and scheme type.
 */
package com.briteTo.investortransaction.transactionhistory;

import com.google.gson.reflect.TypeToken;
import com.briteTo.investortransaction.model.DetailedRecord;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.model.TransactionRecord;
import com.briteTo.investortransaction.model2.TransactionRequests;
import com.briteTo.investortransaction.folio.NameTypeDetails;
import com.briteTo.investortransaction.folio.SchemeTypeDetails;
import com.briteTo.network.ServiceEndpoints;
import com.briteTo.transaction.api.RequestHandler;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * All methods are static and keep no state of their own; the shared state lives in
 * TransactionCache.
 */
public class TransactionHistoryService {

    public static void loadTransactionHistory(final ResultListener listener) {
        // A missing token is sent as an empty string rather than stopping the call.
        String token = PreferenceManager.getInstance().getString("user_transaction_token", "");
        if (listener != null) {
            RequestHandler.getInstance().sendRequestWithBody(1,
                    com.briteTo.investortransaction.model2.ServiceEndpoints.buildUrl(ServiceEndpoints.PortalAction.GET_TRANSACTION_HISTORY_TYPE),
                    TransactionRequests.buildAuthTokenRequest(token).toString(),
                    new TypeToken<ArrayList<NameTypeDetails>>(){}.getType(),
                    response -> {
                        // Dialogs are dismissed before the response is checked, so every outcome
                        // closes them.
                        DialogUtils.dismissAllDialogs();
                        ArrayList<NameTypeDetails> transactionHistoryList = (ArrayList<NameTypeDetails>) response;
                        // Null gives error 21 and an empty list gives error 48; only a non-empty
                        // list is stored and reported as success.
                        if (transactionHistoryList != null) {
                            if (transactionHistoryList.size() != 0){
                                storeTransactionHistory(transactionHistoryList);
                                listener.onSuccess(null);
                            }
                            else{
                                listener.onError((byte) 48);
                            }
                        } else {
                            listener.onError((byte) 21);
                        }
                    },
                    error -> {
                        TransactionApi.handleError(error, listener);
                    });
        }
    }

    // Method to store all the transaction history
    private static void storeTransactionHistory(ArrayList<NameTypeDetails> responseList) {
        TransactionCache cache = TransactionCache.getInstance();
        // Records are appended to the list from the cache without clearing it first, so each
        // successful load adds one record per response entry.
        ArrayList<TransactionRecord> histories = cache.getSubItems();
        for (NameTypeDetails td : responseList) {
            TransactionRecord history = new TransactionRecord();
            // The response name becomes the record code and its type becomes the description;
            // every record starts unselected.
            history.setCode(td.getName());
            history.setDescription(td.getType());
            history.setSelected(false);
            histories.add(history);
        }
        cache.setSubItems(histories);
    }

    public static void loadSchemeDetails(String folioNo, final ResultListener listener) {
        String token = PreferenceManager.getInstance().getString("user_transaction_token", "");
        if (listener != null) {
            RequestHandler.getInstance().sendRequestWithBody(1,
                    com.briteTo.investortransaction.model2.ServiceEndpoints.buildUrl(ServiceEndpoints.PortalAction.GET_TRANSACTION_HISTORY_SCHEME_DETAILS_LIST),
                    TransactionRequests.buildFolioLookupRequest(folioNo, token).toString(),
                    new TypeToken<ArrayList<SchemeTypeDetails>>(){}.getType(),
                    response -> {
                        DialogUtils.dismissAllDialogs();
                        ArrayList<SchemeTypeDetails> schemeClassDetails = (ArrayList<SchemeTypeDetails>) response;
                        // An empty list still counts as success; mapping it empties every
                        // hyphenated entry in the pending transactions.
                        if (schemeClassDetails != null) {
                            mapSchemeDetails(schemeClassDetails);
                            listener.onSuccess(null);
                        } else {
                            listener.onError((byte) 21);
                        }
                    },
                    error -> TransactionApi.handleError(error, listener));
        }
    }

    private static void mapSchemeDetails(ArrayList<SchemeTypeDetails> schemeClassDetails) {
        // Entries are created first, so every type name and scheme type pair in the response has a
        // key for the loop below to fill.
        ensureSchemeEntries(schemeClassDetails);

        TransactionOrder order = TransactionCache.getInstance().findActiveOrder();
        // With no active order or no pending map, nothing is changed here or in the step above.
        if (order == null || order.getPendingTransactions() == null) {
            return;
        }
        LinkedHashMap<String, List<DetailedRecord>> pendingTransactions = order.getPendingTransactions();
        // Replacing the value of an existing key is not a structural change, so calling put inside
        // this entrySet loop does not disturb the iteration.
        for (Map.Entry<String, List<DetailedRecord>> entry : pendingTransactions.entrySet()) {
            String key = entry.getKey();
            if (key.contains("-")) {
                // The lookahead splits only at the last hyphen, and limit -1 keeps a trailing
                // empty part. "Equity-Growth-EQ" gives "Equity-Growth" and "EQ", while "Debt-"
                // gives "Debt" and "". Because the key contains a hyphen, tokens always has two
                // parts.
                String[] tokens = key.split("-(?=[^-]*$)", -1);
                List<DetailedRecord> list = new ArrayList<>();
                for (SchemeTypeDetails s : schemeClassDetails) {
                    DetailedRecord record;
                    // Only the scheme type after the last hyphen is compared, so a key collects
                    // every scheme of that type whatever its type name.
                    if (tokens[1].equals(s.getSchType())) {
                        record = new DetailedRecord();
                        // The scheme's type name is stored as the record status.
                        record.setStatus(s.getTypeName());
                        record.setSchCode(s.getSchCode());
                        record.setSchName(s.getSchName());
                        record.setSchType(s.getSchType());
                        list.add(record);
                    }
                }
                // The list is rebuilt from scratch and replaces any records the entry held before.
                pendingTransactions.put(key, list);
                order.setPendingTransactions(pendingTransactions);
            }
        }
    }

    private static void ensureSchemeEntries(ArrayList<SchemeTypeDetails> schemeClassDetails) {
        TransactionOrder order = TransactionCache.getInstance().findActiveOrder();
        if (order != null) {
            HashMap<String, List<DetailedRecord>> pendingTransactions = order.getPendingTransactions();
            for (SchemeTypeDetails std : schemeClassDetails) {
                // Pairs with a null type name or a null scheme type get no entry.
                if (std.getTypeName() != null && std.getSchType() != null) {
                    String key = std.getTypeName() + "-" + std.getSchType();
                    // If scheme type is not precreated, create an empty
                    // transaction list for it.
                    if (pendingTransactions != null &&
                            !pendingTransactions.containsKey(key)) {
                        pendingTransactions.put(key, new ArrayList<DetailedRecord>());
                    }
                }
            }
        }
    }

    // Submits the transaction history request.
    public static void submitTransactionHistory(String folioSchCode, String fromDate, String toDate, String schType,
                                                String schCode, String type, final ResultListener resultListener) {
        // The caller's filters, a fixed "E" and the token go into the request body.
        String token = PreferenceManager.getInstance().getString("user_transaction_token", "");
        if (resultListener != null) {
            RequestHandler.getInstance().sendRequestWithBody(1,
                    com.briteTo.investortransaction.model2.ServiceEndpoints.buildUrl(ServiceEndpoints.PortalAction.TRANSACTION_HISTORY_SUBMIT),
                    TransactionRequests.buildFolioHistoryRequest(folioSchCode, fromDate, toDate, schType, schCode, type, "E", token).toString(),
                    new TypeToken<ArrayList<Object>>(){}.getType(),
                    response -> {
                        DialogUtils.dismissAllDialogs();
                        ArrayList<Object> emailResponse = (ArrayList<Object>) response;
                        // The response content is not passed on: a non-empty list means success,
                        // an empty one error 48 and null error 21.
                        if (emailResponse != null) {
                            if (emailResponse.size() > 0)
                                resultListener.onSuccess(null);
                            else
                                resultListener.onError((byte) 48);
                        } else {
                            resultListener.onError((byte) 21);
                        }
                    },
                    error -> TransactionApi.handleError(error, resultListener));
        }
    }
}
