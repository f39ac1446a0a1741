/*
 * Wraps the network calls behind the SIP order flow: applicant key details, scheme types, scheme
 * codes and options, SIP dates, the start-date buffer, the SIP submission, retaining a
 * new-investor record and compliance content. The isLoggedIn flag, fixed at construction, picks
 * for most calls between the secure service path with plain JSON headers and the public app path
 * with OAuth headers built for the matching SipEndpoints URL. The SipApi2-based methods each
 * create a fresh client into activeClient, enqueue the call and forward the result to the caller's
 * listener. Most of them turn a null or empty result into error code 21. The SIP-date, retain and
 * compliance calls go through RequestHandler instead.
 */
package com.briteTo.newinvestor.sip;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.briteTo.investortransaction.model2.TransactionRequests;
import com.briteTo.investortransaction.model.FlagSettings;
import com.briteTo.network.ServiceEndpoints;
import com.briteTo.io.b.ApiServiceFactory;
import com.briteTo.io.b.ResponseCallback;
import com.briteTo.io.b.ServiceNames;
import com.briteTo.io.gsonencrypters.EncryptedStringSerializer;
import com.briteTo.newinvestor.NewInvestorService;
import com.briteTo.newinvestor.model.InvestorSession;
import com.briteTo.newinvestor.request.RecordHeader;
import com.briteTo.newinvestor.model2.NewRecord;
import com.briteTo.newinvestor.sip.model.ApplicantDetails;
import com.briteTo.newinvestor.sip.model.CheckCorpRequest;
import com.briteTo.newinvestor.sip.model.PanTokenRequest;
import com.briteTo.newinvestor.sip.model.SchemeDetails;
import com.briteTo.newinvestor.sip.model.SchemeTransactionRequest;
import com.briteTo.newinvestor.sip.model.SessionTokens;
import com.briteTo.newinvestor.sip.model.SipDate;
import com.briteTo.newinvestor.sip.model.SipOrderRequest;
import com.briteTo.newinvestor.sip.model.SipRequest;
import com.briteTo.newinvestor.sip.model.SipSubmitResponse2;
import com.briteTo.newinvestor.sip.model.SipTokenRequest;
import com.briteTo.transaction.api.ExtendedListener;
import com.briteTo.transaction.api.OAuthHelper;
import com.briteTo.transaction.api.RequestHandler;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.model2.ComplianceContent;
import com.briteTo.transaction.model2.DisplayOption;
import com.briteTo.transaction.model2.SchemeType;
import com.briteTo.transaction.sip.model.OtmLimits;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.BuildFlavor;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.SessionStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

public class SipApi {

    private static final String logTag = SipApi.class.getSimpleName();

    /**
     * Set once in the constructor. It chooses the client variant, the path (secure or public) and
     * the headers (JSON or OAuth) for most calls, and in getSipDates it also chooses the request
     * body.
     */
    private boolean isLoggedIn;
    private String baseUrl;
    /**
     * Built once without a flag argument; only getSipStartDate uses it.
     */
    private SipApi2 defaultClient;
    private String secureUrl;
    private String publicUrl;
    /**
     * Replaced by a newly built client on every call that uses it, so it only ever refers to the
     * client of the most recent request.
     */
    private SipApi2 activeClient;

    /**
     * Both paths are resolved with false. Whichever one a call sends to depends on isLoggedIn, not
     * on these arguments.
     */
    SipApi(boolean isLoggedIn) {
        this.isLoggedIn = isLoggedIn;
        baseUrl = com.briteTo.investortransaction.model2.ServiceEndpoints.baseUrl;
        defaultClient = ApiServiceFactory.createService(SipApi2.class);
        secureUrl = ServiceNames.getServicePath(false);
        publicUrl = ServiceNames.getAppServicePath(false);
    }

    /**
     * Returns the stored transaction token, or an empty string if none was saved.
     */
    private static String getTransactionToken() {
        return PreferenceManager.getInstance().getString("user_transaction_token", "");
    }

