package com.briteTo.businesssupport;

import com.briteTo.network.ServiceEndpoints.ServiceUrls;
import com.briteTo.transaction.api.TransactionErrors;

import java.io.IOException;
import java.util.List;

import io.reactivex.Single;
import okhttp3.HttpUrl;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Loads business support offerings from the business support service. A failed connection ends in
 * a TransactionException with code 47, a non-OK answer in one with code 52, and an empty answer in
 * a NoDataException.
 */
public class BusinessRepository {

    /** The service answered with no offering. */
    public static class NoDataException extends RuntimeException {
    }

    private final BusinessSupportService service = new Retrofit.Builder()
            .baseUrl(HttpUrl.get(ServiceUrls.allBusinessSupportUrl).resolve("/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(BusinessSupportService.class);

    public Single<List<BusinessItem>> fetchBusinessList() {
        return execute(service.fetchBusinessList(ServiceUrls.allBusinessSupportUrl));
    }

    public Single<BusinessItem> fetchBusinessDetail(String id) {
        return execute(service.fetchBusinessDetail(ServiceUrls.businessSupportByIdUrl + "id=" + id));
    }

    private static <T> Single<T> execute(final Call<T> call) {
        return Single.create(emitter -> {
            Response<T> response;
            try {
                response = call.execute();
            } catch (IOException e) {
                emitter.tryOnError(transactionError((byte) 47));
                return;
            }
            T body = response.body();
            if (!response.isSuccessful()) {
                emitter.tryOnError(transactionError((byte) 52));
            } else if (body == null || (body instanceof List && ((List<?>) body).isEmpty())) {
                emitter.tryOnError(new NoDataException());
            } else {
                emitter.onSuccess(body);
            }
        });
    }

    private static TransactionErrors.TransactionException transactionError(byte code) {
        TransactionErrors.TransactionException error = new TransactionErrors.TransactionException();
        error.errorCode = code;
        return error;
    }
}
