/*
 * Sends the switch flow's server calls. Each method stamps the stored transaction token onto its
 * request, and for some also a version or the ARN code, then serializes the request with Gson. It
 * posts the result through the shared RequestHandler to a URL under a base that the constructor
 * picks once. A successful response is parsed into the type given by the TypeToken or class and
 * passed to the caller's listener. A failure goes to TransactionApi.handleError with that same
 * listener. The calls share only the base URL and the preference store, so they can run in any
 * order.
 */
package com.briteTo.transaction.switching;

import com.a.b.k;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briteTo.distributortransaction.service.ApiUrls;
import com.briteTo.investortransaction.model2.ServiceEndpoints;
import com.briteTo.transaction.api.ExtendedListener;
import com.briteTo.transaction.api.RequestHandler;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.model2.DisplayOption;
import com.briteTo.transaction.api.model.NfoDetailsResponse;
import com.briteTo.transaction.model2.PurchaseRules;
import com.briteTo.transaction.model2.SchemeItem;
import com.briteTo.transaction.model2.SchemeType;
import com.briteTo.transaction.model2.SchemeDetails2;
import com.briteTo.transaction.switching.payload.ParameterRequest;
import com.briteTo.transaction.switching.payload.SchemeCheckRequest;
import com.briteTo.transaction.switching.payload.SchemeStatusRequest;
import com.briteTo.transaction.switching.payload.SchemeSwitchRequest;
import com.briteTo.transaction.switching.payload.SwitchOrderRequest;
import com.briteTo.transaction.switching.payload.SwitchRequest;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class SwitchApi {

    private static final String logTag = SwitchApi.class.getSimpleName();
    private boolean isDistributor;
    /**
     * Set once by the constructor. SwitchEndpoints reads it whenever an instance is built, so
     * every endpoint string follows the distributor or investor base.
     */
    private String baseUrl;

    /**
     * This is an inner (non-static) class, so each new SwitchEndpoints() builds its URLs from the
     * enclosing SwitchApi's baseUrl at that moment. Every method here creates a fresh instance per
     * call.
     */
    private final class SwitchEndpoints {
        final String fillSchemeOptionUrl = baseUrl + "/FillSchemeOption";

        private final String switchDetailsUrl = baseUrl + "/GetSwitchDetails";
        private final String schemeTypeUrl = baseUrl + "/GetSwitchToSchemeType";
        private final String schemeCodeUrl = baseUrl + "/GetSwitchToSchemeCode";
        private final String nfoDetailsUrl = baseUrl + "/GetNFODetails";
        private final String switchSubmitUrl = baseUrl + "/SwitchSubmit";
        private final String rollOverUrl = baseUrl + "/SubmitRollOver";
    }

    /**
     * The distributor flag chooses between the two service bases. For example, true makes a submit
     * go to ApiUrls.iprutouchUrl + "/SwitchSubmit", and false to
     * ServiceEndpoints.investorServiceUrl + "/SwitchSubmit".
     */
    SwitchApi(boolean isDistributor) {
        this.isDistributor = isDistributor;
        this.baseUrl = isDistributor ? ApiUrls.iprutouchUrl : ServiceEndpoints.investorServiceUrl;
    }

    /**
     * Returns the token saved under user_transaction_token, or an empty string when none is
     * stored. Every request built in this class carries this value.
     */
    public static String getUserToken() {
        return PreferenceManager.getInstance().getString("user_transaction_token", "");
    }

    /**
     * Sets the token, version "1.0" and the stored ARN_CODE (empty if unset). These must be on the
     * request before toJson runs, because serialization captures the fields as they are at that
     * moment.
     */
    void fetchSwitchDetails(SwitchRequest request, ResultListener<ArrayList<SchemeDetails2>> listener) {
        request.setToken(getUserToken());
        request.setVersion("1.0");
        request.setArn(PreferenceManager.getInstance().getString("ARN_CODE", ""));
        AppLogger.debug(logTag, "Loading Switch To schemes Type!");
        RequestHandler.getInstance()
                .sendRequestWithBody(1, new SwitchEndpoints().switchDetailsUrl, new Gson().toJson(request),
                        new TypeToken<ArrayList<SchemeDetails2>>() {
                        }.getType(), (ArrayList<SchemeDetails2> list) -> listener.onSuccess(list), error -> {
                            AppLogger.debug(logTag, "Investor - Switch Details, Scheme Type error response ");
                            TransactionApi.handleError(error, listener);
                        });
    }

    /**
     * Only the token is filled in here; every other field of the request comes from the caller.
     */
    void fetchSwitchToSchemeType(SchemeCheckRequest request, ResultListener<ArrayList<SchemeType>> listener) {
        request.token = getUserToken();
        RequestHandler.getInstance()
                .sendRequestWithBody(1, new SwitchEndpoints().schemeTypeUrl, new Gson().toJson(request),
                        new TypeToken<ArrayList<SchemeType>>() {
                        }.getType(), (ArrayList<SchemeType> list) -> listener.onSuccess(list),
                        error -> TransactionApi.handleError(error, listener));
    }

    void fetchSwitchToSchemeCode(SchemeSwitchRequest request, ResultListener<ArrayList<PurchaseRules>> listener) {
        request.token = getUserToken();
        request.version = "1.0";

        RequestHandler.getInstance()
                .sendRequestWithBody(1, new SwitchEndpoints().schemeCodeUrl, new Gson().toJson(request),
                        new TypeToken<ArrayList<PurchaseRules>>() {
                        }.getType(), (ArrayList<PurchaseRules> list) -> listener.onSuccess(list),
                        error -> TransactionApi.handleError(error, listener));
    }

    /**
     * Unlike the other fetches, this one reports a null or empty option list through onError with
     * code 21 instead of onSuccess. As a result, onSuccess here only ever receives a list with at
     * least one option.
     */
    void fetchFillSchemeOption(ParameterRequest request, ResultListener<List<DisplayOption>> listener) {
        request.token = getUserToken();

        RequestHandler.getInstance()
                .sendRequestWithBody(1, new SwitchEndpoints().fillSchemeOptionUrl, new Gson().toJson(request),
                        new TypeToken<List<DisplayOption>>() {
                        }.getType(), (List<DisplayOption> list) -> {
                            if (list != null && !list.isEmpty()) {
                                listener.onSuccess(list);
                            } else {
                                listener.onError((byte) 21);
                            }
                        }, error -> TransactionApi.handleError(error, listener));
    }

    /**
     * The response is a single object parsed directly into NfoDetailsResponse, not a list.
     */
    void fetchNfoDetails(SchemeStatusRequest request, ResultListener<NfoDetailsResponse> listener) {
        request.setToken(getUserToken());

        RequestHandler.getInstance()
                .sendRequestWithBody(1, new SwitchEndpoints().nfoDetailsUrl, new Gson().toJson(request),
                        NfoDetailsResponse.class, (NfoDetailsResponse response) -> listener.onSuccess(response),
                        error -> TransactionApi.handleError(error, listener));
    }

    /**
     * The body is first parsed as k, then TransactionApi.parseResponse turns it into a SchemeItem
     * for the ExtendedListener. All dialogs are dismissed before parsing, so any loading dialog is
     * closed before the listener reacts. The error path logs and calls handleError but dismisses
     * nothing here.
     */
    void submitSwitch(final SwitchOrderRequest request, final ExtendedListener<SchemeItem> listener) {
        request.setToken(getUserToken());
        request.setVersion("1.0");
        RequestHandler.getInstance()
                .sendRequestWithBody(1, new SwitchEndpoints().switchSubmitUrl, new Gson().toJson(request),
                        k.class, (k response) -> {
                            DialogUtils.dismissAllDialogs();
                            TransactionApi.parseResponse(response, listener, new TypeToken<SchemeItem>() {
                            });
                        }, error -> {
                            AppLogger.debug(logTag, "Switch Submit error response ");
                            TransactionApi.handleError(error, listener);
                        });
    }

}
