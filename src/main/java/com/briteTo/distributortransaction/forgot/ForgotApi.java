/*
 * Sends distributor credential login, passcode login and credential-reset requests, and turns the
 * server replies into callback results. User-supplied credentials are encrypted with
 * TransactionApi before RequestParams builds the body, and RequestHandler sends it with ArnDetails
 * or StatusResponse2 as the reply type. On a successful login, reply fields are written to
 * PreferenceManager under fixed keys, and the user id and ARN code are copied into the
 * DistributorSession singleton before onSuccess fires. Other statuses end in onResult with the
 * attempt count or in onError with a byte code, and request failures go to
 * TransactionApi.handleError.
 */
package com.briteTo.distributortransaction.forgot;

import android.text.TextUtils;

import com.a.b.p;
import com.a.b.u;
import com.android.volley.Response;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.service.RequestParams;
import com.briteTo.distributortransaction.model2.ArnDetails;
import com.briteTo.network.ServiceEndpoints;
import com.briteTo.transaction.api.OAuthHelper;
import com.briteTo.transaction.api.PasscodeRequests;
import com.briteTo.transaction.api.RequestHandler;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.model2.StatusResponse2;
import com.briteTo.transaction.login.StringResultCallback;
import com.briteTo.utils.AppConstants;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.PreferenceManager;

public class ForgotApi {

