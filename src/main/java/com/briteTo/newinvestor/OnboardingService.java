/*
 * Sends the new-investor onboarding calls through the shared RequestHandler and turns each reply
 * into a ResultListener callback. channelLogin posts the stored credentials and saves the returned
 * access token and user id in PreferenceManager. submitOnboarding reads that user id back to build
 * its URL, so it depends on an earlier successful login, and it in turn saves the channel id and
 * id of the created customer. pullOnboarding posts a search request and hands back the paged
 * result without storing anything. Each method sends nothing when its listener is null, and a
 * reply that parses to null is reported as error code 21.
 */
package com.briteTo.newinvestor;

import com.google.gson.Gson;
import com.briteTo.investortransaction.model2.ServiceEndpoints;
import com.briteTo.investortransaction.model2.TransactionRequests;
import com.briteTo.network.ServiceEndpoints.PortalAction;
import com.briteTo.io.b.ApiServiceFactory;
import com.briteTo.transaction.api.RequestHandler;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.model2.AuthToken;
import com.briteTo.transaction.onboarding.kyc.PagedSearch;
import com.briteTo.transaction.onboarding.response.CreatedCustomer;
import com.briteTo.transaction.onboarding.response.ErrorEnvelope;
import com.briteTo.transaction.onboarding.response.ErrorResponse;
import com.briteTo.transaction.request.ContactDetails;
import com.briteTo.transaction.request.OnboardingRequest;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.PreferenceManager;

import java.util.Map;

public class OnboardingService {
    private static final String TAG = OnboardingService.class.getSimpleName();

    /**
     * Reads the id saved by channelLogin; before any login it returns the empty default, and that
     * value then goes into the onboarding URL.
     */
    private static String getChannelUserId() {
        return PreferenceManager.getInstance().getString("channel_user_id", "");
    }

    private Marker service = ApiServiceFactory.createService(Marker.class, false);

    /**
     * Posts the serialized contact details and saves and passes on the parsed customer; some
     * server errors are also turned into a success that carries the server's message.
     */
    void submitOnboarding(ContactDetails contactDetails,
                          final ResultListener<CreatedCustomer> listener) {
        String url = ServiceEndpoints.buildUrl(PortalAction.ONBOARDING_DETAILS, null
                , getChannelUserId());
        Map headers = TransactionRequests.getAuthHeaders();
        if (listener != null) {
            final String body = TransactionRequests.toJson(contactDetails);

            RequestHandler.getInstance().sendRequestWithHeaders(1, url, headers, body, CreatedCustomer.class,
                    (CreatedCustomer customer) -> {
                        if (customer != null) {
                            AppLogger.debug(OnboardingService.TAG, "Success -  - response");
                            // Both ids are stored before the listener runs, so code reacting to
                            // onSuccess can already read them from preferences.
                            storePreference("onboarding_channel_id", customer.getChannelId());
                            storePreference("onboarding_id", customer.getId());
                            listener.onSuccess(customer);
                        } else {
                            AppLogger.debug(OnboardingService.TAG, "Success -  - null response");
                            // A reply that parsed to null counts as a failure and is reported with
                            // code 21 rather than through handleError.
                            listener.onError((byte) 21);
                        }
                    }, error -> {
                        AppLogger.debug(OnboardingService.TAG, "Failed -  list :");
                        // The app's Volley error (com.a.b.u) keeps the server's answer as a, its body as a.data.
                        com.a.b.k answer = error instanceof com.a.b.u ? ((com.a.b.u) error).a : null;
                        try {
                            // Only an error that carries a response body is inspected; anything
                            // else goes straight to handleError below.
                            if (answer != null && answer.data != null) {
                                String json = new String(answer.data);

                                Gson gson = new Gson();
                                ErrorEnvelope errorMessage = gson.fromJson(json, ErrorEnvelope.class);
                                // With code 422 the envelope's message is itself a second JSON
                                // envelope. The inner message becomes the customer passed to
                                // onSuccess, and the return keeps handleError from also running.
                                if (errorMessage != null && errorMessage.getError() != null && errorMessage.getError().getError() == 422) {
                                    CreatedCustomer createdCustomer = new CreatedCustomer(gson.fromJson(errorMessage.getError().getMessage(), ErrorEnvelope.class).getError().getMessage());
                                    listener.onSuccess(createdCustomer);
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            // If either parse above throws, the nested message is read again in
                            // the ErrorResponse shape and its description is delivered instead;
                            // this path does not check for 422.
                            CreatedCustomer fallback = null;
                            try {
                                String json = new String(answer.data);
                                Gson gson = new Gson();
                                ErrorEnvelope errorMessage = gson.fromJson(json, ErrorEnvelope.class);
                                fallback = new CreatedCustomer(gson.fromJson(errorMessage.getError().getMessage(), ErrorResponse.class).getError().getDescription());
                            } catch (Exception ignored) {
                                // A body that cannot be read either way goes to the shared handler.
                            }
                            if (fallback != null) {
                                listener.onSuccess(fallback);
                                return;
                            }
                        }

                        // Reached when there is no body, the code is not 422, or neither parse
                        // yields a message.
                        TransactionApi.handleError(error, listener);
                    });
        }
    }

    /**
     * Posts the serialized request to the pull-onboarding URL and returns the paged search
     * unchanged; failures go straight to handleError with no body inspection.
     */
    public void pullOnboarding(OnboardingRequest request,
                               final ResultListener<PagedSearch> listener) {
        String url = ServiceEndpoints.buildUrl(PortalAction.PULL_ONBOARDING);
        Map headers = TransactionRequests.getAuthHeaders();
        // The body is serialized before the listener check, but nothing is sent without a
        // listener.
        final String body = TransactionRequests.toJson(request);
        if (listener != null) {

            RequestHandler.getInstance().sendRequestWithHeaders(1, url, headers, body, PagedSearch.class,
                    (PagedSearch search) -> {
                        if (search != null) {
                            AppLogger.debug(OnboardingService.TAG, "Success -  - response");
                            listener.onSuccess(search);
                        } else {
                            AppLogger.debug(OnboardingService.TAG, "Success -  - null response");
                            listener.onError((byte) 21);
                        }
                    }, error -> {
                        AppLogger.debug(OnboardingService.TAG, "Failed -  list :");
                        TransactionApi.handleError(error, listener);
                    });
        }
    }

    /**
     * Posts the credential body without auth headers and saves the token id and user id that later
     * calls read. It then signals success with a null value, so the token itself never reaches the
     * caller.
     */
    void channelLogin(final ResultListener<AuthToken> listener) {
        String url = ServiceEndpoints.buildUrl(PortalAction.CHANNEL_LOGIN);
        final String body = TransactionRequests.buildCredentials();
        if (listener != null) {
            RequestHandler.getInstance().sendRequestWithBody(1, url, body, AuthToken.class,
                    (AuthToken token) -> {
                        if (token != null) {
                            AppLogger.debug(OnboardingService.TAG, "Success -  - response");
                            storePreference("channel_access_token", token.getTokenId());
                            storePreference("channel_user_id", token.getUserId());
                            listener.onSuccess(null);
                        } else {
                            AppLogger.debug(OnboardingService.TAG, "Success - - null response");
                            listener.onError((byte) 21);
                        }
                    }, error -> {
                        AppLogger.debug(TAG, "Failed - :");
                        TransactionApi.handleError(error, listener);
                    });
        }
    }

    /**
     * Each value is saved as a string under its key, so a later login or submission overwrites the
     * earlier value.
     */
    private void storePreference(String key, String value) {
        PreferenceManager.getInstance().putString(key, value);
    }
}
