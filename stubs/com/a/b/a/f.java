// Stand-in for Volley's HttpHeaderParser (shortened name com.a.b.a.f): hands on to
// com.android.volley.toolbox.HttpHeaderParser.
package com.a.b.a;

import java.util.Map;

import com.a.b.b_2;
import com.a.b.k;
import com.android.volley.Cache;
import com.android.volley.toolbox.HttpHeaderParser;

public final class f {
    private f() {
    }

    /** parseCharset */
    public static String a(Map<String, String> headers) {
        return HttpHeaderParser.parseCharset(headers);
    }

    /** parseCacheHeaders */
    public static b_2.a_2 a(k response) {
        Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
        return entry == null ? null : new b_2.a_2(entry);
    }
}
