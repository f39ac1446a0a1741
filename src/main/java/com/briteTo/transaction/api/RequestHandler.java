/*
 * Wraps a Volley request queue that sends ServiceRequest objects over an HttpClientStack built
 * from ApiClient.createHttpClient. initialize must run first: it loads configuration through
 * ConfigLoader, keeps the context and creates the queue. After that, getInstance replaces the
 * queue on every call and returns the single shared handler. The send methods differ only in
 * headers and timeout, and every request is given zero retries.
 */
package com.briteTo.transaction.api;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.Volley;
import com.briteTo.network.ApiClient;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.ConfigLoader;
import com.briteTo.utils.SessionStore;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.HttpClient;

public class RequestHandler {

  /**
   * Shared by all callers and swapped out by getInstance; each send method adds to whichever queue
   * is current when it runs.
   */
  private static RequestQueue requestQueue;
  private static RequestHandler instance;
  /**
   * Kept from initialize so that getInstance can build replacement queues without a context
   * argument.
   */
  private static Context appContext;
  private static int counter = 0;

  /**
   * Synchronized so concurrent callers never stop and replace the queue at the same time; calling
   * it before initialize throws IllegalStateException.
   */
  public static synchronized RequestHandler getInstance() {
    if (requestQueue == null) {
      throw new IllegalStateException("RequestHandler not initialized.. Call initiate method before.");
    } else {
      // Every call stops the current queue and replaces it with a fresh one.
      RequestQueue requestQueue = RequestHandler.requestQueue;
      requestQueue.stop();

      RequestHandler.requestQueue =
          Volley.newRequestQueue(appContext, new HttpClientStack((HttpClient) ApiClient.createHttpClient(appContext)));

      if (instance == null) {
        instance = new RequestHandler();
      }
    }
    return instance;
  }

  /**
   * Each call reloads configuration and replaces the context and queue; it does not stop a queue
   * created earlier.
   */
  public static void initialize(Context context) {
    new ConfigLoader(context).load();
    appContext = context;
    requestQueue =
        Volley.newRequestQueue(context, new HttpClientStack((HttpClient) ApiClient.createHttpClient(context)));
  }

  /**
   * Queues a request with the default headers and the standard retry policy.
   */
  public <T> void sendRequest(
      int method,
      String PATH,
      java.lang.reflect.Type responseType,
      Response.Listener<T> listener,
      Response.ErrorListener errorListener) {
    ServiceRequest<T> request =
        new ServiceRequest<T>(
            method, PATH, defaultHeaders(), responseType, listener, errorListener::onErrorResponse);
    // DefaultRetryPolicy(180000, 0, 0.0F) gives a 180000 ms (three-minute) timeout, no retries and
    // no backoff growth.
    request.setRetryPolicy(
        new DefaultRetryPolicy(180000, 0, 0.0F));
    requestQueue.add(request);
  }

  public <T> void sendRequestWithBody(
      int method,
      String PATH,
      String payLoad,
      java.lang.reflect.Type responseType,
      Response.Listener<T> listener,
      Response.ErrorListener errorListener) {
    ServiceRequest<T> request =
            new ServiceRequest<T>(
                    method, PATH, defaultHeaders(), payLoad, responseType, listener, errorListener::onErrorResponse);
    request.setRetryPolicy(
            new DefaultRetryPolicy(180000, 0, 0.0F));
    requestQueue.add(request);
  }

  public <T> void sendRequestWithBodyAndTimeout(
          int method,
          String PATH,
          String payLoad,
          java.lang.reflect.Type responseType,
          int timeout,
          Response.Listener<T> listener,
          Response.ErrorListener errorListener) {
    ServiceRequest<T> request =
            new ServiceRequest<T>(
                    method, PATH, defaultHeaders(), payLoad, responseType, listener, errorListener::onErrorResponse);
    // The caller's timeout is in milliseconds, so 30000 gives a 30-second limit, still with no
    // retries.
    request.setRetryPolicy(
            new DefaultRetryPolicy(timeout, 0, 0.0F));
    requestQueue.add(request);
  }

