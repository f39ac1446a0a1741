/*
 * Retrofit converter factory that returns null when a response body declares a length of zero and
 * otherwise passes it to the next matching converter. A body of unknown length (-1) still goes to
 * that converter.
 */
package com.briteTo.io.b;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class NullOnEmptyConverterFactory extends Converter.Factory {
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final Converter<ResponseBody, ?> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
        return body -> {
            if (body.contentLength() == 0) return null;
            return delegate.convert(body);
        };
    }
}
