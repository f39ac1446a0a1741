// Stand-in for Volley's Response (shortened name com.a.b.p), with its Listener (p.b_2, also named p.b) and
// ErrorListener (p.a_2, also named p.a), which are Volley's own listener types too.
package com.a.b;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class p<T> {
    private final Response<T> response;

    private p(Response<T> response) {
        this.response = response;
    }

    /** success */
    public static <T> p<T> a(T result, com.a.b.b_2.a_2 cacheEntry) {
        return new p<>(Response.success(result, cacheEntry == null ? null : cacheEntry.entry()));
    }

    /** error */
    public static <T> p<T> a(u error) {
        return new p<>(Response.<T>error(error));
    }

    Response<T> response() {
        return response;
    }

    /** Listener */
    public interface b_2<T> extends Response.Listener<T> {
        /** onResponse */
        void a(T response);

        @Override
        default void onResponse(T response) {
            a(response);
        }
    }

    /** Listener, under its other shortened name */
    public interface b<T> extends b_2<T> {
    }

    /** ErrorListener */
    public interface a_2 extends Response.ErrorListener {
        /** onErrorResponse */
        void a(u error);

        @Override
        default void onErrorResponse(VolleyError error) {
            a(u.of(error));
        }
    }

    /** ErrorListener, under its other shortened name */
    public interface a extends a_2 {
    }
}
