/*
 * Sends the create, change and forgot passcode calls to the investor portal and forwards other
 * passcode logins to distributor or investor services. Each of the three request methods builds a
 * POST URL through OAuthHelper, encrypts every payload field with TransactionApi.encryptPkcs1 into
 * a Gson JsonObject, logs the URL, and queues the body through the shared RequestHandler, which
 * must already be initialized. Responses are parsed as StatusResponse2; successes go to the
 * listener and errors to TransactionApi.handleError.
 */
package com.briteTo.transaction.api;

import android.text.TextUtils;

import com.android.volley.Request;
import com.google.gson.JsonObject;
import com.briteTo.network.ServiceEndpoints.PortalAction;
import com.briteTo.transaction.model2.StatusResponse2;
import com.briteTo.transaction.login.StringResultCallback;
import com.briteTo.transaction.model.NewPasscodeData;
import com.briteTo.utils.AppLogger;

public class PasscodeRequests {

    public static final void createPasscode(NewPasscodeData newPasscodeData, com.briteTo.transaction.api.ResultListener resultListener) {
        String buildInvestorUrl = OAuthHelper.getInstance().buildInvestorUrl(PortalAction.CREATE_PASSCODE, null, Request.Method.POST);
        // Each field is encrypted on its own, so the server receives a JSON object with the usual
        // keys and encrypted string values rather than one encrypted blob.
        String jsonObject = buildCreatePasscodeEncodedPayload(newPasscodeData).toString();
        // Logging happens before the request is queued, so the URL is logged even when sending
        // later fails.
        logRequest(buildInvestorUrl, buildCreatePasscodePayload(newPasscodeData).toString());

        RequestHandler.getInstance().sendRequestWithBody(Request.Method.POST,
                buildInvestorUrl,
                jsonObject,
                StatusResponse2.class,
                response -> {
                    // A null response or a null listener drops the success silently; errors still
                    // go to handleError, which receives the listener as given, possibly null.
                    if (response != null && resultListener != null) {
                        resultListener.onSuccess(response);
                    }
                },
                error -> TransactionApi.handleError(error, resultListener));
    }

    /**
     * Writes only a separator line and the URL under the Passcode tag.
     */
    public static void logRequest(String url, String payload) {
        AppLogger.debug("Passcode", "*******************************************************");
        AppLogger.debug("Passcode", "Url : " + url);
    }

    /**
     * Passes its arguments unchanged to the distributor ForgotApi passcode login; no headers,
     * encryption or logging are added here.
     */
    public static void sendDistributorTransaction(int method, String url, String passcode, String payload,
                                                  StringResultCallback callback) {
        com.briteTo.distributortransaction.forgot.ForgotApi.loginWithPasscode(method, url, passcode, payload, callback);
    }

    /**
     * Same pass-through as sendDistributorTransaction, aimed at the investor LoginService.
     */
    public static void sendInvestorTransaction(int method, String url, String passcode, String payload,
                                               StringResultCallback callback) {
        com.briteTo.investortransaction.login.LoginService.loginWithPasscode(method, url, passcode, payload, callback);
    }

    /**
     * Follows the same flow as createPasscode, except that it uses the CHANGE_PASSCODE action and
     * builds the old and new passcode body below.
     */
    public static final void changePasscode(NewPasscodeData newPasscodeData, ResultListener resultListener) {
        String buildInvestorUrl = OAuthHelper.getInstance().buildInvestorUrl(PortalAction.CHANGE_PASSCODE, null, Request
                .Method.POST);
        String jsonObject = buildChangePasscodeEncodedPayload(newPasscodeData).toString();
        logRequest(buildInvestorUrl, buildChangePasscodePayload(newPasscodeData).toString());
        RequestHandler.getInstance().sendRequestWithBody(Request.Method.POST, buildInvestorUrl, jsonObject,
                StatusResponse2.class,
                response -> {
                    if (response != null && resultListener != null) {
                        resultListener.onSuccess(response);
                    }
                }, error -> TransactionApi.handleError(error, resultListener));
    }

