package com.briteTo.io.b;

import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ResponseTransformers {
    public static <T> SingleTransformer<d.m<T>, T> transformer() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map((d.m<T> response) -> unwrap(response));
    }

    private static <T> T unwrap(d.m<T> response) throws Exception {
        if (!response.d()) throw new ApiExceptions.GenericServiceException();
        String flag = response.c().get("FLAG");
        if (flag == null)
            return response.e(); // No flag implies success
        if ("0".equals(flag)) {
            throw new ApiExceptions.RejectedException();
        } else if ("1".equals(flag)) {
            return response.e();
        } else if ("2".equals(flag)) {
            throw new ApiExceptions.GenericServiceException();
        }
        throw new ApiExceptions.GenericServiceException();
    }
}
