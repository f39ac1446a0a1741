/*
 * Fetches the voice file of one AlertMessage on the IntentService worker thread, one intent at a
 * time, and reports the outcome by local broadcast. onHandleIntent builds the target path and
 * downloads only when no file is there yet. After a successful download it stores the path as the
 * message subject and starts an asynchronous database task. It then broadcasts the message id, a
 * status and the path. Nothing is broadcast when external storage is not mounted.
 */
package com.briteTo.network;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.briteTo.h.model.AlertMessage;
import com.briteTo.database.AsyncDbTask;
import com.briteTo.database.DatabaseCallback;
import com.briteTo.database.QueryBuilder;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.FileStorage;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.StorageUtils;

import java.io.IOException;

public class MessageDownloader extends IntentService{
    private static final String LOG_TAG = MessageDownloader.class.getSimpleName();

    public MessageDownloader() {
        super("MessageDownloader");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AlertMessage alertMessage = intent.getExtras().getParcelable("message");
        String filePath;
        byte status;
        if (StorageUtils.isExternalStorageMounted()) {
            // -1 is reported when the file already exists or was downloaded successfully
            status = -1;
            filePath = FileStorage.getMessagePath(getApplicationContext(), alertMessage.getVoiceMsgPath(), alertMessage.getId());
            AppLogger.debug("TAG","id : "+alertMessage.getId());
            AppLogger.debug("TAG","file name : "+filePath);
            if (!FileStorage.fileExists(filePath)) {
                AppLogger.debug("TAG","file name : "+filePath+" not exists");
                byte result;
                try {
                    // Exceptions from the download become result 0, so they take the same failure
                    // path as any result other than 50.
                    result = NetworkUtils.downloadFile(getApplicationContext(), alertMessage.getVoiceMsgPath(), filePath);
                } catch (IllegalArgumentException | IOException e) {
                    result = 0;
                }
                // On failure the partial file is deleted and the download result becomes the
                // broadcast status; on success the status stays -1.
                if (result == 50) {
                    try {
                        alertMessage.setSubject(filePath);
                        markMessageRead(alertMessage);
                    } catch (IllegalArgumentException e) {
                        FileStorage.deleteFile(filePath);
                    }
                } else {
                    FileStorage.deleteFile(filePath);
                    status = result;
                }
            }
            broadcastStatus(alertMessage.getId(), status, filePath);
        }

    }

    /**
     * The database work runs asynchronously. The callback only logs the count it receives after
     * casting it to Integer, so a result of another type would throw ClassCastException there.
     */
    private void markMessageRead(AlertMessage alertMessage) {
        DatabaseCallback callback = new DatabaseCallback() {
            @Override
            public <T> void onResult(T data) {
                int rowsUpdated = (Integer) data;
                AppLogger.debug(LOG_TAG, "rowsUpdated : " + rowsUpdated);
            }
        };
        AsyncDbTask mAsyncDbTask = new AsyncDbTask(getApplicationContext(),
                QueryBuilder.selectMessageByEntity(callback, alertMessage));
        mAsyncDbTask.execute();
    }
    /**
     * status is put as an int extra, and the byte widens so -1 stays -1; receivers therefore read
     * it with getIntExtra. LocalBroadcastManager delivers only to receivers registered in this
     * app's process.
     */
    private void broadcastStatus(final long id, final int status, final String filePath) {
        Intent intent = new Intent("com.icici.iprumf.android.service.receiver");
        intent.putExtra("ID", id);
        intent.putExtra("status", status);
        intent.putExtra("voice_msg_path", filePath);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }
}
