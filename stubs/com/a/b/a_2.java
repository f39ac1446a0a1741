// Stand-in for Volley's AuthFailureError (shortened name com.a.b.a_2).
package com.a.b;

import com.android.volley.AuthFailureError;

public class a_2 extends AuthFailureError {
    public a_2() {
    }

    a_2(AuthFailureError cause) {
        super(cause.getMessage(), cause);
    }
}
