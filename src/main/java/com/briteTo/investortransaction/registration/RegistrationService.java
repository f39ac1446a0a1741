/*
 * Sends the registration requests (status check, folio data fetch, user validation, OTP send,
 * resend and verify, and the final submission) through RequestHandler. It reports each result to a
 * ResultListener as either a parsed object or a byte error code. Sensitive strings are encrypted
 * field by field with encryptPkcs1, or whole objects are serialized with EncryptedStringSerializer
 * registered for String. Every OTP operation builds an OtpRequest that differs by mode ("S", "R"
 * or "V") and goes through postOtpRequest, where isNewFlow picks the URL, the serializer argument
 * and the request flag. Null or empty responses report error 21, and transport errors go to
 * TransactionApi.handleError.
 */
package com.briteTo.investortransaction.registration;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.briteTo.investortransaction.model.DeviceInfo;
import com.briteTo.investortransaction.registration.model.OtpRequest;
import com.briteTo.investortransaction.registration.model.OtpResponse;
import com.briteTo.investortransaction.registration.model.RegistrationData;
import com.briteTo.investortransaction.registration.model.RegistrationRecord;
import com.briteTo.investortransaction.registration.model.StatusResponse;
import com.briteTo.investortransaction.model2.ServiceEndpoints;
import com.briteTo.investortransaction.model2.TransactionRequests;
import com.briteTo.network.ServiceEndpoints.PortalAction;
import com.briteTo.io.gsonencrypters.EncryptedStringSerializer;
import com.briteTo.transaction.api.OAuthHelper;
import com.briteTo.transaction.api.RequestHandler;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.model2.StatusResponse2;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.PreferenceManager;

import java.util.List;

/**
 * Service class for all registration-related API calls.
 */
public class RegistrationService {

    private static final String TAG = RegistrationService.class.getSimpleName();

    /**
     * Check the investor's registration status.
     *
     * @param folioOrPan folio number to check
     * @param listener   listener to receive callback when the action is done
     */
    public static void checkRegistrationStatus(final String folioOrPan,
                                               final ResultListener listener) {
        // Returns with no callback at all when the input is empty or there is no listener, so the
        // caller hears neither success nor error.
        if (TextUtils.isEmpty(folioOrPan) || listener == null) {
            return;
        }
        final String url = OAuthHelper.getInstance().buildInvestorUrl(
                PortalAction.CHECK_INVESTOR_REG_STATUS, null, 1);

        // The folio value is encrypted before it is wrapped in the folio request body. The
        // response is parsed as a single StatusResponse2, not a list.
        RequestHandler.getInstance().sendRequestWithBody(1, url,
                TransactionRequests.buildFolioRequest(TransactionApi.encryptPkcs1(folioOrPan)).toString(),
                StatusResponse2.class,
                (StatusResponse2 response) -> {
                    // A null response and a response without a status both end in error 21.
                    if (response == null) {
                        listener.onError((byte) 21);
                        return;
                    }
                    final String status = response.getStatus();
                    if (status != null) {
                        dispatchStatusCode(status, listener);
                    } else {
                        listener.onError((byte) 21);
                    }
                },
                error -> TransactionApi.handleError(error, listener));
    }

    // Maps the status code returned by the server to a success or an error code.
    private static void dispatchStatusCode(final String statusCode, final ResultListener listener) {
        // Only "1" is a success, and it is passed on with a null result. "0" gives error 65, "2"
        // gives 67, and any other value gives 21; for example "3" gives 21.
        if (statusCode.equals("0")) {
            listener.onError((byte) 65);
        } else if (statusCode.equals("1")) {
            listener.onSuccess(null);
        } else if (statusCode.equals("2")) {
            listener.onError((byte) 67);
        } else {
            listener.onError((byte) 21);
        }
    }

