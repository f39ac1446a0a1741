/*
 * Turns a Retrofit Single of Response into one of the body. The call runs on the io scheduler and
 * results arrive on the Android main thread, where unwrap turns an HTTP failure or a FLAG header
 * into an error.
 */
package com.briteTo.io.b;

import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

public class ResponseTransformers {
    public static <T> SingleTransformer<Response<T>, T> transformer() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map((Response<T> response) -> unwrap(response));
    }

    /**
     * A missing FLAG or "1" returns the body, and "0" throws RejectedException. Any other value,
     * such as "2" or "3", throws GenericServiceException, which subscribers receive as onError.
     */
    private static <T> T unwrap(Response<T> response) throws Exception {
        if (!response.isSuccessful()) throw new ApiExceptions.GenericServiceException();
        String flag = response.headers().get("FLAG");
        if (flag == null)
            return response.body(); // No flag implies success
        if ("0".equals(flag)) {
            throw new ApiExceptions.RejectedException();
        } else if ("1".equals(flag)) {
            return response.body();
        } else if ("2".equals(flag)) {
            throw new ApiExceptions.GenericServiceException();
        }
        throw new ApiExceptions.GenericServiceException();
    }
}
