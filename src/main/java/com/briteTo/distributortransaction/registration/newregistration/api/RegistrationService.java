package com.briteTo.distributortransaction.registration.newregistration.api;

import com.briteTo.distributortransaction.registration.newregistration.api.request.RegistrationRequest;
import com.briteTo.distributortransaction.registration.newregistration.api.response.OtpErrorResponse;
import com.briteTo.distributortransaction.registration.newregistration.api.response.OtpResponse;
import com.briteTo.distributortransaction.registration.newregistration.api.response.RegistrationResponse;

import d.b_2;
import d.c.a_2;
import d.c.o;
import d.c.s;

/**
 * All three methods post the same request to the same RegisterDistributor path with the same
 * arguments. They differ only in the class the reply is read into, so pick the method by the reply
 * you expect.
 */
interface RegistrationService {

    @o(a = "{svc}/JSON/RegisterDistributor")
    b_2<RegistrationResponse> registerDistributor(@s(a = "svc") String deviceId, @a_2 RegistrationRequest request);

    @o(a = "{svc}/JSON/RegisterDistributor")
    b_2<OtpResponse> registerDistributorWithOtp(@s(a = "svc") String deviceId, @a_2 RegistrationRequest request);

    @o(a = "{svc}/JSON/RegisterDistributor")
    b_2<OtpErrorResponse> registerDistributorError(@s(a = "svc") String deviceId, @a_2 RegistrationRequest request);

}
