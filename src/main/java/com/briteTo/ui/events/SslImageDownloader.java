package com.briteTo.ui.events;

import android.content.Context;
import android.util.Log;

import com.f.a.b.d.b_2;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

public class SslImageDownloader extends com.f.a.b.d.a_2 {
    public static final String TAG = SslImageDownloader.class.getName();
    static final HostnameVerifier ALLOW_ALL_HOSTNAMES = (s, sslSession) -> true;

    public SslImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
    }

    @Override
    protected InputStream a_(String imageUri, Object extra) throws IOException {
        HttpURLConnection conn;
        URL url = null;
        try {
            url = new URL(imageUri);
        } catch (MalformedURLException e) {
            Log.e(TAG, e.getMessage(), e);
            throw e;

        }
        if (b_2.a_2.a(imageUri) == b_2.a_2.HTTPS) {
            conn = (HttpsURLConnection) url.openConnection();
            conn.setConnectTimeout(d);
            conn.setReadTimeout(e);
            conn.connect();
        } else {
            conn = (HttpURLConnection) url.openConnection();
        }
        conn.setConnectTimeout(d);
        conn.setReadTimeout(e);
        return new com.f.a.b.a.c_2(new BufferedInputStream(conn.getInputStream()));
    }

}
