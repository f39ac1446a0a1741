/*
 * Wraps the PurchaseApi calls for the purchase flow and turns each Retrofit response into a call
 * on the caller's ResultListener or ExtendedListener. Most methods first stamp the stored
 * transaction token, and some a version of 1.0, onto the request. They then enqueue the call with
 * a ResponseCallback whose onSuccess and onError forward to the listener. The api field is shared
 * state: getBankList, submitPurchase and submitComboInvestment replace it with a service built
 * with extra factory flags, and later calls on the same instance go through whichever service was
 * assigned last. Results arrive asynchronously, and most methods return without sending anything
 * when the listener is null.
 */
package com.briteTo.transaction.purchase.api;

import com.google.gson.Gson;
import com.briteTo.distributortransaction.model2.BankDetails;
import com.briteTo.investortransaction.folio.PortfolioSummary;
import com.briteTo.io.b.ApiServiceFactory;
import com.briteTo.io.b.ResponseCallback;
import com.briteTo.io.b.ServiceNames;
import com.briteTo.transaction.api.ExtendedListener;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.model2.DisplayOption;
import com.briteTo.transaction.model2.SchemeDetails;
import com.briteTo.transaction.model2.SchemeItem;
import com.briteTo.transaction.model2.SchemeType;
import com.briteTo.transaction.purchase.model.BankAccountInfo;
import com.briteTo.transaction.purchase.model.BankListRequest;
import com.briteTo.transaction.purchase.model.ComboInvestmentRequest;
import com.briteTo.transaction.purchase.model.ComboInvestmentResponse;
import com.briteTo.transaction.purchase.model.PortfolioFolioRequest;
import com.briteTo.transaction.purchase.model.PurchaseBankRequest;
import com.briteTo.transaction.purchase.model.PurchaseSubmitRequest;
import com.briteTo.transaction.purchase.model.SchemeCodeRequest;
import com.briteTo.transaction.purchase.model.SchemeOptionRequest;
import com.briteTo.transaction.purchase.model.SchemeTypeRequest;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.SessionStore;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

public class PurchaseRepository {

    private static final String TAG = PurchaseRepository.class.getSimpleName();
    private boolean testMode;
    private PurchaseApi api;
    /**
     * Service path chosen from testMode; it is substituted for {svc} in the scheme, purchase-bank
     * and submit endpoints.
     */
    private String baseUrl;

    /**
     * Builds the default service through ApiServiceFactory and picks the service path once, so
     * switching testMode needs a new repository.
     */
    public PurchaseRepository(boolean testMode) {
        api = ApiServiceFactory.createService(PurchaseApi.class);
        baseUrl = ServiceNames.getServicePath(testMode);
        this.testMode = testMode;
    }

    /**
     * Reads the transaction token saved under user_transaction_token, giving an empty string when
     * none is stored. It is read again on each request, so a token saved later is picked up.
     */
    private static String fetchToken() {
        return PreferenceManager.getInstance().getString("user_transaction_token", "");
    }

    /**
     * Sets the token on the caller's request object, which is changed in place, then forwards the
     * list or the error code unchanged.
     */
    public void getSchemeTypes(SchemeTypeRequest params, final ResultListener<List<SchemeType>> listener) {
        if (listener == null) return;
        params.setToken(fetchToken());
        api.getSchemeTypes(baseUrl, params)
                .enqueue(new ResponseCallback<List<SchemeType>>() {
                    @Override
                    public void onSuccess(List<SchemeType> schemeTypes) {
                        listener.onSuccess(schemeTypes);
                    }

                    @Override
                    public void onError(byte errorCode) {
                        listener.onError(errorCode);
                    }
                });
    }

