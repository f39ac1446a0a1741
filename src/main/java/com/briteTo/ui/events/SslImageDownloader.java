/*
 * Image downloader for Universal Image Loader that opens each network image with
 * HttpURLConnection, using the connect and read timeouts given to the constructor. The response
 * body is returned inside a BufferedInputStream wrapped in the library's FlushedInputStream. HTTPS
 * URIs, recognised by the library's Scheme.ofUri, get their timeouts and connect() before the
 * shared code runs. Other schemes connect when getInputStream is called.
 */
package com.briteTo.ui.events;

import android.content.Context;
import android.util.Log;

import com.nostra13.universalimageloader.core.assist.FlushedInputStream;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

public class SslImageDownloader extends BaseImageDownloader {
    public static final String TAG = SslImageDownloader.class.getName();
    static final HostnameVerifier ALLOW_ALL_HOSTNAMES = (s, sslSession) -> true;

    public SslImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
    }

    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        HttpURLConnection conn;
        URL url = null;
        try {
            // A malformed URI is logged and rethrown, so the loader still sees the failure.
            url = new URL(imageUri);
        } catch (MalformedURLException e) {
            Log.e(TAG, e.getMessage(), e);
            throw e;

        }
        // Here the timeouts are set before connect(), so they apply to that connection attempt.
        if (ImageDownloader.Scheme.ofUri(imageUri) == ImageDownloader.Scheme.HTTPS) {
            conn = (HttpsURLConnection) url.openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.connect();
        } else {
            conn = (HttpURLConnection) url.openConnection();
        }
        // For the non-HTTPS branch these are the only timeout settings, and they take effect
        // because getInputStream opens the connection after them.
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        // An HTTP error status makes HttpURLConnection.getInputStream throw an IOException, which
        // reaches the loader instead of a stream.
        return new FlushedInputStream(new BufferedInputStream(conn.getInputStream()));
    }

}
