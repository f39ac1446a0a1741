/*
 * Retrofit declarations for the distributor statement calls used by DistributorTransactionClient;
 * each returns a Call that the caller enqueues. The fixed paths are relative to the base URL given
 * when the service is built, while processStatement takes its whole URL at call time through @Url.
 */
package com.briteTo.distributortransaction.service;

import com.briteTo.distributortransaction.model.FolioStatementRequest;
import com.briteTo.distributortransaction.model.ReturnStatus;
import com.briteTo.distributortransaction.model.StatusResponse;
import com.briteTo.distributortransaction.model.TransactionListRequest;
import com.briteTo.investortransaction.folio.FileContentResponse;
import com.briteTo.h.model.ApiResponse;
import com.briteTo.h.model.DistributorRequest;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface TransactionApi {

    @POST("InvestorService.svc/JSON/InsertAccstmt")
    Call<StatusResponse> insertAccountStatement(@Body FolioStatementRequest folioStatementRequest);

    @POST("InvestorService.svc/JSON/CapitalGainStatement")
    Call<ReturnStatus> capitalGainStatement(@Body TransactionListRequest transactionListRequest);

    @POST
    Call<List<ApiResponse>> processStatement(@Url String url, @Body DistributorRequest distributorRequest);

    /**
     * Same path and body type as insertAccountStatement; only the type the reply is read into
     * differs.
     */
    @POST("InvestorService.svc/JSON/InsertAccstmt")
    Call<FileContentResponse> insertAccountStatementForInvestor(@Body FolioStatementRequest folioStatementRequest);
}
