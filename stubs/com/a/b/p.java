// Stand-in for Volley's Response (shortened name com.a.b.p): only its ErrorListener (p.a_2) is left, a
// com.android.volley.Response.ErrorListener whose errors reach it as com.a.b.u.
package com.a.b;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class p {
    private p() {
    }

    /** ErrorListener */
    public interface a_2 extends Response.ErrorListener {
        /** onErrorResponse, given the error as com.a.b.u */
        void onErrorResponse(u error);

        @Override
        default void onErrorResponse(VolleyError error) {
            onErrorResponse(u.of(error));
        }
    }
}
