// Stand-in for Volley's VolleyLog (shortened name com.a.b.v): hands on to com.android.volley.VolleyLog.
package com.a.b;

import com.android.volley.VolleyLog;

public final class v {
    private v() {
    }

    /** wtf */
    public static void d(String format, Object... args) {
        VolleyLog.wtf(format, args);
    }
}