    /**
     * Fetch registration data using the folio number.
     *
     * @param folioOrPan folio number to check
     * @param listener   listener to receive callback when the action is done
     */
    public static void fetchRegistrationData(final String folioOrPan,
                                             final ResultListener<RegistrationData> listener) {
        // Builds the body as a JsonObject: the encrypted folio, an empty chkdigit, and the
        // encrypted device details turned into a JSON tree so they nest as an object rather than a
        // string.
        final Gson gson = new Gson();
        final JsonObject body = new JsonObject();
        body.addProperty("FolioNo", TransactionApi.encryptPkcs1(folioOrPan));
        body.addProperty("chkdigit", "");
        body.add("DeviceDetails", gson.toJsonTree(buildEncryptedDeviceDetails()));
        final String json = gson.toJson(body);
        final String url = OAuthHelper.getInstance().buildSignedUrlWithMethod(
                RegistrationEndpoints.FOLIO_CHECK_URL, 1);

        // The server answers with a list. Only its first element reaches the listener, and a null
        // or empty list gives error 21.
        RequestHandler.getInstance().sendRequestWithBody(1, url, json,
                new TypeToken<List<RegistrationData>>() {
                }.getType(), (List<RegistrationData> postResult) -> {
                    if (postResult == null || postResult.isEmpty()) {
                        listener.onError((byte) 21);
                        return;
                    }
                    listener.onSuccess(postResult.get(0));
                }, error -> TransactionApi.handleError(error, listener));
    }

    /**
     * Fetch user status using user id.
     *
     * @param userId   the user id
     * @param listener listener to receive callback when the action is done
     */
    public static void fetchUserStatus(final String userId,
                                       final ResultListener<StatusResponse> listener) {
        // The encrypted user id is placed into the JSON with String.format, giving
        // {"UserName":"<encrypted id>"}.
        final String json = String.format("{\"UserName\":\"%s\"}", TransactionApi.encryptPkcs1(userId));
        AppLogger.verbose(TAG, json);
        final String url = OAuthHelper.getInstance().buildSignedUrlWithMethod(
                RegistrationEndpoints.USER_VALIDATE_URL, 1);

        RequestHandler.getInstance().sendRequestWithBody(1, url, json,
                new TypeToken<List<StatusResponse>>() {
                }.getType(), (List<StatusResponse> postResult) -> {
                    // As with the other list endpoints, only the first StatusResponse is used, and
                    // null or empty gives error 21.
                    if (postResult == null || postResult.isEmpty()) {
                        listener.onError((byte) 21);
                        return;
                    }
                    listener.onSuccess(postResult.get(0));
                }, error -> TransactionApi.handleError(error, listener));
    }

    /**
     * Send OTP to the user.
     *
     * @param email    the email address to send OTP
     * @param mobile   the cell number to send OTP
     * @param listener listener to receive callback when the action is done
     */
    public static void sendOtp(String email, String mobile, final ResultListener<OtpResponse> listener) {
        final OtpRequest otpRequest = new OtpRequest();
        // Mode "S" asks for a new OTP. Otp and otpId are blank because no OTP exists yet. This
        // overload sends no device details and uses the old flow.
        otpRequest.mode = "S";
        otpRequest.emailId = email;
        otpRequest.mobileNo = mobile;
        otpRequest.otp = "";
        otpRequest.otpId = "";
        AppLogger.verbose(TAG, new Gson().toJson(otpRequest));
        // The wrapper listener forwards each callback unchanged to the caller's listener.
        postOtpRequest(otpRequest, new ResultListener<OtpResponse>() {
            @Override
            public void onSuccess(OtpResponse result) {
                listener.onSuccess(result);
            }

            @Override
            public void onError(byte result) {
                listener.onError(result);
            }
        }, false);
    }

    /**
     * With isNewFlow false this builds the same request as the short overload, plus device details
     * that carry the stored user id.
     */
    public static void sendOtp(String email, String mobile, final ResultListener<OtpResponse> listener,
                               boolean isNewFlow, final String panNumber, final boolean isMobile,
                               final boolean isKycVerifyOtp, final boolean isKycResendOtp) {
        final OtpRequest otpRequest = new OtpRequest();
        otpRequest.mode = "S";
        otpRequest.emailId = email;
        otpRequest.mobileNo = mobile;
        otpRequest.otp = "";
        otpRequest.otpId = "";
        // buildDeviceDetails(true) blanks the user id, so new-flow requests carry an empty user
        // id.
        otpRequest.deviceDetails = buildDeviceDetails(isNewFlow);
        if (isNewFlow) {

            // For a KYC verify or resend, the PAN field carries the channel and address instead of
            // a PAN. For example, isMobile with mobile "X" gives "MOB|X", and otherwise
            // "EMAIL|<email>". Outside KYC, the real panNumber is used.
            final String EmailorMobilePAN = (isKycVerifyOtp || isKycResendOtp) ? (isMobile ? "MOB|" + mobile
                    : "EMAIL|" + email) : "";
            otpRequest.version = "1.1";
            otpRequest.source = "II";
            otpRequest.triggerToMode = isMobile ? "M" : "E";
            otpRequest.panNumber = (isKycVerifyOtp || isKycResendOtp) ? EmailorMobilePAN : panNumber;
            // Email and mobile are nulled only after their values were copied into the PAN field;
            // the channel is then conveyed by triggerToMode and panNumber.
            otpRequest.emailId = null;
            otpRequest.mobileNo = null;
            if (isKycVerifyOtp || isKycResendOtp) {
                // Type is "VK" for a KYC verify and "AR" for a KYC resend. When both flags are
                // true, "VK" wins.
                otpRequest.type = isKycVerifyOtp ? "VK" : "AR";
            }
        }

        postOtpRequest(otpRequest, new ResultListener<OtpResponse>() {
            @Override
            public void onSuccess(OtpResponse result) {
                listener.onSuccess(result);
            }

            @Override
            public void onError(byte result) {
                listener.onError(result);
            }
        }, isNewFlow);
    }

