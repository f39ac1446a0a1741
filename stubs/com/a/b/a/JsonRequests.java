// Shared part of the stand-ins for Volley's JsonObjectRequest (com.a.b.a.j) and JsonArrayRequest
// (com.a.b.a.i): sends an optional JSON body and parses the answer's text.
package com.a.b.a;

import java.io.UnsupportedEncodingException;

import com.a.b.a_2;
import com.a.b.k;
import com.a.b.p;
import com.a.b.u;

abstract class JsonRequests<T> extends com.a.b.n<T> {
    private final p.b_2<T> listener;
    private final String body;

    JsonRequests(int method, String url, String body, p.b_2<T> listener, p.a_2 errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.body = body;
    }

    abstract T parse(String json) throws org.json.JSONException;

    @Override
    protected p<T> a(k response) {
        try {
            return p.a(parse(new String(response.b, f.a(response.c))), f.a(response));
        } catch (UnsupportedEncodingException | org.json.JSONException e) {
            return p.a(new u(response, e.getMessage()));
        }
    }

    @Override
    protected void a(T response) {
        if (listener != null) {
            listener.a(response);
        }
    }

    @Override
    public String n() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] o() throws a_2 {
        try {
            return body == null ? null : body.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
