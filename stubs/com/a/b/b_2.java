// Stand-in for Volley's Cache (shortened name com.a.b.b_2); only its Entry (b_2.a_2) is used.
package com.a.b;

import com.android.volley.Cache;

public interface b_2 {
    /** Cache.Entry: hands on to com.android.volley.Cache.Entry */
    final class a_2 {
        private final Cache.Entry entry;

        public a_2(Cache.Entry entry) {
            this.entry = entry;
        }

        public Cache.Entry entry() {
            return entry;
        }
    }
}