    /**
     * Works like getSchemeTypes but also sets version 1.0 on the request before sending it.
     */
    public void getSchemeCodes(SchemeCodeRequest params, final ResultListener<List<SchemeDetails>> listener) {
        if (listener == null) return;
        params.setToken(fetchToken());
        params.setVersion("1.0");
        api.getSchemeCodes(baseUrl, params)
                .enqueue(new ResponseCallback<List<SchemeDetails>>() {
                    @Override
                    public void onSuccess(List<SchemeDetails> schemeDetails) {
                        listener.onSuccess(schemeDetails);
                    }

                    @Override
                    public void onError(byte errorCode) {
                        listener.onError(errorCode);
                    }
                });
    }

    /**
     * Writes token and version straight into the request's public fields, and logs the response as
     * JSON at verbose level before passing it on.
     */
    public void getPurchaseBanks(PurchaseBankRequest request, final ResultListener<List<BankDetails>> listener) {
        if (listener == null) return;
        request.token = fetchToken();
        request.version = "1.0";
        api.getPurchaseBanks(baseUrl, request)
                .enqueue(new ResponseCallback<List<BankDetails>>() {
                    @Override
                    public void onSuccess(List<BankDetails> bankDetails) {
                        AppLogger.verbose(TAG + ":  PURCHASE BANK RESPONSE", new Gson().toJson(bankDetails));
                        if (bankDetails != null && !bankDetails.isEmpty()) {
                            listener.onSuccess(bankDetails);
                        } else {
                            // Empty or missing lists are passed on as well
                            listener.onSuccess(bankDetails);
                        }
                    }

                    @Override
                    public void onError(byte errorCode) {
                        listener.onError(errorCode);
                    }
                });
    }

    /**
     * Sets no token and calls the fixed InvestorService.svc path, so baseUrl is not used. A null
     * or empty list becomes error code 21 rather than an empty success. The default api is
     * restored only inside the callbacks, so a call made before the response arrives still uses
     * the alternate service.
     */
    public void getBankList(BankListRequest request, final ResultListener<List<BankAccountInfo>> listener) {
        if (listener == null) return;
        // Uses a separately configured service for this call and restores the default one afterwards
        api = ApiServiceFactory.createService(PurchaseApi.class,true);
        api.getBankList(request)
                .enqueue(new ResponseCallback<List<BankAccountInfo>>() {
                    @Override
                    public void onSuccess(List<BankAccountInfo> bankDetails) {
                        if (bankDetails != null && !bankDetails.isEmpty()) {
                            listener.onSuccess(bankDetails);
                        } else {
                            listener.onError((byte) 21);
                        }
                        // Runs after the listener returns, so any call the listener makes on this
                        // repository still goes through the alternate service.
                        api= ApiServiceFactory.createService(PurchaseApi.class);
                    }

                    @Override
                    public void onError(byte errorCode) {
                        api= ApiServiceFactory.createService(PurchaseApi.class);
                    }
                });
    }


    /**
     * Sets only the token; no version is added for this endpoint.
     */
    public void getSchemeOptions(SchemeOptionRequest params, final ResultListener<List<DisplayOption>> listener) {
        if (listener == null) return;
        params.setToken(fetchToken());
        api.getSchemeOptions(baseUrl, params)
                .enqueue(new ResponseCallback<List<DisplayOption>>() {
                    @Override
                    public void onSuccess(List<DisplayOption> displayOptions) {
                        listener.onSuccess(displayOptions);
                    }

                    @Override
                    public void onError(byte errorCode) {
                        listener.onError(errorCode);
                    }
                });
    }

    /**
     * Goes to the fixed InvestorService.svc path through whichever service api currently holds.
     */
    public void getPortfolio(PortfolioFolioRequest params, final ResultListener<PortfolioSummary> summaryListener) {
        if (summaryListener == null) return;
        params.token = fetchToken();
        api.portfolioFolio(params)
                .enqueue(new ResponseCallback<PortfolioSummary>() {
                    @Override
                    public void onSuccess(PortfolioSummary summary) {
                        summaryListener.onSuccess(summary);
                    }

                    @Override
                    public void onError(byte errorCode) {
                        summaryListener.onError(errorCode);
                    }
                });
    }

