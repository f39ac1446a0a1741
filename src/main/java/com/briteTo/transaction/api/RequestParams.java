/*
 * Static helpers that build JSON request bodies holding the app type and token; folio requests
 * also add the folio and a version.
 */
package com.briteTo.transaction.api;

import com.google.gson.JsonObject;

public class RequestParams {
    private static final String TAG = RequestParams.class.getSimpleName();

    public static JsonObject createAuthParams(char appType, String token) {
        JsonObject postParams = new JsonObject();
        // Gson stores the char as a one-character string.
        postParams.addProperty("AppType", appType);
        postParams.addProperty("Token", token);
        return postParams;
    }
    public static JsonObject createFolioParams(char appType, String token, String folio, String p_ipOTM) {
        JsonObject postParams = new JsonObject();
        postParams.addProperty("AppType", appType);
        postParams.addProperty("Token", token);
        postParams.addProperty("p_strfolio", folio);
        postParams.addProperty("Version", "1.0");
        // These three keys are added only when p_ipOTM is exactly "N"; any other value, null
        // included, leaves them out.
        if("N".equals(p_ipOTM)) {
            postParams.addProperty("IsOtm", p_ipOTM);
            postParams.addProperty("Mode", "B");
            postParams.addProperty("BankCode", "");
        }
        return postParams;
    }

}
