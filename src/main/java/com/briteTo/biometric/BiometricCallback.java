package com.briteTo.biometric;

/**
 * Receives the progress and outcome of a BiometricPrompt2 authentication.
 */
public interface BiometricCallback {

    void onStarted();

    void onStopped();

    void onReset();

    void onPaused();

    /**
     * A finger or face was read but not recognised; the prompt stays open.
     */
    void onFailed();

    /**
     * The user chose the negative (cancel) button.
     */
    void onCancel();

    void onSuccess();

    void onHelp(int helpCode, CharSequence helpString);

    void onError(int errorCode, CharSequence errorString);

    /**
     * A status text for the user; screens that show none ignore it.
     */
    default void showStatus(String status) {
    }
}