    /**
     * Takes the identity fields directly instead of a NewPasscodeData; only arnCode is checked for
     * emptiness, and every other value is encrypted as given.
     */
    public static final void forgotPasscode(String guid, String userId, String arnCode, String loginId, String emailId,
                                            String appType, ResultListener resultListener) {
        String buildInvestorUrl = OAuthHelper.getInstance().buildInvestorUrl(PortalAction.FORGOT_PASSCODE, null,
                Request.Method.POST);
        String jsonObject = buildForgotPasscodeEncodedPayload(guid, userId, arnCode, loginId, emailId, appType).toString();
        logRequest(buildInvestorUrl, buildForgotPasscodePayload(guid, userId, arnCode, loginId, emailId, appType).toString());
        RequestHandler.getInstance().sendRequestWithBody(Request.Method.POST, buildInvestorUrl, jsonObject,
                StatusResponse2.class,
                response -> {
                    // Same guard as createPasscode: the listener is called only when both it and
                    // the response are non-null.
                    if (response != null && resultListener != null) {
                        resultListener.onSuccess(response);
                    }
                }, error -> TransactionApi.handleError(error, resultListener));
    }

    private static JsonObject buildForgotPasscodeEncodedPayload(String guid, String userId, String arnCode, String loginId,
                                                                String emailId, String appType) {
        JsonObject entries = new JsonObject();
        entries.addProperty("GUID", TransactionApi.encryptPkcs1(guid));
        entries.addProperty("UserId", TransactionApi.encryptPkcs1(userId));
        // TextUtils.isEmpty treats null and "" alike, so an absent ARN code is sent as a plain
        // empty string rather than an encrypted one.
        entries.addProperty("ArnCode", TextUtils.isEmpty(arnCode) ? "" : TransactionApi.encryptPkcs1(arnCode));
        entries.addProperty("LoginId", TransactionApi.encryptPkcs1(loginId));
        entries.addProperty("EmailId", TransactionApi.encryptPkcs1(emailId));
        entries.addProperty("AppType", TransactionApi.encryptPkcs1(appType));
        return entries;
    }

    private static JsonObject buildForgotPasscodePayload(String guid, String userId, String arnCode, String loginId,
                                                         String emailId, String appType) {
        JsonObject entries = new JsonObject();
        entries.addProperty("GUID", guid);
        entries.addProperty("UserId", userId);
        // Mirrors the encoded payload key for key, including the empty-string rule for ArnCode, so
        // the two must change together.
        entries.addProperty("ArnCode", TextUtils.isEmpty(arnCode) ? "" : arnCode);
        entries.addProperty("LoginId", loginId);
        entries.addProperty("EmailId", emailId);
        entries.addProperty("AppType", appType);
        return entries;
    }

    /**
     * Key spelling differs between requests: this body uses Guid, while the change and forgot
     * bodies use GUID.
     */
    private static JsonObject buildCreatePasscodeEncodedPayload(NewPasscodeData newPasscodeData) {
        JsonObject entries = new JsonObject();
        entries.addProperty("UserId", TransactionApi.encryptPkcs1(newPasscodeData.getUserId()));
        // The passcode is turned into text with String.valueOf before encryption, so a passcode of
        // 1234 is encrypted as the string "1234".
        entries.addProperty("Passcode", TransactionApi.encryptPkcs1(String.valueOf(newPasscodeData.getPasscode())));
        entries.addProperty("Guid", TransactionApi.encryptPkcs1(newPasscodeData.getGuid()));
        entries.addProperty("DisplayName", TransactionApi.encryptPkcs1(newPasscodeData.getDisplayName()));
        entries.addProperty("OsType", TransactionApi.encryptPkcs1(newPasscodeData.getOsType()));
        entries.addProperty("OsVersion", TransactionApi.encryptPkcs1(newPasscodeData.getOsVersion()));
        entries.addProperty("DeviceBrand", TransactionApi.encryptPkcs1(newPasscodeData.getDeviceBrand()));
        entries.addProperty("DeviceModel", TransactionApi.encryptPkcs1(newPasscodeData.getDeviceModel()));
        entries.addProperty("AppVersion", TransactionApi.encryptPkcs1(newPasscodeData.getAppVersion()));
        entries.addProperty("AppType", TransactionApi.encryptPkcs1(newPasscodeData.getAppType()));
        entries.addProperty("Token", TransactionApi.encryptPkcs1(newPasscodeData.getToken()));
        return entries;
    }

