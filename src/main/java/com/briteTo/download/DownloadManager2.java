/*
 * Keeps a map of running downloads keyed by category-prefixed strings, runs each MediaDownloadTask
 * on one shared pool of ten threads, and relays the tasks' Handler messages to a single bound
 * client. startMediaDownload and startNfoDownload store a record before submitting its task, and
 * the task later calls removeMediaDownload, pauseMediaDownload or removeNfoDownload on that same
 * key when it finishes. Task messages reach DownloadHandler, which forwards only those whose
 * category and id match the values set by bindClientHandler. resumeMediaDownload resubmits the
 * same task object, which requests the remaining bytes from the current file length.
 */
package com.briteTo.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.briteTo.download.model.DownloadResponse;
import com.briteTo.download.model.MediaDownloadRequest;
import com.briteTo.download.model.ProgressDownloadRequest;
import com.briteTo.ui.media.MediaFormat;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.FileStorage;
import com.briteTo.utils.StorageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public enum DownloadManager2 {
    INSTANCE;

    /**
     * Per-key state for one download; startNfoDownload never sets media, so it stays null on nfo
     * records.
     */
    private static class DownloadRecord{
        public MediaDownloadTask task;
        public String filePath;
        public int progress;
        public boolean paused;
        public MediaFormat media;
    }
    /**
     * Each key holds one record; starting a download whose key already exists replaces the earlier
     * record in the map.
     */
    private HashMap<String, DownloadRecord> activeTasks = new HashMap<String, DownloadRecord>();
    /**
     * At most ten tasks run at once; further submissions wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(10);
    /**
     * Static so the static nested DownloadHandler can read the client binding without a reference
     * to INSTANCE.
     */
    private static Handler clientHandler;


    private static int clientType = 0;
    private static int clientId = 0;

    private DownloadHandler downloadHandler = new DownloadHandler();

    public static class DownloadHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if(clientHandler != null) {
                forwardMessage(msg);
            }
        }

        /**
         * A fresh Message is built because the incoming one is recycled by the Looper after
         * handleMessage returns and cannot be sent again. The filter is exact: a response with
         * category 91 and id 7 is forwarded only when the client was bound with type 91 and id 7.
         * The cast relies on every sender putting a DownloadResponse, or a subclass, in obj, as
         * MediaDownloadTask does.
         */
        private void forwardMessage(Message message) {
            Message msg;
            if (null != message && null != message.obj) {
                DownloadResponse response = (DownloadResponse) message.obj;
                if (response.getCategory() == clientType && response.getDownloadId() == clientId) {
                    msg = new Message();
                    msg.what = message.what;
                    msg.arg1 = message.arg1;
                    msg.arg2 = message.arg2;
                    msg.obj = message.obj;
                    if(null != clientHandler) {
                        clientHandler.sendMessage(msg);
                    }
                }
            }
        }
    }

    public interface Cancellable {
        void cancel();
        boolean isCancelled();
    }

    /**
     * Only one client is bound at a time; a new call replaces the handler and filter of the
     * previous one.
     */
    public void bindClientHandler(Handler handler,int clientObjectType ,int clientObjectId) {
        AppLogger.debug("DTEST", "bindClientHandler and type = "+clientObjectType);
        clientHandler = handler;
        clientType = clientObjectType;
        clientId = clientObjectId;
    }
    public void setClientId(int clientObjectId) {
        clientId = clientObjectId;
    }
    /**
     * Clearing the handler alone makes handleMessage drop every message.
     */
    public void unbindClientHandler() {
        clientHandler = null;
        clientType = 90;
        clientId = -1;
    }

    /**
     * The record must be in the map before submit, because the task's own removeMediaDownload or
     * pauseMediaDownload call looks it up by the same key.
     */
    public void startMediaDownload(Context context, MediaDownloadRequest request) {
        // start new media download.
        MediaDownloadTask runnable = new MediaDownloadTask(context, request, downloadHandler);
        DownloadRecord record = new DownloadRecord();
        record.task = runnable;
        record.filePath = request.getFilePath();
        record.media = request.getMedia();
        record.progress = 0;
        // For download id 7 the key is "91_7", whose prefix matches the media category number
        // MediaDownloadTask checks.
        String key = mediaKey(request.getDownloadId());
        activeTasks.put(key, record);
        executor.submit(runnable);
    }

    public void startNfoDownload(Context context, ProgressDownloadRequest request) {

        AppLogger.debug("DTEST", "processDownloadNfoPdfRequest");
        MediaDownloadTask runnable = new MediaDownloadTask(context, request, downloadHandler);
        DownloadRecord record = new DownloadRecord();
        record.task = runnable;
        record.filePath = request.getFilePath();
        record.progress = 0;
        // For id 7 and progress 3 the key is "92_7_3", so several nfo downloads can share one id
        // and differ only by progress.
        String key = nfoKey(request.getDownloadId(), request.getProgress());
        activeTasks.put(key, record);
        executor.submit(runnable);
    }

    public String mediaKey(int requestId) {
        return "91_" + requestId;
    }

    public String nfoKey(int requestId, int progress) {
        return "92_" + requestId+"_"+progress;
    }

    /**
     * cancel only sets a flag, so isCancelled is true right after it. The file and record are
     * removed here at once, and the task also deletes its partial file and removes its key itself
     * when its read loop sees the flag.
     */
    public void cancelMediaDownload(int requestId) {
        String key = mediaKey(requestId);
        if(activeTasks.get(key) != null) {
            Cancellable task = activeTasks.get(key).task;
            task.cancel();
            // Make sure that the task is completely cancelled and only then delete the file, if present.
            if (task.isCancelled()) {
                deleteFileIfNeeded(activeTasks.get(key).filePath);
                INSTANCE.removeMediaDownload(requestId);
            }
        }
    }

    public void removeMediaDownload(int requestId) {
        String key = mediaKey(requestId);
        if(activeTasks.get(key) != null) {
            activeTasks.remove(key);
        }
    }

    /**
     * Only marks the record; the running task is not stopped. MediaDownloadTask calls this on an
     * IOException, keeping the partial file so a later resume can continue.
     */
    public void pauseMediaDownload(int requestId){
        String key = mediaKey(requestId);
        if(activeTasks.get(key) != null) {
            DownloadRecord record = activeTasks.get(key);
            record.paused = true;
        }
    }

    /**
     * The same task object is resubmitted; downloadFile sends a Range header from the existing
     * file length and appends. Example: a 4000-byte partial file gives "bytes=4000-".
     */
    public void resumeMediaDownload(int requestId){
        String key = mediaKey(requestId);
        if(activeTasks.get(key) != null) {
            DownloadRecord record = activeTasks.get(key);
            record.paused = false;
            executor.submit(record.task);
        }
    }

    public void removeNfoDownload(int requestId, int progress) {
        String key = nfoKey(requestId,progress);
        if(activeTasks.get(key) != null) {
            activeTasks.remove(key);
            AppLogger.debug("TEST", "Removed download nfo request");
        }
    }

    public boolean isMediaDownloading(int requestId) {
        AppLogger.debug("DTEST", "isMediaDownloading");
        String key = mediaKey(requestId);
        return activeTasks.get(key) != null;
    }

    /**
     * Returns false when no record exists; otherwise it compares the stored media with equals.
     */
    public boolean isMediaTaskFor(int requestId, MediaFormat media) {
        AppLogger.debug("DTEST", "isMediaDownloading");
        String key = mediaKey(requestId);
        boolean isTaskFor = false;
        if(activeTasks.get(key) != null) {
            AppLogger.debug("DTEST", " media still downloading for media key = "+key);
            isTaskFor = activeTasks.get(key).media.equals(media);
        }
        return isTaskFor;
    }

    public boolean isMediaPaused(int requestId) {
        String key = mediaKey(requestId);
        boolean paused = false;
        DownloadRecord record = activeTasks.get(key);
        if(record != null) {
            AppLogger.debug("DTEST", " media still downloading for media key = "+key);
            paused = record.paused;
        }
        return paused;
    }

    public boolean isNfoDownloading(int requestId, int progress) {
        AppLogger.debug("DTEST", "isNfoDownloading");
        String key = nfoKey(requestId,progress);
        return activeTasks.get(key) != null;
    }

    private void deleteFileIfNeeded(String path) {
        if(StorageUtils.isExternalStorageMounted() && FileStorage.fileExists(path)){
            File deleteFile = new File(path);
            deleteFile.delete();
            AppLogger.debug("DTEST", "File Deleted");
        }
    }

    /**
     * Returns 0 both for an unknown id and for a download that has not yet advanced.
     */
    public int getMediaProgress(int requestId) {
        AppLogger.debug("DTEST", "getMediaProgressCount");
        String key = mediaKey(requestId);
        int progress = 0;
        if( activeTasks.get(key)!= null) {
            AppLogger.debug("DTEST", " nfo still downloading for media key = "+key);
            progress = activeTasks.get(key).progress;
        }
        return progress;
    }

    public int getNfoProgress(int requestId, int progressCount) {
        AppLogger.debug("DTEST", "getNfoProgressCount");
        String key = nfoKey(requestId,progressCount);
        int progress = 0;
        if(activeTasks.get(key) != null) {
            AppLogger.debug("DTEST", " nfo still downloading for nfo key = "+key);
            progress = activeTasks.get(key).progress;
        }
        return progress;
    }

    /**
     * Unknown ids are ignored, and so are values of 98 or more, so the stored progress stays at
     * the last reading below 98. Example: after 97, a call with 99 leaves 97.
     */
    public void setMediaProgress(int requestId, int progress) {
        String key = mediaKey(requestId);
        if( activeTasks.get(key)!= null) {
            if(progress < 98){
                activeTasks.get(key).progress = progress;
            }
        }
    }

    public void setNfoProgress(int requestId,int progressCount, int progress) {
        String key = nfoKey(requestId,progressCount);
        if(activeTasks.get(key)!= null) {
            if(progress < 98){
                AppLogger.debug("DTEST", " nfo still downloading for nfo key = "+key);
                activeTasks.get(key).progress = progress;
            }
        }
    }
}
