// Stand-in for Retrofit (shortened name d.n): builds a service from an interface annotated with the d.c.*
// stand-ins (or with Retrofit's own retrofit2.http annotations), through a java.lang.reflect.Proxy whose
// methods make the HTTP calls with OkHttp and convert the bodies with the converter factories (d.e.a_2) in
// the order they were added. A method returns a d.b_2 (a retrofit2.Call), or an io.reactivex.Single through d.a.a.h.
// d.n.a_2 is its Builder.
package d;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class n {
    private final HttpUrl baseUrl;
    private final Call.Factory client;
    private final List<e.a_2> converterFactories;
    private final d.a.a.h callAdapter;

    n(HttpUrl baseUrl, Call.Factory client, List<e.a_2> converterFactories, d.a.a.h callAdapter) {
        this.baseUrl = baseUrl;
        this.client = client;
        this.converterFactories = converterFactories;
        this.callAdapter = callAdapter;
    }

    /** create */
    @SuppressWarnings("unchecked")
    public <T> T a(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals": return proxy == args[0];
                    case "hashCode": return System.identityHashCode(proxy);
                    default: return service.getName() + " service";
                }
            }
            return invoke(method, args == null ? new Object[0] : args);
        });
    }

    /** nextResponseBodyConverter: the first factory after skipPast that handles the type */
    @SuppressWarnings("unchecked")
    public <T> e<ResponseBody, T> a(e.a_2 skipPast, Type type, Annotation[] annotations) {
        int start = converterFactories.indexOf(skipPast) + 1;
        for (int i = start; i < converterFactories.size(); i++) {
            e<ResponseBody, ?> converter = converterFactories.get(i).a(type, annotations, this);
            if (converter != null) {
                return (e<ResponseBody, T>) converter;
            }
        }
        throw new IllegalArgumentException("No response body converter for " + type);
    }

    @SuppressWarnings("unchecked")
    private e<ResponseBody, Object> responseConverter(Type type, Annotation[] annotations) {
        if (type == ResponseBody.class) {
            return body -> {
                try {
                    return ResponseBody.create(body.contentType(), body.contentLength(), new okio.Buffer().write(body.bytes()));
                } finally {
                    body.close();
                }
            };
        }
        if (type == Void.class) {
            return body -> {
                body.close();
                return null;
            };
        }
        return a(null, type, annotations);
    }

    @SuppressWarnings("unchecked")
    private RequestBody requestBody(Object value, Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations)
            throws IOException {
        if (value instanceof RequestBody) {
            return (RequestBody) value;
        }
        for (e.a_2 factory : converterFactories) {
            e<?, RequestBody> converter = factory.a(type, parameterAnnotations, methodAnnotations, this);
            if (converter != null) {
                return ((e<Object, RequestBody>) converter).a(value);
            }
        }
        throw new IllegalArgumentException("No request body converter for " + type);
    }

    private Object invoke(Method method, Object[] args) throws IOException {
        String httpMethod;
        String path;
        d.c.o post = method.getAnnotation(d.c.o.class);
        d.c.f get = method.getAnnotation(d.c.f.class);
        retrofit2.http.POST retrofitPost = method.getAnnotation(retrofit2.http.POST.class);
        retrofit2.http.GET retrofitGet = method.getAnnotation(retrofit2.http.GET.class);
        if (post != null || retrofitPost != null) {
            httpMethod = "POST";
            path = post != null ? post.a() : retrofitPost.value();
        } else if (get != null || retrofitGet != null) {
            httpMethod = "GET";
            path = get != null ? get.a() : retrofitGet.value();
        } else {
            throw new IllegalArgumentException("No HTTP method annotation on " + method);
        }

        Headers.Builder headers = new Headers.Builder();
        RequestBody body = null;
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        Type[] parameterTypes = method.getGenericParameterTypes();
        for (int i = 0; i < args.length; i++) {
            for (Annotation annotation : parameterAnnotations[i]) {
                String pathName = annotation instanceof d.c.s ? ((d.c.s) annotation).a()
                        : annotation instanceof retrofit2.http.Path ? ((retrofit2.http.Path) annotation).value() : null;
                if (pathName != null) {
                    String value = String.valueOf(args[i]).replace("%", "%25").replace("/", "%2F")
                            .replace("?", "%3F").replace("#", "%23");
                    path = path.replace("{" + pathName + "}", value);
                } else if (annotation instanceof d.c.x || annotation instanceof retrofit2.http.Url) {
                    path = String.valueOf(args[i]);
                } else if (annotation instanceof d.c.j || annotation instanceof retrofit2.http.HeaderMap) {
                    for (Map.Entry<?, ?> header : ((Map<?, ?>) args[i]).entrySet()) {
                        headers.add(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
                    }
                } else if (annotation instanceof retrofit2.http.Header) {
                    if (args[i] != null) {
                        headers.add(((retrofit2.http.Header) annotation).value(), String.valueOf(args[i]));
                    }
                } else if (annotation instanceof d.c.a_2 || annotation instanceof retrofit2.http.Body) {
                    body = requestBody(args[i], parameterTypes[i], parameterAnnotations[i], method.getAnnotations());
                }
            }
        }
        if (body == null && "POST".equals(httpMethod)) {
            body = RequestBody.create(null, new byte[0]);
        }
        HttpUrl url = baseUrl.resolve(path);
        if (url == null) {
            throw new IllegalArgumentException("Malformed URL: " + baseUrl + " + " + path);
        }
        Request request = new Request.Builder().url(url).headers(headers.build()).method(httpMethod, body).build();

        Type returnType = method.getGenericReturnType();
        if (returnType instanceof ParameterizedType) {
            Type raw = ((ParameterizedType) returnType).getRawType();
            if (raw == b_2.class || raw == retrofit2.Call.class) {
                Type responseType = ((ParameterizedType) returnType).getActualTypeArguments()[0];
                return new HttpCall<>(request, responseConverter(responseType, method.getAnnotations()));
            }
        }
        Type responseType = callAdapter == null ? null : callAdapter.responseType(returnType);
        if (responseType == null) {
            throw new IllegalArgumentException("Unsupported return type " + returnType + " of " + method);
        }
        return callAdapter.adapt(returnType, new HttpCall<>(request, responseConverter(responseType, method.getAnnotations())));
    }

    private final class HttpCall<T> implements b_2<T> {
        private final Request request;
        private final e<ResponseBody, T> converter;
        private volatile Call call;
        private volatile boolean canceled;

        HttpCall(Request request, e<ResponseBody, T> converter) {
            this.request = request;
            this.converter = converter;
        }

        private synchronized Call start() {
            if (call != null) {
                throw new IllegalStateException("Already executed.");
            }
            call = client.newCall(request);
            if (canceled) {
                call.cancel();
            }
            return call;
        }

        private retrofit2.Response<T> parse(Response raw) throws IOException {
            ResponseBody rawBody = raw.body();
            Response stripped = raw.newBuilder().body(null).build();
            if (raw.code() < 200 || raw.code() >= 300) {
                try {
                    return retrofit2.Response.error(ResponseBody.create(rawBody.contentType(), rawBody.bytes()), stripped);
                } finally {
                    rawBody.close();
                }
            }
            if (raw.code() == 204 || raw.code() == 205) {
                rawBody.close();
                return retrofit2.Response.success(null, stripped);
            }
            return retrofit2.Response.success(converter.a(rawBody), stripped);
        }

        @Override
        public retrofit2.Response<T> execute() throws IOException {
            return parse(start().execute());
        }

        @Override
        public void enqueue(retrofit2.Callback<T> callback) {
            Handler main = new Handler(Looper.getMainLooper());
            start().enqueue(new Callback() {
                @Override
                public void onFailure(Call okCall, IOException e) {
                    main.post(() -> callback.onFailure(HttpCall.this, e));
                }

                @Override
                public void onResponse(Call okCall, Response response) {
                    try {
                        retrofit2.Response<T> parsed = parse(response);
                        main.post(() -> callback.onResponse(HttpCall.this, parsed));
                    } catch (Throwable t) {
                        main.post(() -> callback.onFailure(HttpCall.this, t));
                    }
                }
            });
        }

        @Override
        public boolean isExecuted() {
            return call != null;
        }

        @Override
        public void cancel() {
            canceled = true;
            Call started = call;
            if (started != null) {
                started.cancel();
            }
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public HttpCall<T> clone() {
            return new HttpCall<>(request, converter);
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public okio.Timeout timeout() {
            Call started = call;
            return started != null ? started.timeout() : okio.Timeout.NONE;
        }
    }

    /** Retrofit.Builder */
    public static final class a_2 {
        private HttpUrl baseUrl;
        private Call.Factory client;
        private final List<e.a_2> converterFactories = new ArrayList<>();
        private d.a.a.h callAdapter;

        /** baseUrl */
        public a_2 a(String baseUrl) {
            this.baseUrl = HttpUrl.get(baseUrl);
            return this;
        }

        /** client */
        public a_2 a(OkHttpClient client) {
            this.client = client;
            return this;
        }

        /** addCallAdapterFactory */
        public a_2 a(d.a.a.h factory) {
            this.callAdapter = factory;
            return this;
        }

        /** addConverterFactory */
        public a_2 a(e.a_2 factory) {
            converterFactories.add(factory);
            return this;
        }

        /** build */
        public n a() {
            if (baseUrl == null) {
                throw new IllegalStateException("Base URL required.");
            }
            return new n(baseUrl, client != null ? client : new OkHttpClient(),
                    Collections.unmodifiableList(new ArrayList<>(converterFactories)), callAdapter);
        }
    }
}
