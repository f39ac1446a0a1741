/*
 * Wraps the investor-service endpoints as static calls. Each call fills a request object with the
 * transaction token saved in preferences, often with version "1.0", turns it into JSON with Gson,
 * and posts it through the RequestHandler singleton. The reply is parsed into the type given by
 * the call's TypeToken and handed to the caller's ResultListener. Most success callbacks turn a
 * null reply, and some an empty one, into onError with a byte code. Every failed request goes to
 * TransactionApi.handleError. The saved token is the only state the calls share, and it is read
 * again on every call.
 */
package com.briteTo.investortransaction.isave;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.briteTo.investortransaction.model2.ServiceEndpoints;
import com.briteTo.investortransaction.folio.BankDetails;
import com.briteTo.investortransaction.folio.BrokerInfo;
import com.briteTo.investortransaction.folio.PortfolioSummary;
import com.briteTo.investortransaction.isave.model.request.FolioNoRequest;
import com.briteTo.investortransaction.isave.model.request.FolioNumberRequest;
import com.briteTo.investortransaction.isave.model.request.FolioRequest;
import com.briteTo.investortransaction.isave.model.request.FolioVersionRequest;
import com.briteTo.investortransaction.isave.model.request.InvestmentRequest;
import com.briteTo.investortransaction.isave.model.request.PurchaseRequest;
import com.briteTo.investortransaction.isave.model.request.RedeemRequest;
import com.briteTo.investortransaction.isave.model.request.SchemeTypeRequest;
import com.briteTo.investortransaction.isave.model.request.TokenRequest;
import com.briteTo.investortransaction.isave.model.request.TransactionHistoryRequest;
import com.briteTo.investortransaction.isave.model.request.UserFolioRequest;
import com.briteTo.investortransaction.isave.model.request.RedemptionRequest;
import com.briteTo.investortransaction.isave.response.AccountSummary;
import com.briteTo.investortransaction.isave.response.SwitchRequest;
import com.briteTo.investortransaction.isave.response.TransactionEntry;
import com.briteTo.io.gsonencrypters.EncryptedStringSerializer;
import com.briteTo.transaction.api.RequestHandler;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model2.BankAccount;
import com.briteTo.transaction.model2.DisplayOption;
import com.briteTo.transaction.model2.RedemptionDetails;
import com.briteTo.transaction.model2.SchemeDetails;
import com.briteTo.transaction.model2.SchemeItem;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * ISAVE Transaction APIs
 */

public class IsaveTransactionApi {

    /**
     * Log tag for the AppLogger debug lines in getPurchaseBanks and submitPurchase.
     */
    private static final String TAG = IsaveTransactionApi.class.getSimpleName();

    /**
     * Each URL is built once, when this nested class is first used, by adding a path to
     * ServiceEndpoints.investorServiceUrl, so a later change to that base value does not reach
     * these constants.
     */
    private static class Endpoints {
        private static final String baseUrl = ServiceEndpoints.investorServiceUrl;
        static final String portfolioFolioUrl = baseUrl + "/Portfolio_folio";
        static final String schemeCodeUrl = baseUrl + "/GetSchemeCode";
        static final String fillSchemeOptionUrl = baseUrl + "/FillSchemeOption";
        static final String lastBrokerDetailsUrl = baseUrl + "/GetLastBrokerDtls";
        static final String userDetailsUrl = baseUrl + "/GetUserDetails";
        static final String purchaseBanksUrl = baseUrl + "/GetPurchaseBanks";
        /*Purchase Submit Api*/
        static final String purchaseSubmitUrl = baseUrl + "/PurchaseSubmit";
        /*Transaction History Api*/
        static final String transactionHistoryUrl = baseUrl + "/GetTransactionHist";
        /*Redemption Details Api*/
        static final String redeemDetailsUrl = baseUrl + "/GetRedeemDetails";
        static final String redeemBankDetailsUrl = baseUrl + "/GetRedeemBankDetails";
        /*Redemption Submit Api*/
        static final String redemSubmitUrl = baseUrl + "/RedemSubmit";
        static final String checkImpsAllowedUrl = baseUrl + "/CheckIMPSAllowed";
    }