    /**
     * Resend OTP to the user
     *
     * @param email    the email address to receive OTP
     * @param mobile   the cell number to receive OTP
     * @param otpId    the ID of required OTP
     * @param listener listener to receive callback when the action is done
     */
    public static void resendOtp(String email, String mobile, String otpId,
                                 final ResultListener<OtpResponse> listener) {
        final OtpRequest otpRequest = new OtpRequest();
        // Mode "R" resends the OTP identified by otpId. This overload sends no device details and
        // uses the old flow.
        otpRequest.mode = "R";
        otpRequest.emailId = email;
        otpRequest.mobileNo = mobile;
        otpRequest.otp = "";
        otpRequest.otpId = otpId;

        postOtpRequest(otpRequest, new ResultListener<OtpResponse>() {
            @Override
            public void onSuccess(OtpResponse result) {
                listener.onSuccess(result);

            }

            @Override
            public void onError(byte result) {
                listener.onError(result);

            }
        }, false);
    }

    /**
     * Resend OTP to the user
     *
     * @param email    the email address to receive OTP
     * @param mobile   the cell number to receive OTP
     * @param otpId    the ID of required OTP
     * @param listener listener to receive callback when the action is done
     */
    public static void resendOtp(String email, String mobile, String otpId,
                                 final ResultListener<OtpResponse> listener, boolean isNewFlow, final String panNumber,
                                 final boolean isMobile, final boolean isKycVerifyOtp, final boolean isKycResendOtp) {
        // Follows the same new-flow field rules as the long sendOtp overload. Type is set before
        // the other fields, which gives the same result.
        final OtpRequest otpRequest = new OtpRequest();
        otpRequest.mode = "R";
        otpRequest.emailId = email;
        otpRequest.mobileNo = mobile;
        otpRequest.otp = "";
        otpRequest.otpId = otpId;
        otpRequest.deviceDetails = buildDeviceDetails(isNewFlow);
        if (isNewFlow) {
            final String EmailorMobilePAN = (isKycVerifyOtp || isKycResendOtp) ? (isMobile ? "MOB|" + mobile
                    : "EMAIL|" + email) : "";
            if (isKycVerifyOtp || isKycResendOtp) otpRequest.type = isKycVerifyOtp ? "VK" : "AR";
            otpRequest.version = "1.1";
            otpRequest.source = "II";
            otpRequest.triggerToMode = isMobile ? "M" : "E";
            otpRequest.panNumber = (isKycVerifyOtp || isKycResendOtp) ? EmailorMobilePAN : panNumber;
            otpRequest.emailId = null;
            otpRequest.mobileNo = null;
        }
        postOtpRequest(otpRequest, new ResultListener<OtpResponse>() {
            @Override
            public void onSuccess(OtpResponse result) {
                listener.onSuccess(result);

            }

            @Override
            public void onError(byte result) {
                listener.onError(result);

            }
        }, isNewFlow);
    }

    /**
     * Verify OTP.
     *
     * @param sysId    the ID of the OTP
     * @param otp      OTP
     * @param listener listener to receive callback when the action is done
     */
    public static void verifyOtp(String sysId, String otp,
                                 final ResultListener<OtpResponse> listener) {
        final OtpRequest otpRequest = new OtpRequest();
        // Mode "V" checks otp against the OTP identified by sysId. Email and mobile are sent as
        // empty strings, not null.
        otpRequest.mode = "V";
        otpRequest.emailId = "";
        otpRequest.mobileNo = "";
        otpRequest.otp = otp;
        otpRequest.otpId = sysId;

        postOtpRequest(otpRequest, new ResultListener<OtpResponse>() {
            @Override
            public void onSuccess(OtpResponse result) {
                listener.onSuccess(result);
            }

            @Override
            public void onError(byte result) {
                listener.onError(result);

            }
        }, false);
    }

