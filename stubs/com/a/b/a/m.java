// Stand-in for Volley's StringRequest (shortened name com.a.b.a.m): delivers the answer as text in its charset.
package com.a.b.a;

import java.io.UnsupportedEncodingException;

import com.a.b.k;
import com.a.b.p;

public class m extends com.a.b.n<String> {
    private final p.b_2<String> listener;

    public m(int method, String url, p.b_2<String> listener, p.a_2 errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    public m(String url, p.b_2<String> listener, p.a_2 errorListener) {
        this(0, url, listener, errorListener);
    }

    @Override
    protected p<String> a(k response) {
        String parsed;
        try {
            parsed = new String(response.b, f.a(response.c));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.b);
        }
        return p.a(parsed, f.a(response));
    }

    @Override
    protected void a(String response) {
        if (listener != null) {
            listener.a(response);
        }
    }
}
