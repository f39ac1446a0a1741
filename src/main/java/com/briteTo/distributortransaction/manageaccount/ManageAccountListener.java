/*
 * Requests that ManageAccountActivity routes to the change-password, biometric setup, new or
 * changed passcode, and display-name screens.
 */
package com.briteTo.distributortransaction.manageaccount;

import com.briteTo.transaction.model.ClientRecord;
import com.briteTo.transaction.model.NewPasscodeData;

public interface ManageAccountListener {
    void onNewClientRequested();

    void onBiometricSetupRequested(Boolean isEnableBiometricRequested, ClientRecord passcode);

    void onNewPasscodeRequested(NewPasscodeData passcode);
    
    void onDisplayNameRequested(ClientRecord passcode);
    
    void onChangePasscodeRequested(NewPasscodeData passcode);
}