    /**
     * Returns "" when no token has been saved, and the request is still sent with that empty
     * token. It is read fresh on each call, so a refreshed token is used from the next request on.
     */
    private static String getUserTransactionToken() {
        return PreferenceManager.getInstance().getString("user_transaction_token", "");
    }

    /*get portfolio for folio*/
    static void getPortfolio(String clientCode, String folioNumber, final ResultListener<PortfolioSummary> resultListener) {
        UserFolioRequest request = new UserFolioRequest();
        // The folio number comes in encrypted and is decrypted here, while the client code goes
        // out through encryptPkcs1, so the two fields leave in different forms.
        request.setFolioNo(CommonUtils.decryptValue(folioNumber));
        request.setUserId(TransactionApi.encryptPkcs1(clientCode));
        request.setToken(getUserTransactionToken());
        request.setVersion("1.0");

        // The inline 1 is the POST method. A null reply is reported as error code 21, and any
        // non-null object, however empty, counts as success.
        RequestHandler.getInstance().sendRequestWithBody(1 /* POST */, Endpoints.portfolioFolioUrl,
                new Gson().toJson(request), new TypeToken<PortfolioSummary>() {
                }.getType(),
                (PortfolioSummary response) -> {
                    if (response == null) {
                        resultListener.onError((byte) 21);
                    } else {
                        resultListener.onSuccess(response);
                    }
                }, error -> TransactionApi.handleError(error, resultListener));
    }

    /**
     * Sends the same request as getPortfolio but can also set an app type from the saved user
     * type. It is public and, unlike the later public calls, sends even when the listener is null.
     */
    public static void getPortfolioByUserType(String clientCode, String folioNumber, final ResultListener<PortfolioSummary> resultListener) {
        UserFolioRequest request = new UserFolioRequest();
        request.setFolioNo(CommonUtils.decryptValue(folioNumber));
        request.setUserId(TransactionApi.encryptPkcs1(clientCode));
        request.setToken(getUserTransactionToken());
        request.setVersion("1.0");

        final String userType = PreferenceManager.getInstance().getString("current_user_type", "");
        // The match ignores case, so "distributor" also qualifies. Any other saved type, including
        // the "" default, leaves the app type unset.
        if (userType.equalsIgnoreCase("Distributor"))
            request.setAppType(TransactionApi.encryptPkcs1("D"));
        RequestHandler.getInstance().sendRequestWithBody(1 /* POST */, Endpoints.portfolioFolioUrl,
                new Gson().toJson(request), new TypeToken<PortfolioSummary>() {
                }.getType(),
                (PortfolioSummary response) -> {
                    if (response == null) {
                        resultListener.onError((byte) 21);
                    } else {
                        resultListener.onSuccess(response);
                    }
                }, error -> TransactionApi.handleError(error, resultListener));
    }

