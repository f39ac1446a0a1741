// Stand-in for Volley's JsonObjectRequest (shortened name com.a.b.a.j).
package com.a.b.a;

import org.json.JSONException;
import org.json.JSONObject;

import com.a.b.p;
import com.android.volley.Response;

public class j extends JsonRequests<JSONObject> {
    public j(int method, String url, JSONObject body, Response.Listener<JSONObject> listener, p.a_2 errorListener) {
        super(method, url, body == null ? null : body.toString(), listener, errorListener);
    }

    @Override
    JSONObject parse(String json) throws JSONException {
        return new JSONObject(json);
    }
}