    /**
     * Verify OTP.
     *
     * @param sysId    the ID of the OTP
     * @param otp      OTP
     * @param listener listener to receive callback when the action is done
     */
    public static void verifyOtp(String sysId, String otp,
                                 final ResultListener<OtpResponse> listener, boolean isNewFlow, final String panNumber, final boolean isMobile,
                                 final boolean isKycVerifyOtp, final boolean isKycResendOtp) {
        final OtpRequest otpRequest = new OtpRequest();
        otpRequest.mode = "V";
        otpRequest.emailId = "";
        otpRequest.mobileNo = "";
        otpRequest.otp = otp;
        otpRequest.otpId = sysId;
        otpRequest.deviceDetails = buildDeviceDetails(isNewFlow);
        if (isNewFlow) {
            // Here the KYC prefix is joined to panNumber for both channels; for example, isMobile
            // gives "MOB|" + panNumber.
            final String EmailorMobilePAN = (isKycVerifyOtp || isKycResendOtp) ? (isMobile ? "MOB|" + panNumber
                    : "EMAIL|" + panNumber) : "";
            if (isKycVerifyOtp || isKycResendOtp) otpRequest.type = isKycVerifyOtp ? "VK" : "AR";
            otpRequest.version = "1.1";
            otpRequest.source = "II";
            otpRequest.triggerToMode = isMobile ? "M" : "E";
            otpRequest.panNumber = (isKycVerifyOtp || isKycResendOtp) ? EmailorMobilePAN : panNumber;
            otpRequest.emailId = null;
            otpRequest.mobileNo = null;
        }
        postOtpRequest(otpRequest, new ResultListener<OtpResponse>() {
            @Override
            public void onSuccess(OtpResponse result) {
                listener.onSuccess(result);
            }

            @Override
            public void onError(byte result) {
                listener.onError(result);

            }
        }, isNewFlow);
    }

    private static void postOtpRequest(final OtpRequest otpRequest,
                                       final ResultListener<OtpResponse> listener, boolean isNewFlow) {
        // A new Gson is built for each call with EncryptedStringSerializer registered for every
        // String field, and isNewFlow is passed to that serializer.
        final Gson encryptingGson = new GsonBuilder().registerTypeAdapter(String.class,
                new EncryptedStringSerializer(isNewFlow)).create();
        // The old flow uses the signed SEND_OTP_URL. The new flow uses the URL that
        // ServiceEndpoints builds for PortalAction.SEND_OTP_MAIL_BY_SMS.
        final String url = !isNewFlow ? OAuthHelper.getInstance().buildSignedUrlWithMethod(
                RegistrationEndpoints.SEND_OTP_URL, 1) : ServiceEndpoints.buildUrl(
                PortalAction.SEND_OTP_MAIL_BY_SMS, null);

        // The leading boolean is true only for the old flow. The same isNewFlow decides the URL,
        // the serializer argument and this flag, so the three always match.
        RequestHandler.getInstance().sendAuthenticatedRequest(!isNewFlow, 1, url,
                encryptingGson.toJson(otpRequest), OtpResponse.class, 60000,
                (OtpResponse response) -> {
                    if (response != null) {
                        // The status is decrypted in place, if it is encrypted, before it is
                        // logged and before the listener sees it, so callers read the value
                        // returned by decryptIfEncrypted.
                        response.status = CommonUtils.decryptIfEncrypted(response.status, true);
                        AppLogger.verbose(TAG + "---STATUS----", response.status);
                        listener.onSuccess(response);
                    } else
                        listener.onError((byte) 21);
                }, error -> TransactionApi.handleError(error, listener), true);
    }

