/*
 * Downloads a URL to a file on a background thread and reports the outcome to a DownloadListener2
 * on the UI thread. execute takes the URL first and the save path second. doInBackground runs
 * fetchToFile, turns exceptions into byte result codes and deletes leftover files. onPostExecute
 * then maps each code to a listener call or a toast. The save path is kept in a field so the
 * cleanup helper can reach it from every catch branch.
 */
package com.briteTo.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.briteTo.R;
import com.briteTo.network.ApiClient;
import com.briteTo.network.DownloadListener2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;

public class FileDownloadTask extends AsyncTask<String, Integer, Byte> {
    private static final String TAG = FileDownloadTask.class.getSimpleName();
    private Context context;
    private DownloadListener2 callback;
    private String downloadPath;

    public FileDownloadTask(Context theContext, DownloadListener2 callback) {
        context = theContext;
        this.callback = callback;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Byte doInBackground(String... params) {
        // Starts as the success code, so a task that is already cancelled on entry returns 50
        // without making any request.
        byte result = 50;
        if (!isCancelled()) {
            try {
                downloadPath = params[1];
                result = fetchToFile(context, params[0], downloadPath);
                // Any code other than 50 means the file is incomplete or unwanted; for example, 51
                // after a cancel deletes it here. Unlike cleanupPartialFile, this branch does not
                // check that external storage is mounted.
                if (result != 50) {
                    if (FileStorage.fileExists(downloadPath)) {
                        new File(downloadPath).delete();
                    }
                }
            } catch (HttpHostConnectException hhce) {
                // HttpHostConnectException is an IOException, so it must be caught before the
                // IOException branch. It is the only case that yields 54.
                cleanupPartialFile();
                AppLogger.error(TAG, hhce.getMessage());
                result = 54;
            } catch (IllegalStateException ise) {
                cleanupPartialFile();
                AppLogger.error(TAG, ise.getMessage());
                result = 51;
            } catch (IllegalArgumentException e1) {
                cleanupPartialFile();
                AppLogger.error(TAG, e1.getMessage());
                result = 51;
            } catch (IOException e2) {
                cleanupPartialFile();
                AppLogger.error(TAG, e2.getMessage());
                result = 51;
            }
        }

        return result;
    }

    /**
     * Called from every exception branch, since a failed copy may leave a partly written file at
     * downloadPath.
     */
    private void cleanupPartialFile() {
        //Handle error case, clean up the partially downloaded file only if external storage present
        if (StorageUtils.isExternalStorageMounted() && FileStorage.fileExists(downloadPath))
            new File(downloadPath).delete();
    }

    protected void onPostExecute(Byte result) {
        handleResult(result);
    }

    /**
     * Codes are 50 for success, 51 for network failure or cancel, 52 for a non-OK HTTP status, 53
     * for not enough storage and 54 for a failed host connection. Code 52 shows a toast and still
     * calls onSuccess with 52, so listeners must check the argument. Any other code does nothing.
     */
    protected void handleResult(Byte result) {
        super.onPostExecute(result);
        switch (result) {
            case 50:
                // success
                callback.onSuccess(50);
                break;
            case 51:
                // failure
                callback.onError(context.getString(R.string.network_error));
                break;
            case 53:
                // not enough storage
                callback.onError(context.getString(R.string.sd_card_mem_overflow));
                break;
            case 52:
                // non-OK response
                DialogUtils.showToast(context, R.string.file_corrupted);
                callback.onSuccess(52);
                break;
            case 54:
                // failure
                callback.onError(context.getString(R.string.error_communicating_to_server));
                break;
            default:
                break;
        }
    }

    /**
     * Makes one GET on the path-encoded URL and streams the body to savePath in 1 KB chunks,
     * publishing percent progress. HTTP and storage problems come back as result codes rather than
     * exceptions.
     */
    private byte fetchToFile(Context context, String urlStr, String savePath) throws IOException, IllegalArgumentException, IllegalStateException, HttpHostConnectException {

        // Get an HttpClient to make a request
        DefaultHttpClient httpclient = ApiClient.createHttpClient(this.context);

        byte ret = 50;// means success

        String encodedUrl = NetworkUtils.encodeUrlPath(urlStr);
        HttpResponse response = httpclient.execute(new HttpGet(encodedUrl));

        // Check http status is OK
        if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            // Response Body
            HttpEntity entity = response.getEntity();
            long fileLength = entity.getContentLength();
            // getAvailableStorageBytes returns -1 when it cannot read free space, so any body with
            // a known length then fails this test and yields 53.
            if (fileLength < StorageUtils.getAvailableStorageBytes(context)) {
                // Write to file
                try (InputStream inputStream = new BufferedInputStream(entity.getContent(), 8192);
                        OutputStream output = new FileOutputStream(savePath)) {
                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;
                    while ((count = inputStream.read(data)) != -1) {
                        // Cancelling ends the copy loop. The streams are still flushed and closed, and
                        // the code becomes 51 so the partial file is deleted.
                        if (isCancelled()) {
                            ret = 51;
                            break;
                        }
                        total += count;
                        // Progress is the percent of Content-Length copied so far; for example,
                        // 512 of 2048 bytes gives 25. The product is computed as a long before the
                        // int cast.
                        publishProgress((int) (total * 100 / fileLength));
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
}
