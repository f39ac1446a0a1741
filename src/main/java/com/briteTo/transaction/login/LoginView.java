/*
 * Declares the callbacks a login screen implements so other code can drive it: a new-client
 * request, passcode data, the client list, sync errors, status, messages and toasts.
 */
package com.briteTo.transaction.login;

import com.briteTo.transaction.model.ClientRecord;
import com.briteTo.transaction.model.NewPasscodeData;

import java.util.ArrayList;

public interface LoginView {

    void onNewClientRequested();

    void showProductInfo(NewPasscodeData result);

    void showUsers(ClientRecord selectedUser, ArrayList<ClientRecord> userList);

    void onSyncError(String error);

    void showStatus(boolean hasUpdatedProducts, String error);

    void showMessage(String message);

    void showToast(String errorToast);
}
