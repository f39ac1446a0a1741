// Stand-in for Volley's JsonArrayRequest (shortened name com.a.b.a.i).
package com.a.b.a;

import org.json.JSONArray;
import org.json.JSONException;

import com.a.b.p;

public class i extends JsonRequests<JSONArray> {
    public i(String url, p.b_2<JSONArray> listener, p.a_2 errorListener) {
        super(0, url, null, listener, errorListener);
    }

    @Override
    JSONArray parse(String json) throws JSONException {
        return new JSONArray(json);
    }
}