    /**
     * Maps the fetched registration data and the chosen credentials into a RegistrationRecord. The
     * OTP id (sysId) goes into the otp field, and regId is turned into a string, for example 42
     * becomes "42".
     */
    static void submitRegistration(final String sysId,
                                   final RegistrationData registrationData,
                                   final String investorCode,
                                   final String password,
                                   final ResultListener<StatusResponse> listener) {
        final RegistrationRecord record = new RegistrationRecord();
        record.recordId = String.valueOf(registrationData.getRegId());
        record.otp = sysId;
        record.folioNo = registrationData.getFolioNo();
        record.chkDigit = registrationData.getChkDigit();
        record.invName = registrationData.getInvName();
        record.emailId = registrationData.getEmail();
        record.userName = investorCode;
        record.password = password;

        // Every String field of the record, password included, passes through
        // EncryptedStringSerializer, built here with its no-argument constructor.
        final Gson encryptingGson = new GsonBuilder().registerTypeAdapter(String.class,
                new EncryptedStringSerializer()).create();
        final String url = OAuthHelper.getInstance().buildSignedUrlWithMethod(
                RegistrationEndpoints.SUBMIT_REGISTRATION_URL, 1);

        // Like the other list endpoints, only the first StatusResponse reaches the listener, and a
        // null or empty list gives error 21.
        RequestHandler.getInstance().sendRequestWithBody(1, url,
                encryptingGson.toJson(record), new TypeToken<List<StatusResponse>>() {
                }.getType(), (List<StatusResponse> postResult) -> {
                    if (postResult == null || postResult.isEmpty()) {
                        listener.onError((byte) 21);
                        return;
                    }
                    listener.onSuccess(postResult.get(0));
                }, error -> TransactionApi.handleError(error, listener));
    }


    /**
     * Builds plain-text device details. clearUserId true leaves the user id empty; false reads it
     * from preferences, with an empty string if it is absent. OS type is always "ANDROID".
     */
    public static DeviceInfo buildDeviceDetails(boolean clearUserId) {
        DeviceInfo device = new DeviceInfo();
        device.setAppVersion(DeviceUtils.getAppVersion());
        device.setDeviceBrand(DeviceUtils.getDeviceBrand());
        device.setGuid(PreferenceManager.getInstance().getString("Guid", ""));
        device.setImeiNumber(PreferenceManager.getInstance().getString("DEVICE_IMEI_NUMBER", ""));
        device.setOsVersion(DeviceUtils.getOsVersion());
        if (clearUserId)
            device.setUserId("");
        else
            device.setUserId(PreferenceManager.getInstance().getString("user_id_login_response", ""));
        device.setOsType("ANDROID");
        device.setDeviceModel(DeviceUtils.getDeviceModel());
        return device;
    }

    /**
     * The encrypted counterpart, used in fetchRegistrationData. Each value goes through
     * encryptPkcs1 except an empty IMEI, which stays an empty string. The user id is always read
     * from preferences and never cleared.
     */
    public static DeviceInfo buildEncryptedDeviceDetails() {
        DeviceInfo device = new DeviceInfo();
        device.setAppVersion(TransactionApi.encryptPkcs1(DeviceUtils.getAppVersion()));
        device.setDeviceBrand(TransactionApi.encryptPkcs1(DeviceUtils.getDeviceBrand()));
        device.setGuid(TransactionApi.encryptPkcs1(PreferenceManager.getInstance().getString("Guid", "")));
        if (!TextUtils.isEmpty(PreferenceManager.getInstance().getString("DEVICE_IMEI_NUMBER", "")))
            device.setImeiNumber(TransactionApi.encryptPkcs1(PreferenceManager.getInstance().getString("DEVICE_IMEI_NUMBER", "")));
        else
            device.setImeiNumber("");
        device.setOsVersion(TransactionApi.encryptPkcs1(DeviceUtils.getOsVersion()));
        device.setUserId(TransactionApi.encryptPkcs1(PreferenceManager.getInstance().getString("user_id_login_response", "")));
        device.setOsType(TransactionApi.encryptPkcs1("ANDROID"));
        device.setDeviceModel(TransactionApi.encryptPkcs1(DeviceUtils.getDeviceModel()));
        return device;
    }

    /**
     * Old-flow endpoint URLs built from the investor service base URL. SEND_OTP_URL is signed in
     * postOtpRequest, and the rest are signed where they are used.
     */
    private static class RegistrationEndpoints {
        private static final String BASE_URL = ServiceEndpoints.investorServiceUrl;

        private static final String ALT_BASE_URL = ServiceEndpoints.iprutouchServiceUrl;

        static final String FOLIO_CHECK_URL = BASE_URL + "/FolioRegistrationCheck";

        static final String USER_VALIDATE_URL = BASE_URL + "/ChkUserValidate";

        static final String SEND_OTP_URL = BASE_URL + "/SendOTPMailSMS";

        static final String SUBMIT_REGISTRATION_URL = BASE_URL + "/SubmitRegistration";

        static final String SEND_OTP_MAIL_URL = ALT_BASE_URL + "/SendOTPMailSMS";

    }
}
