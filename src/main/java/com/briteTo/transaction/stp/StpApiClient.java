/*
 * Drives the server calls behind each step of an STP form, from loading the source folio's schemes
 * to submitting the finished request. Each method reads the transaction token from preferences and
 * puts it into a request object. It serializes that object to JSON and sends it through the shared
 * RequestHandler with method code 1. Success goes to the caller's listener, and every failure goes
 * through TransactionApi.handleError. Four of the calls run String fields through an
 * EncryptedStringSerializer keyed by the same token. Three list fetches turn a null or empty reply
 * into error code 21.
 */
package com.briteTo.transaction.stp;

import com.a.b.k;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.briteTo.distributortransaction.service.ApiUrls;
import com.briteTo.distributortransaction.service.RequestParams;
import com.briteTo.investortransaction.model2.ServiceEndpoints;
import com.briteTo.investortransaction.model2.TransactionRequests;
import com.briteTo.network.ServiceEndpoints.ArnAction;
import com.briteTo.network.ServiceEndpoints.PortalAction;
import com.briteTo.io.gsonencrypters.EncryptedStringSerializer;
import com.briteTo.transaction.api.ExtendedListener;
import com.briteTo.transaction.api.RequestHandler;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.model2.DisplayOption;
import com.briteTo.transaction.model2.SchemeItem;
import com.briteTo.transaction.stp.model.request.FolioRequest;
import com.briteTo.transaction.stp.model.request.StpCheckRequest;
import com.briteTo.transaction.stp.model.request.StpModeRequest;
import com.briteTo.transaction.stp.model.request.StpSubmitRequest;
import com.briteTo.transaction.stp.model.request.TokenRequest;
import com.briteTo.transaction.stp.schemes.StpFrequency;
import com.briteTo.transaction.stp.schemes.StpFromSchemeDetail;
import com.briteTo.transaction.stp.schemes.StpSchemeType;
import com.briteTo.transaction.stp.schemes.StpToScheme;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.PreferenceManager;

import java.util.List;

public class StpApiClient {

    /**
     * Selects the base URL at construction. fetchFillSchemeOptions also reads it to pick both its
     * URL builder and its body builder.
     */
    private boolean distributor;
    private final String baseUrl;
    private static final String TAG = StpApiClient.class.getSimpleName();

    public StpApiClient(boolean distributor) {
        this.distributor = distributor;
        // StpEndpoints reads this when it is built, so all five STP endpoints share one base. For
        // example, a distributor client posts details to ApiUrls.iprutouchUrl + "/GetSTPDetails".
        this.baseUrl = distributor ? ApiUrls.iprutouchUrl : ServiceEndpoints.investorServiceUrl;
    }

    public void fetchStpDetails(String folioNo, ResultListener<List<StpFromSchemeDetail>> resultListener) {
        // A missing token becomes the empty string, and the request is still sent with it.
        String token = PreferenceManager.getInstance().getString("user_transaction_token", "");
        FolioRequest folioRequest = new FolioRequest();
        folioRequest.setFolioNo(folioNo);
        folioRequest.setToken(token);
        // Registering the adapter for String.class makes every String field pass through the
        // serializer during toJson, including the folio number and the token itself.
        Gson gson = new GsonBuilder().registerTypeAdapter(String.class, new EncryptedStringSerializer(token)).create();
        String body = gson.toJson(folioRequest);
        AppLogger.debug(TAG, body);
        // This listener forwards a null or empty list straight to onSuccess. The other list
        // fetches in this class report those replies as errors.
        RequestHandler.getInstance().sendRequestWithBody(1, new StpEndpoints().detailsUrl, body, new TypeToken<List<StpFromSchemeDetail>>(){}.getType(), (List<StpFromSchemeDetail> details) -> {
            resultListener.onSuccess(details);
        }, error -> {
            TransactionApi.handleError(error, resultListener);
        });
    }

    public void fetchStpFrequencies(ResultListener<List<StpFrequency>> resultListener) {
        String token = PreferenceManager.getInstance().getString("user_transaction_token", "");
        TokenRequest tk = new TokenRequest();
        tk.setToken(token);
        // The frequency body is built with a plain Gson, so its token field is written as is, with
        // no serializer.
        RequestHandler.getInstance().sendRequestWithBody(1, new StpEndpoints().frequencyUrl, (new Gson()).toJson(tk), new TypeToken<List<StpFrequency>>(){}.getType(),
                (List<StpFrequency> freqList) -> {
                    // An empty reply becomes error 21 instead of an empty success. A caller that
                    // caches the result therefore only ever stores a non-empty list.
                    if (freqList == null || freqList.isEmpty()) {
                        resultListener.onError((byte) 21);
                    } else {
                        resultListener.onSuccess(freqList);
                    }
                },
                error -> {
                    TransactionApi.handleError(error, resultListener);
                });
    }

