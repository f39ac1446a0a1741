/*
 * A request subclass that logs each request, sends optional fixed headers and a string body, and
 * turns the network response into a typed result. parseNetworkResponse first checks for a FLAG
 * header: some codes become errors and the rest go to parseResponse. parseResponse decodes the
 * body, stores any NTOKEN value in SessionStore and returns the raw response, a Gson-parsed object
 * or the text. deliverResponse hands the result to the listener given at construction.
 */
package com.briteTo.transaction.api;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.a.b.k;
import com.a.b.n;
import com.a.b.p;
import com.a.b.u;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.SessionStore;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Only the second constructor sets body and logs the payload and headers. Requests made with the
 * first fall back to super.getBody().
 */
public class ServiceRequest<T> extends n<T> {
    public static final String TAG = ServiceRequest.class.getSimpleName();
    private final Response.Listener<T> listener;
    private final Map<String, String> headers;
    private final Type responseType;
    private String body;
    private final Gson gson = new Gson();
    private String url;
    /**
     * Shared by all instances and incremented in both constructors. The response log prints its
     * current value, which belongs to the most recently created request, not necessarily this one.
     */
    private static long logCounter;

    public ServiceRequest(int method, String url, Map<String, String> headers, Type responseType, Response.Listener<T> listener, p.a_2 errorListener) {
        super(method, url, errorListener);
        this.url = url;
        logCounter++;
        AppLogger.debug(TAG, "\n");
        AppLogger.debug(TAG, "******************** BEGIN REQUEST ***************************");
        AppLogger.debug(TAG, "Log Reference : "+logCounter);
        AppLogger.debug(TAG, "- - -");
        AppLogger.debug(TAG, "Request : "+this.url);
        AppLogger.debug(TAG, "******************** END REQUEST ***************************");
        AppLogger.debug(TAG, "\n");
        this.responseType = responseType;
        this.headers = headers;
        this.listener = listener;
    }

    public ServiceRequest(int method, String url, Map<String, String> headers, String body, Type responseType, Response.Listener<T> listener, p.a_2 errorListener) {
        super(method, url, errorListener);
        this.url = url;
        logCounter++;
        AppLogger.debug(TAG, "\n");
        AppLogger.debug(TAG, "******************** BEGIN REQUEST ***************************");
        AppLogger.debug(TAG, "Request : \n"+this.url);
        AppLogger.debug(TAG, "- - -");
        AppLogger.debug(TAG, "Payload : "+body);
        AppLogger.debug(TAG, "headers : "+headers);

        AppLogger.debug(TAG, "******************** END REQUEST ***************************");
        AppLogger.debug(TAG, "\n");
        this.responseType = responseType;
        this.headers = headers;
        this.body = body;
        this.listener = listener;
    }

    /**
     * Null headers fall back to super.getHeaders(). Any non-null map, even an empty one, replaces it.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // String.getBytes() with no charset argument encodes with the platform default charset.
        return body != null ? body.getBytes() : super.getBody();
    }

    @Override
    protected Response<T> parseNetworkResponse(k response) {
        // A null response returns null. Every code toFlagCode can return is handled in the switch,
        // so the default branch is never taken.
        if (response != null) {
            Map<String, String> headers = response.headers;
            if (headers != null && headers.containsKey("FLAG")) {
                AppLogger.debug(TAG, "Response: Headers:\n");
                AppLogger.debug(TAG, headers.toString());
                AppLogger.debug(TAG, "Status Code: " + response.statusCode);
                // Examples: "0" gives 20 and an inactive-session error; "1" gives 22 and "3" gives
                // 24, both parsed normally; "2" or "x" gives 21 and an internal-error result.
                byte flagCode = toFlagCode(headers.get("FLAG"));
                response.a(flagCode);
                switch (flagCode) {
                    case 20:
                        return Response.error(new u(response, "Session is Inactive... "));
                    case 21:
                        return Response.error(new u(response, "Internal Error has occurred... "));
                    case 22:
                    case 24:
                        return parseResponse(response);
                    default:
                        break;
                }
            } else
                return parseResponse(response);
        }
        return null;
    }

    private byte toFlagCode(String flag) {
        // Unrecognised flags, "2" included, are reported as internal errors
        int code = 21;
        if (flag.equals("0")) {
            code = 20;
        } else if ( flag.contains("1")) {
            code = 22;
        } else if (!flag.equals("2") && flag.equals("3")) {
            code = 24;
        }
        return (byte) code;
    }

    private Response<T> parseResponse(k response) {
        Response<T> result;
        try {
            // Decodes the body with the charset named in the response headers.
            String payload = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
            // The stored term is replaced only when NTOKEN is present and non-empty; an empty
            // value leaves the previous term in place.
            if (response.headers != null && !response.headers.isEmpty() && response.headers.containsKey("NTOKEN")) {
                if (!TextUtils.isEmpty(response.headers.get("NTOKEN"))) {
                    SessionStore.getInstance().setTerm(response.headers.get("NTOKEN"));
                }
            }
            AppLogger.debug(TAG, "\n");
            AppLogger.debug(TAG, "******************** BEGIN RESPONSE ***************************");
            AppLogger.debug(TAG, "Log Reference : "+logCounter);
            AppLogger.debug(TAG, "- - -");
            AppLogger.debug(TAG, "Response : \n"+payload);
            AppLogger.debug(TAG, "******************** END RESPONSE ***************************");
            AppLogger.debug(TAG, "\n");
            // The response type picks the output. Null or String returns the decoded text, k
            // returns the response object itself unparsed, and any other type is parsed from JSON
            // by Gson.
            if (this.responseType != null && !this.responseType.equals(String.class)) {
                if (this.responseType.equals(k.class)) {
                    T result2 = (T) response;
                    return Response.success(result2, cacheEntry);
                } else {
                    T result3 = gson.fromJson(payload, responseType);
                    return Response.success(result3, cacheEntry);
                }
            }
            T result4 = (T) payload;
            result = Response.success(result4, cacheEntry);
        } catch (UnsupportedEncodingException e) {
            AppLogger.error(TAG, "UnsupportedEncodingException error response : ");
            result = Response.error(new u(response, e.getMessage()));

        } catch (JsonSyntaxException e) {
            AppLogger.error(TAG, "JsonSyntaxException error response ");
            // Code 23, which toFlagCode never returns, is handed to the response the same way the
            // flag code is above. This happens only for JSON parse failures; an encoding failure
            // skips this step.
            response.a((byte) 23);
            result = Response.error(new u(response, e.getMessage()));

        }
        return result;
    }

    @Override
    protected void deliverResponse(T response) {
        // The listener is used without a null check, so construction requires a non-null listener.
        this.listener.onResponse(response);
    }
}
