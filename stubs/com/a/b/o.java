// Stand-in for Volley's RequestQueue (shortened name com.a.b.o): hands on to com.android.volley.RequestQueue.
package com.a.b;

import com.android.volley.RequestQueue;

public final class o {
    private final RequestQueue queue;

    public o(RequestQueue queue) {
        this.queue = queue;
    }

    /** add */
    public <T> n<T> a(n<T> request) {
        queue.add(request);
        return request;
    }
}
