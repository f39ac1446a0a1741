// Stand-in for an analytics SDK's entry point (shortened name com.d.a.a_2). Analytics are not rebuilt: the
// settings are kept and nothing is sent.
package com.d.a;

import android.content.Context;

public final class a_2 {
    private static boolean logging;
    private static String apiKey;

    private a_2() {
    }

    /** setLogging */
    public static void a(boolean enabled) {
        logging = enabled;
    }

    /** init */
    public static void a(Context context, String key) {
        apiKey = key;
    }
}
