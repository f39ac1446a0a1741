/*
 * Sends investor login, passcode login and password-reset requests as POSTs through RequestHandler
 * and turns the server's status string into callbacks. Both login paths follow one pattern: an
 * empty status becomes error 26 or 25 depending on the attempt count. A success status writes user
 * id, token and system date to PreferenceManager, then storeLoginDetails copies session fields and
 * rebuilds the TransactionCache order list from the returned folios through populateFolioDetails.
 * Credential logins decode the user id and several folio fields before storing them, while
 * passcode logins store them as received. Transport failures go to TransactionApi.handleError.
 */
package com.briteTo.investortransaction.login;

import android.text.TextUtils;

import com.a.b.p;
import com.a.b.u;
import com.android.volley.Response;
import com.briteTo.distributortransaction.service.RequestParams;
import com.briteTo.investortransaction.model2.TransactionRequests;
import com.briteTo.investortransaction.folio.FolioDetails;
import com.briteTo.investortransaction.folio.FolioDetailsResponse;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.network.ServiceEndpoints;
import com.briteTo.transaction.api.OAuthHelper;
import com.briteTo.transaction.api.PasscodeRequests;
import com.briteTo.transaction.api.RequestHandler;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.model2.StatusResponse2;
import com.briteTo.transaction.fatca.FatcaHelper;
import com.briteTo.transaction.login.StringResultCallback;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles login-related HTTP requests for investor flows.
 */
public class LoginService {

    // Purpose  : Authenticates the user using username/password and retrieves folio details
    // Inputs   : username and password
    // Outputs  : FolioDetailsResponse model
    public static final void loginWithCredentials(String username, String password,
              final StringResultCallback resultCallback)
    {
        // An empty username or password, or a null callback, ends the call silently: no request is
        // sent and no callback fires.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password) || resultCallback == null) {
            return;
        }
        // Username and password are encrypted separately; the username is also passed unencrypted
        // as the last argument.
        String requestBody = TransactionRequests.buildLoginRequest(
                TransactionApi.encryptPkcs1(username),
                TransactionApi.encryptPkcs1(password), "Y", username).toString();

        // Same URL builder arguments as the passcode path, differing only in the portal action.
        String postUrl = OAuthHelper.getInstance()
                           .buildInvestorUrl(ServiceEndpoints.PortalAction.LOGIN, null, 1);

