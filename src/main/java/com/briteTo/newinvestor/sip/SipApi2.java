/*
 * Retrofit declarations for the SIP flow's service calls. Each POST puts the svc path segment in
 * front of a fixed JSON endpoint name, sends the given headers and serialises the body object.
 * Each method returns a Call that the caller must execute or enqueue. Lists in the results are
 * deserialised by the converter configured on the Retrofit instance.
 */
package com.briteTo.newinvestor.sip;

import com.briteTo.investortransaction.model.FlagSettings;
import com.briteTo.newinvestor.sip.model.ApplicantDetails;
import com.briteTo.newinvestor.sip.model.CheckCorpRequest;
import com.briteTo.newinvestor.sip.model.PanTokenRequest;
import com.briteTo.newinvestor.sip.model.SchemeDetails;
import com.briteTo.newinvestor.sip.model.SchemeTransactionRequest;
import com.briteTo.newinvestor.sip.model.SessionTokens;
import com.briteTo.newinvestor.sip.model.SipRequest;
import com.briteTo.transaction.model2.DisplayOption;
import com.briteTo.transaction.model2.SchemeType;
import com.briteTo.transaction.sip.model.OtmLimits;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

interface SipApi2
{
    /**
     * Retrofit URL-encodes the svc value, so a slash in it is escaped rather than adding a path
     * level.
     */
    @POST("{svc}/JSON/GETFREEDOMSIP2SCHEME")
    Call<List<SchemeDetails>> getFreedomSipSchemes(@Path("svc") String path, @HeaderMap Map<String, String> headers, @Body FlagSettings flagRequest);

    @POST("{svc}/JSON/GetSchemeCode")
    Call<List<SchemeDetails>> getSchemeCodes(@Path("svc") String path, @HeaderMap Map<String, String> headers, @Body SchemeTransactionRequest request);

    @POST("{svc}/JSON/GetInvKeyDet")
    Call<List<ApplicantDetails>> getInvKeyDetails(@Path("svc") String svc, @HeaderMap Map<String, String> headers, @Body PanTokenRequest request);

    @POST("{svc}/JSON/FillSchemeOption")
    Call<List<DisplayOption>> getSchemeOptions(@Path("svc") String path, @HeaderMap Map<String, String> headers, @Body SessionTokens tokens);

    @POST("{svc}/JSON/GetSchemeType")
    Call<List<SchemeType>> getSchemeTypes(@Path("svc") String path, @HeaderMap Map<String, String> headers, @Body CheckCorpRequest checkCorpRequest);

    /**
     * The raw response body is returned unparsed, and the caller must read and close it.
     */
    @POST("{svc}/JSON/SubmitSIP")
    Call<ResponseBody> submitSip(@Path("svc") String path, @HeaderMap Map<String, String> headers, @Body SipRequest request);

    /**
     * Uses the full URL given at call time instead of the base URL and a path template, and parses
     * the reply as OtmLimits.
     */
    @GET
    Call<OtmLimits> fetchUrl(@Url String url);
}