    static void getSchemeCodes(boolean isDistributor, String folioNumber, final ResultListener<List<SchemeDetails>> resultListener) {
        SchemeTypeRequest request = new SchemeTypeRequest();
        request.setToken(getUserTransactionToken());
        // The scheme type is "D" for a distributor and "R" for anyone else.
        request.setBrokerSchemeType(isDistributor ? "D" : "R");
        request.setVersion("1.0");
        // Unlike getPortfolio and getLastBrokerDetails, which decrypt the folio number, this call
        // encrypts it. An empty or null folio number becomes "".
        request.setFolioNo(encryptOrEmpty(folioNumber));

        RequestHandler.getInstance().sendRequestWithBody(1 /* POST */, Endpoints.schemeCodeUrl,
                new Gson().toJson(request), new TypeToken<List<SchemeDetails>>() {
                }.getType(),
                (List<SchemeDetails> response) -> {
                    if (response == null) {
                        resultListener.onError((byte) 21);
                    } else {
                        resultListener.onSuccess(response);
                    }
                }, error -> TransactionApi.handleError(error, resultListener));
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so neither value reaches encryptPkcs1. For
     * example, null and "" both give "", and any other value is returned encrypted.
     */
    public static String encryptOrEmpty(String folioNumber) {

        return !TextUtils.isEmpty(folioNumber) ? TransactionApi.encryptPkcs1(folioNumber) : "";
    }

    /*get scheme option for DisplayOption list*/
    static void getSchemeOptions(final ResultListener<List<DisplayOption>> resultListener) {
        // This request carries only the token and no version or folio.
        TokenRequest request = new TokenRequest();
        request.setToken(getUserTransactionToken());

        RequestHandler.getInstance().sendRequestWithBody(1 /* POST */, Endpoints.fillSchemeOptionUrl,
                new Gson().toJson(request), new TypeToken<List<DisplayOption>>() {
                }.getType(),
                (List<DisplayOption> response) -> {
                    // This is the one lookup here that also treats an empty list as failure (code
                    // 21). The caller only ever sees a non-empty list of options.
                    if (response == null || response.isEmpty()) {
                        resultListener.onError((byte) 21);
                    } else {
                        resultListener.onSuccess(response);
                    }
                }, error -> TransactionApi.handleError(error, resultListener));
    }

    /*get the last broker  details api call*/
    static void getLastBrokerDetails(String folioNumber, final ResultListener<List<BrokerInfo>> resultListener) {
        FolioVersionRequest request = new FolioVersionRequest();
        request.setToken(getUserTransactionToken());
        request.setVersion("1.0");
        // The folio number is decrypted before sending, as in getPortfolio.
        request.setFolioNo(CommonUtils.decryptValue(folioNumber));

        RequestHandler.getInstance().sendRequestWithBody(1 /* POST */, Endpoints.lastBrokerDetailsUrl,
                new Gson().toJson(request), new TypeToken<List<BrokerInfo>>() {
                }.getType(),
                (List<BrokerInfo> response) -> {
                    if (response == null) {
                        resultListener.onError((byte) 21);
                    } else {
                        resultListener.onSuccess(response);
                    }
                }, error -> TransactionApi.handleError(error, resultListener));
    }

    static void getUserDetails( InvestmentRequest investRequest, final ResultListener<List<SwitchRequest>> resultListener) {
        // The caller's request object is changed in place, and any token it already held is
        // overwritten.
        investRequest.setToken(getUserTransactionToken());
        List<SwitchRequest> userDetails = new ArrayList<>();
        // String fields are encrypted while serializing the request
        Gson gson = new GsonBuilder().registerTypeAdapter(String.class, new EncryptedStringSerializer(investRequest.getVersion())).create();

        // The reply is reduced by decryptFirstItem before the listener sees it. A null reply gives
        // code 21, and an empty list is passed on as success.
        RequestHandler.getInstance().sendRequestWithBody(1 /* POST */, Endpoints.userDetailsUrl,
                gson.toJson(investRequest), new TypeToken<List<SwitchRequest>>() {
                }.getType(),
                (List<SwitchRequest> response) -> {
                    if (response == null) {
                        resultListener.onError((byte) 21);
                    } else {
                        resultListener.onSuccess(decryptFirstItem(response));
                    }
                }, error -> TransactionApi.handleError(error, resultListener));
    }

    /**
     * Keeps only the first entry, with its user id, broker code, folio and scheme code run through
     * decryptIfEncrypted. For example, a reply of three entries reaches the listener as a
     * one-entry list. The entry is changed in place, so the original reply list sees the same
     * changes. An empty list is returned unchanged.
     */
    private static List<SwitchRequest> decryptFirstItem(List<SwitchRequest> userDetails) {
        if (!userDetails.isEmpty()) {
            List<SwitchRequest> decryptedList = new ArrayList<>();
            SwitchRequest item = userDetails.get(0);
            item.setUserId(CommonUtils.decryptIfEncrypted(userDetails.get(0).getUserId(), true));
            item.setBrokCode(CommonUtils.decryptIfEncrypted(userDetails.get(0).getBrokCode(), true));
            item.setFolioNo(CommonUtils.decryptIfEncrypted(userDetails.get(0).getFolioNo(), true));
            item.setSchCode(CommonUtils.decryptIfEncrypted(userDetails.get(0).getSchCode(), true));
            decryptedList.add(item);
            userDetails = decryptedList;
        }
        return userDetails;
    }

    /**
     * Reads the token straight from the same preference key that getUserTransactionToken uses. The
     * caller's request is changed in place, and nothing is sent when the listener is null.
     */
    public static void getPurchaseBanks(FolioNumberRequest reqObj, final ResultListener resultListener) {
        reqObj.setToken(PreferenceManager.getInstance().getString("user_transaction_token", ""));
        reqObj.setVersion("1.0");
        Gson gson = new Gson();
        if (resultListener != null) {
            RequestHandler.getInstance().
                    sendRequestWithBody(1 /* POST */, Endpoints.purchaseBanksUrl, gson.toJson(reqObj),
                            new TypeToken<ArrayList<BankDetails>>() {
                            }.getType(),
                            (ArrayList<BankDetails> response) -> {
                                AppLogger.debug(TAG, "Purchase Bank list success response " + String.valueOf(response));
                                // A null or empty bank list is an error (code 21), so onSuccess
                                // always gets at least one BankDetails.
                                if (response != null && response.size() > 0) {
                                    resultListener.onSuccess(response);
                                } else {
                                    AppLogger.debug(TAG, "Purchase Bank list is null [response] ");
                                    resultListener.onError((byte) 21);
                                }
                            }, error -> {
                                AppLogger.debug(TAG, "Purchase Bank list failure response ");
                                TransactionApi.handleError(error, resultListener);
                            });
        }
    }

    public static void submitPurchase(PurchaseRequest reqObj, final ResultListener resultListener) {
        reqObj.setToken(PreferenceManager.getInstance().getString("user_transaction_token", ""));
        reqObj.setVersion("1.0");
        Gson gson = new Gson();
        if (resultListener != null) {
            RequestHandler.getInstance().
                    sendRequestWithBody(1 /* POST */, Endpoints.purchaseSubmitUrl, gson.toJson(reqObj),
                            new TypeToken<List<SchemeItem>>() {
                            }.getType(),
                            (List<SchemeItem> response) -> {
                                // Dialogs are closed on every parsed reply, before the result is
                                // checked. The request-error path goes straight to handleError
                                // without closing them.
                                DialogUtils.dismissAllDialogs();
                                AppLogger.debug(TAG, "Purchase Submit success response " + String.valueOf(response));
                                // A list whose first element is null also counts as failure, and
                                // it is reported as code 29 rather than the 21 used by the
                                // lookups.
                                if (response == null || response.isEmpty() || response.get(0) == null) {
                                    resultListener.onError((byte) 29);
                                } else {
                                    resultListener.onSuccess(response);
                                }
                            }, error -> TransactionApi.handleError(error, resultListener));
        }
    }

    public static void getTransactionHistory(TransactionHistoryRequest reqObj, final ResultListener resultListener) {
        reqObj.setToken(PreferenceManager.getInstance().getString("user_transaction_token", ""));
        reqObj.setVersion("1.0");
        Gson gson = new Gson();
        if (resultListener != null) {
            // The parsed list goes straight to onSuccess with no null or empty check, so the
            // listener must handle a null history itself.
            RequestHandler.getInstance().
                    sendRequestWithBody(1 /* POST */, Endpoints.transactionHistoryUrl, gson.toJson(reqObj),
                            new TypeToken<ArrayList<TransactionEntry>>() {
                            }.getType(),
                            resultListener::onSuccess, error -> TransactionApi.handleError(error, resultListener));
        }
    }

    /**
     * Sets no version. It posts to the GetRedeemBankDetails endpoint and passes the parsed
     * BankAccount list, even null, straight to onSuccess.
     */
    public static void getRedeemDetails(FolioRequest reqObj, final ResultListener resultListener) {
        reqObj.setToken(PreferenceManager.getInstance().getString("user_transaction_token", ""));
        Gson gson = new Gson();
        if (resultListener != null) {
            RequestHandler.getInstance().
                    sendRequestWithBody(1 /* POST */, Endpoints.redeemBankDetailsUrl, gson.toJson(reqObj),
                            new TypeToken<List<BankAccount>>() {
                            }.getType(),
                            resultListener::onSuccess, error -> TransactionApi.handleError(error, resultListener));
        }
    }

    /**
     * Posts to the GetRedeemDetails endpoint and parses a RedemptionDetails list.
     */
    public static void getRedeemBankDetails(FolioNoRequest reqObj, final ResultListener resultListener) {
        reqObj.setToken(PreferenceManager.getInstance().getString("user_transaction_token", ""));
        reqObj.setVersion("1.0");
        Gson gson = new Gson();
        if (resultListener != null) {
            RequestHandler.getInstance().
                    sendRequestWithBody(1 /* POST */, Endpoints.redeemDetailsUrl, gson.toJson(reqObj),
                            new TypeToken<List<RedemptionDetails>>() {
                            }.getType(),
                            (List<RedemptionDetails> redeemDetails) -> {
                                // A null or empty list is reported as code 48, so onSuccess always
                                // gets at least one entry.
                                if (redeemDetails == null || redeemDetails.isEmpty()) {
                                    resultListener.onError((byte) 48);
                                } else {
                                    resultListener.onSuccess(redeemDetails);
                                }
                            }, error -> TransactionApi.handleError(error, resultListener));
        }
    }

    /**
     * Sets no version and expects a single SchemeItem rather than a list. It uses the timed send
     * with a 45000 timeout value, and the result goes to onSuccess unchecked.
     */
    public static void submitRedemption(RedemptionRequest reqObj, final ResultListener resultListener) {
        reqObj.setToken(PreferenceManager.getInstance().getString("user_transaction_token", ""));
        Gson gson = new Gson();
        if (resultListener != null) {
            RequestHandler.getInstance().
                    sendRequestWithBodyAndTimeout(1 /* POST */, Endpoints.redemSubmitUrl, gson.toJson(reqObj),
                            new TypeToken<SchemeItem>() {
                            }.getType(), 45000,
                            resultListener::onSuccess, error -> TransactionApi.handleError(error, resultListener));
        }
    }

    //CheckIMPSAllowed
    /*checkIMPS is allowed or not*/
    public static void checkImpsAllowed(RedeemRequest reqObj, final ResultListener resultListener) {
        // Uses the same 45000 timed send as submitRedemption. The parsed AccountSummary list,
        // which may be null, is passed straight to onSuccess.
        reqObj.setToken(PreferenceManager.getInstance().getString("user_transaction_token", ""));
        reqObj.setVersion("1.0");
        Gson gson = new Gson();
        if (resultListener != null) {
            RequestHandler.getInstance().
                    sendRequestWithBodyAndTimeout(1 /* POST */, Endpoints.checkImpsAllowedUrl, gson.toJson(reqObj),
                            new TypeToken<ArrayList<AccountSummary>>() {
                            }.getType(), 45000,
                            resultListener::onSuccess, error -> TransactionApi.handleError(error, resultListener));
        }
    }

}
