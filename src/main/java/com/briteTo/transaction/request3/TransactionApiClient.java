/*
 * Turns the two Retrofit calls into RxJava Singles. The Retrofit service is created once in the
 * constructor. Each fetch method picks the service path and headers from its own flag, posts the
 * request on subscription, and maps the callback's outcomes to the emitter. A non-null list
 * becomes success; a null body or a byte error code becomes a TransactionException.
 */
package com.briteTo.transaction.request3;

import com.briteTo.io.b.ApiServiceFactory;
import com.briteTo.io.b.ResponseCallback;
import com.briteTo.io.b.ServiceNames;
import com.briteTo.newinvestor.sip.SipApi;
import com.briteTo.transaction.api.RequestHandler;
import com.briteTo.transaction.api.TransactionErrors;

import java.util.List;

import io.reactivex.Single;

/**
 * This client will do both legacy and new investor transactions
 */
class TransactionApiClient {
    private static final String TAG = TransactionApiClient.class.getSimpleName();
    /**
     * Created in the constructor and used by both fetch methods.
     */
    private TransactionApi api;

    /**
     * ApiServiceFactory receives the negated flag, so a new-investor client asks for the service
     * with false.
     */
    TransactionApiClient(boolean newInvestor) {
        this.api = ApiServiceFactory.createService(TransactionApi.class, !newInvestor);
    }

    /**
     * Nothing is posted until the Single is subscribed, and each new subscription enqueues a fresh
     * call. With newInvestor false it sends plain JSON headers; with true it builds OAuth headers
     * for the multiple-transaction URL. This flag is separate from the constructor's flag.
     */
    Single<List<TransactionResult>> fetchTransactions(final TransactionRequest request, boolean newInvestor) {
        return Single.create(emitter -> {
            if (request != null) {
                api.postMultipleTransaction(ServiceNames.getAltServicePath(newInvestor),
                        !newInvestor ? SipApi.jsonHeaders() : RequestHandler.buildOAuthHeaders(1,
                                SipApi.SipEndpoints.multipleTransactionUrl, true), request).enqueue(new ResponseCallback<List<TransactionResult>>() {
                    @Override
                    public void onSuccess(List<TransactionResult> response) {
                        // A null body reaches the emitter as a TransactionException.
                        if (response != null) {
                            emitter.onSuccess(response);
                        } else {
                            // tryOnError does not push the error to RxJava's global handler when
                            // the subscriber has already disposed.
                            emitter.tryOnError(new TransactionErrors.TransactionException());
                        }
                    }

                    @Override
                    public void onError(byte errorCode) {
                        TransactionErrors.TransactionException exception = new TransactionErrors.TransactionException();
                        // Carries the byte code from ResponseCallback on the exception so
                        // subscribers can tell failures apart.
                        exception.errorCode = errorCode;
                        emitter.tryOnError(exception);
                    }
                });
            } else {
                // Thrown inside the create lambda, so RxJava delivers it to the subscriber's
                // onError instead of the caller's thread.
                throw new IllegalStateException("Request cannot be null");
            }
        });
    }

    /**
     * Same flow as fetchTransactions, but posts a NewInvestorTransactionRequest through the second
     * endpoint; here too a null body fails with a TransactionException.
     */
    Single<List<TransactionResult>> fetchNewInvestorTransactions(final NewInvestorTransactionRequest request, boolean newInvestor) {
        return Single.create(emitter -> {
            if (request != null) {
                api.postNewInvestorMultipleTransaction(ServiceNames.getAltServicePath(newInvestor),
                        !newInvestor ? SipApi.jsonHeaders() : RequestHandler.buildOAuthHeaders(1,
                                SipApi.SipEndpoints.multipleTransactionUrl, true), request).enqueue(new ResponseCallback<List<TransactionResult>>() {
                    @Override
                    public void onSuccess(List<TransactionResult> response) {
                        if (response != null) {
                            emitter.onSuccess(response);
                        } else {
                            emitter.tryOnError(new TransactionErrors.TransactionException());
                        }
                    }

                    @Override
                    public void onError(byte errorCode) {
                        TransactionErrors.TransactionException exception = new TransactionErrors.TransactionException();
                        exception.errorCode = errorCode;
                        emitter.tryOnError(exception);
                    }
                });
            } else {
                throw new IllegalStateException("Request cannot be null");
            }
        });
    }
}
