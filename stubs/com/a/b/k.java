// Stand-in for Volley's NetworkResponse (shortened name com.a.b.k): a com.android.volley.NetworkResponse
// that also carries the app's result code for the answer (a(byte)/a()).
package com.a.b;

import com.android.volley.NetworkResponse;

public class k extends NetworkResponse {
    /** Result code of an answer that was given none: an internal error. */
    private static final byte DEFAULT_CODE = 21;

    private byte code = DEFAULT_CODE;

    public k(NetworkResponse response) {
        super(response.statusCode, response.data, response.notModified, response.networkTimeMs, response.allHeaders);
    }

    /** Sets the result code of this answer. */
    public void a(byte code) {
        this.code = code;
    }

    /** The result code of this answer. */
    public byte a() {
        return code;
    }
}
