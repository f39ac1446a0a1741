// Stand-in for Volley's HttpStack (shortened name com.a.b.a.g): a com.android.volley.toolbox.HttpStack
// whose performRequest is a(request, headers).
package com.a.b.a;

import java.io.IOException;
import java.util.Map;

import com.a.b.a_2;
import com.a.b.n;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;

import org.apache.http.HttpResponse;

public interface g extends HttpStack {
    /** performRequest */
    HttpResponse a(n<?> request, Map<String, String> additionalHeaders) throws IOException, a_2;

    @Override
    default HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        return a((n<?>) request, additionalHeaders);
    }
}
