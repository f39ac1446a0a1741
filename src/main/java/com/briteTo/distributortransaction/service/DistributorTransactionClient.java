/*
 * Sends distributor statement requests through the TransactionApi Retrofit service and passes each
 * outcome to a ResultListener. The three insert and fetch methods first stamp the passed request
 * in place with the stored token, a fixed source or app type, and version "1.0". processStatement
 * instead resolves a full URL for its call. Each call is asynchronous via enqueue, and results
 * arrive through ResponseCallback's onSuccess, or through onError with a byte error code.
 */
package com.briteTo.distributortransaction.service;

import com.google.gson.Gson;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.model.FolioStatementRequest;
import com.briteTo.distributortransaction.model.ReturnStatus;
import com.briteTo.distributortransaction.model.StatusResponse;
import com.briteTo.distributortransaction.model.TransactionListRequest;
import com.briteTo.investortransaction.model2.ServiceEndpoints;
import com.briteTo.investortransaction.folio.FileContentResponse;
import com.briteTo.network.ServiceEndpoints.PortalAction;
import com.briteTo.io.b.ApiServiceFactory;
import com.briteTo.io.b.ResponseCallback;
import com.briteTo.h.model.ApiResponse;
import com.briteTo.h.model.DistributorRequest;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.PreferenceManager;

import java.util.List;

import org.logging.core.Logger;

public class DistributorTransactionClient {

    private static String getUserToken() {
        return PreferenceManager.getInstance().getString("user_transaction_token", "");
    }

    private TransactionApi api;
    private String baseUrl = ApiUrls.iprutouchUrl;

    /**
     * The two flags are handed to the factory when the service is created, so logging and pinning
     * stay as set for the life of this client.
     */
    public DistributorTransactionClient(boolean enableNetworkLogging, boolean enableCertificatePinning) {
        api = ApiServiceFactory.createService(TransactionApi.class,
                enableNetworkLogging, enableCertificatePinning);
    }

    /**
     * A null listener makes this a no-op, with no request sent. The whole request is logged as
     * JSON before sending.
     */
    public void processStatement(DistributorRequest distributorRequest, final ResultListener<List<ApiResponse>> listener) {
        if (null == listener) {
            return;
        }

        Gson gson = new Gson();
        Logger.d("ProcessStatementRequest", gson.toJson(distributorRequest));

        // The URL comes from the investor-side ServiceEndpoints rather than from ApiUrls, and is
        // passed through @Url so that it replaces the service base path.
        String url = ServiceEndpoints.buildUrl(PortalAction.REQUEST_PROCESS_STATEMENT);
        api.processStatement(url, distributorRequest)
                .enqueue(new ResponseCallback<List<ApiResponse>>() {
                    @Override
                    public void onSuccess(List<ApiResponse> respBody) {
                        // Dialogs are dismissed on both success and error before the listener
                        // runs, so a dialog the listener opens stays open.
                        DialogUtils.dismissAllDialogs();
                        listener.onSuccess(respBody);
                    }

                    @Override
                    public void onError(byte errorCode) {
                        DialogUtils.dismissAllDialogs();
                        listener.onError(errorCode);
                    }
                });
    }

    /**
     * The caller's request object is changed in place, so any token, source, version or broker
     * code it already held is overwritten. The listener must be non-null, because both callbacks
     * call it directly.
     */
    public void insertAccountStatement(FolioStatementRequest request, final ResultListener<StatusResponse> listener) {
        request.token = getUserToken();
        request.source = "D";
        request.version = "1.0";
        // The broker code is taken from the session's folio number value.
        request.brokerCode = DistributorSession.getInstance().getFolioNumber();

        api.insertAccountStatement(request)
                .enqueue(new ResponseCallback<StatusResponse>() {
                    @Override
                    public void onSuccess(StatusResponse response) {
                        listener.onSuccess(response);
                    }

                    @Override
                    public void onError(byte errorCode) {
                        listener.onError(errorCode);
                    }
                });
    }

    /**
     * Sends the same stamped request to the same endpoint as insertAccountStatement, but reads the
     * reply as file content instead of a status.
     */
    public void insertAccountStatementForInvestor(FolioStatementRequest request, final ResultListener<FileContentResponse> listener) {
        request.token = getUserToken();
        request.source = "D";
        request.version = "1.0";
        request.brokerCode = DistributorSession.getInstance().getFolioNumber();

        api.insertAccountStatementForInvestor(request)
                .enqueue(new ResponseCallback<FileContentResponse>() {
                    @Override
                    public void onSuccess(FileContentResponse response) {
                        listener.onSuccess(response);
                    }

                    @Override
                    public void onError(byte errorCode) {
                        listener.onError(errorCode);
                    }
                });
    }

    /**
     * Sets appType rather than source and adds no broker code; token and version are overwritten
     * as in the other calls.
     */
    public void fetchCapitalGainStatement(TransactionListRequest request, final ResultListener<ReturnStatus> listener) {

        request.token = getUserToken();
        request.appType = "D";
        request.version = "1.0";

        api.capitalGainStatement(request)
                .enqueue(new ResponseCallback<ReturnStatus>() {
                    @Override
                    public void onSuccess(ReturnStatus returnStatus) {
                        listener.onSuccess(returnStatus);
                    }

                    @Override
                    public void onError(byte errorCode) {
                        listener.onError(errorCode);
                    }
                });
    }

}
