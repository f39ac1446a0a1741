/*
 * Static helpers that send account-maintenance requests (email, contact numbers, password, adding
 * a folio, listing folios) through the shared RequestHandler and report back on a ResultListener.
 * Each builds its body with the transaction token stored in PreferenceManager and sends it with
 * request code 1. A missing or empty reply maps to error 21, while transport failures go to
 * TransactionApi.handleError. The folio calls serialize their request objects with a Gson whose
 * String adapter is EncryptedStringSerializer, and a successful folio list is stored through
 * LoginService.populateFolioDetails before success is reported.
 */
package com.briteTo.investortransaction.manageaccount;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.investortransaction.model2.ServiceEndpoints;
import com.briteTo.investortransaction.model2.TransactionRequests;
import com.briteTo.investortransaction.folio.FolioDetails;
import com.briteTo.investortransaction.folio.ReturnMessageResponse;
import com.briteTo.investortransaction.login.LoginService;
import com.briteTo.investortransaction.manageaccount.a.ManageAccountRequest;
import com.briteTo.investortransaction.manageaccount.a.RequestHeader;
import com.briteTo.investortransaction.manageaccount.a.StatusResponse;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.network.ServiceEndpoints.PortalAction;
import com.briteTo.io.gsonencrypters.EncryptedStringSerializer;
import com.briteTo.newinvestor.NewInvestorService;
import com.briteTo.transaction.api.RequestHandler;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.model2.StatusResponse2;
import com.briteTo.utils.PreferenceManager;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Service to call Manage Account API's
 */
public class ManageAccountService {

    static private final String TAG = ManageAccountService.class.getSimpleName();

    /**
     * A blank folio number or email returns without a request and without calling result, so a
     * caller waiting on the listener gets no callback.
     */
    static public void changeEmail(String folioNo, String email, ResultListener result) {
        if (TextUtils.isEmpty(folioNo) || TextUtils.isEmpty(email)) {
            return;
        }

        final String token = PreferenceManager.getInstance().getString(
                "user_transaction_token", "");

        JsonObject mailProfileRequest = TransactionRequests.buildMailProfileRequest(folioNo, email, token);
        RequestHandler.getInstance().sendRequestWithBody(1,
                ServiceEndpoints.buildUrl(PortalAction.CHANGE_EMAIL),
                mailProfileRequest.toString(), ReturnMessageResponse.class,
                (ReturnMessageResponse response) -> {
                    // The server's return message is passed on as the success value; an empty
                    // message is treated the same as no response.
                    if (response == null || TextUtils.isEmpty(response.getReturnMsg())) {
                        result.onError((byte) 21);
                    } else {
                        result.onSuccess(response.getReturnMsg());
                    }
                },
                error -> {
                    TransactionApi.handleError(error, result);
                });
    }

    /**
     * Only folio number and check digit are required; mobile number, email and the three country
     * codes go to the request builder as given, including null or empty values.
     */
    static public void changeContactNumbers(String folioNo, String checkDigit, String mobileNo,
                                            String email, String officeCountryCode, String residentCountryCode,
                                            String mobileCountryCode, ResultListener result) {
        if (TextUtils.isEmpty(folioNo) || TextUtils.isEmpty(checkDigit)) {
            return;
        }
        final String token = PreferenceManager.getInstance().getString(
                "user_transaction_token", "");

        JsonObject updateContactRequest = TransactionRequests.buildContactUpdateRequest(
                folioNo, checkDigit, mobileNo, email, officeCountryCode, residentCountryCode, mobileCountryCode, token);

        RequestHandler.getInstance().sendRequestWithBody(
                1, ServiceEndpoints.buildUrl(
                        PortalAction.CHANGE_CONTACT_NUMBERS),
                updateContactRequest.toString(), ReturnMessageResponse.class,
                (ReturnMessageResponse response) -> {

                    if (response == null ||
                            TextUtils.isEmpty(response.getReturnMsg())) {
                        result.onError((byte) 21);
                    } else {
                        result.onSuccess(response.getReturnMsg());
                    }
                },
                error -> {
                    TransactionApi.handleError(error, result);
                });
    }