    /**
     * Plain counterpart of buildCreatePasscodeEncodedPayload with the same eleven keys; keep both
     * in step when adding fields.
     */
    private static JsonObject buildCreatePasscodePayload(NewPasscodeData newPasscodeData) {
        JsonObject entries = new JsonObject();
        entries.addProperty("UserId", newPasscodeData.getUserId());
        entries.addProperty("Passcode", String.valueOf(newPasscodeData.getPasscode()));
        entries.addProperty("Guid", newPasscodeData.getGuid());
        entries.addProperty("DisplayName", newPasscodeData.getDisplayName());
        entries.addProperty("OsType", newPasscodeData.getOsType());
        entries.addProperty("OsVersion", newPasscodeData.getOsVersion());
        entries.addProperty("DeviceBrand", newPasscodeData.getDeviceBrand());
        entries.addProperty("DeviceModel", newPasscodeData.getDeviceModel());
        entries.addProperty("AppVersion", newPasscodeData.getAppVersion());
        entries.addProperty("AppType", newPasscodeData.getAppType());
        entries.addProperty("Token", newPasscodeData.getToken());
        return entries;
    }

    private static JsonObject buildChangePasscodeEncodedPayload(NewPasscodeData newPasscodeData) {
        JsonObject entries = new JsonObject();
        entries.addProperty("GUID", TransactionApi.encryptPkcs1(newPasscodeData.getGuid()));
        entries.addProperty("UserId", TransactionApi.encryptPkcs1(newPasscodeData.getUserId()));
        entries.addProperty("OldPasscode", TransactionApi.encryptPkcs1(String.valueOf(newPasscodeData.getOldPasscode())));
        entries.addProperty("NewPasscode", TransactionApi.encryptPkcs1(String.valueOf(newPasscodeData.getPasscode())));
        // ConfirmPasscode reuses getPasscode, so NewPasscode and ConfirmPasscode always carry the
        // same value, while OldPasscode comes from getOldPasscode.
        entries.addProperty("ConfirmPasscode", TransactionApi.encryptPkcs1(String.valueOf(newPasscodeData.getPasscode())));
        entries.addProperty("AppType", TransactionApi.encryptPkcs1(newPasscodeData.getAppType()));
        entries.addProperty("Token", TransactionApi.encryptPkcs1(newPasscodeData.getToken()));
        return entries;
    }

    /**
     * Plain counterpart of the change body, with the same seven keys in the same order.
     */
    private static JsonObject buildChangePasscodePayload(NewPasscodeData newPasscodeData) {
        JsonObject entries = new JsonObject();
        entries.addProperty("GUID", newPasscodeData.getGuid());
        entries.addProperty("UserId", newPasscodeData.getUserId());
        entries.addProperty("OldPasscode", String.valueOf(newPasscodeData.getOldPasscode()));
        entries.addProperty("NewPasscode", String.valueOf(newPasscodeData.getPasscode()));
        entries.addProperty("ConfirmPasscode", String.valueOf(newPasscodeData.getPasscode()));
        entries.addProperty("AppType", newPasscodeData.getAppType());
        entries.addProperty("Token", newPasscodeData.getToken());
        return entries;
    }
}
