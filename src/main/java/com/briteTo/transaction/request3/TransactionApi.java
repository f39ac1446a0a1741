/*
 * Retrofit declarations for the multiple-transaction endpoint. Both calls post to the same
 * relative path and parse a list of TransactionResult; they differ only in the body type they
 * serialize.
 */
package com.briteTo.transaction.request3;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;

import java.util.List;
import java.util.Map;

/**
 * interface to consume transaction service endpoints
 */
public interface TransactionApi {

    /**
     * The svc path segment and the header map are supplied per call, so one interface serves both
     * service paths; the body is a TransactionRequest.
     */
    @POST("{svc}/JSON/MultipleTransaction")
    Call<List<TransactionResult>> postMultipleTransaction(@Path("svc") String mode, @HeaderMap Map<String, String> headers, @Body TransactionRequest body);

    /**
     * Same URL and result type as above, but the body is a NewInvestorTransactionRequest, so its
     * fields go through that class's own adapters.
     */
    @POST("{svc}/JSON/MultipleTransaction")
    Call<List<TransactionResult>> postNewInvestorMultipleTransaction(@Path("svc") String mode, @HeaderMap Map<String, String> headers, @Body NewInvestorTransactionRequest body);
}
