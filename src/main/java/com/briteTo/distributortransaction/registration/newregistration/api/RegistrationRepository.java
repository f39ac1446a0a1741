/*
 * Sends RegistrationRequest bodies to the RegisterDistributor endpoint through
 * RegistrationService, then passes each parsed reply or byte error code to a ResultListener. The
 * constructor stores a service made with both ApiServiceFactory flags true. It also stores the
 * path from ServiceNames.getServicePath(true), which fills the {svc} URL segment of every request.
 * Each request method first makes a new service with the last factory flag false, keeps it in
 * uncachedService, enqueues the call and forwards onSuccess and onError unchanged. A null listener
 * means no request is sent at all.
 */
package com.briteTo.distributortransaction.registration.newregistration.api;

import com.briteTo.distributortransaction.registration.newregistration.api.request.RegistrationRequest;
import com.briteTo.distributortransaction.registration.newregistration.api.response.OtpErrorResponse;
import com.briteTo.distributortransaction.registration.newregistration.api.response.OtpResponse;
import com.briteTo.distributortransaction.registration.newregistration.api.response.RegistrationResponse;
import com.briteTo.io.b.ApiServiceFactory;
import com.briteTo.io.b.ResponseCallback;
import com.briteTo.io.b.ServiceNames;
import com.briteTo.transaction.api.ResultListener;

public class RegistrationRepository {

    private static final String TAG = RegistrationRepository.class.getSimpleName();

    private RegistrationService service;

    /**
     * Overwritten by each request method, so it refers only to the service made for the most
     * recent call.
     */
    private RegistrationService uncachedService;

    /**
     * Holds the path from ServiceNames.getServicePath(true), read once in the constructor; it is
     * the value substituted for {svc} in each request URL.
     */
    private String deviceId;

    public RegistrationRepository() {
        initService();
        deviceId = ServiceNames.getServicePath(true);
    }

    private void initService() {
        service = ApiServiceFactory.createService(RegistrationService.class, true, true);
    }

    /**
     * Reads the reply as RegistrationResponse. Errors reach the listener as the byte code
     * ResponseCallback reports, with no mapping here.
     */
    public void registerDistributor(RegistrationRequest registrationRequest, final ResultListener<RegistrationResponse> callback) {
        if (callback != null) {
            uncachedService = ApiServiceFactory.createService(RegistrationService.class, true, false);
            uncachedService.registerDistributor(deviceId, registrationRequest)
                    .enqueue(new ResponseCallback<RegistrationResponse>() {
                        @Override
                        public void onSuccess(RegistrationResponse registrationResponse) {
                            callback.onSuccess(registrationResponse);
                        }

                        @Override
                        public void onError(byte errorCode) {
                            callback.onError(errorCode);
                        }
                    });
        }
    }

    /**
     * Posts to the same endpoint as registerDistributor but reads the reply as OtpResponse, so the
     * caller gets STATUS, the OTP ID and otpMessage rather than a distributor code.
     */
    public void registerDistributorWithOtp(RegistrationRequest registrationRequest, final ResultListener<OtpResponse> callback) {
        if (callback != null) {
            uncachedService = ApiServiceFactory.createService(RegistrationService.class, true, false);
            uncachedService.registerDistributorWithOtp(deviceId, registrationRequest)
                    .enqueue(new ResponseCallback<OtpResponse>() {

                        @Override
                        public void onSuccess(OtpResponse otpResponse) {
                            callback.onSuccess(otpResponse);
                        }

                        @Override
                        public void onError(byte errorCode) {
                            callback.onError(errorCode);
                        }
                    });
        }
    }

    /**
     * Same request again, with the reply read as OtpErrorResponse, which exposes STATUS and
     * OTPERR. Which of the three methods is called decides only how one RegisterDistributor reply
     * is parsed.
     */
    public void registerDistributorError(RegistrationRequest registrationRequest, final ResultListener<OtpErrorResponse> callback) {
        if (callback != null) {
            uncachedService = ApiServiceFactory.createService(RegistrationService.class, true, false);
            uncachedService.registerDistributorError(deviceId, registrationRequest)
                    .enqueue(new ResponseCallback<OtpErrorResponse>() {
                        @Override
                        public void onSuccess(OtpErrorResponse otpErrorResponse) {
                            callback.onSuccess(otpErrorResponse);
                        }

                        @Override
                        public void onError(byte errorCode) {
                            callback.onError(errorCode);
                        }
                    });
        }
    }

}
