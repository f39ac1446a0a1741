// Stand-in for Volley's StringRequest (shortened name com.a.b.a.m): delivers the answer as text in its charset.
package com.a.b.a;

import java.io.UnsupportedEncodingException;

import com.a.b.k;
import com.android.volley.toolbox.HttpHeaderParser;
import com.a.b.p;
import com.android.volley.Response;

public class m extends com.a.b.n<String> {
    private final Response.Listener<String> listener;

    public m(int method, String url, Response.Listener<String> listener, p.a_2 errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    public m(String url, Response.Listener<String> listener, p.a_2 errorListener) {
        this(0, url, listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(k response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