    /**
     * Builds an absolute URL by appending a fixed message key to the session's getButtonText
     * value, so that value must be a URL prefix ending in a slash. The listener is used without a
     * null check, so callers must pass one.
     */
    public void getAmountLimitMessage(final ResultListener<String> listener) {
        String url = SessionStore.getInstance().getButtonText() + "IPMFPopUpMessageService.svc/GetPopUpMessage/TransactionAmountLimitMessageKey";
        api.fetchUrl(url)
                .enqueue(new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String message) {
                        listener.onSuccess(message);
                    }

                    @Override
                    public void onError(byte errorCode) {
                        listener.onError(errorCode);
                    }
                });
    }

    /**
     * Same as getAmountLimitMessage, but with the Nav_Applicability key.
     */
    public void getNavApplicability(final ResultListener<String> listener) {
        String url = SessionStore.getInstance().getButtonText() + "IPMFPopUpMessageService.svc/GetPopUpMessage/Nav_Applicability";
        api.fetchUrl(url)
                .enqueue(new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String message) {
                        listener.onSuccess(message);
                    }

                    @Override
                    public void onError(byte errorCode) {
                        listener.onError(errorCode);
                    }
                });
    }


    /**
     * Sets token and version 1.0, then switches api to the alternate service before sending and
     * leaves it there for later calls.
     */
    public void submitPurchase(PurchaseSubmitRequest params, final ExtendedListener<List<SchemeItem>> listener) {
        if (listener == null) return;
        params.setToken(fetchToken());
        params.setVersion("1.0");
        api = ApiServiceFactory.createService(PurchaseApi.class,true);
        api.submitPurchase(baseUrl, params)

                .enqueue(new ResponseCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        // Closes open dialogs through DialogUtils before parsing, so they go away
                        // even when reading the body fails.
                        DialogUtils.dismissAllDialogs();
                        Gson gson = new Gson();
                        List<SchemeItem> items;
                        try {
                            // Reads the whole body as a string and maps it to a list of SchemeItem
                            // with Gson; reading the body is the step that can throw IOException.
                            items = gson.fromJson(responseBody.string(), new com.google.gson.reflect.TypeToken<List<SchemeItem>>() {
                            }.getType());
                            listener.onSuccess(items);
                        } catch (IOException e) {
                            // Routes a failed body read through this callback's own onError, so
                            // the listener sees error code 21 like any other failure.
                            onError((byte) 21);
                        }
                    }

                    @Override
                    public void onFlaggedSuccess(ResponseBody responseBody) {
                        // Hands the raw body and the same listener to
                        // TransactionApi.parseResponseBody instead of parsing it here.
                        TransactionApi.parseResponseBody(responseBody, listener);
                    }


                    @Override
                    public void onError(byte errorCode) {
                        listener.onError(errorCode);
                    }
                });
    }

    /**
     * Logs the request as JSON at debug level and switches api to a service built with two extra
     * flags. A null response body is reported as error code 21.
     */
    public void submitComboInvestment(ComboInvestmentRequest request, final ResultListener<ComboInvestmentResponse> listener) {
        if (listener == null) return;
        Gson gson = new Gson();
        AppLogger.debug("COMBO_INVESTMENT", gson.toJson(request));
        api = ApiServiceFactory.createService(PurchaseApi.class,true,true);
        api.comboInvestment(request)
                .enqueue(new ResponseCallback<ComboInvestmentResponse>() {
                    @Override
                    public void onSuccess(ComboInvestmentResponse items) {
                        if(items==null){
                            listener.onError((byte) 21);
                        }else{
                            listener.onSuccess(items);
                        }

                    }

                    @Override
                    public void onError(byte errorCode) {
                        listener.onError(errorCode);
                    }
                });
    }

}
