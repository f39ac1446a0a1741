/*
 * Runs on its own thread to make sure a message's voice clip is on local storage, then broadcasts
 * the outcome. It reads an AlertMessage from the intent's "message" extra and builds its local
 * path. The clip is downloaded only when the file is missing. On a download result of 50 the
 * message is pointed at the local file and handed to an AsyncDbTask.
 */
package com.briteTo.network;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.briteTo.database.AsyncDbTask;
import com.briteTo.database.DatabaseCallback;
import com.briteTo.database.QueryBuilder;
import com.briteTo.h.model.AlertMessage;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.FileStorage;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class VoiceMessageThread extends Thread {

    private Intent intent;

    private Context context;

    public VoiceMessageThread(Context context, Intent intent) {
        this.intent = intent;
        this.context = context;
    }

    @Override
    public void run() {

        Bundle b = intent.getExtras();

        AlertMessage message = (AlertMessage) b.getParcelable("message");
        String fileName = null;
        // Stays -1 when the file already exists or the download returned 50; 0 means the download
        // threw; any other value is the download's own result code.
        int status = -1;
        // Without mounted external storage nothing is downloaded and no broadcast is sent.
        if (StorageUtils.isExternalStorageMounted()) {
            fileName = FileStorage.getMessagePath(context, message.getVoiceMsgPath(), message.getId());
            AppLogger.debug("TAG","id : "+ message.getId());
            AppLogger.debug("TAG","file name : "+ fileName);
            if (!FileStorage.fileExists(fileName)) {
                AppLogger.debug("TAG","file name : "+ fileName+" not exists");
                byte result = 0;
                boolean downloaded = false;
                try {
                    result = NetworkUtils.downloadFile(context, message.getVoiceMsgPath(), fileName);
                    // Set only if downloadFile returned without throwing, so a thrown download
                    // skips the store and delete steps.
                    downloaded = true;
                } catch (IllegalArgumentException | IOException e) {
                    status = 0;
                }

                if (downloaded) {
                    try {
                        if (result == 50) {
                            /* update the voice message path and store the message */
                            message.setVoiceMsgPath(fileName);

                            submitMessage(message);

                        } else {
                            // Deleting a partly written file lets a later run, which checks
                            // fileExists, try the download again.
                            if (FileStorage.fileExists(fileName)) {
                                File file = new File(fileName);
                                file.delete();
                            }
                            status = result;
                        }
                    } catch (IllegalArgumentException e) {
                        // An IllegalArgumentException from the store or delete step still reports
                        // a non-50 result as the status.
                        if (result != 50) {
                            status = result;
                        }
                    }
                }
            }
            // Also sent when the file already existed, with status -1 and the existing path.
            broadcastStatus(message.getId(), status, fileName);
        }
    }

    private void submitMessage(AlertMessage message) {

        DatabaseCallback callback = new DatabaseCallback() {
            @Override
            public <T> void onResult(T t) {
                long response = (Long) t;
            }
        };

        // The task runs asynchronously, and this thread does not wait for it before broadcasting.
        AsyncDbTask task = new AsyncDbTask(context, QueryBuilder.selectMessagesByList(callback, new ArrayList<>(Collections.singletonList(message))));
        task.execute();

    }

    private void broadcastStatus(long id, int status, String path) {
        // Receivers must register for this exact action to get the ID, status and voice_msg_path
        // extras.
        Intent intent = new Intent("com.icici.iprumf.android.service.receiver");
        intent.putExtra("ID", id);
        intent.putExtra("status", status);
        intent.putExtra("voice_msg_path", path);
        context.sendBroadcast(intent);
    }


}
