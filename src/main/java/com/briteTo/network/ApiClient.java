/*
 * Turns a RequestParams into one of four Volley requests, chosen by request.version, and queues it
 * on a single app-wide RequestQueue backed by OkHttpStack. Each builder adds a success listener
 * and an error listener. The success listener parses the body with ApiAsyncTask.parseResponse and
 * passes the ValueHolder, tagged with request.kind, to request.serviceNames.onResponse. The error
 * listener fills a StatusInfo and calls onInvestorSelected, and a parse exception is reported
 * there as type 1002. createHttpClient separately builds an Apache DefaultHttpClient whose https
 * scheme uses PinnedSocketFactory.
 */
package com.briteTo.network;

import android.content.Context;

import com.a.b.a.m;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonSyntaxException;
import com.briteTo.io.b.OkHttpStack;
import com.briteTo.io.model.AnnotatedRequest;
import com.briteTo.io.model.RequestParams;
import com.briteTo.io.model.StatusInfo;
import com.briteTo.io.model.ValueHolder;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.BuildFlavor;
import com.briteTo.utils.ConfigLoader;
import com.briteTo.utils.SessionStore;

import java.security.KeyStore;

import org.apache.http.HttpVersion;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * This is a singleton class, whose job in life is to hand out
 * a request queue to make network calls
 */
public class ApiClient {

    // the app-wide instance of the client
    private static ApiClient instance = null;

    // request queue, for processing all pending network request's
    private RequestQueue requestQueue;

    /**
     * Read from SessionStore once, when the class is initialised, so later changes in SessionStore
     * are not picked up here.
     */
    private static final String
            urlPrimary = SessionStore.getInstance().getDetail(),
            urlSecondary = SessionStore.getInstance().getAlternateTag(),
            urlTertiary = SessionStore.getInstance().getFooter();

    /**
     * Constructor
     * This has been made private in order to enforce the singleton pattern
     * You may use the static getInstance method of this class to get access to it
     * @param context
     */
    private ApiClient(Context context){
        // Volley.newRequestQueue starts the queue's dispatcher threads, which is why getInstance
        // builds only one client.
        requestQueue = Volley.newRequestQueue(context, new OkHttpStack());
    }

    public static ApiClient getInstance(Context context){
        // Only the first caller's context builds the queue; contexts passed on later calls are
        // ignored.
        if(instance ==null){
            instance = new ApiClient(context);
        }
        return instance;
    }

    /**
     * To get the request queue
     * @return the request queue
     */
    public RequestQueue getRequestQueue(){
        return instance.requestQueue;
    }

    private <T> void addToQueue(Request<T> request){
        // A 10000 ms timeout with zero retries and a zero backoff multiplier means a request fails
        // after a single 10-second attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0F));
        getRequestQueue().add(request);
    }

    public static DefaultHttpClient createHttpClient(Context context) {

        new ConfigLoader(context).load();
        DefaultHttpClient client;
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream yields an empty keystore, which is only handed to the
            // Apache superclass; PinnedSocketFactory makes its own trust decision.
            trustStore.load(null, null);

            SSLSocketFactory sf = new PinnedSocketFactory(trustStore);
            // Strict verification requires the host to match the certificate's names, and a
            // wildcard there covers only one label.
            sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);

            BasicHttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            // Plain http stays on port 80 and skips PinnedSocketFactory; only https on 443 goes
            // through it.
            registry.register(new Scheme("https", sf, 443));

            // The thread-safe manager lets one client serve requests from several threads at once.
            ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(params, registry);