    public static final void loginWithCredentials(String username, String password, StringResultCallback callback) {
        // Returns without sending anything or calling back when either credential is empty or the
        // callback is null, so a caller passing blanks gets no response at all.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password) || callback == null) {
            return;
        }
        String url = OAuthHelper.getInstance().buildDistributorUrl(ServiceEndpoints.ArnAction.LOGIN, null, 1);
        String encryptedUserName = TransactionApi.encryptPkcs1(username);
        String encryptedPassword = TransactionApi.encryptPkcs1(password);
        // The body carries both encrypted values and also the plain username.
        String loginBody = RequestParams.buildLoginParams(encryptedUserName, encryptedPassword, username).toString();
        // Replies go to handleLoginResponse, which decrypts and stores them; transport failures
        // are passed through handleError to TransactionApi.
        RequestHandler.getInstance().sendRequestWithBody(
            1,
            url,
            loginBody,
            ArnDetails.class,
            (ArnDetails arnDetails) -> handleLoginResponse(arnDetails, callback),
            error -> handleError(error, callback)
        );
    }

    /**
     * No input checks are made and the reply is handled inline, so the callback must not be null,
     * since the success, status 3, status 4 and null-reply paths all call it.
     */
    public static final void loginWithPasscode(int attempt, String password, String username, String arnId, final StringResultCallback callback) {
        String url = OAuthHelper.getInstance().buildInvestorUrl(ServiceEndpoints.PortalAction.PASSSCODE_LOGIN, null, 1);
        String body = RequestParams.buildPasscodeParams(attempt, password, username, arnId).toString();
        // The logged text is built from the basic parameter set, not from the body actually sent.
        PasscodeRequests.logRequest(url, RequestParams.buildPasscodeBasicParams(attempt, password, username, arnId).toString());
        RequestHandler.getInstance().sendRequestWithBody(
            1,
            url,
            body,
            ArnDetails.class,
            (ArnDetails arnDetails) -> {
                if (arnDetails != null) {
                    // Only status and ARN code are decrypted here; attempt, mobile number and name
                    // are used as received.
                    String status = CommonUtils.decryptIfEncrypted(arnDetails.getStatus(), true);
                    String attempt2 = arnDetails.getAttempt();
                    String arnId2 = CommonUtils.decryptIfEncrypted(arnDetails.getArnCode(), true);
                    String mobileNumber = arnDetails.getMobileNumber();
                    String distributorName = arnDetails.getArnName();

                    if (!TextUtils.isEmpty(status)) {
                        // Statuses 1 and 2 both count as success, 3 hands the attempt string to
                        // onResult, 4 reports code 101, and an empty or any other status produces
                        // no callback.
                        if (status.equals("1") || status.equals("2")) {
                            if (!TextUtils.isEmpty(arnId2)) {
                                PreferenceManager.getInstance().putString("ARN_CODE", arnId2);
                            }
                            // Stores the arnId argument supplied by the caller, not a user id
                            // taken from the reply.
                            PreferenceManager.getInstance().putString("user_id_login_response", arnId);
                            PreferenceManager.getInstance().putString("user_transaction_token", arnDetails.getToken());
                            PreferenceManager.getInstance().putString("todays_date", arnDetails.getSysdt());
                            PreferenceManager.getInstance().putString("chairman_club_status", arnDetails.getClubStatus());
                            PreferenceManager.getInstance().putString("chairman_club_points", arnDetails.getClubPoint());
                            PreferenceManager.getInstance().putString("Current_points", arnDetails.getCurrentPoints());
                            PreferenceManager.getInstance().putString("Qualification_status", arnDetails.getQualificationStatus());

                            // Setting the caller's arnId as the reply's user id is what puts it
                            // into the session's version field in storeSessionIdentityDecrypted.
                            arnDetails.setUserId(arnId);
                            storeMobileNumber(mobileNumber);
                            storeSessionIdentityDecrypted(arnDetails);
                            storeDistributorName(distributorName);

                            storeSessionIdentityDecrypted(arnDetails);
                            callback.onSuccess(arnDetails);
                        } else if (status.equals("3")) {
                            callback.onResult(arnDetails.getAttempt());
                        } else if (status.equals("4")) {
                            callback.onError((byte) 101);
                        }
                    }
                } else {
                    // A null reply reports code 21.
                    callback.onError((byte) 21);
                }
            },
            error -> TransactionApi.handleError(error, callback)
        );
    }

    /**
     * An empty or null number is stored as an empty string, so a number saved by an earlier login
     * does not remain.
     */
    private static void storeMobileNumber(final String mobileNumber) {
        if (!TextUtils.isEmpty(mobileNumber)) {
            PreferenceManager.getInstance().putString("distributor_mobile_number", mobileNumber);
        } else {
            PreferenceManager.getInstance().putString("distributor_mobile_number", "");
        }
    }

    private static void storeEmail(final String email) {
        if (!TextUtils.isEmpty(email)) {
            PreferenceManager.getInstance().putString("DistributorEmail", email);
        } else {
            PreferenceManager.getInstance().putString("DistributorEmail", "");
        }
    }

    /**
     * Decrypts the four fields in place and returns the same object, so the ArnDetails later
     * passed to onSuccess already holds decrypted values.
     */
    private static ArnDetails normalizeArnDetails(ArnDetails response) {
        response.setStatus(CommonUtils.decryptIfEncrypted(response.getStatus(), true));
        response.setArnCode(CommonUtils.decryptIfEncrypted(response.getArnCode(), true));
        response.setMobileNumber(CommonUtils.decryptIfEncrypted(response.getMobileNumber(), true));
        response.setEmail(CommonUtils.decryptIfEncrypted(response.getEmail(), true));
        return response;
    }

    /**
     * Used only by loginWithCredentials.
     */
    private static void handleLoginResponse(final ArnDetails response, final StringResultCallback callback) {
        if (response == null) {
            callback.onError((byte) 21);
            return;
        }
        ArnDetails resp = normalizeArnDetails(response);

        String status = resp.getStatus();
        String attempt = resp.getAttempt();
        String arnId = resp.getArnCode();
        String mobileNumber = resp.getMobileNumber();
        String distributorName = resp.getArnName();
        String distributorEmail = resp.getEmail();

        // Only status 1 is success here, unlike the passcode path, which also accepts 2.
        if (!TextUtils.isEmpty(status) && status.equals("1")) {
            if (!TextUtils.isEmpty(arnId)) {
                PreferenceManager.getInstance().putString("ARN_CODE", arnId);
            }

            PreferenceManager.getInstance().putString("user_id_login_response", resp.getUserId());
            PreferenceManager.getInstance().putString("user_transaction_token", resp.getToken());
            PreferenceManager.getInstance().putString("todays_date", resp.getSysdt());

            PreferenceManager.getInstance().putString("chairman_club_status", resp.getClubStatus());
            PreferenceManager.getInstance().putString("chairman_club_points", resp.getClubPoint());
            PreferenceManager.getInstance().putString("Current_points", resp.getCurrentPoints());
            PreferenceManager.getInstance().putString("Qualification_status", resp.getQualificationStatus());

            storeMobileNumber(mobileNumber);
            storeDistributorName(distributorName);
            storeEmail(distributorEmail);
            storeSessionIdentity(resp);
            callback.onSuccess(resp);
        } else if (!TextUtils.isEmpty(attempt) && Integer.parseInt(attempt) > 4) {
            callback.onError((byte) 26);
        } else if (!TextUtils.isEmpty(attempt) && Integer.parseInt(attempt) == 0) {
            callback.onError((byte) 25);
        } else {
            callback.onResult(resp.getAttempt());
        }
    }

    /**
     * Copies the user id into the session's version field and the ARN code into its folio number;
     * the ARN code must already be decrypted, which normalizeArnDetails does first.
     */
    private static void storeSessionIdentity(ArnDetails response) {
        DistributorSession session = DistributorSession.getInstance();
        session.setVersion(response.getUserId());
        session.setFolioNumber(response.getArnCode());
    }

    /**
     * Variant for the passcode path, whose reply is not normalized, so it decrypts the ARN code
     * itself.
     */
    private static void storeSessionIdentityDecrypted(ArnDetails response) {
        DistributorSession session = DistributorSession.getInstance();
        session.setVersion(response.getUserId());
        session.setFolioNumber(CommonUtils.decryptIfEncrypted(response.getArnCode(), true));
    }

    /**
     * Empty or null names are stored as an empty string, overwriting any earlier value.
     */
    private static void storeDistributorName(final String name) {
        if (TextUtils.isEmpty(name)) {
            PreferenceManager.getInstance().putString("distributor_name", "");
        } else {
            PreferenceManager.getInstance().putString("distributor_name", name);
        }
    }

    private static void handleError(com.android.volley.VolleyError error, StringResultCallback callback) {
        TransactionApi.handleError(error, callback);
    }

    /**
     * Maps the LoginField to a one-letter type, USER_NAME to "U" and PASSWORD to "P"; any other
     * constant leaves type null in the body.
     */
    public static final void requestCredentialReset(AppConstants.LoginField resetType, String arn, String email, String userId, final ResultListener listener) {
        String type = null;
        switch (resetType) {
            case USER_NAME:
                type = "U";
                break;
            case PASSWORD:
                type = "P";
                break;
        }

        // Without a listener no request is sent, because a reply would have nowhere to go.
        if (listener != null) {
            String url = OAuthHelper.getInstance().buildDistributorUrl(ServiceEndpoints.ArnAction.FORGOT_PASSWORD, null, 1);
            // ARN and email are always encrypted, while encryptIfPresent is used for the userId.
            String body = RequestParams.buildUserParams(
                    type,
                    TransactionApi.encryptPkcs1(arn),
                    TransactionApi.encryptPkcs1(email),
                    TransactionApi.encryptIfPresent(userId)).toString();

            RequestHandler.getInstance().sendRequestWithBody(1, url, body, StatusResponse2.class, new Response.Listener<StatusResponse2>() {
                @Override
                public void onResponse(StatusResponse2 response) {
                    // Status 1 calls onSuccess with null, status 0 reports code 25, and any other
                    // status, a missing status or a null reply reports code 21.
                    if (response != null && !TextUtils.isEmpty(response.getStatus())) {
                        String status = response.getStatus();
                        if (status.equals("1")) {
                            listener.onSuccess(null);
                        } else if (status.equals("0")) {
                            listener.onError((byte) 25);
                        } else {
                            listener.onError((byte) 21);
                        }
                    } else {
                        listener.onError((byte) 21);
                    }
                }
            }, new p.a_2() {
                @Override
                public void onErrorResponse(u error) {
                    // Request failures are reported through the same shared handler the login
                    // methods use.
                    TransactionApi.handleError(error, listener);
                }
            });
        }
    }
}
