/*
 * Fetches redemption details and redemption bank accounts, and submits redemption orders, all
 * through RequestHandler; fetched data is written into a TransactionOrder held by
 * TransactionCache. Each public method reads the stored transaction token, with an empty string if
 * none is stored, builds its endpoint URL and request body, and sends nothing at all when the
 * listener is null. The detail and bank fetches report success with a null payload, so callers
 * read the results from the cached order. The portfolio flag picks the portfolio's order,
 * otherwise the active order is used. Null or empty responses reach the listener as onError, and
 * request errors go through TransactionApi.handleError.
 */
package com.briteTo.investortransaction.redeem;

import com.google.gson.reflect.TypeToken;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.model2.ServiceEndpoints;
import com.briteTo.investortransaction.model2.TransactionRequests;
import com.briteTo.network.ServiceEndpoints.PortalAction;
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

public class RedeemApi {
    private static final String TAG = RedeemApi.class.getSimpleName();

    /**
     * The request body is built from the folio number and the token; the portfolio flag is only
     * used later, to pick which cached order receives the details.
     */
    public static void fetchRedeemDetails(String folioNumber, boolean isFromPortfolio, final ResultListener resultListener) {
        String token = PreferenceManager.getInstance().getString("user_transaction_token", "");
        String endPoint = ServiceEndpoints.buildUrl(PortalAction.GET_REDEEM_DETAILS);
        if (resultListener != null) {
            RequestHandler.getInstance().sendRequestWithBody(1, endPoint,
                    TransactionRequests.buildPFolioTokenRequest(folioNumber, token).toString(),
                    new TypeToken<ArrayList<RedemptionDetails>>() {
                    }.getType(), (ArrayList<RedemptionDetails> obj) -> {
                        // A non-empty list is logged and stored before onSuccess fires, so the
                        // cache is already filled when the listener runs. A null or empty list
                        // gives onError with code 21 and leaves the cached order untouched.
                        if (obj != null && obj.size() > 0) {
                            AppLogger.debug(TAG, "Investor Redeem success size " + obj.size());
                            storeRedeemDetails(obj, isFromPortfolio);
                            resultListener.onSuccess(null);
                        } else {
                            resultListener.onError((byte) 21);
                        }
                    }, error -> TransactionApi.handleError(error, resultListener));
        }
    }

    /**
     * Rebuilds the order's scheme groups from the fetched details. The groups map is cleared
     * first. addMissingRedeemKeys then adds typeName-schemeType keys, looking up the order with
     * the same flag. Each key is finally given a fresh list of statements built from the matching
     * details. If no order is found, nothing changes.
     */
    private static void storeRedeemDetails(ArrayList<RedemptionDetails> redemptionDetails, boolean isProceededFromPortfolio) {
        TransactionOrder order;
        if (isProceededFromPortfolio) {
            order = TransactionCache.getInstance().getPortfolio().getTransactionOrder();
        } else {
            order = TransactionCache.getInstance().findActiveOrder();
        }
        if (order != null) {
            HashMap<String, List<TransactionStatement>> mSchemeList = order.getSchemeGroups();
            mSchemeList.clear();
            addMissingRedeemKeys(redemptionDetails, isProceededFromPortfolio);
            // Replacing the value of an existing key while iterating entrySet is not a structural
            // change to the HashMap, so the put at the end of each pass does not disturb the
            // iteration.
            for (Map.Entry<String, List<TransactionStatement>> entry : mSchemeList.entrySet()) {
                String key = entry.getKey();

                // Keys without a dash are left as they are. Example: details with type name Equity
                // and scheme type Growth yield the key Equity-Growth, which splits into Equity and
                // Growth and gathers every detail carrying those two values.
                if (key.contains("-")) {
                    String[] parts = key.split("-");
                    List<TransactionStatement> statementList = new ArrayList<>();
                    for (RedemptionDetails redeemDetails : redemptionDetails) {
                        TransactionStatement newStatement;

                        // Matching uses both the type name and the scheme type, so keys that
                        // share a scheme type but differ in type name keep separate entries.
                        if (parts[0].equals(redeemDetails.getTypeName())
                                && parts[1].equals(redeemDetails.getSchemeType())) {
                            // Each matching detail is copied field by field into a new statement,
                            // so a field added to RedemptionDetails reaches the statement only if
                            // it is also copied here.
                            newStatement = new TransactionStatement();
                            newStatement.setCutOff(redeemDetails.getCutOff());
                            newStatement.setStatus(redeemDetails.getStatus());
                            newStatement.setAllowRedeem(redeemDetails.getAllowRedeem());
                            newStatement.setAum(redeemDetails.getAum());
                            newStatement.setBalance(redeemDetails.getBalance());
                            newStatement.setMredAmount(redeemDetails.getMredAmount());
                            newStatement.setNav(redeemDetails.getNav());
                            newStatement.setNavDate(redeemDetails.getNavDate());
                            newStatement.setRedeemFromDay(redeemDetails.getRedeemFromDay());
                            newStatement.setRedeemToDay(redeemDetails.getRedeemToDay());
                            newStatement.setRedAllowed(redeemDetails.getRedAllowed());
                            newStatement.setTaxBasedScheme(redeemDetails.getTaxBasedScheme());
                            newStatement.setTypeName(redeemDetails.getTypeName());
                            newStatement.setSchemeCode(redeemDetails.getSchemeCode());
                            newStatement.setSchemeName(redeemDetails.getSchemeName());
                            newStatement.setSchemeType(redeemDetails.getSchemeType());
                            newStatement.setRedPopup(redeemDetails.getRedPopup());
                            newStatement.setMaturityMsg(redeemDetails.getMaturityMsg());
                            statementList.add(newStatement);
                        }
                    }
                    // A key with no matching details still ends up with an empty list rather than
                    // being removed.
                    mSchemeList.put(key, statementList);
                }
            }
        }
    }

