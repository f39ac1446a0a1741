package com.briteTo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.briteTo.network.ApiClient;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Provides network related utilities.
 *
 */
public class NetworkUtils {

    /**
     * Verify that there is a network connection.
     * <p/>
     * This method needs to have access to the ApplicationContext, which can be obtained from the running activity/service.
     *
     * @param context
     * @return <b>true</b> if there is an active connection, <b>false</b> otherwise.
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context reports no connection instead of throwing.
        if (context != null) {
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = conn.getActiveNetworkInfo();
            return (info != null) ? info.isConnected() : false;
        }

        return false;
    }

    public static String encodeUrlPath(String path) {
        String newPath = "";
        if (path != null) {
            String[] temp = path.split("/");
            String lastSegment = Uri.encode(temp[temp.length - 1]);
            AppLogger.debug("TEST", "encoded file name = " + lastSegment);
            temp[temp.length - 1] = lastSegment;
            for (String string : temp) {
                newPath += string + "/";
            }

            // Drops the "/" appended after the last segment. A trailing "/" in the input is not
            // kept, because split discards trailing empty segments.
            newPath = newPath.substring(0, newPath.length() - 1);
        }
        return newPath;
    }

    public static byte downloadFile(Context context, String urlStr, String savePath) throws IOException, IllegalArgumentException {
        // Get an HttpClient to make a request
        DefaultHttpClient httpclient = ApiClient.createHttpClient(context);
        // Result codes: 50 success, 52 non-OK HTTP status, 53 not enough space. FileDownloadTask
        // uses the same codes.
        byte ret = 50; // means success
        String encodedUrl = encodeUrlPath(urlStr);
        HttpResponse response = httpclient.execute(new HttpGet(encodedUrl));

        // Check http status is OK
        if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            // Response Body
            HttpEntity entity = response.getEntity();
            // Content length is -1 when unknown. getAvailableStorageBytes is also -1 on failure,
            // in which case even -1 fails the check and gives 53.
            long fileLength = entity.getContentLength();
            if (fileLength < StorageUtils.getAvailableStorageBytes(context)) {
                // Write to file
                try (InputStream inputStream = new BufferedInputStream(entity.getContent(), 8192);
                        OutputStream output = new FileOutputStream(savePath)) {
                    byte data[] = new byte[1024];
                    int count;
                    while ((count = inputStream.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    output.flush();
                }
            } else {
                ret = 53; // means not enough storage
            }
        } else {
            ret = 52; // means non-OK response
        }
        return ret;
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkConnected(context);
    }
}
