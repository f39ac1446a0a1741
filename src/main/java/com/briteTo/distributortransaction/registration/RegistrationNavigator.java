package com.briteTo.distributortransaction.registration;

import android.os.Bundle;

/**
 * Registration screen to other activities navigation interface
 *
 */
public interface RegistrationNavigator {

    /**
     * Opens a registration step with the given bundle. The registration fragment here uses only
     * the terms and bank screens.
     */
    void openRegistrationStep(Bundle data);

    /**
     * to open terms screen
     */
    void openTermsScreen(Bundle data);

    /**
     * to open bank selection screen
     */
    void openBankSelection(Bundle data);

    void showError(String errorMessage, final byte code);

    void onSyncError(String Error);

}