    /**
     * Builds a new map on each call, so a caller that adds headers does not affect other requests.
     */
    public static HashMap<String, String> jsonHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        return headers;
    }

    public void getSipInfoList(final ResultListener<List<ApplicantDetails>> listener) {
        PanTokenRequest obj = new PanTokenRequest();
        // The record id comes from the first plan's investor PAN of the current contact, passed
        // through decryptByFlag with isLoggedIn. A session without a contact or plan fails here,
        // before any request is sent.
        obj.recordId = CommonUtils.decryptByFlag(InvestorSession.getInstance().getContact().getFirstPlan().getInvestorPan(), isLoggedIn);
        obj.panNumber = "";
        obj.source = "";
        obj.token = "";

        // Both branches go through the same factory; only the boolean differs, and it follows the
        // login state.
        activeClient = isLoggedIn ? ApiServiceFactory.createService(SipApi2.class, true)
                : ApiServiceFactory.createService(SipApi2.class, false);

        // When not logged in, the OAuth headers are built for invKeyDetUrl while the request
        // itself goes to publicUrl. The header URL must therefore match the endpoint this call
        // represents.
        activeClient.getInvKeyDetails(isLoggedIn ? secureUrl : publicUrl,
                isLoggedIn ? jsonHeaders() : RequestHandler.buildOAuthHeaders(1,
                        SipEndpoints.invKeyDetUrl, true), obj).enqueue(new ResponseCallback<List<ApplicantDetails>>() {
            @Override
            public void onSuccess(List<ApplicantDetails> panInfoResponse) {
                // Only null is treated as failure here. An empty list still reaches
                // listener.onSuccess, unlike the scheme calls below, which also reject empty
                // lists.
                if (panInfoResponse != null) {
                    listener.onSuccess(panInfoResponse);
                } else {
                    onError((byte) 21);
                }
            }

            @Override
            public void onError(byte requestError) {
                listener.onError(requestError);
            }
        });
    }

    public void getSipDetails(final ResultListener<List<SchemeType>> listener) {
        CheckCorpRequest obj = new CheckCorpRequest();

        // The literal is run through decryptByFlag with the login state, so its form depends on
        // isLoggedIn.
        obj.checkCorp = CommonUtils.decryptByFlag("R", isLoggedIn);
        obj.token = isLoggedIn ? "LDIsgQUjNk1qytmf%2B" : "";
        // dToken is set only for logged-in users; otherwise it keeps whatever default
        // CheckCorpRequest gives it.
        if (isLoggedIn)
            obj.dToken = TransactionApi.toBase64(getTransactionToken());

        activeClient = isLoggedIn ? ApiServiceFactory.createService(SipApi2.class, true)
                : ApiServiceFactory.createService(SipApi2.class, false);

        activeClient.getSchemeTypes(isLoggedIn ? secureUrl : publicUrl,
                isLoggedIn ? jsonHeaders() : RequestHandler.buildOAuthHeaders(1,
                        SipEndpoints.schemeTypeUrl, true), obj).enqueue(new ResponseCallback<List<SchemeType>>() {
            @Override
            public void onSuccess(List<SchemeType> getSchemeTypesResponse) {
                // Both null and an empty list route to this callback's own onError, which forwards
                // code 21 to the listener.
                if (getSchemeTypesResponse != null && !getSchemeTypesResponse.isEmpty()) {
                    listener.onSuccess(getSchemeTypesResponse);
                } else {
                    onError((byte) 21);
                }
            }

            @Override
            public void onError(byte requestError) {
                listener.onError(requestError);
            }
        });
    }

    /**
     * The caller builds and owns the request. The null or empty handling matches getSipDetails,
     * and the OAuth headers are tied to schemeCodeUrl.
     */
    void getSchemeCodes(SchemeTransactionRequest request, final ResultListener<List<SchemeDetails>> listener) {
        activeClient = isLoggedIn ? ApiServiceFactory.createService(SipApi2.class, true)
                : ApiServiceFactory.createService(SipApi2.class, false);
        activeClient.getSchemeCodes(isLoggedIn ? secureUrl : publicUrl,
                isLoggedIn ? jsonHeaders() : RequestHandler.buildOAuthHeaders(1, SipEndpoints.schemeCodeUrl, true),
                request).enqueue(new ResponseCallback<List<SchemeDetails>>() {
            @Override
            public void onSuccess(List<SchemeDetails> responseArrayList) {
                if (responseArrayList != null && !responseArrayList.isEmpty()) {
                    listener.onSuccess(responseArrayList);
                } else {
                    onError((byte) 21);
                }
            }

            @Override
            public void onError(byte requestError) {
                listener.onError(requestError);
            }
        });
    }

    /**
     * Same pattern as getSchemeCodes, but it calls getFreedomSipSchemes, and the unauthenticated
     * headers are built for freedomSip2SchemeUrl.
     */
    void getFreedomSipScheme(FlagSettings obj, final ResultListener<List<SchemeDetails>> listener) {
        activeClient = isLoggedIn ? ApiServiceFactory.createService(SipApi2.class, true)
                : ApiServiceFactory.createService(SipApi2.class, false);
        activeClient.getFreedomSipSchemes(isLoggedIn ? secureUrl : publicUrl,
                isLoggedIn ? jsonHeaders() : RequestHandler.buildOAuthHeaders(1,
                        SipEndpoints.freedomSip2SchemeUrl, true), obj).enqueue(new ResponseCallback<List<SchemeDetails>>() {
            @Override
            public void onSuccess(List<SchemeDetails> responseArrayList) {
                if (responseArrayList != null && !responseArrayList.isEmpty()) {
                    listener.onSuccess(responseArrayList);
                } else {
                    onError((byte) 21);
                }
            }

            @Override
            public void onError(byte requestError) {
                listener.onError(requestError);
            }
        });
    }

    void fillSchemeOptions(SessionTokens obj, final ResultListener<List<DisplayOption>> listener) {
        activeClient = isLoggedIn ? ApiServiceFactory.createService(SipApi2.class, true)
                : ApiServiceFactory.createService(SipApi2.class, false);
        activeClient.getSchemeOptions(isLoggedIn ? secureUrl : publicUrl,
                isLoggedIn ? jsonHeaders() : RequestHandler.buildOAuthHeaders(1,
                        SipEndpoints.fillSchemeOptionUrl, true), obj).enqueue(new ResponseCallback<List<DisplayOption>>() {
            @Override
            public void onSuccess(List<DisplayOption> responseArrayList) {
                if (responseArrayList != null && !responseArrayList.isEmpty()) {
                    listener.onSuccess(responseArrayList);
                } else {
                    // Calls the listener directly rather than this callback's onError. Since
                    // onError only forwards, the outcome is the same.
                    listener.onError((byte) 21);
                }
            }

            @Override
            public void onError(byte requestError) {
                listener.onError(requestError);
            }
        });
    }

    /**
     * As an inner class, each instance reads baseUrl from its enclosing SipApi. The distributor
     * check runs each time a SipDatesRequest is created, not once per SipApi.
     */
    private class SipDatesRequest {
        final String sipDatesUrl = NewInvestorService.isDistributorUser()? baseUrl+"/GetSIPDates"
                : com.briteTo.investortransaction.model2.ServiceEndpoints.investorServiceUrl+"/GetSIPDates";
    }

    /**
     * Logged-in users send the caller's SipOrderRequest. Others send a new SipTokenRequest, and
     * the passed obj is ignored.
     */
    void getSipDates(SipOrderRequest obj, final ResultListener<ArrayList<SipDate>> listener) {
        if (isLoggedIn) {
            // Mutates the caller's object: the stored transaction token and app type 'D' overwrite
            // whatever it held before serialization.
            obj.setToken(getTransactionToken());
            obj.setAppType('D');

            RequestHandler.getInstance().sendRequestWithBody(1, new SipDatesRequest().sipDatesUrl,
                    new Gson().toJson(obj), new TypeToken<ArrayList<SipDate>>() {
                    }.getType(),
                    (ArrayList<SipDate> sipDateResponse) -> {
                        // Null or zero-size responses become code 21. Transport errors go through
                        // TransactionApi.handleError, which receives the listener to report to.
                        if (sipDateResponse != null && sipDateResponse.size() > 0) {
                            listener.onSuccess(sipDateResponse);
                        } else {
                            AppLogger.debug(logTag, "Scheme Type success response null");
                            listener.onError((byte) 21);
                        }
                    }, error -> {
                        Log.e("TAG", "FAILED");
                        TransactionApi.handleError(error, listener);
                    });


        } else {
            SipTokenRequest tokenRequest = new SipTokenRequest();
            // The app type literal is run through decryptByFlag with the distributor flag, not
            // with isLoggedIn.
            tokenRequest.setAppType(CommonUtils.decryptByFlag("N", NewInvestorService.isDistributorUser()));
            // Unlike the logged-in branch, this goes through sendAuthenticatedRequest. It passes
            // the distributor flag, a 180000 value (the same one retainNewInvestor passes) and a
            // trailing true.
            RequestHandler.getInstance().sendAuthenticatedRequest(NewInvestorService.isDistributorUser(), 1,
                    new SipDatesRequest().sipDatesUrl,
                    new Gson().toJson(tokenRequest),
                    new TypeToken<ArrayList<SipDate>>() {
                    }.getType(),
                    180000,
                    (ArrayList<SipDate> sipDateResponse) -> {
                        if (sipDateResponse != null && sipDateResponse.size() > 0) {
                            listener.onSuccess(sipDateResponse);
                        } else {
                            AppLogger.debug(logTag, "Scheme Type success response null");
                            listener.onError((byte) 21);
                        }
                    }, error -> {
                        Log.e("TAG", "FAILED");
                        TransactionApi.handleError(error, listener);
                    }, true);
        }
    }

    public void getSipStartDate(final ResultListener<OtmLimits> listener) {
        // Built by plain concatenation, so the braces stay in the URL. For example, with a stored
        // Guid of abc the path ends in SipStartDateBuffer_V2/{abc}. A missing Guid leaves the
        // braces empty.
        String getUrl = SessionStore.getInstance().getButtonText() + "IPMFInfoService.svc/SipStartDateBuffer_V2/{" + getGuid() + "}";
        // Uses the constructor's client and performs no null check, so a null OtmLimits reaches
        // the listener as a success.
        defaultClient.fetchUrl(getUrl).enqueue(new ResponseCallback<OtmLimits>() {
            @Override
            public void onSuccess(OtmLimits otmLimits) {
                listener.onSuccess(otmLimits);
            }

            @Override
            public void onError(byte errorCode) {
                listener.onError(errorCode);
            }
        });
    }

    private String getGuid() {
        return PreferenceManager.getInstance().getString("Guid", "");
    }

    /**
     * The client choice depends on the distributor flag, while the path and headers below still
     * depend on isLoggedIn, so the two flags are read independently.
     */
    public void submitSip(SipRequest sipRequest, final ExtendedListener<List<SipSubmitResponse2>> listener) {

        AppLogger.debug(logTag, "submitSip: payload:" +new Gson().toJson(sipRequest));
        // Distributors and non-distributors get different factory overloads. Only the
        // non-distributor variant receives the request's fircFlag.
        activeClient = NewInvestorService.isDistributorUser() ?
                ApiServiceFactory.createService(SipApi2.class, true, true)
                : ApiServiceFactory.createService(SipApi2.class, false, true, true, sipRequest.fircFlag);

        activeClient.submitSip(isLoggedIn ? secureUrl : publicUrl,
                isLoggedIn ? jsonHeaders() : RequestHandler.buildOAuthHeaders(1,
                        SipEndpoints.submitSipUrl, true), sipRequest).enqueue(new ResponseCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody sipResponse) {
                Gson gsonBuilder = new Gson();
                try {
                    // An OkHttp ResponseBody can be read only once, so string() consumes it here.
                    // A failed read raises IOException, which is reported as code 21.
                    List<SipSubmitResponse2> response = gsonBuilder.fromJson(sipResponse.string(), new TypeToken<List<SipSubmitResponse2>>() {
                    }.getType());
                    listener.onSuccess(response);
                } catch (IOException e) {
                    if (!BuildFlavor.isProduction()) {
                    }
                    onError((byte) 21);
                }
            }

            @Override
            public void onFlaggedSuccess(ResponseBody successResponse) {
                TransactionApi.parseResponseBody(successResponse, listener);
            }

            @Override
            public void onError(byte requestError) {
                listener.onError(requestError);
            }
        });
    }

    /**
     * Interface fields are implicitly static final. Each URL is fixed from investorServiceUrl when
     * the interface is first initialized. The unauthenticated calls use them only to build OAuth
     * headers.
     */
    public interface SipEndpoints {
        String schemeTypeUrl = com.briteTo.investortransaction.model2.ServiceEndpoints.investorServiceUrl + "/GetSchemeType";
        String schemeCodeUrl = com.briteTo.investortransaction.model2.ServiceEndpoints.investorServiceUrl + "/GetSchemeCode";
        String fillSchemeOptionUrl = com.briteTo.investortransaction.model2.ServiceEndpoints.investorServiceUrl + "/FillSchemeOption";
        String submitSipUrl = com.briteTo.investortransaction.model2.ServiceEndpoints.investorServiceUrl + "/SubmitSIP";
        String freedomSip2SchemeUrl = com.briteTo.investortransaction.model2.ServiceEndpoints.investorServiceUrl + "/GETFREEDOMSIP2SCHEME";
        String invKeyDetUrl = com.briteTo.investortransaction.model2.ServiceEndpoints.investorServiceUrl + "/GetInvKeyDet";
        String freedomSipUrl = com.briteTo.investortransaction.model2.ServiceEndpoints.investorServiceUrl + "/GetFreedomSIP";

        String multipleTransactionUrl = com.briteTo.investortransaction.model2.ServiceEndpoints.investorServiceUrl + "/MultipleTransaction";
    }

    void retainNewInvestor(String recordId, final ExtendedListener<ArrayList<NewRecord>> listener) {
        // A null listener means no request is sent at all.
        if (listener != null) {

            RecordHeader obj = new RecordHeader();
            obj.setRecordId(recordId);
            final Gson gson = new Gson();
            // This logs the plain Gson form. The body actually sent comes from newInvestorGson,
            // whose String adapter handles every string field.
            AppLogger.debug(logTag, gson.toJson(obj));

            // The serializer is constructed with the inverse of the distributor flag, so
            // distributors and investors get their string fields serialized differently.
            Gson newInvestorGson = new GsonBuilder()
                    .registerTypeAdapter(String.class, new EncryptedStringSerializer(!NewInvestorService.isDistributorUser()))
                    .create();

            // Distributors build the URL through OAuthHelper, others through ServiceEndpoints.
            final String baseReqUrl = NewInvestorService.isDistributorUser() ?
                    OAuthHelper.getInstance().buildUrl(ServiceEndpoints.PortalAction.NEW_INVESTOR_RETAIN_DETAILS, null, 1)
                    :
                    com.briteTo.investortransaction.model2.ServiceEndpoints.buildUrl(ServiceEndpoints.PortalAction.NEW_INVESTOR_RETAIN_DETAILS, null);


            RequestHandler.getInstance().sendAuthenticatedRequest(
                    NewInvestorService.isDistributorUser(), 1, baseReqUrl, newInvestorGson.toJson(obj),
                    new TypeToken<ArrayList<NewRecord>>() {
                    }.getType(),
                    180000,
                    (ArrayList<NewRecord> newRecordResponse) -> {
                        // Only null is rejected. An empty list is passed to onSuccess.
                        if (newRecordResponse != null) {
                            listener.onSuccess(newRecordResponse);
                        } else {
                            AppLogger.debug(logTag, " Retain New Investor failed");
                            listener.onError((byte) 21);
                        }
                    }, error -> {
                        AppLogger.debug(logTag, " Retain New Investor failed");
                        TransactionApi.handleError(error, listener);
                    }, true);
        }
    }

    /**
     * Fetches compliance content and stores it on the profile where TncFragment reads the section
     * its form opens, by txnType: "43"/"44" the application form (section 14, bonus), "45"/"46"
     * the SIP form (section 12, cheque/ECS), "56"/"54" the mandate form (section 13,
     * switch/dividend), each investor's/distributor's. txnType must not be null, since
     * equalsIgnoreCase is called on it. Success always passes null, so callers read the result
     * from the profile.
     */
    static void submitComplianceCheck(ResultListener listener, String txnType) {
        // Read even when the listener is null, though it is only used when a request is sent. A
        // missing Guid becomes an empty string in the parameters.
        final String guid = PreferenceManager.getInstance().getString("Guid", "");
        if (listener != null) {
            RequestHandler.getInstance().sendRequest(0,
                    com.briteTo.investortransaction.model2.ServiceEndpoints.buildUrl(ServiceEndpoints.PortalAction.COMPLIANCE,
                            TransactionRequests.buildGuidParams(guid, txnType))
                    , ComplianceContent.class,
                    (ComplianceContent complianceContentResponse) -> {
                        if (complianceContentResponse != null) {
                            // If there is no profile, or txnType matches none of the branches,
                            // nothing is stored, but the listener is still told the call
                            // succeeded.
                            if (InvestorSession.getInstance().getProfile() != null) {
                                // The checks ignore case and run in order, so each txnType matches
                                // at most one setter.
                                if (txnType.equalsIgnoreCase("44") || txnType.equalsIgnoreCase("43")) {
                                    InvestorSession.getInstance().getProfile().setBonusAccount(complianceContentResponse);
                                } else if (txnType.equalsIgnoreCase("54")) {
                                    InvestorSession.getInstance().getProfile().setDividendAccount(complianceContentResponse);
                                } else if (txnType.equalsIgnoreCase("46")) {
                                    InvestorSession.getInstance().getProfile().setEcsAccount(complianceContentResponse);
                                } else if (txnType.equalsIgnoreCase("45")) {
                                    InvestorSession.getInstance().getProfile().setChequeAccount(complianceContentResponse);
                                } else if (txnType.equalsIgnoreCase("56")) {
                                    InvestorSession.getInstance().getProfile().setSwitchAccount(complianceContentResponse);
                                }
                            }
                            listener.onSuccess(null);
                        } else {
                            AppLogger.debug(logTag, "New Investor Purchase - TC Compliance Success - null response!");
                            // A null body is reported as code 21. Network failures go to
                            // TransactionApi.handleError instead.
                            listener.onError((byte) 21);
                        }
                    }, error -> {
                        AppLogger.debug(logTag, "New Investor Purchase TC Compliance failed to fetch");
                        TransactionApi.handleError(error, listener);
                    });
        }
    }


}