    public <T>void sendAuthenticatedRequest(Boolean isAuthenticated,
                                            int method,
                                            String PATH,
                                            String payLoad,
                                            java.lang.reflect.Type responseType,
                                            int timeout,
                                            Response.Listener<T> listener,
                                            Response.ErrorListener errorListener,
                                            boolean requiresNtoken){
        Map<String, String> headers;
        // True sends only the JSON header; false builds OAuth signature headers for this method
        // and URL, plus NTOKEN when requiresNtoken is set. A null isAuthenticated throws
        // NullPointerException when unboxed.
        if(isAuthenticated){
            headers = defaultHeaders();
        } else headers = buildOAuthHeaders(method, PATH, requiresNtoken);
        ServiceRequest<T> request =
                new ServiceRequest<T>(method,PATH,headers,payLoad,responseType,listener,errorListener::onErrorResponse);
        request.setRetryPolicy(
                new DefaultRetryPolicy(timeout, 0, 0.0F));
        requestQueue.add(request);
  }
    public <T> void sendRequestWithHeaders(
            int method,
            String PATH,
            Map<String, String> headers,
            String payLoad,
            java.lang.reflect.Type responseType,
            Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        ServiceRequest<T> request =
                new ServiceRequest<T>(
                        method, PATH,mergeWithDefaultHeaders(headers), payLoad, responseType, listener, errorListener::onErrorResponse);
        request.setRetryPolicy(
                new DefaultRetryPolicy(180000, 0, 0.0F));
        requestQueue.add(request);

    }


    private Map<String, String>  mergeWithDefaultHeaders( Map<String, String> headers){
        Map<String,String> defaultMap = defaultHeaders();
      // Caller entries are applied after the defaults, so a caller-supplied Content-Type overrides
      // application/json; a null map throws NullPointerException.
      for(String key: headers.keySet()){
          defaultMap.put(key, headers.get(key));
      }
      return defaultMap;
    }
  /**
   * Returns a new map on every call, so callers can add to it without affecting other requests.
   */
  private HashMap<String, String> defaultHeaders() {
    HashMap<String, String> headers = new HashMap<>();
    headers.put("Content-Type", "application/json");
    return headers;
  }

    public static HashMap<String, String> buildOAuthHeaders(int method, String url, boolean requiresNToken){
        HashMap<String, String> headers = new HashMap<>();
        // The signature map is built from the verb name given by httpMethodFor and from the URL,
        // so the headers match only a request sent with those same values.
        Map<String, String> parameters = OAuthHelper.getInstance().buildSignatureMap(httpMethodFor(method), url);

        headers.put("Content-Type", "application/json");

        // Each OAuth value, including the fixed version and signature-method strings, is passed
        // through CommonUtils.decryptByFlag with the flag false before it is set as a header.
        headers.put("oauth_consumer_key", CommonUtils.decryptByFlag(parameters.get("oauth_consumer_key"), false));
        headers.put("oauth_timestamp", CommonUtils.decryptByFlag(parameters.get("oauth_timestamp"),false));
        headers.put("oauth_nonce", CommonUtils.decryptByFlag(parameters.get("oauth_nonce"),false));
        headers.put("oauth_signature", CommonUtils.decryptByFlag(parameters.get("oauth_signature"),false));
        headers.put("oauth_version", CommonUtils.decryptByFlag("1.0", false));
        headers.put("oauth_signature_method", CommonUtils.decryptByFlag("HMAC-SHA1", false));

        if( requiresNToken) headers.put("NTOKEN", buildNtokenHeader());

        return headers;
    }

    private static String buildNtokenHeader() {
        // An empty or null session term still adds the NTOKEN header, with an empty value;
        // otherwise the value is the decryptByFlag result for "IN", a pipe, then the term.
        return !TextUtils.isEmpty(SessionStore.getInstance().getTerm())
                ? CommonUtils.decryptByFlag("IN", false) + "|" + SessionStore.getInstance().getTerm() : "";
    }

    private static String httpMethodFor(int method) {
        String httpMethod;
        // Only GET maps to "GET"; every other Volley method, such as Request.Method.PUT or DELETE,
        // is signed as "POST".
        switch (method) {
            case Request.Method.GET:
                httpMethod = "GET";
                break;
            default:
                httpMethod = "POST";
                break;
        }
        return httpMethod;
    }
}