    /**
     * Adds an empty list for each typeName-schemeType pair not yet present, skipping details where
     * either part is null. Duplicate pairs in the response collapse into one key, and keys already
     * in the map keep their lists.
     */
    private static void addMissingRedeemKeys(ArrayList<RedemptionDetails> redeemDetails, boolean isProceededFromPortfolio) {
        TransactionOrder order;
        if (isProceededFromPortfolio) {
            order = TransactionCache.getInstance().getPortfolio().getTransactionOrder();
        } else {
            order = TransactionCache.getInstance().findActiveOrder();
        }
        if (order != null) {
            HashMap<String, List<TransactionStatement>> mSchemeList = order.getSchemeGroups();
            for (RedemptionDetails redeem : redeemDetails) {
                if (redeem.getTypeName() != null && redeem.getSchemeType() != null) {
                    String key = redeem.getTypeName() + "-" + redeem.getSchemeType();
                    if (mSchemeList != null && !mSchemeList.containsKey(key)) {
                        mSchemeList.put(key, new ArrayList<TransactionStatement>());
                    }
                }
            }
        }
    }

    /**
     * Request body is built from the order number and the token. A non-empty account list is
     * stored into the cached order before onSuccess(null); a null or empty list gives onError with
     * code 21.
     */
    public static void fetchBankDetails(String orderNumber, final boolean isProceededFromPortfolio, final ResultListener resultListener) {
        String token = PreferenceManager.getInstance().getString("user_transaction_token", "");
        String endPoint = ServiceEndpoints.buildUrl(PortalAction.GET_REDEEM_BANK_DETAILS);
        if (resultListener != null) {
            RequestHandler.getInstance().sendRequestWithBody(1, endPoint,
                    TransactionRequests.buildStrFolioRequest(orderNumber, token).toString(),
                    new TypeToken<ArrayList<BankAccount>>() {
                    }.getType(), (ArrayList<BankAccount> bankAccounts) -> {
                        if (bankAccounts != null && bankAccounts.size() > 0) {
                            storeBankDetails(isProceededFromPortfolio, bankAccounts);
                            resultListener.onSuccess(null);
                        } else {
                            resultListener.onError((byte) 21);
                        }
                    }, error -> {
                        // Unlike the other calls here, the error path first dismisses every open
                        // dialog and logs the error before delegating to
                        // TransactionApi.handleError.
                        DialogUtils.dismissAllDialogs();
                        AppLogger.debug(TAG, "error response " + error);
                        TransactionApi.handleError(error, resultListener);
                    });
        }

    }

    /**
     * Stamps each account with its position in the response, so the first account gets index 0,
     * the second 1, and so on, then stores the whole list as the order's orders. Nothing is stored
     * when no order is found or when the order's current list is null.
     */
    private static void storeBankDetails(boolean isProceededFromPortfolio, ArrayList<BankAccount> responseObj) {
        TransactionOrder order;
        if (isProceededFromPortfolio) {
            order = TransactionCache.getInstance().getPortfolio().getTransactionOrder();
        } else {
            order = TransactionCache.getInstance().findActiveOrder();
        }
        if (order != null && order.getOrders() != null) {
            for (int i = 0; i < responseObj.size(); i++) {
                BankAccount bean = responseObj.get(i);
                bean.setIndex(i);
            }
            order.setOrders(responseObj);
        }
    }

    /**
     * Sends the redemption with every form value plus the token, and one argument of the request
     * builder is always an empty string. Success hands the response's data object to the listener.
     * A null response or null data gives onError with code 29.
     */
    public static void submitRedeem(String accNo, String folioNo, String type, String subType, String code, String amount, String units, String isAll, String bankAc, String ifsc, String isDirect, String redDetails, String admin, String inde, String fin, String geo, String state, String cityCode, String pincode, final ResultListener resultListener) {
        String token = PreferenceManager.getInstance().getString("user_transaction_token", "");
        String endPoint = ServiceEndpoints.buildUrl(PortalAction.REDEEM_SUBMIT);
        if (resultListener != null) {
            RequestHandler.getInstance().sendRequestWithBody(1, endPoint,
                    TransactionRequests.buildRedemptionRequest(folioNo, type, subType, code, amount, units, isAll, "", bankAc, ifsc, token, isDirect, redDetails, admin, inde, fin, geo, state, cityCode, pincode, accNo).toString(),
                    SchemeItem.class, (SchemeItem responseObj) -> {
                        AppLogger.debug(TAG, "Redeem success response " + responseObj);
                        if (responseObj != null && responseObj.getData() != null) {
                            resultListener.onSuccess(responseObj.getData());
                        } else {
                            resultListener.onError((byte) 29);
                        }
                    }, error -> TransactionApi.handleError(error, resultListener));
        }
    }

}
