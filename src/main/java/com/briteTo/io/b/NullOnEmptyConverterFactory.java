package com.briteTo.io.b;

import d.n;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

public class NullOnEmptyConverterFactory extends d.e.a_2 {
    @Override
    public d.e<ResponseBody, ?> a(Type type, Annotation[] annotations, n retrofit) {
        final d.e<ResponseBody, ?> delegate = retrofit.a(this, type, annotations);
        return body -> {
            if (body.contentLength() == 0) return null;
            return delegate.a(body);
        };
    }
}
