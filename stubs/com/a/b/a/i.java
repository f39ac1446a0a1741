// Stand-in for Volley's JsonArrayRequest (shortened name com.a.b.a.i).
package com.a.b.a;

import org.json.JSONArray;
import org.json.JSONException;

import com.a.b.p;
import com.android.volley.Response;

public class i extends JsonRequests<JSONArray> {
    public i(String url, Response.Listener<JSONArray> listener, p.a_2 errorListener) {
        super(0, url, null, listener, errorListener);
    }

    @Override
    JSONArray parse(String json) throws JSONException {
        return new JSONArray(json);
    }
}
