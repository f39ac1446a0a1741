// Stand-in for Volley's Request (shortened name com.a.b.n): a com.android.volley.Request whose overridable
// parts go by their shortened names (g headers, o body, n body type, a(k) parse, a(T) deliver).
package com.a.b;

import java.util.Map;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

public abstract class n<T> extends Request<T> {
    public n(int method, String url, p.a_2 errorListener) {
        super(method, url, errorListener);
    }

    /** parseNetworkResponse */
    protected abstract p<T> a(k response);

    /** deliverResponse */
    protected abstract void a(T response);

    @Override
    protected final Response<T> parseNetworkResponse(NetworkResponse response) {
        p<T> parsed = a(new k(response));
        return parsed == null ? null : parsed.response();
    }

    @Override
    protected final void deliverResponse(T response) {
        a(response);
    }

    /** setRetryPolicy */
    public n<T> a(e retryPolicy) {
        setRetryPolicy(retryPolicy);
        return this;
    }

    /** getMethod */
    public int a() {
        return getMethod();
    }

    /** getUrl */
    public String c() {
        return getUrl();
    }

    /** getHeaders */
    public Map<String, String> g() throws a_2 {
        try {
            return super.getHeaders();
        } catch (AuthFailureError e) {
            throw new a_2(e);
        }
    }

    /** getPostBodyContentType */
    public String j() {
        return super.getPostBodyContentType();
    }

    /** getPostBody */
    public byte[] k() throws a_2 {
        try {
            return super.getPostBody();
        } catch (AuthFailureError e) {
            throw new a_2(e);
        }
    }

    /** getBodyContentType */
    public String n() {
        return super.getBodyContentType();
    }

    /** getBody */
    public byte[] o() throws a_2 {
        try {
            return super.getBody();
        } catch (AuthFailureError e) {
            throw new a_2(e);
        }
    }

    /** getTimeoutMs */
    public int r() {
        return getTimeoutMs();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return g();
    }

    @Override
    public String getPostBodyContentType() {
        return j();
    }

    @Override
    public byte[] getPostBody() throws AuthFailureError {
        return k();
    }

    @Override
    public String getBodyContentType() {
        return n();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return o();
    }
}
