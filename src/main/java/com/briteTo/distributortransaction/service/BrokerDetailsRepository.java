/*
 * Fetches the last broker details for a folio. The constructor obtains a Retrofit service from
 * ApiServiceFactory, and getLastBrokerDetails fills a FolioRequest from the session, the stored
 * token and the decrypted folio number. It then runs the reply through the shared response
 * transformer.
 */
package com.briteTo.distributortransaction.service;

import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.model2.BrokerCodes;
import com.briteTo.distributortransaction.request.FolioRequest;
import com.briteTo.io.b.ApiServiceFactory;
import com.briteTo.io.b.ResponseTransformers;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.PreferenceManager;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.Response;

public class BrokerDetailsRepository {

    /**
     * Falls back to an empty string when no token is stored, so the request is still built and
     * sent.
     */
    private static String getUserToken() {
        return PreferenceManager.getInstance().getString("user_transaction_token", "");
    }

    public interface BrokerDetailsApi {
        @POST("InvestorService.svc/JSON/GetLastBrokerDtls")
        Single<Response<List<BrokerCodes>>> fetchLastBrokerDetails(@Body FolioRequest folioRequest);
    }

    private BrokerDetailsApi api;

    public BrokerDetailsRepository() {
        api = ApiServiceFactory.createService(BrokerDetailsApi.class);
    }

    /**
     * The pan field is filled from the session's folio number, while the argument is decrypted
     * before being placed in folioNo. Nothing is sent until the returned Single is subscribed.
     */
    public Single<List<BrokerCodes>> getLastBrokerDetails(String folioNo) {
        FolioRequest request = new FolioRequest();
        request.pan = DistributorSession.getInstance().getFolioNumber();
        request.folioNo = CommonUtils.decryptValue(folioNo);
        request.token = getUserToken();
        request.version = "1.0";
        return api.fetchLastBrokerDetails(request)
                .compose(ResponseTransformers.transformer());
    }
}
