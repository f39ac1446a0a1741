/*
 * Adapts Volley's HttpStack to OkHttp. Each performRequest builds a new client, copies the Volley
 * request's URL, headers and body into an OkHttp request, runs it synchronously and rebuilds the
 * result as an Apache HttpResponse. The client gets pinning or platform trust from
 * OkHttpClientFactory by flavor, and uses the request's own timeout. applyBody maps Volley's
 * method code to an OkHttp verb, and createRequestBody supplies the body bytes for POST and PUT.
 */
package com.briteTo.io.b;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.HttpStack;
import com.briteTo.utils.BuildFlavor;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

public class OkHttpStack implements HttpStack {

    private static HttpEntity toHttpEntity(Response response) throws IOException {
        BasicHttpEntity entity = new BasicHttpEntity();
        ResponseBody body = response.body();
        // The entity wraps the live body stream, not a buffered copy, so its content is read
        // straight from the connection.
        entity.setContent(body.byteStream());
        // OkHttp reports -1 when the length is unknown, and that value is passed on unchanged.
        entity.setContentLength(body.contentLength());
        // Null when the response has no Content-Encoding header.
        entity.setContentEncoding(response.header("Content-Encoding"));
        if (body.contentType() != null) {
            entity.setContentType(body.contentType().toString());
        }
        return entity;
    }

    @Override
    public HttpResponse performRequest(com.android.volley.Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // A new builder is made per request, unlike the shared one in OkHttpClientFactory, so the
        // Volley timeout applies only to this call.
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        if (BuildFlavor.isProductionMode()) {
            OkHttpClientFactory.applyCertificatePinning(client);
        } else {
            OkHttpClientFactory.applyTrustAllCerts(client);
        }
        // Volley gives milliseconds; for example, 2500 becomes 2.5 seconds for each of the
        // connect, read and write timeouts.
        int timeoutMs = request.getTimeoutMs();
        client.connectTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        client.readTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        client.writeTimeout(timeoutMs, TimeUnit.MILLISECONDS);

        Request.Builder okHttpRequestBuilder = new Request.Builder();
        okHttpRequestBuilder.url(request.getUrl());

        Map<String, String> headers = request.getHeaders();
        Set<String> headerKeys = headers.keySet();
        for (String header : headerKeys) {
            okHttpRequestBuilder.addHeader(header, headers.get(header));
        }
        // addHeader appends rather than replaces, so a name present in both maps is sent twice,
        // with the request's own header first.
        headerKeys = additionalHeaders.keySet();
        for (String header : headerKeys) {
            okHttpRequestBuilder.addHeader(header, additionalHeaders.get(header));
        }

        applyBody(okHttpRequestBuilder, request);

        // execute blocks the calling thread until the response is available.
        Response response = client.build().newCall(okHttpRequestBuilder.build()).execute();
        ProtocolVersion protocolVersion = toProtocolVersion(response.protocol());
        StatusLine statusLine = new BasicStatusLine(protocolVersion, response.code(), response.message());
        HttpResponse res = new BasicHttpResponse(statusLine);
        res.setEntity(toHttpEntity(response));

        Headers responseHeaders = response.headers();
        // Headers are copied by index, so repeated names keep their order and count.
        for (int i = 0, len = responseHeaders.size(); i < len; i++) {
            final String name = responseHeaders.name(i), value = responseHeaders.value(i);
            if (name != null) {
                res.addHeader(new BasicHeader(name, value));
            }
        }
        return res;
    }

    private static void applyBody(Request.Builder okHttpRequestBuilder, com.android.volley.Request<?> request)
            throws IOException, AuthFailureError {
        // Method codes: -1 legacy get-or-post, 0 get, 1 post, 2 put, 3 delete
        switch (request.getMethod()) {
            // A null post body leaves the builder at OkHttp's default GET.
            case -1:
                byte[] body = request.getPostBody();
                if (body != null) {
                    RequestBody requestBody = RequestBody.create(MediaType.parse(request.getPostBodyContentType()), body);
                    okHttpRequestBuilder.post(requestBody);
                }
                break;
            case 0:
                okHttpRequestBuilder.get();
                break;
            case 1:
                okHttpRequestBuilder.post(createRequestBody(request));
                break;
            case 2:
                okHttpRequestBuilder.put(createRequestBody(request));
                break;
            case 3:
                okHttpRequestBuilder.delete();
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    private static ProtocolVersion toProtocolVersion(Protocol protocol) {
        switch (protocol) {
            case HTTP_1_0:
                return new ProtocolVersion("HTTP", 1, 0);
            case HTTP_1_1:
                return new ProtocolVersion("HTTP", 1, 1);
            // SPDY_3 maps to version 3.1. Any protocol constant not listed falls to the default
            // branch and throws IllegalAccessError.
            case SPDY_3:
                return new ProtocolVersion("SPDY", 3, 1);
            case HTTP_2:
                return new ProtocolVersion("HTTP", 2, 0);
            default:
                throw new IllegalAccessError("Unkwown protocol");
        }
    }

    /**
     * OkHttp needs a body object for POST and PUT, so a null Volley body becomes an empty one that
     * keeps the request's content type.
     */
    private static RequestBody createRequestBody(com.android.volley.Request<?> r)
            throws AuthFailureError {
        final byte[] body = r.getBody();
        if (body == null) return RequestBody.create(MediaType.parse(r.getBodyContentType()), new byte[0]);
        return RequestBody.create(MediaType.parse(r.getBodyContentType()), body);
    }
}
