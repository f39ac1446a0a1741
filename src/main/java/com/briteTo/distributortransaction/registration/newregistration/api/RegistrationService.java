/*
 * Retrofit interface whose three POST methods all target {svc}/JSON/RegisterDistributor, with a
 * RegistrationRequest as the request body and the first argument substituted for {svc}. They
 * differ only in the class the reply is parsed into: RegistrationResponse, OtpResponse or
 * OtpErrorResponse. A caller picks how to read that one endpoint by choosing the method.
 */
package com.briteTo.distributortransaction.registration.newregistration.api;

import com.briteTo.distributortransaction.registration.newregistration.api.request.RegistrationRequest;
import com.briteTo.distributortransaction.registration.newregistration.api.response.OtpErrorResponse;
import com.briteTo.distributortransaction.registration.newregistration.api.response.OtpResponse;
import com.briteTo.distributortransaction.registration.newregistration.api.response.RegistrationResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

interface RegistrationService {

    @POST("{svc}/JSON/RegisterDistributor")
    Call<RegistrationResponse> registerDistributor(@Path("svc") String deviceId, @Body RegistrationRequest request);

    @POST("{svc}/JSON/RegisterDistributor")
    Call<OtpResponse> registerDistributorWithOtp(@Path("svc") String deviceId, @Body RegistrationRequest request);

    @POST("{svc}/JSON/RegisterDistributor")
    Call<OtpErrorResponse> registerDistributorError(@Path("svc") String deviceId, @Body RegistrationRequest request);

}
