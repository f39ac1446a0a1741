/*
 * Declares the Retrofit calls used by the SIP flow, each returning a Call that the caller
 * enqueues. Relative paths resolve against the base URL that the service factory configures. The
 * three {svc} endpoints take the channel path segment as their first argument, so the same methods
 * serve both service variants.
 */
package com.briteTo.transaction.sip.service;

import com.briteTo.investortransaction.model.FlagSettings;
import com.briteTo.transaction.model2.BankDetails;
import com.briteTo.transaction.model2.DisplayOption;
import com.briteTo.transaction.model2.SchemeDetails;
import com.briteTo.transaction.model2.SchemeType;
import com.briteTo.transaction.request.TransactionRequest;
import com.briteTo.transaction.sip.registration.request.SipCheckRequest;
import com.briteTo.transaction.sip.registration.request.SipOtmRequest;
import com.briteTo.transaction.sip.registration.request.SipParamRequest;
import com.briteTo.transaction.sip.registration.request.SipSchemeDetailsRequest;
import com.briteTo.transaction.sip.registration.request.SipSubmitRequest;
import com.briteTo.transaction.sip.model.OtmLimits;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

import java.util.List;

import okhttp3.ResponseBody;

public interface SipApi {

    @POST("InvestorService.svc/JSON/GETFREEDOMSIP2SCHEME")
    Call<List<SchemeDetails>> getFreedomSchemes(@Body FlagSettings request);

    @POST("InvestorService.svc/JSON/SubmitSIP")
    Call<ResponseBody> submitSip(@Body TransactionRequest request);

    @POST("InvestorService.svc/JSON/GetSIPInvBank")
    Call<List<BankDetails>> getSipInvestorBanks(@Body SipOtmRequest request);

    /**
     * Same endpoint as getSipInvestorBanks, differing only in the type of request body sent.
     */
    @POST("InvestorService.svc/JSON/GetSIPInvBank")
    Call<List<BankDetails>> getSipBankAccounts(@Body SipSubmitRequest request);

    @GET
    Call<OtmLimits> getSipStartDateBuffer(@Url String endpoint);

    /**
     * The channel string replaces {svc} and is URL-encoded as a single path segment.
     */
    @POST("{svc}/JSON/FillSchemeOption")
    Call<List<DisplayOption>> getSchemeOptions(@Path("svc") String channel, @Body SipParamRequest request);

    @POST("{svc}/JSON/GetSchemeCode")
    Call<List<SchemeDetails>> getSchemeCodes(@Path("svc") String channel, @Body SipCheckRequest request);

    @POST("{svc}/JSON/GetSchemeType")
    Call<List<SchemeType>> getSchemeTypes(@Path("svc") String channel, @Body SipSchemeDetailsRequest request);
}
