/*
 * Wraps the scheme lookup and switch submission endpoints behind listener-based calls. The
 * constructor builds a Retrofit service through ApiServiceFactory for the given source, then picks
 * the base path from sandboxMode. configureService may have just set that flag, so the two steps
 * must run in that order. Each lookup method chooses its headers by the same flag and enqueues the
 * call with baseUrl as the path segment. It then hands the result, or the byte error code, to the
 * caller's listener unchanged. submitSwitch instead stamps the stored user token on the request
 * and closes all dialogs before notifying.
 */
package com.briteTo.transaction.triggeronmaturity.scheme;

import com.briteTo.investortransaction.model2.ServiceEndpoints;
import com.briteTo.io.b.ApiServiceFactory;
import com.briteTo.io.b.ResponseCallback;
import com.briteTo.io.b.ServiceNames;
import com.briteTo.transaction.api.ExtendedListener;
import com.briteTo.transaction.api.RequestHandler;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model2.DisplayOption;
import com.briteTo.transaction.model2.SchemeDetails;
import com.briteTo.transaction.model2.SchemeItem;
import com.briteTo.transaction.model2.SchemeType;
import com.briteTo.transaction.switching.payload.SwitchOrderRequest;
import com.briteTo.transaction.triggeronmaturity.scheme.request.FillOptionRequest;
import com.briteTo.transaction.triggeronmaturity.scheme.request.SchemeCodeRequest;
import com.briteTo.transaction.triggeronmaturity.scheme.request.SchemeTypeRequest;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.PreferenceManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchemeManager {

    private static final String TAG = SchemeManager.class.getSimpleName();
    /**
     * Built once by configureService and shared by every request method.
     */
    private SchemeService service;
    /**
     * Set only by configureService when source is 4; it selects both the base path and, per
     * request, OAuth headers instead of plain JSON headers.
     */
    private boolean sandboxMode = false;
    /**
     * Fills the {svc} segment of every SchemeService endpoint.
     */
    private String baseUrl;

    public SchemeManager(boolean isOAuthService, int source) {
        // Must run before the branch below, because it is what may set sandboxMode.
        configureService(source);
        if (sandboxMode)
            baseUrl = ServiceNames.getAppServicePath(isOAuthService);
        else
            baseUrl = ServiceNames.getServicePath(isOAuthService);
    }

    public static String getUserToken() {
        // Reads the stored transaction token and returns an empty string when none has been saved.
        String userToken = PreferenceManager.getInstance().getString(
            "user_transaction_token", "");
        return userToken;
    }

    /**
     * Sources 3 and 4 each get a differently flagged service from ApiServiceFactory; any other
     * value gets the default service.
     */
    private void configureService(int source) {
        if (source == 3) {
            service = ApiServiceFactory.createService(SchemeService.class, true, true,
                "YOUR_SERVICE_KEY", false);
        } else if (source == 4) {
            sandboxMode = true;
            service = ApiServiceFactory.createService(SchemeService.class, false, true, true);
        } else {
            service = ApiServiceFactory.createService(SchemeService.class);
        }
    }

    /**
     * Returns a new map on every call, so a caller may add headers without affecting other
     * requests.
     */
    public static HashMap<String, String> jsonHeaders() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        return headers;
    }

    /**
     * Interface fields are implicitly public static final. These full URLs are only passed to
     * RequestHandler.buildOAuthHeaders in sandbox mode; the request address itself comes from
     * baseUrl and the SchemeService paths.
     */
    public interface SchemeUrls {
        String schemeTypePath = ServiceEndpoints.IPRUTOUCH_SERVICE_URL + "/GetSchemeType";
        String schemeCodePath = ServiceEndpoints.IPRUTOUCH_SERVICE_URL + "/GetSchemeCode";
        String fillOptionPath = ServiceEndpoints.IPRUTOUCH_SERVICE_URL + "/FillSchemeOption";
    }


    //************* Get Scheme Type  *************//
    public void getSchemeTypes(
        SchemeTypeRequest request,
        final ResultListener<List<SchemeType>> listener
    ) {
        // With a null listener no request is sent at all.
        if (listener != null) {
            // In sandbox mode the headers come from RequestHandler, built for this endpoint's URL;
            // otherwise only Content-Type application/json is sent.
            Map<String, String> headers = sandboxMode ?
                RequestHandler.buildOAuthHeaders(1,
                    SchemeUrls.schemeTypePath, true) : jsonHeaders();
            service.getSchemeTypes(headers, baseUrl, request)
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
    }


    //************* Get Scheme Code  *************//
    public void getSchemeCodes(
        SchemeCodeRequest request,
        final ResultListener<List<SchemeDetails>> listener
    ) {
        // Same flow as getSchemeTypes, using the scheme-code URL for the OAuth headers.
        if (listener != null) {
            Map<String, String> headers = sandboxMode ?
                RequestHandler.buildOAuthHeaders(1,
                    SchemeUrls.schemeCodePath, true) : jsonHeaders();
            service.getSchemeCodes(headers, baseUrl, request)
                .enqueue(new ResponseCallback<List<SchemeDetails>>() {
                    @Override
                    public void onSuccess(List<SchemeDetails> schemeCode) {
                        listener.onSuccess(schemeCode);
                    }

                    @Override
                    public void onError(byte errorCode) {
                        listener.onError(errorCode);
                    }
                });
        }
    }


    //************* Fill Scheme Option  *************//
    public void fillSchemeOptions(
        FillOptionRequest request,
        final ResultListener<List<DisplayOption>> listener
    ) {
        // Same flow again, using the fill-option URL, with results arriving as a list of
        // DisplayOption.
        if (listener != null) {
            Map<String, String> headers = sandboxMode ?
                RequestHandler.buildOAuthHeaders(1,
                    SchemeUrls.fillOptionPath, true) : jsonHeaders();
            service.fillSchemeOptions(headers, baseUrl, request)
                .enqueue(new ResponseCallback<List<DisplayOption>>() {
                    @Override
                    public void onSuccess(List<DisplayOption> displayOption) {
                        listener.onSuccess(displayOption);
                    }

                    @Override
                    public void onError(byte errorCode) {
                        listener.onError(errorCode);
                    }
                });
        }
    }


    //************* Submit Switch *************//
    public void submitSwitch(
        SwitchOrderRequest request, final ExtendedListener<SchemeItem> listener) {
        // The token is read at submit time, so a token saved after construction is still used; an
        // unsaved token goes out as an empty string.
        request.setToken(getUserToken());
        // No header map is passed here, unlike the three lookups, so the sandbox header choice
        // does not apply to this call.
        service.submitSwitch(baseUrl, request).enqueue(new ResponseCallback<SchemeItem>() {
            @Override
            public void onSuccess(SchemeItem switchOrderResponse) {
                // Dialogs are closed before the listener runs on both success and error, so any
                // dialog the listener opens is not dismissed by this call.
                DialogUtils.dismissAllDialogs();
                listener.onSuccess(switchOrderResponse);
            }

            @Override
            public void onError(byte errorCode) {
                DialogUtils.dismissAllDialogs();
                listener.onError(errorCode);
            }
        });
    }


}
