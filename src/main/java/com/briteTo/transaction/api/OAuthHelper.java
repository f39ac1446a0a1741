/*
 * Builds OAuth 1.0 style signing data for service calls. The consumer key and secret come from
 * SessionStore, and a token and token secret come from the oauth object. A signature is computed
 * over the HTTP method, the URL and base headers built from that key and pair. The signature, key,
 * token (as oauth_timestamp) and token secret (as oauth_nonce) are then returned in one of several
 * forms: a string from the oauth object, a JSON body, query parameters added to a URL built by
 * ApiUrls, the investor ServiceEndpoints or ServiceUrls, or a plain map. Each public call fetches
 * the pair once and uses it both to sign and to fill the output, so the two always agree.
 */
package com.briteTo.transaction.api;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.briteTo.distributortransaction.service.ApiUrls;
import com.briteTo.network.ServiceEndpoints.ArnAction;
import com.briteTo.network.ServiceEndpoints.PortalAction;
import com.briteTo.network.ServiceEndpoints.RmAction;
import com.briteTo.rm.network.ServiceUrls;
import com.briteTo.utils.SessionStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class OAuthHelper {
    private static final String TAG = OAuthHelper.class.getSimpleName();
    /**
     * Created on the first getInstance call and never reassigned afterwards. The oauth object
     * therefore keeps the key and secret that were read at that first call, while the header
     * builders read the key from SessionStore again on every call.
     */
    private static OAuthHelper instance;
    private final org.a.b.b_2 oauth;

    private OAuthHelper() {
        oauth = new org.a.b.b_2(getConsumerKey(), getConsumerSecret(), null, null, null);
    }

    /**
     * Synchronized so that two threads calling at the same moment cannot each build an instance.
     */
    public static synchronized OAuthHelper getInstance() {
        if (instance == null) {
            instance = new OAuthHelper();
        }
        return instance;
    }


    private static String appendQuery(String baseUrl, List<NameValuePair> queryParams) {
        StringBuilder sb = new StringBuilder(baseUrl);
        if (queryParams != null) {
            sb.append("?").append(URLEncodedUtils.format(queryParams, "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * Read from SessionStore on every call; the oauth object receives it only once, in the
     * constructor.
     */
    private String getConsumerSecret() {
        return SessionStore.getInstance().getCancelText();
    }

    private String getConsumerKey(){
         return SessionStore.getInstance().getActionText();
    }

    /**
     * Passes the method, the URL and the base headers to the oauth object, then runs that result
     * through oauth.a again to get the signature. Callers must put the same token and token secret
     * in their output that they passed in here.
     */
    private String buildSignature(String httpMethod, String url, String token, String tokenSecret) {
        String line = oauth.a(httpMethod, url, buildBaseHeaders(token, tokenSecret), null);
        String signature = oauth.a(line);
        return signature;
    }

    /**
     * Always signs as POST, whatever method will later be used. It then hands the URL and the full
     * header map, which adds oauth_signature to the base keys, to the oauth object and returns
     * what it gives back.
     */
    public String signRequest(String url) {
        String token = getToken();
        String tokenSecret = getTokenSecret();
        return oauth.a(url, buildOAuthHeaders(token, tokenSecret, buildSignature("POST", url, token, tokenSecret)), null);
    }

    /**
     * Serialises key, secret, token, token secret, the POST signature and the URL. IPAddress holds
     * the four-letter text "null", not a JSON null.
     */
    public String buildJsonRequest(String url) {
        String token = getToken();
        String tokenSecret = getTokenSecret();
        JsonObject params = buildJsonParams(url, token, tokenSecret, buildSignature("POST", url, token, tokenSecret));
        Gson gson = new Gson();
        return gson.toJson(params);
    }

    /**
     * Uses the same keys as buildBaseHeaders plus oauth_signature; the token goes in as the
     * timestamp and the token secret as the nonce.
     */
    private HashMap<String, String> buildOAuthHeaders(String token, String tokenSecret, String signature) {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("oauth_consumer_key", getConsumerKey());
        headers.put("oauth_nonce", tokenSecret);
        headers.put("oauth_signature_method", "HMAC-SHA1");
        headers.put("oauth_timestamp", token);
        headers.put("oauth_version", "1.0");
        headers.put("oauth_signature", signature);
        return headers;
    }

    private JsonObject buildJsonParams(String url, String token, String tokenSecret, String signature) {
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("ConsumerKey", getConsumerKey());
        jsonParams.addProperty("ConsumerSecret", getConsumerSecret());
        jsonParams.addProperty("TimeStamp", token);
        jsonParams.addProperty("Nonce", tokenSecret);
        jsonParams.addProperty("Signature", signature);
        jsonParams.addProperty("URL", url);
        jsonParams.addProperty("IPAddress", "null");
        return jsonParams;
    }

    /**
     * This map is the input to signing, which is why it has no oauth_signature entry.
     */
    private HashMap<String, String> buildBaseHeaders(String token, String tokenSecret) {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("oauth_consumer_key", getConsumerKey());
        headers.put("oauth_nonce", tokenSecret);
        headers.put("oauth_signature_method", "HMAC-SHA1");
        headers.put("oauth_timestamp", token);
        headers.put("oauth_version", "1.0");
        return headers;
    }

    /**
     * These are the four pairs added to request URLs. The signature method and version are part of
     * the signed headers but are not sent here.
     */
    private List<NameValuePair> buildNameValuePairs(String signature, String token, String tokenSecret) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("oauth_signature", signature));
        params.add(new BasicNameValuePair("oauth_consumer_key", getConsumerKey()));
        params.add(new BasicNameValuePair("oauth_timestamp", token));
        params.add(new BasicNameValuePair("oauth_nonce", tokenSecret));
        return params;
    }

    private String getToken(){
        return oauth.a();
    }

    private String getTokenSecret(){
        return oauth.b();
    }

    /**
     * Builds the URL once with the caller's params so it can be signed. It then appends signature,
     * key, timestamp and nonce to queryParams and builds the URL a second time. A non-null list is
     * changed in place, so passing the same list to a second call carries the first call's auth
     * pairs into both the signing and the output.
     */
    public String buildDistributorUrl(ArnAction arnAction, List<NameValuePair> queryParams, int method) {
        String baseUrl = ApiUrls.buildUrl(arnAction, queryParams);
        String token = getToken();
        String tokenSecret = getTokenSecret();
        String httpMethod;
        // Method 0 is GET, anything else is signed as POST
        switch (method) {
            case 0:
                httpMethod = "GET";
                break;
            default:
                httpMethod = "POST";
                break;
        }
        // The signature covers the URL with the caller's query params but without the auth pairs
        // that are added next.
        String signature = buildSignature(httpMethod, baseUrl, token, tokenSecret);
        List<NameValuePair> authParams = buildNameValuePairs(signature, token, tokenSecret);
        if (queryParams != null) {
            queryParams.addAll(authParams);
        }else{
            queryParams = authParams;
        }
        return ApiUrls.buildUrl(arnAction, queryParams);
    }

    /**
     * Same steps as buildDistributorUrl, with both URL builds going through the investor
     * ServiceEndpoints.
     */
    public String buildInvestorUrl(PortalAction apiAction, List<NameValuePair> queryParams, int method) {
        String baseUrl = com.briteTo.investortransaction.model2.ServiceEndpoints.buildUrl(apiAction, queryParams);
        String token = getToken();
        String tokenSecret = getTokenSecret();
        String httpMethod;
        switch (method) {
            case 0:
                httpMethod = "GET";
                break;
            default:
                httpMethod = "POST";
                break;
        }
        String signature = buildSignature(httpMethod, baseUrl, token, tokenSecret);
        List<NameValuePair> authParams = buildNameValuePairs(signature, token, tokenSecret);
        if (queryParams != null) {
            queryParams.addAll(authParams);
        }else{
            queryParams = authParams;
        }

        return com.briteTo.investortransaction.model2.ServiceEndpoints.buildUrl(apiAction, queryParams);
    }

    public String buildMemberUrl(RmAction action, List<NameValuePair> queryParams, int method){
        // Same sequence again, against ServiceUrls.
        String baseUrl = ServiceUrls.buildUrl(action, queryParams);
        String token = getToken();
        String tokenSecret = getTokenSecret();
        String httpMethod;
        switch (method) {
            case 0:
                httpMethod = "GET";
                break;
            default:
                httpMethod = "POST";
                break;
        }
        String signature = buildSignature(httpMethod, baseUrl, token, tokenSecret);
        List<NameValuePair> authParams = buildNameValuePairs(signature, token, tokenSecret);
        if (queryParams != null) {
            queryParams.addAll(authParams);
        }else{
            queryParams = authParams;
        }

        return ServiceUrls.buildUrl(action, queryParams);
    }

    public String buildSignedUrlWithMethod(String baseUrl, int method) {
        String token = getToken();
        String tokenSecret = getTokenSecret();
        // Same rule as the switches above: 0 gives GET and any other value gives POST.
        String httpMethod = method == 0 ? "GET" : "POST";
        String signature = buildSignature(httpMethod, baseUrl, token, tokenSecret);
        List<NameValuePair> authParams = buildNameValuePairs(signature, token, tokenSecret);
        // The result is the base followed by
        // ?oauth_signature=…&oauth_consumer_key=…&oauth_timestamp=…&oauth_nonce=…, in that order.
        return appendQuery(baseUrl, authParams);
    }

    /**
     * For callers that send the auth values outside the URL. httpMethod is used exactly as given
     * and is not mapped from an int. The returned HashMap has no fixed entry order.
     */
    public Map<String, String> buildSignatureMap(String httpMethod, String baseUrl) {
        String token = getToken();
        String tokenSecret = getTokenSecret();
        String signature = buildSignature(httpMethod, baseUrl, token, tokenSecret);
        Map<String, String> map = new HashMap<String, String>();
        map.put("oauth_signature", signature);
        map.put("oauth_consumer_key", getConsumerKey());
        map.put("oauth_timestamp", token);
        map.put("oauth_nonce", tokenSecret);
        return map;
    }

    /** Same as buildInvestorUrl. */
    public String buildUrl(PortalAction apiAction, List<NameValuePair> queryParams, int method) {
        return buildInvestorUrl(apiAction, queryParams, method);
    }
}
