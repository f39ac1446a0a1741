/*
 * Wraps the SIP network calls in listener-based methods that fill in the session token and other
 * fixed request fields, send the request asynchronously, and turn the reply into onSuccess or
 * onError on a ResultListener or ExtendedListener. Most calls go through the Retrofit SipApi built
 * in the constructor. The SIP dates fetch instead goes through the shared RequestHandler with a
 * hand-built URL. The direct flag, fixed at construction, picks the service channel path and the
 * app type sent with the bank and date requests. Several methods treat a null or empty list as a
 * failure and report error code 21 instead of passing it on.
 */
package com.briteTo.transaction.sip.service;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briteTo.investortransaction.model2.ServiceEndpoints;
import com.briteTo.investortransaction.model.FlagSettings;
import com.briteTo.io.b.ApiServiceFactory;
import com.briteTo.io.b.ResponseCallback;
import com.briteTo.io.b.ServiceNames;
import com.briteTo.transaction.api.ExtendedListener;
import com.briteTo.transaction.api.RequestHandler;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.model2.BankDetails;
import com.briteTo.transaction.model2.DisplayOption;
import com.briteTo.transaction.model2.SchemeDetails;
import com.briteTo.transaction.model2.SchemeType;
import com.briteTo.transaction.model2.SipPaymentInfo;
import com.briteTo.transaction.request.TransactionRequest;
import com.briteTo.transaction.sip.registration.request.SipCheckRequest;
import com.briteTo.transaction.sip.registration.request.SipOtmRequest;
import com.briteTo.transaction.sip.registration.request.SipParamRequest;
import com.briteTo.transaction.sip.registration.request.SipSchemeDetailsRequest;
import com.briteTo.transaction.sip.registration.request.SipSubmitRequest;
import com.briteTo.transaction.sip.model.OtmLimits;
import com.briteTo.transaction.sip.model.SipDateInfo;
import com.briteTo.transaction.sip.oldcode.SipTransactionApi;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.BuildFlavor;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.SessionStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class SipRepository {

    private static final String TAG = SipTransactionApi.class.getSimpleName();

    private String baseUrl;
    private SipApi api;
    private boolean direct;
    private String channel;

    /**
     * The channel path and the direct flag are both fixed here, so a repository built for one mode
     * cannot switch to the other.
     */
    public SipRepository(boolean direct) {
        this.direct = direct;
        this.baseUrl = ServiceEndpoints.INVESTOR_SERVICE_URL;
        this.api = ApiServiceFactory.createService(SipApi.class);
        this.channel = ServiceNames.getServicePath(direct);
    }

    /**
     * Returns an empty string when no token is saved, so requests still go out with an empty token
     * rather than null.
     */
    private static String getUserToken() {
        return PreferenceManager.getInstance().getString("user_transaction_token", "");
    }

    public void fetchSchemeTypes(ResultListener<List<SchemeType>> listener) {
        SipSchemeDetailsRequest request = new SipSchemeDetailsRequest();

        // The direct variant sends the full set of filter fields as empty strings, with
        // transaction code "R" and mode "SIP". The other variant sends only the token and
        // transCode "SIP".
        if (direct) {
            request.token = getUserToken();
            request.mode = "SIP";
            request.schemeCode = "";
            request.transactionAllowed = "";
            request.transCode = "R";
            request.schemeType = "";
            request.brokerSchemeType = "";
        } else {
            request.token = getUserToken();
            request.transCode = "SIP";
        }

        api.getSchemeTypes(channel, request).enqueue(new ResponseCallback<List<SchemeType>>() {
            @Override
            public void onSuccess(List<SchemeType> data) {
                if (data != null && !data.isEmpty()) {
                    listener.onSuccess(data);
                } else {
                    // Calls this callback's own onError, so a null or empty list reaches the
                    // listener as error code 21 by the same path as a network failure.
                    onError((byte) 21);
                }
            }

            @Override
            public void onError(byte errorCode) {
                listener.onError(errorCode);
            }
        });
    }

    public void fetchSchemeCodes(SipCheckRequest request, ResultListener<List<SchemeDetails>> listener) {
        // The caller's request object is changed in place: its token and version are overwritten
        // before sending.
        request.token = getUserToken();
        request.version = "1.1";
        api.getSchemeCodes(channel, request).enqueue(new ResponseCallback<List<SchemeDetails>>() {
            @Override
            public void onSuccess(List<SchemeDetails> data) {
                if (data != null && !data.isEmpty()) {
                    listener.onSuccess(data);
                } else {
                    onError((byte) 21);
                }
            }

            @Override
            public void onError(byte errorCode) {
                listener.onError(errorCode);
            }
        });
    }

    public void fetchSchemes(FlagSettings request, ResultListener<List<SchemeDetails>> listener) {
        // The FlagSettings body is sent unchanged; unlike the other calls, no token or version is
        // set here.
        api.getFreedomSchemes(request).enqueue(new ResponseCallback<List<SchemeDetails>>() {
            @Override
            public void onSuccess(List<SchemeDetails> data) {
                if (data != null && !data.isEmpty()) {
                    listener.onSuccess(data);
                } else {
                    onError((byte) 21);
                }
            }

            @Override
            public void onError(byte errorCode) {
                listener.onError(errorCode);
            }
        });
    }

    public void fetchInvestorBanks(SipOtmRequest request, ResultListener<List<BankDetails>> listener) {
        request.setToken(getUserToken());
        // 'D' for direct and 'I' otherwise; fetchSipDates uses the same mapping.
        request.setAppType(direct ? 'D' : 'I');
        request.setVersion("1.0");
        api.getSipInvestorBanks(request).enqueue(new ResponseCallback<List<BankDetails>>() {

            @Override
            public void onSuccess(List<BankDetails> data) {
                if (data != null) {
                    // Unlike the other list calls, an empty bank list is delivered as a success
                    // with a new empty list, and only a null body becomes error code 21.
                    if (data.size()>0) {
                        listener.onSuccess(data);
                    } else {
                        // No banks found
                        listener.onSuccess(new ArrayList<>());
                    }
                } else {
                    listener.onError((byte) 21);
                }
            }

            @Override
            public void onError(byte errorCode) {
                listener.onError(errorCode);
            }
        });
    }

    public void fetchSipDates(SipOtmRequest request, ResultListener<ArrayList<SipDateInfo>> listener) {
        request.setToken(getUserToken());
        request.setAppType(direct ? 'D' : 'I');
        request.setVersion("1.0");

        // 1 = POST
        RequestHandler.getInstance().sendRequestWithBody(1,
                new SipDatesUrl().url,
                new Gson().toJson(request),
                new TypeToken<ArrayList<SipDateInfo>>() {}.getType(),
                (ArrayList<SipDateInfo> response) -> {

            if (response != null && response.size() > 0) {
                listener.onSuccess(response);
            } else {
                AppLogger.debug(TAG, "Scheme Type success response null");
                listener.onError((byte) 21);
            }
        }, error -> {
            Log.e("TAG", "FAILED");
            // Request failures are passed, together with the listener, to
            // TransactionApi.handleError instead of being reported here.
            TransactionApi.handleError(error, listener);
        });
    }

    /**
     * A non-static inner class, so it can read the enclosing baseUrl. A new instance is made on
     * each call.
     */
    private class SipDatesUrl {
        final String url = baseUrl + "/GetSIPDates";
    }

    public void fetchSchemeOptions(SipParamRequest request, ResultListener<List<DisplayOption>> listener) {
        // Only the token is filled in; the channel chosen at construction picks the service path.
        request.setToken(getUserToken());
        api.getSchemeOptions(channel, request).enqueue(new ResponseCallback<List<DisplayOption>>() {
            @Override
            public void onSuccess(List<DisplayOption> data) {
                if (data != null && !data.isEmpty()) {
                    listener.onSuccess(data);
                } else {
                    listener.onError((byte) 21);
                }
            }

            @Override
            public void onError(byte errorCode) {
                listener.onError(errorCode);
            }
        });
    }

    public void fetchStartDateBuffer(ResultListener<OtmLimits> listener) {
        // The host prefix comes from SessionStore and the GUID from preferences. The braces around
        // the GUID are sent as part of the URL, not substituted, because @Url strings are not
        // template-expanded. With no saved GUID, the path ends in "{}".
        String endpoint = SessionStore.getInstance().getButtonText() + "IPMFInfoService.svc/SipStartDateBuffer_V2/{" + getGuid() + "}";
        api.getSipStartDateBuffer(endpoint).enqueue(new ResponseCallback<OtmLimits>() {
            @Override
            public void onSuccess(OtmLimits data) {
                // The body goes to the listener as is, with no null check.
                listener.onSuccess(data);
            }

            @Override
            public void onError(byte errorCode) {
                listener.onError(errorCode);
            }
        });
    }

    /**
     * Empty string when no GUID is stored.
     */
    private String getGuid() {
        return PreferenceManager.getInstance().getString("Guid", "");
    }

    public void submitSip(TransactionRequest request, ExtendedListener<List<SipPaymentInfo>> listener) {
        request.setToken(getUserToken());
        // The reply is taken as a raw body and parsed here, so the flagged-success path can hand
        // the same body type to TransactionApi.parseResponseBody.
        api.submitSip(request).enqueue(new ResponseCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {
                Gson gson = new Gson();

                try {
                    // response.string() reads and closes the body, so it can be consumed only
                    // once. An IOException while reading becomes error code 21 through this
                    // callback's onError.
                    List<SipPaymentInfo> sipPaymentInfoList = gson.fromJson(response.string(),
                            new TypeToken<List<SipPaymentInfo>>() {
                    }.getType());
                    listener.onSuccess(sipPaymentInfoList);
                } catch (IOException e) {
                    if (!BuildFlavor.isProduction()) {
                    }
                    onError((byte) 21);
                }
            }

            @Override
            public void onFlaggedSuccess(ResponseBody response) {
                TransactionApi.parseResponseBody(response, listener);
            }

            @Override
            public void onError(byte errorCode) {
                listener.onError(errorCode);
            }
        });
    }

    public void fetchBankAccounts(SipSubmitRequest request, ResultListener<List<BankDetails>> listener) {
        // The token is written straight into the caller's request object, overwriting any value it
        // already held.
        request.token = getUserToken();
        api.getSipBankAccounts(request).enqueue(new ResponseCallback<List<BankDetails>>() {
            @Override
            public void onSuccess(List<BankDetails> data) {
                // Empty lists are an error here, whereas fetchInvestorBanks, which calls the same
                // endpoint, treats them as success.
                if (data != null && !data.isEmpty()) {
                    listener.onSuccess(data);
                } else {
                    listener.onError((byte) 21);
                }
            }

            @Override
            public void onError(byte errorCode) {
                listener.onError(errorCode);
            }
        });
    }
}