        // 1 = POST
        RequestHandler.getInstance().sendRequestWithBody(1, postUrl,
                requestBody, FolioDetailsResponse.class,
                new Response.Listener<FolioDetailsResponse>() {
                    @Override
                    public void onResponse(FolioDetailsResponse folioDetailsResponse) {
                        handleLoginResponse(folioDetailsResponse, resultCallback);
                    }
                }, new p.a_2() {
                    @Override
                    public void onErrorResponse(u volleyError) {
                        handleLoginError((volleyError), resultCallback);
                    }
                });
    }

    /**
     * Used by the credential login listener; the passcode login inlines an equivalent check with a
     * different status table.
     */
    private static void handleLoginResponse(FolioDetailsResponse loginResponse,
            StringResultCallback resultCallback) {

        // A null body is reported as error 21, the same code used when a success status lacks a
        // user id.
        if (loginResponse == null) {
            resultCallback.onError((byte) 21);
            return;
        }

        String status = loginResponse.getStatus();
        String attemptString = loginResponse.getAttempt();

        if (TextUtils.isEmpty(status)) {
            // Example: an empty status with attempt "5" gives 26, while attempt "4" or no attempt
            // gives 25.
            if (!TextUtils.isEmpty(attemptString) && Integer.parseInt(attemptString) > 4) {
                resultCallback.onError((byte) 26);
            } else {
                resultCallback.onError((byte) 25);
            }
            return;
        }

        // Statuses 1 and 5 are the success cases here; status 9 also reaches onSuccess but skips
        // every preference and cache write, and a status not listed fires no callback at all.
        if (status.equals("1") || status.equals("5")) {

            // The stored user id is decoded first; the cache remark below is decoded again from
            // the raw value.
            PreferenceManager.getInstance().putString(
                    "user_id_login_response",
                    CommonUtils.decryptIfEncrypted(loginResponse.getUserId(), true));
            PreferenceManager.getInstance().putString("user_transaction_token",
                    loginResponse.getToken());
            PreferenceManager.getInstance().putString("todays_date",
                    loginResponse.getSysDate());

            TransactionCache cache = TransactionCache.getInstance();
            // The preferences are already written when this runs; only the cache remark, login
            // details and success callback depend on a non-null user id.
            if (loginResponse.getUserId() != null) {
                cache.setRemark(CommonUtils.decryptIfEncrypted(loginResponse.getUserId(), true));
                storeLoginDetails(loginResponse, false);
                resultCallback.onSuccess(loginResponse);
            } else {
                resultCallback.onError((byte) 21);
            }
        } else if (status.equals("3")) {
            // Status 3 passes the raw attempt string back through onResult instead of reporting an
            // error.
            resultCallback.onResult(loginResponse.getAttempt());
        } else if (status.equals("4")) {
            resultCallback.onError((byte) 26);
        } else if (status.equals("9")) {
            resultCallback.onSuccess(loginResponse);
        } else if (status.equals("2")) {
            resultCallback.onError((byte) 48);
        } else if (status.equals("8")) {
            resultCallback.onError((byte) 118);
        }
    }

    // Purpose  : Authenticates the user using passcode and retrieves folio details
    // Inputs   : sipId, username, password, device id
    // Outputs  : FolioDetailsResponse model
    public static final void loginWithPasscode(int sipId, String username,
            String password, String deviceId, final StringResultCallback resultCallback) {

        String postUrl = OAuthHelper.getInstance()
                .buildInvestorUrl(ServiceEndpoints.PortalAction.PASSSCODE_LOGIN, null, 1);
        String requestBody = TransactionRequests.buildPasscodeRequest(sipId, username,
                password, deviceId, "Y").toString();

        // The passcode request is also logged through PasscodeRequests, using a separately built
        // parameter set rather than the request body.
        PasscodeRequests.logRequest(postUrl,
                RequestParams.buildPasscodeBasicParams(sipId, username,
                        password, deviceId).toString());

        // 1 = POST
        RequestHandler.getInstance().sendRequestWithBody(1, postUrl,
                requestBody, FolioDetailsResponse.class,
                new Response.Listener<FolioDetailsResponse>() {
                    @Override
                    public void onResponse(final FolioDetailsResponse loginResponse) {
                        // A null body and an empty status follow the same rules as
                        // handleLoginResponse.
                        if (loginResponse == null) {
                            resultCallback.onError((byte) 21);
                            return;
                        }
                        String status = loginResponse.getStatus();
                        String attemptString = loginResponse.getAttempt();

                        if (TextUtils.isEmpty(status)) {
                            if (!TextUtils.isEmpty(attemptString) && Integer.parseInt(attemptString) > 4) {
                                resultCallback.onError((byte) 26);
                            } else {
                                resultCallback.onError((byte) 25);
                            }
                            return;
                        }
                        // Unlike credential login, success here is status 1 or 2, while 4 and 5
                        // map to errors 101 and 118, and the user id is stored without decoding.
                        if (status.equals("1") || status.equals("2")) {
                            PreferenceManager.getInstance().putString(
                                    "user_id_login_response", loginResponse.getUserId());
                            PreferenceManager.getInstance().putString("user_transaction_token",
                                    loginResponse.getToken());
                            PreferenceManager.getInstance().putString("todays_date",
                                    loginResponse.getSysDate());

                            TransactionCache cache = TransactionCache.getInstance();
                            if (loginResponse.getUserId() != null) {
                                cache.setRemark(loginResponse.getUserId());
                                storeLoginDetails(loginResponse, true);
                                resultCallback.onSuccess(loginResponse);
                            } else {
                                resultCallback.onError((byte) 21);
                            }
                        } else if (status.equals("3")) {
                            resultCallback.onResult(attemptString);
                        } else if (status.equals("4")) {
                            resultCallback.onError((byte) 101);
                        } else if (status.equals("5")) {
                            resultCallback.onError((byte) 118);
                        }
                    }
                }, new p.a_2() {
                    @Override
                    public void onErrorResponse(u volleyError) {
                        handleLoginError(volleyError, resultCallback);
                    }
                });
    }

    /**
     * Single funnel for transport errors, so both login paths report them through TransactionApi
     * the same way.
     */
    private static void handleLoginError(u volleyError, StringResultCallback resultCallback) {
        TransactionApi.handleError(volleyError, resultCallback);
    }

    /**
     * Saves the response's attempt value as the session key and its status as the reference before
     * rebuilding the folio orders; a null response changes nothing.
     */
    private static void storeLoginDetails(FolioDetailsResponse loginResponse,
            Boolean isPasscodeLogin) {
        if (loginResponse != null) {
            TransactionCache cache = TransactionCache.getInstance();
            cache.setSessionKey(loginResponse.getAttempt());
            cache.setReference(loginResponse.getStatus());
            populateFolioDetails(loginResponse.getFolioDetails(), isPasscodeLogin);
        }
    }

    // Values from a passcode login are used as received; otherwise they are decoded first.
    private static String formatField(String fieldValue, Boolean isPasscodeLogin) {
        return (!isPasscodeLogin) ? CommonUtils.decryptIfEncrypted(fieldValue, true) : fieldValue;
    }

    /**
     * Rebuilds the cached order list in place: it needs the cache to already hold a list, clears
     * it, appends one TransactionOrder per folio in response order, then stores that same list
     * back. A null cache list throws IllegalStateException before anything is cleared.
     */
    public static void populateFolioDetails(List<FolioDetails> folioDetails, Boolean isPasscodeLogin) {
        List<TransactionOrder> orders = TransactionCache.getInstance().getOrders();
        if (orders == null) {
            throw new IllegalStateException("Folio details list is null");
        }
        orders.clear();

        for (FolioDetails folio : folioDetails) {
            TransactionOrder order = new TransactionOrder();
            // Each folio getter feeds a fixed setter; only the five values wrapped in formatField
            // (email, folio number, mobile, folio, PAN) are decoded, and only for credential
            // logins.
            order.setPrimaryCode(folio.getChkDigit());
            order.setSecondaryCode(formatField(folio.getEmail(), isPasscodeLogin));
            order.setTertiaryCode(formatField(folio.getFolioNo(), isPasscodeLogin));
            order.setAccountNo(formatField(folio.getMobile(), isPasscodeLogin));
            order.setFundName(folio.getInvestorName());
            order.setReference(formatField(folio.getFolio(), isPasscodeLogin));
            order.setRemark(folio.getKycStatus());
            order.setClientCode(folio.getRetryDateTime());
            order.setClientName(formatField(folio.getPanNo(), isPasscodeLogin));
            order.setProcessingBranch(folio.getFatcaFlag1());
            order.setSipFrequency(folio.getFatcaFlag2());
            order.setInstructionType(folio.getFatcaFlag3());
            order.setPaymentMode(folio.getFatcaFlag4());
            order.setJointHolder(folio.getPanNo1());
            order.setNomineeName(folio.getPanNo2());
            order.setOwnerType(folio.getGuardianPanNo());
            order.setHoldingType(folio.getTaxStatus());
            // Flags become booleans by exact match: active only for a TPA tag of exactly "Y",
            // renewable only for an Aadhaar popup value of exactly "N"; null or any other value
            // gives false.
            order.setActive("Y".equals(folio.getTpaTag()));
            order.setNominee(folio.getDispMsg());
            order.setRenewable("N".equals(folio.getAadhaarPopup()));
            order.setStartDate(folio.getAadhaarPan1());
            order.setEndDate(folio.getAadhaarPan2());
            order.setMaturityDate(folio.getAadhaarPan3());
            order.setCutOffDate(folio.getAadhaarPan4());
            order.setLinkStatus(folio.getNri());

            order.setOwnerName(folio.getDob());
            order.setInvestorPan(folio.getMinorFolio());
            order.setInvestorEmail(folio.getPanLink());
            order.setInvestorName(folio.getPanAvailable());
            order.setInvestorAddress(folio.getFircDeclared());

            // Apply FATCA
            if (FatcaHelper.isFatcaCode(folio.getTaxStatus())) {
                // Orders whose tax status FatcaHelper recognises are also passed to it for caching
                // before being added to the list.
                FatcaHelper.cacheInvestorAccounts(order);
            }
            orders.add(order);
        }
        TransactionCache.getInstance().setOrders((ArrayList<TransactionOrder>) orders);
    }

    // Purpose  : Retrieves the reset password information of the user
    // Inputs   : userId, pan, dob, mobile, email
    // Outputs  : Status code
    public static final void requestPasswordReset(String userId, String pan, String dob,
                                               String mobile, String email, final ResultListener resultListener) {
        // Without a listener nothing is sent.
        if (resultListener != null) {
            // User id and PAN go through encryptPkcs1, while date of birth, mobile and email go
            // through encryptIfPresent.
            String requestBody = TransactionRequests.buildTypedFolioRequest(TransactionApi.encryptPkcs1(userId),
                    TransactionApi.encryptPkcs1(pan), TransactionApi.encryptIfPresent(dob), TransactionApi.encryptIfPresent(mobile),
                    TransactionApi.encryptIfPresent(email)).toString();

            String postUrl = OAuthHelper.getInstance()
                    .buildInvestorUrl(ServiceEndpoints.PortalAction.FORGOT_PASSWORD, null, 1);

            // 1 = POST
            RequestHandler.getInstance().sendRequestWithBody(1, postUrl,
                    requestBody, StatusResponse2.class,
                    new Response.Listener<StatusResponse2>() {
                        @Override
                        public void onResponse(StatusResponse2 loginResponse) {
                            // Only status 1 succeeds, with a null payload; 0 gives error 25; a
                            // null response, an empty status or any other value gives 21.
                            if (loginResponse == null || TextUtils.isEmpty(loginResponse.getStatus())) {
                                resultListener.onError((byte) 21);
                                return;
                            }

                            if (loginResponse.getStatus().equals("1")) {
                                resultListener.onSuccess(null);
                            } else if (loginResponse.getStatus().equals("0")) {
                                resultListener.onError((byte) 25);
                            } else {
                                resultListener.onError((byte) 21);
                            }
                        }
                    }, new p.a_2() {
                        @Override
                        public void onErrorResponse(u volleyError) {
                            TransactionApi.handleError(volleyError, resultListener);
                        }
                    });
        }
    }
}
