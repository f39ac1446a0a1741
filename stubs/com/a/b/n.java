// Stand-in for Volley's Request (shortened name com.a.b.n): a com.android.volley.Request that parses the
// answer as com.a.b.k, which carries the app's result code.
package com.a.b;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

public abstract class n<T> extends Request<T> {
    public n(int method, String url, p.a_2 errorListener) {
        super(method, url, errorListener);
    }

    /** parseNetworkResponse, given the answer as com.a.b.k */
    protected abstract Response<T> parseNetworkResponse(k response);

    @Override
    protected final Response<T> parseNetworkResponse(NetworkResponse response) {
        return parseNetworkResponse(new k(response));
    }
}
