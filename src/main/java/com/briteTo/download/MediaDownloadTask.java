package com.briteTo.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.briteTo.download.model.DownloadRequest;
import com.briteTo.download.model.DownloadResponse;
import com.briteTo.download.model.MediaDownloadRequest;
import com.briteTo.download.model.MediaDownloadResponse;
import com.briteTo.download.model.ProgressDownloadRequest;
import com.briteTo.download.model.ProgressDownloadResponse;
import com.briteTo.network.ApiClient;
import com.briteTo.ui.media.MediaFormat;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.FileStorage;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.StorageUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Downloads one request into its file path, resuming from any bytes already on disk. Progress and
 * a final status byte go to the handler passed in. The category picks the response type: 91 media,
 * 92 nfo, anything else a plain DownloadResponse.
 */
public class MediaDownloadTask implements DownloadManager2.Cancellable, Runnable {

    private Handler handler;

    private Context context;

    private DownloadRequest request;

    private volatile boolean cancelled;

    public MediaDownloadTask (Context context, DownloadRequest request, Handler handler) {
        AppLogger.debug("DTEST","inside MediaDownloadTask");
        this.context = context;
        this.request = request;
        this.handler = handler;
    }

    /*
     * Runs in back ground
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {

        // Read before the download so the catch blocks can delete the same path.
        String filePath = request.getFilePath();

        // The flag is checked only once here. A task cancelled before it starts sends no status at
        // all.
        if(!isCancelled()) {
            byte statusCode;
            try {
                statusCode = downloadFile();
                AppLogger.debug("DTEST", "status code in background thread = " + statusCode);

                if (statusCode == 53) {
                    // Just silently exit once cancelled. Let downloadFile handle removing the request.
                    AppLogger.debug("DTEST", "Download Cancelled");
                    return;
                }

            } catch (HttpHostConnectException e) {
                // Caught ahead of IOException, which it extends; otherwise a refused connection
                // would be reported as 55 and the file kept.
                statusCode = 56;
                deletePartialFile(filePath);
                AppLogger.error("DTEST", e.getMessage());
            } catch (IllegalStateException  e) {
                statusCode = 56;
                deletePartialFile(filePath);
                AppLogger.error("DTEST", e.getMessage());

            } catch (IllegalArgumentException  e) {
                statusCode = 54;
                deletePartialFile(filePath);
                AppLogger.error("DTEST", e.getMessage());

            } catch (IOException  e) {
                // For media, an I/O failure keeps the partial file so a resume can append to it;
                // other categories delete it. ClientProtocolException also lands here.
                statusCode = 55;
                if (request.getCategory() != 91) {
                    deletePartialFile(filePath);
                }
                AppLogger.error("DTEST", e.getMessage());

            } catch (Exception e) {
                statusCode = 60;
                deletePartialFile(filePath);
                AppLogger.error("DTEST", e.getMessage());

            }
            reportStatus(statusCode);
        }
    }

    private void reportStatus(byte status) {
        // The registry is updated before the result message is sent, so a client checking
        // isMediaDownloading on receipt sees the new state.
        if (request.getCategory() == 91) {
            try {
                MediaDownloadRequest mediaRequest = (MediaDownloadRequest) request;
                // For 55 the record stays in place, marked paused, which is what
                // resumeMediaDownload looks up.
                if (status == 55) {
                    // Pause the request so that we can resume later.
                    DownloadManager2.INSTANCE.pauseMediaDownload(mediaRequest.getDownloadId());
                } else {
                    // Remove the request, so that next time it will be an new request.
                    DownloadManager2.INSTANCE.removeMediaDownload(mediaRequest.getDownloadId());
                }
                reportMediaResult(status, mediaRequest.getMedia());
            } catch (ClassCastException e) {
                // Something went wrong. The category does not match any known object
            }
        } else if (request.getCategory() == 92) {
            try {
                ProgressDownloadRequest nfoRequest = (ProgressDownloadRequest) request;
                // Remove the nfo request, so that next time it will be an new request.
                DownloadManager2.INSTANCE.removeNfoDownload(nfoRequest.getDownloadId(), nfoRequest.getProgress());
                reportNfoResult(status, nfoRequest.getProgress());
            } catch (ClassCastException e) {
                // Something went wrong. The category does not match any known object.
            }
        } else {
            DownloadResponse response = new DownloadResponse();
            response.setDownloadId(request.getDownloadId());
            response.setCategory(request.getCategory());
            response.setFileName(request.getFilePath());

            Message msg = new Message();
            msg.what = 9991;
            msg.arg1 = status;
            // Result messages always carry 9991, the status in arg1 and 100 in arg2. Progress
            // messages use 9992, 51 and the percentage.
            msg.arg2 = 100;
            msg.obj = response;
            handler.sendMessage(msg);
        }
    }

    private void reportMediaResult(byte status, MediaFormat media) {
        MediaDownloadResponse response = new MediaDownloadResponse();
        response.setDownloadId(request.getDownloadId());
        response.setCategory(request.getCategory());
        response.setFileName(request.getFilePath());
        response.setMedia(media);

        Message msg = new Message();
        msg.what = 9991;
        msg.arg1 = status;
        msg.arg2 = 100;
        msg.obj = response;
        handler.sendMessage(msg);
    }

    private void reportNfoResult(byte status, int progress) {
        ProgressDownloadResponse response = new ProgressDownloadResponse();
        response.setDownloadId(request.getDownloadId());
        response.setCategory(request.getCategory());
        response.setFileName(request.getFilePath());
        response.setProgress(progress);

        Message msg = new Message();
        msg.what = 9991;
        msg.arg1 = status;
        msg.arg2 = 100;
        msg.obj = response;
        handler.sendMessage(msg);
    }

    /**
     * Same category dispatch as reportStatus, but without touching the registry.
     */
    private void reportProgress(int percent) {
        if (request.getCategory() == 91) {
            try {
                MediaDownloadRequest mediaRequest = (MediaDownloadRequest) request;
                reportMediaProgress(percent, mediaRequest.getMedia());
            } catch (ClassCastException e) {
                // Something went wrong. The category does not match any known object
            }
        } else if (request.getCategory() == 92) {
            try {
                ProgressDownloadRequest nfoRequest = (ProgressDownloadRequest) request;
                reportNfoProgress(percent, nfoRequest.getProgress());
            } catch (ClassCastException e) {
                // Something went wrong. The category does not match any known object.
            }
        } else {
            DownloadResponse response = new DownloadResponse();
            response.setDownloadId(request.getDownloadId());
            response.setCategory(request.getCategory());

            Message msg = new Message();
            msg.what = 9992;
            msg.arg1 = 51;
            msg.arg2 = percent;
            msg.obj = response;
            handler.sendMessage(msg);
        }
    }

