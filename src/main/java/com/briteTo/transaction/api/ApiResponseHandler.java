package com.briteTo.transaction.api;

import com.android.volley.NetworkError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

/**
 * Hands a request's error or answer to a listener, as TransactionApi does for the transaction
 * server's errors and answers.
 */
public class ApiResponseHandler {

    private ApiResponseHandler() {
    }

    /**
     * A server error goes through TransactionApi's mapping; a lost connection or a timeout gives 47
     * and anything else 21.
     */
    public static void handleError(VolleyError error, ResultListener listener) {
        if (error instanceof com.a.b.u) {
            TransactionApi.handleError((com.a.b.u) error, listener);
        } else if (error instanceof NetworkError || error instanceof TimeoutError) {
            listener.onError((byte) 47);
        } else {
            listener.onError((byte) 21);
        }
    }

    /**
     * Parses an answer into the listener's type: a raw network answer through TransactionApi,
     * text or an already built object through Gson.
     */
    @SuppressWarnings("unchecked")
    public static <T> void parseResponse(Object response, ExtendedListener<T> listener, TypeToken typeToken) {
        if (response instanceof com.a.b.k) {
            TransactionApi.parseResponse((com.a.b.k) response, listener, typeToken);
            return;
        }
        if (response == null) {
            listener.onError((byte) 23);
            return;
        }
        Gson gson = new Gson();
        String json = response instanceof String ? (String) response : gson.toJson(response);
        T entity;
        try {
            entity = gson.fromJson(json, typeToken.getType());
        } catch (JsonSyntaxException e) {
            entity = null;
        }
        if (entity != null) {
            listener.onSuccess(entity);
        } else {
            listener.onError((byte) 29);
        }
    }
}
