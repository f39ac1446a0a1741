/*
 * Subclass of m that passes 1 as m's first constructor argument and sends the string given at
 * construction as the body, UTF-8 encoded and labelled text/json.
 */
package com.briteTo.network;

import com.a.b.a.m;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyLog;

import java.io.UnsupportedEncodingException;

public class PostStringRequest extends m {

    private String body = null;

    public PostStringRequest (String url, String body, Response.Listener<String> listner, com.a.b.p.a_2 errorListener) {
        super(1, url, listner, errorListener);
        this.body = body;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        byte[] body = null;
        try {
            // A null body, or a failed encoding, returns null rather than an empty array.
            if (this.body != null) body = this.body.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", this.body, "utf-8");
        }
        return body;
    }

    @Override
    public String getBodyContentType() {
        return "text/json";
    }
}
