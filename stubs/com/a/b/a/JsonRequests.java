// Shared part of the stand-ins for Volley's JsonObjectRequest (com.a.b.a.j) and JsonArrayRequest
// (com.a.b.a.i): sends an optional JSON body and parses the answer's text.
package com.a.b.a;

import java.io.UnsupportedEncodingException;

import com.a.b.k;
import com.a.b.p;
import com.a.b.u;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

abstract class JsonRequests<T> extends com.a.b.n<T> {
    private final Response.Listener<T> listener;
    private final String body;

    JsonRequests(int method, String url, String body, Response.Listener<T> listener, p.a_2 errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.body = body;
    }

    abstract T parse(String json) throws org.json.JSONException;

    @Override
    protected Response<T> parseNetworkResponse(k response) {
        try {
            return Response.success(parse(new String(response.data, HttpHeaderParser.parseCharset(response.headers))), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | org.json.JSONException e) {
            return Response.error(new u(response, e.getMessage()));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            return body == null ? null : body.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
