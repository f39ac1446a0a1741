// Stand-in for Volley's VolleyError (shortened name com.a.b.u): a Volley error that also carries the
// response as com.a.b.k (field a) and a code (a()).
package com.a.b;

import com.android.volley.NetworkError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class u extends VolleyError {
    /** Code of an error where no answer came back (no connection, timeout). */
    public static final int NETWORK_FAILURE = 2225;

    /** networkResponse */
    public final k a;
    private final int code;

    public u(k response, String message) {
        super(message);
        this.a = response;
        this.code = response == null ? 0 : response.statusCode;
    }

    private u(VolleyError cause) {
        super(cause.getMessage(), cause);
        this.a = cause.networkResponse == null ? null : new k(cause.networkResponse);
        if (a != null) {
            code = a.statusCode;
        } else if (cause instanceof NetworkError || cause instanceof TimeoutError) {
            code = NETWORK_FAILURE;
        } else {
            code = 0;
        }
    }

    static u of(VolleyError error) {
        return error instanceof u ? (u) error : new u(error);
    }

    /** The HTTP status of the answer, or NETWORK_FAILURE when none came. */
    public int a() {
        return code;
    }
}
