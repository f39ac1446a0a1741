// Stand-in for Volley's toolbox entry point Volley (shortened name com.a.b.a.n): hands on to
// com.android.volley.toolbox.Volley.
package com.a.b.a;

import android.content.Context;

import com.a.b.o;
import com.android.volley.toolbox.Volley;

public final class n {
    private n() {
    }

    /** newRequestQueue */
    public static o a(Context context, g stack) {
        return new o(Volley.newRequestQueue(context, stack));
    }
}
