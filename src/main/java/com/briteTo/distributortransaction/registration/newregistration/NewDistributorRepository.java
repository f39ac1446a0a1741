/*
 * Wraps the registration API for the new-distributor flow, turning raw results into typed
 * responses that carry a user-facing message. Both request methods check connectivity first and
 * report failure straight to the callback without calling the API. On success the response status
 * is decrypted if needed and mapped, by getResponseMessage, to a base text plus a delivery suffix,
 * which is written back into the response before onSuccess is called.
 */
package com.briteTo.distributortransaction.registration.newregistration;

import android.content.Context;

import com.briteTo.R;
import com.briteTo.distributortransaction.registration.newregistration.api.RegistrationRepository;
import com.briteTo.distributortransaction.registration.newregistration.api.request.RegistrationRequest;
import com.briteTo.distributortransaction.registration.newregistration.api.response.BaseResponse;
import com.briteTo.distributortransaction.registration.newregistration.api.response.OtpResponse;
import com.briteTo.distributortransaction.registration.newregistration.api.response.RegistrationResponse;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.NetworkUtils;

public class NewDistributorRepository {

    private final Context context;
    private RegistrationRepository registrationApi;

    public NewDistributorRepository(Context context, RegistrationRepository registrationApi) {
        this.context = context;
        this.registrationApi = registrationApi;
    }

    public void sendRegistration(final ResultCallback<RegistrationResponse> callback, RegistrationRequest request) {
        if (NetworkUtils.isNetworkConnected(context)) {
            // The listener is untyped, so the result is cast to RegistrationResponse; a different
            // result type would throw here.
            registrationApi.registerDistributor(request, new ResultListener() {
                @Override
                public void onSuccess(Object result) {
                    handleRegistrationResponse((RegistrationResponse) result);
                }

                @Override
                public void onError(byte errorCode) {
                    callback.onError(errorCode);
                }

                public void handleRegistrationResponse(RegistrationResponse response) {
                    String message = getResponseMessage(response);
                    // The user-facing message is stored in the distributor code field, which the
                    // view model later shows as a message.
                    response.setDistributorCode(message);
                    callback.onSuccess(response);
                }
            });
        } else {
            // no network connection
            callback.onError((byte) -1);
        }
    }

    public void requestOtp(final ResultCallback<OtpResponse> callback, RegistrationRequest request) {
        if (NetworkUtils.isNetworkConnected(context)) {
            registrationApi.registerDistributorWithOtp(request, new ResultListener() {
                @Override
                public void onSuccess(Object result) {
                    handleOtpResponse((OtpResponse) result);
                }

                @Override
                public void onError(byte errorCode) {
                    callback.onError(errorCode);
                }

                public void handleOtpResponse(OtpResponse response) {
                    String  message = getResponseMessage(response);
                    // Same pattern as registration, but the message goes into the OTP message
                    // field of the resend response.
                    response.setOtpMessage(message);
                    callback.onSuccess(response);
                }
            });
        } else {
            // no network connection
            callback.onError((byte) -1);
        }
    }

    /**
     * Builds the message from the decrypted status; a null status becomes "". Example: a
     * RegistrationResponse with status "2" gives otp_sent + " " + on_email, while status "0"
     * returns invalid_combination_new_distributor alone.
     */
    private String getResponseMessage(BaseResponse response) {
        String message = context.getString(R.string.invalid_combination_new_distributor);
        String statusStr = "";

        if (response.getStatus() != null) {
            String status = response.getStatus();
            statusStr = CommonUtils.decryptIfEncrypted(status, true);
        }

        // Only the registration response short-circuits on "0"; an OtpResponse with "0" still gets
        // otp_resent plus a suffix.
        if (response instanceof RegistrationResponse) {
            if (statusStr.equals("0")) {
                return message;
            }

            message = context.getString(R.string.otp_sent);
        } else if (response instanceof OtpResponse) {
            message = context.getString(R.string.otp_resent);
        }

        // Status "4", "" and any unlisted value all fall through to the failed-on-both suffix.
        switch (statusStr) {
            case "1":
                message += " " + context.getString(R.string.on_mail_and_sms);
                break;
            case "2":
                message += " " + context.getString(R.string.on_email);
                break;
            case "3":
                message += " " + context.getString(R.string.on_sms);
                break;
            case "4":
            default:
                message += " " + context.getString(R.string.failed_on_both_sms_and_email);
                break;
        }

        return message;
    }

    /**
     * Package-private base so ResultCallback implementers share one onError signature.
     */
    interface ErrorCallback {
        void onError(byte code);
    }

    /**
     * Combines success and error delivery into one callback object per request.
     */
    public interface ResultCallback<T> extends ErrorCallback {
        void onSuccess(T response);
    }
}