            if (BuildFlavor.isProductionMode()) {
                client = new DefaultHttpClient(ccm, params);
            } else {
                client = new DefaultHttpClient(ccm, params);
            }
        } catch (Exception e) {
            // Any failure while building the keystore or socket factory falls back to a default
            // client with Apache's stock schemes instead of throwing.
            client = new DefaultHttpClient();
        }
        return client;

    }

    public void processRequest(RequestParams request) {

        // A version outside 111 to 114 matches no case, so nothing is queued and no callback ever
        // fires for that request.
        switch (request.version) {
            case 114:
                addToQueue(buildStringRequest(request));
                break;
            case 113:
                addToQueue(buildJsonObjectRequest(request));
                break;
            case 112:
                addToQueue(buildJsonArrayRequest(request));
                break;
            case 111:
                addToQueue(buildPostStringRequest(request));
                break;
        }
    }

    private <T> com.a.b.a.j buildJsonObjectRequest(RequestParams request) {
        AppLogger.debug("APITEST", "processUsingJsonObjectRequest request url = "+ request.path);
        return new com.a.b.a.j(request.priority, request.path, null, response -> {
            AppLogger.debug("APITEST", "json Object response string = "+response.toString());
            try {
                // The listener's response is turned back into text with toString, so this same
                // Gson path can parse it into request.responseType.
                ValueHolder<T> result = ApiAsyncTask.parseResponse(request.kind, response.toString(), request.responseType);
                result.code = request.kind;
                request.serviceNames.onResponse(result);
            } catch (JsonSyntaxException e) {
                AppLogger.debug("APITEST", " json syntaxn error response");
                StatusInfo statusInfo = new StatusInfo();
                statusInfo.type = 1002;
                // Parse failures and network errors use the same callback, and only type 1002
                // tells them apart.
                request.serviceNames.onInvestorSelected(statusInfo);
            }
        }, error -> {
            AppLogger.debug("APITEST", " On error response and Error code = "+error.a());
            StatusInfo statusInfo = new StatusInfo();
            // The value of error.a() becomes the type, the same field that carries 1002 for parse
            // failures.
            statusInfo.type = error.a();
            request.serviceNames.onInvestorSelected(statusInfo);
        });
    }

    /**
     * Unlike the object request, only the path and the two listeners are passed, so
     * request.priority is not used here.
     */
    private <T> com.a.b.a.i buildJsonArrayRequest(RequestParams request) {
        AppLogger.debug("APITEST", "processUsingJsonArrayRequest request url = "+request.path);
        return new com.a.b.a.i(request.path, response -> {
            AppLogger.debug("APITEST", "json Array response string = "+response.toString());
            try {
                ValueHolder<T> result = ApiAsyncTask.parseResponse(request.kind, response.toString(), request.responseType);
                result.code = request.kind;
                request.serviceNames.onResponse(result);
            } catch (JsonSyntaxException e) {
                AppLogger.debug("APITEST", " json syntaxn error response");
                StatusInfo statusInfo = new StatusInfo();
                statusInfo.type = 1002;
                request.serviceNames.onInvestorSelected(statusInfo);
            }
        }, error ->{
            AppLogger.debug("APITEST", "json Array onErrorResponse error code  = "+error.a());
            StatusInfo statusInfo = new StatusInfo();
            statusInfo.type = error.a();
            request.serviceNames.onInvestorSelected(statusInfo);
        });

    }

    private <T> m buildStringRequest(RequestParams request) {
        AppLogger.debug("APITEST", "processUsingStringRequest request url = "+request.path);
        return new m(request.path, response -> {
            AppLogger.debug("APITEST", " String request suceess reponse = "+response.toString());
            try {
                ValueHolder<T> result = new ValueHolder<>();
                // For kind 71 or 72 the raw string is delivered unparsed through an unchecked cast
                // to T, so listeners for those kinds must treat value as a String. Any other kind
                // goes through Gson into request.responseType.
                if (request.kind == 71 || request.kind == 72) {
                    result = new ValueHolder<>();
                    result.value = (T) response;
                } else {
                    result = ApiAsyncTask.parseResponse(request.kind, response.toString(), request.responseType);
                }
                result.code = request.kind;
                request.serviceNames.onResponse(result);
            } catch (com.google.gson.p e) {
                AppLogger.debug("APITEST", " json syntaxn error response");
                StatusInfo statusInfo = new StatusInfo();
                statusInfo.type = 1002;
                request.serviceNames.onInvestorSelected(statusInfo);
            }
        }, error ->{
            AppLogger.debug("APITEST", " String request error reponse error code = "+error.a());
            StatusInfo statusInfo = new StatusInfo();
            statusInfo.type = error.a();
            request.serviceNames.onInvestorSelected(statusInfo);
        });

    }

    private <T> PostStringRequest buildPostStringRequest(RequestParams request) {
        AppLogger.debug("APITEST", "processUsingPostStringRequest request url = "+request.path);
        // The cast means version 111 needs an AnnotatedRequest; any other RequestParams throws
        // ClassCastException here, before anything is queued.
        AnnotatedRequest annotatedRequest = (AnnotatedRequest) request;

        // annotatedRequest.name becomes the POST body, which PostStringRequest encodes as UTF-8.
        return new PostStringRequest(annotatedRequest.path, annotatedRequest.name, response -> {
            AppLogger.debug("APITEST", "suceess reponse = "+response.toString());
            try {
                ValueHolder<T> gsonResulta = ApiAsyncTask.parseResponse(request.kind, response.toString(), request.responseType);
                gsonResulta.code = request.kind;
                request.serviceNames.onResponse(gsonResulta);
            } catch (JsonSyntaxException e) {
                AppLogger.debug("APITEST", " json syntaxn error response");
                StatusInfo statusInfo = new StatusInfo();
                statusInfo.type = 1002;
                request.serviceNames.onInvestorSelected(statusInfo);
            }
        }, error ->{
            // For example, status 400 with ErrorCode "17" gives flags 400 and type 17. Status 400
            // with ErrorCode "x", or with no ErrorCode header at all, gives flags 400 and leaves
            // type at its default.
            StatusInfo statusInfo = new StatusInfo();
            // When error.a is present, its statusCode goes into flags, and a numeric "ErrorCode" entry
            // in its headers map becomes the type. Otherwise the type is error.a().
            if (null != error.a) {
                AppLogger.debug("APITEST", "error response  = "+error.a.toString());
                AppLogger.debug("APITEST", "error response code = "+error.a.statusCode);
                try {
                    // Set before the header is parsed, so the HTTP status survives a
                    // NumberFormatException.
                    statusInfo.flags = error.a.statusCode;
                    if (null != error.a.headers
                            && error.a.headers.containsKey("ErrorCode")) {
                        AppLogger.debug("APITEST", "Error Code = "+error.a.headers.get("ErrorCode"));
                        statusInfo.type = Integer.parseInt(error.a.headers.get("ErrorCode"));
                    }
                } catch (NumberFormatException e) {
                    // a non-numeric error code keeps only the HTTP status
                }
            } else {
                statusInfo.type = error.a();
            }
            // annotatedRequest is the same object as request, so this reaches the same callback as
            // the other builders.
            annotatedRequest.serviceNames.onInvestorSelected(statusInfo);
        });
    }

}
