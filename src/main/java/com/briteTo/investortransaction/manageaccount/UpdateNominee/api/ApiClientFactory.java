/*
 * Hands out one shared Retrofit instance aimed at the investor service, built lazily on the first
 * getRetrofit call and reused afterwards. Responses pass through NullOnEmptyConverterFactory
 * before Gson, so empty bodies reach callers as null instead of going to Gson.
 */
package com.briteTo.investortransaction.manageaccount.UpdateNominee.api;

import com.briteTo.investortransaction.model2.ServiceEndpoints;
import com.briteTo.io.b.OkHttpClientFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClientFactory {

    /**
     * The trailing slash lets relative endpoint paths such as FetchNominee resolve beneath the
     * service URL, and Retrofit rejects a base URL that lacks one.
     */
    public final static String baseUrl = ServiceEndpoints.investorServiceUrl + "/";
    private static Retrofit retrofit = null;
     /**
      * Client with 120-second read, write and connect timeouts that logs full request and response
      * bodies.
      */
     static OkHttpClient httpClient = new OkHttpClient.Builder()
         .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .connectTimeout(120, TimeUnit.SECONDS)
         .addNetworkInterceptor(new Interceptor() {
             // Passes every request through unchanged.
             @Override
             public Response intercept(Chain chain) throws IOException {
                 return chain.proceed(chain.request());
             }
         }).addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)).build();



    public static Retrofit getRetrofit(){
        OkHttpClient client = OkHttpClientFactory.getClient();
        // Only the client fetched on the first call is used; later calls still fetch a client but
        // return the cached instance.
        if (retrofit == null){
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(new NullOnEmptyConverterFactory())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
