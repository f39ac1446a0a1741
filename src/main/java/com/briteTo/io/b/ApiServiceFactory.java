package com.briteTo.io.b;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.briteTo.io.gsonencrypters.EncryptedStringSerializer;
import com.briteTo.transaction.api.OAuthHelper;
import com.briteTo.utils.SessionStore;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ApiServiceFactory {
    private static OkHttpClient.Builder clientBuilder = OkHttpClientFactory.getClientBuilder();
    private static final Interceptor queryInterceptor = chain -> {
        Request original = chain.request();

        HttpUrl url = original.url();
        Map<String, String> signature = OAuthHelper.getInstance().buildSignatureMap(original.method(), url.toString());
        HttpUrl.Builder newUrlBuilder = url.newBuilder();
        for (Map.Entry<String, String> entry : signature.entrySet()) {
            newUrlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        HttpUrl newUrl = newUrlBuilder.build();
        Request newRequest = original.newBuilder().url(newUrl).build();

        return chain.proceed(newRequest);
    };

    public static <S> S createService(Class<S> serviceClass) {
        return createService(serviceClass, false);
    }

    public static <S> S createService(Class<S> serviceClass, boolean oauth) {
        return createService(serviceClass, oauth, false);
    }

    /**
     * Returns a service for the specified class.
     *
     * @param serviceClass        The service interface class
     * @param oauth               To decide whether to add the oauth signature to the request query
     * @param restrictedCharsFlag To decide whether strings are serialized with {@link EncryptedStringSerializer}
     * @param <S>                 Service Interface returned by {@param serviceClass}
     * @return Service instance
     */
    @Deprecated
    public static <S> S createService(Class<S> serviceClass, boolean oauth, boolean restrictedCharsFlag) {
        return createService(serviceClass, oauth, restrictedCharsFlag, "", false);
    }

    /**
     * Returns a service for the specified class.
     *
     * @param serviceClass        The service interface class
     * @param oauth               To decide whether to add the oauth signature to the request query
     * @param restrictedCharsFlag To decide whether strings are serialized with {@link EncryptedStringSerializer}
     * @param isAnnuityFlow       Passed to the {@link EncryptedStringSerializer}
     * @param <S>                 Service Interface returned by {@param serviceClass}
     * @return Service instance
     */
    @Deprecated
    public static <S> S createService(Class<S> serviceClass, boolean oauth, boolean restrictedCharsFlag, boolean isAnnuityFlow) {
        return createService(serviceClass, oauth, restrictedCharsFlag, "", isAnnuityFlow);
    }

    /**
     * Returns a service for the specified class.
     *
     * @param serviceClass        The service interface class
     * @param oauth               To decide whether to add the oauth signature to the request query
     * @param restrictedCharsFlag To decide whether strings are serialized with {@link EncryptedStringSerializer}
     * @param <S>                 Service Interface returned by {@param serviceClass}
     * @return Service instance
     */
    @Deprecated
    public static <S> S createService(Class<S> serviceClass, boolean oauth, boolean restrictedCharsFlag, boolean isAnnuityFlow, String tag) {
        return createService(serviceClass, oauth, restrictedCharsFlag, tag, isAnnuityFlow);
    }


    /**
     * Returns a service for the specified class.
     *
     * @param serviceClass        The service interface class
     * @param oauth               To decide whether to add the oauth signature to the request query
     * @param restrictedCharsFlag To decide whether strings are serialized with {@link EncryptedStringSerializer}
     * @param postFix             Passed to the {@link EncryptedStringSerializer} when not empty
     * @param <S>                 Service Interface returned by {@param serviceClass}
     * @return Service instance
     */
    @Deprecated
    public static <S> S createService(Class<S> serviceClass, boolean oauth, boolean restrictedCharsFlag, String postFix, boolean isAnnuityFlow) {
        if (oauth) {
            if (!clientBuilder.interceptors().contains(queryInterceptor)) {
                clientBuilder.addInterceptor(queryInterceptor);
            }
        } else if (clientBuilder.interceptors().contains(queryInterceptor)) {
            clientBuilder.interceptors().remove(queryInterceptor);
        }
        Gson gson;
        if (restrictedCharsFlag) {
            EncryptedStringSerializer stringSerializer;
            if (isAnnuityFlow) {
                if (!TextUtils.isEmpty(postFix))
                    stringSerializer = new EncryptedStringSerializer(isAnnuityFlow, postFix);
                else
                    stringSerializer = new EncryptedStringSerializer(isAnnuityFlow);
            } else {
                if (TextUtils.isEmpty(postFix)) {
                    stringSerializer = new EncryptedStringSerializer();
                } else {
                    stringSerializer = new EncryptedStringSerializer(postFix);
                }
            }


            gson = new com.google.gson.GsonBuilder()
                    .registerTypeAdapter(String.class, stringSerializer)//Will serialize encrypted string
                    .create();
        } else {
            gson = new com.google.gson.GsonBuilder()
                    .setLenient()
                    .create();
        }
        return new Retrofit
                .Builder()
                .baseUrl(SessionStore.getInstance().getMessage() + "/")
                .client(clientBuilder.build())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(serviceClass);
    }
}
