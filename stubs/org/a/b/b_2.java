// Stand-in for an OAuth 1.0 signing helper (shortened name org.a.b.b_2): builds the signature base string,
// signs it with HMAC-SHA1 and appends the oauth parameters to a URL; a() gives a timestamp and b() a nonce.
package org.a.b;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class b_2 {
    private final String consumerKey;
    private final String consumerSecret;
    private final String token;
    private final String tokenSecret;
    private final String callback;
    private final SecureRandom random = new SecureRandom();

    public b_2(String consumerKey, String consumerSecret, String token, String tokenSecret, String callback) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
        this.token = token;
        this.tokenSecret = tokenSecret;
        this.callback = callback;
    }

    static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8")
                    .replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void addPairs(List<String> pairs, Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (!"oauth_signature".equals(entry.getKey())) {
                    pairs.add(encode(entry.getKey()) + "=" + encode(entry.getValue()));
                }
            }
        }
    }

    /** Signature base string: method, URL without query, and all parameters sorted, each encoded. */
    public String a(String httpMethod, String url, Map<String, String> oauthParams, Map<String, String> bodyParams) {
        List<String> pairs = new ArrayList<>();
        String baseUrl = url;
        int query = url.indexOf('?');
        if (query >= 0) {
            baseUrl = url.substring(0, query);
            for (String pair : url.substring(query + 1).split("&")) {
                if (!pair.isEmpty()) {
                    int eq = pair.indexOf('=');
                    String name = decode(eq < 0 ? pair : pair.substring(0, eq));
                    String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                    pairs.add(encode(name) + "=" + encode(value));
                }
            }
        }
        addPairs(pairs, oauthParams);
        addPairs(pairs, bodyParams);
        Collections.sort(pairs);
        return httpMethod.toUpperCase(Locale.US) + "&" + encode(baseUrl) + "&" + encode(String.join("&", pairs));
    }

    /** HMAC-SHA1 of the base string, keyed by the consumer and token secrets, in Base64. */
    public String a(String baseString) {
        try {
            String signingKey = encode(consumerSecret) + "&" + encode(tokenSecret);
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(signingKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(baseString.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The URL with the oauth parameters appended to its query. */
    public String a(String url, Map<String, String> oauthParams, Map<String, String> extraParams) {
        StringBuilder signed = new StringBuilder(url);
        char last = url.isEmpty() ? '?' : url.charAt(url.length() - 1);
        boolean first = last == '?' || last == '&';
        if (!first) {
            signed.append(url.indexOf('?') >= 0 ? '&' : '?');
            first = true;
        }
        for (Map<String, String> params : java.util.Arrays.asList(oauthParams, extraParams)) {
            if (params == null) {
                continue;
            }
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (!first) {
                    signed.append('&');
                }
                signed.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
                first = false;
            }
        }
        return signed.toString();
    }

    /** Timestamp: seconds since the epoch. */
    public String a() {
        return Long.toString(System.currentTimeMillis() / 1000L);
    }

    /** Nonce: a random number used once. */
    public String b() {
        return Long.toString(Math.abs(random.nextLong()));
    }
}