    /**
     * All three passwords must be non-empty; whether they agree is not checked here.
     */
    static public void changePassword(String oldPassword,
                                      String newPassword, String confirmPassword, ResultListener result) {
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmPassword)) {
            return;
        }

        TransactionCache.getInstance().getRemark();
        final String token = PreferenceManager.getInstance().getString(
                "user_transaction_token", "");

        // The client id comes from DistributorSession when the user is a distributor, otherwise
        // from the cached remark; it and each password go through encryptPkcs1 before being placed
        // in the body.
        final String encryptedClientId = NewInvestorService.isDistributorUser()
                ? TransactionApi.encryptPkcs1(DistributorSession.getInstance().getVersion()) :
                TransactionApi.encryptPkcs1(TransactionCache.getInstance().getRemark());
        final String encryptedOldPassword = TransactionApi.encryptPkcs1(oldPassword);
        final String encryptedNewPassword = TransactionApi.encryptPkcs1(newPassword);
        final String encryptedConfirmPassword = TransactionApi.encryptPkcs1(confirmPassword);

        JsonObject changePasswordRequest = TransactionRequests.buildChangePasswordRequest(
                encryptedClientId, encryptedOldPassword, encryptedNewPassword, encryptedConfirmPassword,
                token);

        RequestHandler.getInstance().sendRequestWithBody(
                1, ServiceEndpoints.buildUrl(PortalAction.CHANGE_PASSWORD),
                changePasswordRequest.toString(), StatusResponse2.class,
                (StatusResponse2 response) -> {
                    // Status is a string code: "1" succeeds with a null payload, "2" maps to error
                    // 52, "3" to 51, and anything else, for example "0", to 50. The comparison
                    // ignores case.
                    if (response == null || response.getStatus() == null) {
                        result.onError((byte) 21);
                    } else {
                        if (response.getStatus().equalsIgnoreCase("1")) {
                            result.onSuccess(null);
                        } else if (response.getStatus().equalsIgnoreCase("2")) {
                            result.onError((byte) 52);
                        } else if (response.getStatus().equalsIgnoreCase("3")) {
                            result.onError((byte) 51);
                        } else {
                            result.onError((byte) 50);
                        }
                    }
                },
                error -> {
                    TransactionApi.handleError(error, result);
                });
    }

    /**
     * Package-private and serialized through encryptedGson, so each String-typed field of the
     * request goes through EncryptedStringSerializer. There is no input check, so empty arguments
     * still send a request.
     */
    static void addFolio(String folioNumber, String checkDigit, String pan, String dob,
                         final ResultListener<StatusResponse> result) {

        ManageAccountRequest request = new ManageAccountRequest();
        request.folioNo = folioNumber;
        request.checkDigit = checkDigit;
        request.emailId = pan;
        request.mobileNo = dob;
        request.userId = TransactionCache.getInstance().getRemark();
        request.token = PreferenceManager.getInstance().getString("user_transaction_token", "");

        Gson encryptedGson = new GsonBuilder()
                .registerTypeAdapter(String.class, new EncryptedStringSerializer())
                .create();

        // The reply is a JSON array; only its first StatusResponse is passed on, and an empty or
        // missing array gives error 21.
        RequestHandler.getInstance().sendRequestWithBody(1,
                Endpoints.addFolioPath,
                encryptedGson.toJson(request),
                new TypeToken<List<StatusResponse>>() {
                }.getType(), (List<StatusResponse> response) -> {
                    if (response == null || response.isEmpty()) {
                        result.onError((byte) 21);
                    } else {
                        result.onSuccess(response.get(0));
                    }
                }, error -> {
                    TransactionApi.handleError(error, result);
                });
    }

    /**
     * Sends only the token and user id. A non-empty reply goes to
     * LoginService.populateFolioDetails with true before success(null), so callers read the folios
     * from where that method stores them rather than from the callback.
     */
    static void fetchFolioList(final ResultListener<Void> result) {
        RequestHeader requestHeader = new RequestHeader();
        requestHeader.token = PreferenceManager.getInstance().getString(
                "user_transaction_token", "");
        requestHeader.userId = TransactionCache.getInstance().getRemark();

        Gson encryptedGson = new GsonBuilder()
                .registerTypeAdapter(String.class, new EncryptedStringSerializer())
                .create();

        RequestHandler.getInstance().sendRequestWithBody(1,
                Endpoints.folioListPath,
                encryptedGson.toJson(requestHeader), new TypeToken<List<FolioDetails>>() {
                }.getType(), (List<FolioDetails> response) -> {
                    if (response == null || response.isEmpty()) {
                        result.onError((byte) 21);
                    } else {
                        LoginService.populateFolioDetails(response, true);
                        result.onSuccess(null);
                    }
                }, error -> {
                    TransactionApi.handleError(error, result);
                });

    }


    /**
     * The paths are built from ServiceEndpoints.investorServiceUrl when this nested class is first
     * used, so a later change to that URL does not reach them.
     */
    private static class Endpoints {
        private static final String investorServiceUrl = ServiceEndpoints.investorServiceUrl;
        static final String addFolioPath = investorServiceUrl + "/AddFolio";
        static final String folioListPath = investorServiceUrl + "/GetFolioList";
    }
}
