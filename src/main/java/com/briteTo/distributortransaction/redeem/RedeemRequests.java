/*
 * Sends the three redemption calls for a folio: fetching redeemable holdings, fetching bank
 * accounts and submitting the redemption. Each reads the transaction token from PreferenceManager,
 * builds its URL with ApiUrls and its body with RequestParams, and sends nothing when the listener
 * is null. Both fetches store their parsed results on the active TransactionOrder in
 * DistributorSession and then call onSuccess(null), so callers read the data from the session. The
 * submit passes the server's reference to onSuccess, and failures go through
 * TransactionApi.handleError.
 */
package com.briteTo.distributortransaction.redeem;

import com.google.gson.reflect.TypeToken;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.service.ApiUrls;
import com.briteTo.distributortransaction.service.RequestParams;
import com.briteTo.network.ServiceEndpoints.ArnAction;
import com.briteTo.transaction.api.RequestHandler;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.model2.BankAccount;
import com.briteTo.transaction.model2.RedemptionDetails;
import com.briteTo.transaction.model2.SchemeItem;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionStatement;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RedeemRequests {
    private static final String TAG = RedeemRequests.class.getSimpleName();

    public static void fetchRedeemDetails(String folioNo, ResultListener listener) {
        String token = PreferenceManager.getInstance().getString("user_transaction_token", "");
        String finalUrl = ApiUrls.buildUrl(ArnAction.GET_REDEEM_DETAILS);

        // The ARN code from preferences goes into the body with the folio number and token.
        String arnCode = PreferenceManager.getInstance().getString("ARN_CODE", "");
        final ResultListener finalListener = listener;
        if (listener != null) {
            RequestHandler.getInstance().sendRequestWithBody(1, finalUrl,
                    RequestParams.buildFolioArnParams(folioNo, arnCode, token).toString(),
                    new TypeToken<ArrayList<RedemptionDetails>>() {
                    }.getType(), (ArrayList<RedemptionDetails> items) -> {
                        // A null or empty list leaves the previous scheme groups untouched, yet
                        // onSuccess still fires.
                        if (items != null && items.size() > 0) {
                            cacheRedeemDetails(items);
                        }
                        finalListener.onSuccess(null);
                    }, error -> TransactionApi.handleError(error, finalListener));
        }
    }

    /**
     * Rebuilds the scheme groups of the active transaction, which must exist. Keys are
     * "typeName-schemeType": type "Equity" and scheme type "Growth" give "Equity-Growth".
     */
    private static void cacheRedeemDetails(ArrayList<RedemptionDetails> items) {
        HashMap<String, List<TransactionStatement>> schemeGroups = DistributorSession.getInstance().findActiveTransaction().getSchemeGroups();
        // Clearing first drops groups from any earlier response, so only keys produced by this
        // response remain.
        schemeGroups.clear();
        prepareRedeemMap(items);
        List<TransactionStatement> tempItems;
        // Items are matched on both type name and scheme type, so an item joins only the group
        // whose key it produces.
        for (Map.Entry<String, List<TransactionStatement>> scheme : schemeGroups.entrySet()) {
            String key = scheme.getKey();
            if (key.contains("-")) {
                tempItems = new ArrayList<>();
                // Every group scans all items. Items sharing a key all land in that group in
                // response order, so duplicates are kept.
                for (RedemptionDetails item : items) {
                    if (key.equals(item.getTypeName() + "-" + item.getSchemeType())) {
                        // RedemptionDetails values go into TransactionStatement fields with
                        // different names, e.g. AUM in opening, balance in closing, NAV in expense
                        // and NAV date in statement. Code reading these groups must use the same
                        // mapping.
                        TransactionStatement holding = new TransactionStatement();
                        holding.setCutOff(item.getCutOff());
                        holding.setStatus(item.getStatus());
                        holding.setReference(item.getAllowRedeem());
                        holding.setOpening(item.getAum());
                        holding.setClosing( item.getBalance());
                        holding.setIncome(item.getMredAmount());
                        holding.setExpense(item.getNav());
                        holding.setStatement(item.getNavDate());
                        holding.setGroup(item.getRedeemFromDay());
                        holding.setHeader(item.getRedeemToDay());
                        holding.setFooter(item.getRedAllowed());
                        holding.setJournal(item.getTaxBasedScheme());
                        holding.setKey(item.getTypeName());
                        holding.setSchemeCode(item.getSchemeCode());
                        holding.setSchemeName(item.getSchemeName());
                        holding.setSchemeType(item.getSchemeType());
                        holding.setMemo(item.getMaturityMsg());
                        tempItems.add(holding);
                    }
                }
                // Replacing the value of an existing key is not a structural change to the
                // HashMap, so doing it inside the entrySet loop does not throw
                // ConcurrentModificationException. The empty list from prepareRedeemMap is swapped
                // for the filled one.
                schemeGroups.put(key, tempItems);
            }
        }
    }

    private static void prepareRedeemMap(ArrayList<RedemptionDetails> items) {
        String key;
        HashMap<String, List<TransactionStatement>> schemeGroups = DistributorSession.getInstance().findActiveTransaction().getSchemeGroups();
        for (RedemptionDetails item : items) {
            // Items with a null type name or scheme type get no key of their own, so they end up
            // in no group.
            if (item.getTypeName() != null && item.getSchemeType() != null) {
                key = item.getTypeName() + "-" + item.getSchemeType();
                if (schemeGroups != null) {
                    // containsKey keeps one entry per key; two "Equity-Growth" items create a
                    // single empty list.
                    if (!schemeGroups.containsKey(key)) {
                        schemeGroups.put(key, new ArrayList<TransactionStatement>());
                    }
                }
            }
        }
    }

    public static void fetchBankDetails(String folioNo, final ResultListener listener) {
        String token = PreferenceManager.getInstance().getString("user_transaction_token", "");
        final String finalUrl = ApiUrls.buildUrl(ArnAction.GET_REDEEM_BANK_DETAILS);
        final ResultListener finalListener = listener;
        if (listener != null) {
            RequestHandler.getInstance().sendRequestWithBody(1, finalUrl,
                    RequestParams.buildFolioParams(folioNo, token).toString(),
                    new TypeToken<ArrayList<BankAccount>>() {
                    }.getType(), (ArrayList<BankAccount> items) -> {
                        AppLogger.debug(TAG, "finalUrl " + finalUrl);
                        if (items != null && items.size() > 0) {
                            // Each account's index is its position in the response, 0 to size-1.
                            for (int i = 0; i < items.size(); i++) {
                                items.get(i).setIndex(i);
                            }

                            TransactionOrder transactionOrder = DistributorSession.getInstance().findActiveTransaction();
                            // With no active transaction the list is dropped, but onSuccess is
                            // still called.
                            if (transactionOrder != null) {
                                transactionOrder.setOrders((List<BankAccount>) items);
                            }
                        }
                        finalListener.onSuccess(null);
                    }, error -> {
                        // Open dialogs are dismissed before the error is handled.
                        DialogUtils.dismissAllDialogs();
                        AppLogger.debug(TAG, "error response " + error);
                        TransactionApi.handleError(error, finalListener);
                    });
        }
    }

    public static void submitRedeemRequest(String folioNo, String arnCode,
                                           String schemeCode,
                                           String schemeOption, String amount, String frequency,
                                           final String redeemOption, String bankCode,
                                           final String accountNo, String bankName, String city, String accountType,
                                           String ifscNo, String micrNo, String remarks,
                                           final String withRef, final String sourceCode,
                                           final ResultListener listener) {
        String token = PreferenceManager.getInstance().getString("user_transaction_token", "");
        final String baseUrl = ApiUrls.buildUrl(ArnAction.REDEEM_SUBMIT);
        final ResultListener finalListener = listener;
        if (listener != null) {
            RequestHandler.getInstance().sendRequestWithBody(1, baseUrl,
                    RequestParams.buildRedeemParams(folioNo, arnCode, schemeCode,
                            schemeOption, amount, frequency, redeemOption, "", token, bankCode,
                            accountNo, bankName, city, accountType, ifscNo, micrNo, remarks,
                            withRef, sourceCode).toString(), SchemeItem.class,
                    (SchemeItem item) -> {
                        AppLogger.debug(TAG, "Redeem success response " + item);
                        // A null item or a missing reference becomes error code 29, so onSuccess
                        // only ever receives a non-null reference.
                        if (item != null && item.getReference() != null) {
                            finalListener.onSuccess(item.getReference());
                        } else {
                            finalListener.onError((byte) 29);
                        }
                    }, error -> TransactionApi.handleError(error, finalListener));
        }
    }
}
