/*
 * Wraps whatever response converter follows it in the Retrofit chain with a check on the body's
 * declared length.
 */
package com.briteTo.investortransaction.manageaccount.UpdateNominee.api;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

// Yields null for empty response bodies instead of handing them to the next converter.
public class NullOnEmptyConverterFactory extends Converter.Factory {
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Skips this factory and takes the next one that handles the type, which is Gson given
        // ApiClientFactory's registration order.
        final Converter<ResponseBody, Object> delegate = retrofit.nextResponseBodyConverter(this, type, annotations );
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody body) throws IOException {
                // OkHttp reports -1 when the length is unknown, so only a declared length of zero
                // short-circuits; bodies of unknown length still go to the delegate.
                if (body.contentLength() == 0) return null;
                return delegate.convert(body);
            }
        };
    }
}
