/*
 * Downloads one file over HTTP in the background while a horizontal progress dialog shows the
 * percentage done, then reports a byte status to a DownloadListener2. execute(url, path) runs
 * onPreExecute on the UI thread to show the dialog. It runs doDownload on a worker thread to fetch
 * and write the file. It then runs onResult on the UI thread to dismiss the dialog, notify the
 * listener and show a toast. filePath is shared: the worker sets it, and the dialog's cancel
 * handler reads it to delete a partly written file.
 */
package com.briteTo.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.briteTo.R;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FileStorage;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.StorageUtils;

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

public class DownloadTask extends AsyncTask<String, Integer, Byte> {
    private static final String LOG_TAG = DownloadTask.class.getSimpleName();
    private ProgressDialog progressDialog;
    private Activity activity;
    private DownloadListener2 listener;
    /**
     * Set only when doDownload starts, so a cancel before that point has no file to delete.
     */
    private String filePath;

    public DownloadTask(Activity activity, DownloadListener2 listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.downloading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(true);
        // Cancelling the dialog calls cancel(true), which interrupts the worker and makes
        // isCancelled() true, so the read loop in fetchFile stops. AsyncTask then calls
        // onCancelled instead of onPostExecute, so onResult and the listener are not reached.
        progressDialog.setOnCancelListener((dialog) -> {
            this.cancel(true);
            if(!TextUtils.isEmpty(filePath)) {
                if (FileStorage.fileExists(filePath)) {
                    File file = new File(filePath);
                    file.delete();
                }
            }
        });
        progressDialog.show();
    }

    @Override
    protected Byte doInBackground(String... params) {
        return doDownload(params);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        updateProgress(progress);
    }

    @Override
    protected void onPostExecute(Byte bytes) {
        onResult(bytes);
    }

    // params[0] is the URL, params[1] the target file path
    protected Byte doDownload(String... params) {
        if (!isCancelled()) {
            try {
                filePath = params[1];
                byte status = fetchFile(activity, params[0], filePath);
                // Any status other than 50 means the file is incomplete or was never written, so
                // it is removed here. The exception paths below remove it only while external
                // storage is mounted.
                if (status != 50) {
                    if (FileStorage.fileExists(filePath)) {
                        File file = new File(filePath);
                        file.delete();
                    }
                }
                return status;
            }catch (HttpHostConnectException e) {
                deletePartialFile();
                AppLogger.error(LOG_TAG, e.getMessage());
                return 54;
            } catch (IllegalStateException e) {
                deletePartialFile();
                AppLogger.error(LOG_TAG, e.getMessage());
                return 51;
            } catch (IllegalArgumentException e) {
                deletePartialFile();
                AppLogger.error(LOG_TAG, e.getMessage());
                return 51;
            } catch (IOException e) {
                deletePartialFile();
                AppLogger.error(LOG_TAG, e.getMessage());
                return 51;
            }
        }
        return 50;
    }

    private void deletePartialFile() {
        if (StorageUtils.isExternalStorageMounted()) {
            if (FileStorage.fileExists(filePath)) {
                File file = new File(filePath);
                file.delete();
            }
        }
    }

    protected void updateProgress(Integer... progress) {
        // progress[0] is a percentage, and a ProgressDialog's default maximum is 100.
        if (progressDialog != null)
            progressDialog.setProgress(progress[0]);
        super.onProgressUpdate(progress);
    }

    // 50: success, 51: network error, 52: bad response, 53: not enough storage, 54: server unreachable
    protected void onResult(Byte result) {
        super.onPostExecute(result);
        // The dialog is dismissed and set to null first, so any later progress call in
        // updateProgress is ignored.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // The switch unboxes result. Codes outside 50 to 54 match no case, so there is no listener
        // call and no toast. For 52 and 54 the listener gets an empty message and the user sees a
        // toast instead.
        switch (result) {
            case 50:
                listener.onSuccess(50);
                DialogUtils.showToast(activity, R.string.dload_successfully);
                break;
            case 51:
                listener.onError(activity.getString(R.string.network_error));
                break;
            case 52:
                listener.onError("");
                DialogUtils.showToast(activity, R.string.file_corrupted);
                break;
            case 53:
                listener.onError(activity.getString(R.string.sd_card_mem_overflow));
                break;
            case 54:
                listener.onError("");
                DialogUtils.showToast(activity, R.string.error_communicating_to_server);
                break;
        }
    }

    /**
     * Returns 52 unless the response is HTTP 200, and 53 when the announced length is not below
     * the free storage. Otherwise it streams the body to filePath in 1024-byte chunks and returns
     * 50.
     */
    private byte fetchFile(final Context context, final String url, final String filePath) throws IOException, IllegalArgumentException, IllegalStateException {
        DefaultHttpClient defaultHttpClient = ApiClient.createHttpClient(activity);
        String encodedUrl = NetworkUtils.encodeUrlPath(url);
        HttpResponse httpResponse = defaultHttpClient.execute(new HttpGet(encodedUrl));
        if ((httpResponse != null) && (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)) {
            HttpEntity httpEntity = httpResponse.getEntity();
            // getContentLength is -1 when the server sends no length.
            long contentLength = httpEntity.getContentLength();
            // A length of -1 is always below the free space, so a body of unknown length skips
            // this check.
            if (contentLength < StorageUtils.getAvailableStorageBytes(context)) {
                InputStream inputStream = new BufferedInputStream(httpEntity.getContent(), 8192);
                OutputStream output = new FileOutputStream(filePath);
                byte[] data = new byte[1024];
                long downloadedBytes = 0;
                int bytesRead;
                // The loop also stops once the task is cancelled, keeping whatever was written so
                // far.
                while ((bytesRead = inputStream.read(data)) != -1 && !isCancelled()) {
                    downloadedBytes += bytesRead;
                    // The percentage uses the running total. With contentLength 2048, the first
                    // 1024-byte read publishes 50 and the second publishes 100. Multiplying before
                    // dividing keeps small fractions from truncating to 0.
                    publishProgress((int) ((downloadedBytes * 100L) / contentLength));
                    output.write(data, 0, bytesRead);
                }
                output.flush();
                output.close();
                inputStream.close();
                return 50;
            }
            return 53;
        }
        return 52;
    }
}