    private void reportMediaProgress(int percent, MediaFormat media) {
        MediaDownloadResponse response = new MediaDownloadResponse();
        response.setDownloadId(request.getDownloadId());
        response.setCategory(request.getCategory());
        response.setMedia(media);
        response.setFileName(request.getFilePath());

        Message msg = new Message();
        msg.what = 9992;
        msg.arg1 = 51;
        msg.arg2 = percent;
        msg.obj = response;
        handler.sendMessage(msg);
    }

    private void reportNfoProgress(int percent, int progress) {
        ProgressDownloadResponse response = new ProgressDownloadResponse();
        response.setDownloadId(request.getDownloadId());
        response.setCategory(request.getCategory());
        response.setProgress(progress);

        Message msg = new Message();
        msg.what = 9992;
        msg.arg1 = 51;
        msg.arg2 = percent;
        msg.obj = response;
        handler.sendMessage(msg);
    }

    private void deletePartialFile(String path) {
        // Step 1 : Check for SD card
        if(StorageUtils.isExternalStorageMounted() && FileStorage.fileExists(path)){
            File deleteFile = new File(path);
            deleteFile.delete();
            AppLogger.debug("DTEST", "File Deleted");
        }
    }



    /** downloadFile()
     * It is the core module for downloading the file by following method
     * 1. Create Connection
     * 2. File header check
     * 3. Check Content to download
     * 4. Check the length of the data
     * 5. If more than available space, return a status code, else download
     *
     * @return status code
     */
    private byte downloadFile() throws IllegalArgumentException, IllegalStateException, HttpHostConnectException, ClientProtocolException, FileNotFoundException, IOException {
        byte statusCode;

        DefaultHttpClient httpClient = ApiClient.createHttpClient(context);

        HttpGet httpGet = new HttpGet(NetworkUtils.encodeUrlPath(request.getFileName()));
        long startPosition = getExistingLength(request.getFilePath());
        // Open-ended range starting at the current file length. With no file this is "bytes=0-",
        // the whole file.
        httpGet.setHeader("Range", "bytes="+startPosition+"-");
        HttpResponse response = httpClient.execute(httpGet);

        // Step 1: Check if response is valid.
        if(response != null && response.getStatusLine().getStatusCode() == 206){

            // A missing entity, a missing content type or an HTML body all count as content not
            // found.
            if(null != response.getEntity() && null != response.getEntity().getContentType() && !response.getEntity().getContentType().getValue().contains("text/html")){

                HttpEntity entity = response.getEntity();

                // Step 2: Check for content length.
                long contentLength = entity.getContentLength();
                AppLogger.debug("DTEST", "Content length = " + contentLength);
                AppLogger.debug("DTEST", "Content type = " + entity.getContentType().getValue());

                // getContentLength returns a negative value when the length is unknown, which ends
                // in 58.
                if(contentLength > 0) {

                    // Step 3 : Check that storage can hold the remaining content.
                    long availableBytes = StorageUtils.getAvailableStorageBytes(context);
                    if(contentLength < availableBytes) {
                        InputStream is = new BufferedInputStream(entity.getContent(), 8192);
                        OutputStream os = null;
                        try {
                            if (startPosition > 0) {
                                // Step 3: If resuming, append to file
                                os = new FileOutputStream(request.getFilePath(), true);
                            } else {
                                // Step 3 open stream for writing.
                                os = new FileOutputStream(request.getFilePath());
                            }

                            int count = 0;
                            byte[] buffer = new byte[1024];

                            // Percent is computed over the whole file. Example: 250 bytes on disk and
                            // 750 remaining give totalSize 1000 and a first report of 25. The next
                            // report is 26, once 260 bytes are counted.
                            long totalSize = contentLength + startPosition;
                            long totalSoFar = startPosition;
                            int percentSoFar = 0;

                            int percent = (int) (totalSoFar * 100 / totalSize);

                            // Step 4: Report initial progress.
                            reportProgress(percent);
                            ++percent;

                            // Step 5 : Go through the loop.
                            while ((count = is.read(buffer)) != -1) {
                                // Check for cancel.
                                if(isCancelled()) {
                                    // The check runs before the write, so the chunk just read is
                                    // discarded on cancel.
                                    break;
                                }
                                totalSoFar += count;
                                percentSoFar = (int) (totalSoFar * 100 / totalSize);
                                // Reports only when the computed value reaches the next expected
                                // percent.
                                if (percentSoFar >= percent) {
                                    // Report progress once every 1% else the Handler will be swamped with messages.
                                    percent = percentSoFar + 1;
                                    reportProgress(percentSoFar);
                                }
                                os.write(buffer, 0, count);
                            }
                            // A cancelled download never keeps its partial file for resume. The record
                            // is removed here because run returns on 53 without calling reportStatus.
                            if(isCancelled()) {
                                deletePartialFile(request.getFilePath());
                                os.close();
                                removeTaskOnCancel();
                                statusCode = 53;
                            } else {
                                // Step 6: Close streams
                                os.flush();
                                os.close();
                                is.close();
                                // 50 is returned only after both streams have closed without error.
                                statusCode = 50;
                            }
                        } finally {
                            // Releases the connection without reading the rest of the body; has no
                            // effect once the stream has been closed normally.
                            httpGet.abort();
                            if (os != null) {
                                os.close();
                            }
                        }
                    } else {
                        // Insufficient storage space available.
                        statusCode = 59;
                    }
                } else {
                    // No content.
                    statusCode = 58;
                }
            } else {
                // Content not found, return error.
                statusCode = 57;
            }
        } else {
            statusCode = 57;
        }
        return statusCode;
    }

