/*
 * Parses a JSON string with Gson inside an AsyncTask and reports back to the request's
 * ApiCallback. doInBackground parses on a worker thread and records any failure in parseFailed.
 * onPostExecute then passes either the parsed ValueHolder or a StatusInfo of type 1002 to the
 * callback on the main thread. ApiClient's request listeners also call the static parseResponse.
 */
package com.briteTo.network;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.briteTo.io.model.RequestParams;
import com.briteTo.io.model.StatusInfo;
import com.briteTo.io.model.ValueHolder;
import com.briteTo.utils.AppLogger;

import java.lang.reflect.Type;

public class ApiAsyncTask<T> extends AsyncTask<Void, Void, ValueHolder<T>> {

    private static final String logTag = ApiAsyncTask.class.getSimpleName();

    private RequestParams request;
    private String url;

    /**
     * Written by fetchResult in doInBackground and read by deliverResult in onPostExecute, which
     * AsyncTask runs afterwards.
     */
    private boolean parseFailed;

    public ApiAsyncTask(RequestParams request, String url) {
        this.request = request;
        this.url = url;
    }

    @Override
    protected void onPostExecute(ValueHolder<T> result) {
        deliverResult(result);
    }

    @Override
    protected ValueHolder<T> doInBackground(Void... params) {
        return fetchResult(params);
    }

    protected ValueHolder<T> fetchResult(Void... params) {
        ValueHolder<T> valueHolder = null;
        try {
            // The text held in url is what gets parsed as JSON into request.responseType.
            valueHolder = parseResponse(request.kind, url, request.responseType);
        } catch (JsonSyntaxException e) {
            AppLogger.debug(ApiAsyncTask.logTag, " json syntaxn error response");
            parseFailed = true;
        }
        return valueHolder;
    }

    protected void deliverResult(ValueHolder<T> output) {

        // On a parse failure, valueHolder stayed null, so this check must come before output is
        // touched.
        if (parseFailed) {
            StatusInfo statusInfo = new StatusInfo();
            statusInfo.type = 1002;
            request.serviceNames.onInvestorSelected(statusInfo);
        } else {
            output.code = request.kind;
            request.serviceNames.onResponse(output);
        }
    }

    public static <T> ValueHolder<T> parseResponse(byte requestCode, String response, Type type) throws JsonSyntaxException {
        AppLogger.debug(ApiAsyncTask.logTag, "parseJsonResult method");
        ValueHolder<T> result = new ValueHolder<T>();
        result.code = requestCode;
        // A malformed string throws JsonSyntaxException out of this method, so the caller never
        // receives a half-filled result.
        result.value = new Gson().fromJson(response, type);

        return result;
    }

    public static <T> T fromJson(final String responseBody, final Type type) {
        Gson gson = new Gson();
        return gson.fromJson(responseBody, type);
    }
}
