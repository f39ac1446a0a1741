package com.briteTo.ui.message;

import com.briteTo.database.DatabaseCallback;
import com.briteTo.h.model.AlertMessage;

/**
 * Interface to act a bridge between fragments to exchange data and event sync.
 */
public interface MessageListener {

    void onMessageClicked(AlertMessage message);
    void onMessageUpdated(AlertMessage message, int selectedId);
    void refreshList();
    void onMessageDeleted(long messageId);
    /**
     * Completion is reported through callback. MessageDescriptionAcitivity finishes only from
     * there, after the deletion is done.
     */
    void deleteMessage(long id, DatabaseCallback callback);
    void onMessageShared(AlertMessage message);
    /**
     * Method to control loading of a message
     * @param loading is a boolean flag.
     */
    void setLoading(boolean loading);
}