    public void fetchStpToSchemeTypes(boolean isMonthly, String fromSchemeCode, ResultListener<List<StpSchemeType>> resultListener) {
        String token = PreferenceManager.getInstance().getString("user_transaction_token", "");
        StpCheckRequest check = new StpCheckRequest();
        check.setToken(token);
        check.setFromSchemeCode(fromSchemeCode);
        // The mode is "DT" when isMonthly is true, otherwise "T".
        check.setMode(isMonthly ? "DT" : "T");
        Gson gson = new GsonBuilder().registerTypeAdapter(String.class, new EncryptedStringSerializer(token)).create();
        String body = gson.toJson(check);
        AppLogger.debug(TAG, body);
        RequestHandler.getInstance().sendRequestWithBody(1, new StpEndpoints().schemeTypeUrl, body, new TypeToken<List<StpSchemeType>>(){}.getType(),
                (List<StpSchemeType> typeList) -> {
                    if (typeList == null || typeList.isEmpty()) {
                        resultListener.onError((byte) 21);
                    } else {
                        resultListener.onSuccess(typeList);
                    }
                },
                error -> {
                    TransactionApi.handleError(error, resultListener);
                });
    }

    public void fetchStpToSchemeCodes(StpModeRequest request, ResultListener<List<StpToScheme>> resultListener) {
        String token = PreferenceManager.getInstance().getString("user_transaction_token", "");
        // This writes the token into the caller's own request object, so the caller does not need
        // to set it beforehand.
        request.setToken(token);
        Gson gson = new GsonBuilder().registerTypeAdapter(String.class, new EncryptedStringSerializer(token)).create();
        String body = gson.toJson(request);
        AppLogger.debug(TAG, body);
        RequestHandler.getInstance().sendRequestWithBody(1, new StpEndpoints().schemeCodeUrl, body, new TypeToken<List<StpToScheme>>(){}.getType(), (List<StpToScheme> codeList) -> {
            if (codeList == null || codeList.isEmpty()) {
                resultListener.onError((byte) 21);
            } else {
                resultListener.onSuccess(codeList);
            }
        }, error -> {
            TransactionApi.handleError(error, resultListener);
        });
    }

    /**
     * This call does not use StpEndpoints. Its URL comes from ArnAction for distributors or
     * PortalAction otherwise.
     */
    public void fetchFillSchemeOptions(ResultListener<List<DisplayOption>> resultListener) {
        String url;
        if (distributor) {
            url = ApiUrls.buildUrl(ArnAction.FILL_SCHEME_OPTION);
        } else {
            url = ServiceEndpoints.buildUrl(PortalAction.FILL_SCHEME_OPTION);
        }
        String token = PreferenceManager.getInstance().getString("user_transaction_token", "");
        // The body is the toString() of a builder result rather than Gson output, so no String
        // serializer applies here.
        String requestBody = distributor ? RequestParams.buildComboValuesParams(token).toString() : TransactionRequests.buildTokenRequest(token).toString();
        RequestHandler.getInstance().sendRequestWithBody(1, url, requestBody, new TypeToken<List<DisplayOption>>(){}.getType(), (List<DisplayOption> codeList) -> {
            if (codeList == null || codeList.isEmpty()) {
                resultListener.onError((byte) 21);
            } else {
                resultListener.onSuccess(codeList);
            }
        }, error -> {
            TransactionApi.handleError(error, resultListener);
        });
    }

    public void submitStp(StpSubmitRequest request, ExtendedListener<SchemeItem> resultListener) {
        String token = PreferenceManager.getInstance().getString("user_transaction_token", "");
        request.setToken(token);
        Gson gson = new GsonBuilder().registerTypeAdapter(String.class, new EncryptedStringSerializer(token)).create();
        String body = gson.toJson(request);
        AppLogger.debug(TAG, body);
        // The same body is logged under two tags.
        AppLogger.debug("STPLOGS", body);
        // The raw response is read as k and handed to TransactionApi.parseResponse with a
        // SchemeItem type token. That call, not this one, delivers the result to the
        // ExtendedListener.
        RequestHandler.getInstance().sendRequestWithBody(1, new StpEndpoints().submitUrl, body, k.class, (k response) -> {
            TransactionApi.parseResponse(response, resultListener, new TypeToken<SchemeItem>(){});
        }, error -> {
            TransactionApi.handleError(error, resultListener);
        });
    }

    /**
     * This is an inner class, not a static one, so it can read the outer baseUrl. A new instance
     * is created for each request.
     */
    private class StpEndpoints {
        final String detailsUrl = StpApiClient.this.baseUrl + "/GetSTPDetails";
        final String frequencyUrl = StpApiClient.this.baseUrl + "/GetSTPFrequency";
        final String schemeTypeUrl = StpApiClient.this.baseUrl + "/GetSTPToSchemeType";
        final String schemeCodeUrl = StpApiClient.this.baseUrl + "/GetSTPToSchemeCode";
        final String submitUrl = StpApiClient.this.baseUrl + "/STPSubmit";
    }
}
