/*
 * Sends an RM login request and turns the reply into preference updates and callback calls.
 * loginRm clears the stored transaction token, sends the request serialized with string
 * encryption, and takes the first element of the returned list. handleLoginResponse then chooses
 * between success, a mapped error code, or passing the raw error code through. Request failures go
 * to TransactionApi.handleError.
 */
package com.briteTo.rm.service;

import android.text.TextUtils;

import com.a.b.p;
import com.a.b.u;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.briteTo.network.ServiceEndpoints;
import com.briteTo.io.gsonencrypters.EncryptedStringSerializer;
import com.briteTo.m.model.request.LoginRequest;
import com.briteTo.rm.model.response.LoginResponse;
import com.briteTo.transaction.api.OAuthHelper;
import com.briteTo.transaction.api.RequestHandler;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.login.StringResultCallback;
import com.briteTo.utils.PreferenceManager;

import java.util.List;

public class RmLoginService {

    public static void loginRm(LoginRequest loginRequest, StringResultCallback callback) {
        // Every string field of the request body is written through the encrypting serializer
        final Gson gsonWithEncryption = new GsonBuilder().registerTypeAdapter(String.class, new EncryptedStringSerializer()).create();
        // With a null callback nothing is sent and the stored token is left as it was.
        if (callback != null) {
            final StringResultCallback callback1 = callback;
            // The old token is blanked before sending, so a failed login leaves no previous
            // transaction token in preferences.
            clearTransactionToken();
            RequestHandler requestHandler = RequestHandler.getInstance();
            final LoginRequest finalLoginRequest = loginRequest;
            requestHandler.sendRequestWithBody(1,
                    OAuthHelper.getInstance().buildMemberUrl(
                            ServiceEndpoints.RmAction.RM_LOGIN,
                            null,
                            1
                    ),
                    gsonWithEncryption.toJson(finalLoginRequest), new TypeToken<List<LoginResponse>>() {
                    }.getType(), new Response.Listener<List<LoginResponse>>() {
                        @Override
                        public void onResponse(List<LoginResponse> loginResponseList) {
                            // Only the first LoginResponse is read; a null or empty list reports
                            // error 21 instead.
                            if (loginResponseList != null && !loginResponseList.isEmpty()) {
                                handleLoginResponse(loginResponseList.get(0), callback1);
                            } else {
                                callback1.onError((byte) 21);
                            }
                        }
                    }, new p.a_2() {
                        @Override
                        public void onErrorResponse(u error) {
                            handleLoginError(error, callback1);
                        }
                    }
            );
        }
    }

    private static void handleLoginResponse(LoginResponse loginResponse, StringResultCallback callback) {
        if (loginResponse != null) {
            final String status = loginResponse.getStatus();
            final String errorCode = loginResponse.getErrorCode();
            // Status is checked before errorCode, so a reply with status 1 succeeds whatever its
            // errorCode holds. On success four response values are saved to preferences before
            // onSuccess runs, so callers can read them at once.
            if (!TextUtils.isEmpty(status) && status.equals("1")) {
                PreferenceManager preferenceManager = PreferenceManager.getInstance();
                preferenceManager.putString("user_id_login_response",
                        loginResponse.getUserId());
                preferenceManager.putString("user_transaction_token",
                        loginResponse.getTransactionToken());
                preferenceManager.putString("todays_date",
                        loginResponse.getTodaysDate());
                preferenceManager.putString("rm_from_response",
                        loginResponse.getRmFromResponse());
                final LoginResponse response = loginResponse;
                callback.onSuccess(response);
            } else if (!TextUtils.isEmpty(errorCode) && Integer.parseInt(errorCode) > 4) {
                callback.onError((byte) 26);
            } else if (!TextUtils.isEmpty(errorCode) && Integer.parseInt(errorCode) == 0) {
                callback.onError((byte) 25);
            } else {
                callback.onResult(loginResponse.getErrorCode());
            }
        } else {
            // A null element in the list also ends as error 21.
            callback.onError((byte) 21);
        }
    }

    private static void clearTransactionToken() {
        PreferenceManager.getInstance().putString("user_transaction_token", "");
    }

    private static void handleLoginError(final u error, final StringResultCallback callback) {
        TransactionApi.handleError(error, callback);
    }
}