    /**
     * Returns the current size of the file, or 0 if it does not exist.
     */
    private long getExistingLength(String path) {
        // This length is also the resume offset used in the Range header.
        File partialFile = new File(path);
        long length = 0;
        if (partialFile.exists()) {
            length = partialFile.length();
        }
        return length;
    }

    private void removeTaskOnCancel() {
        if (request.getCategory() == 91) {
            try {
                MediaDownloadRequest mediaRequest = (MediaDownloadRequest) request;
                // Remove the request, so that next time it will be an new request.
                DownloadManager2.INSTANCE.removeMediaDownload(mediaRequest.getDownloadId());
            } catch (ClassCastException e) {
                // Something went wrong. The category does not match any known object
            }
        } else if (request.getCategory() == 92) {
            try {
                ProgressDownloadRequest nfoRequest = (ProgressDownloadRequest) request;
                // Remove the nfo request, so that next time it will be an new request.
                DownloadManager2.INSTANCE.removeNfoDownload(nfoRequest.getDownloadId(), nfoRequest.getProgress());
            } catch (ClassCastException e) {
                // Something went wrong. The category does not match any known object.
            }
        }
    }

    @Override
    public void cancel() {
        AppLogger.debug("DTEST","inside thread Cancel method");
        // The flag is never cleared, so this task object stays cancelled if it is submitted again.
        cancelled = true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

}
