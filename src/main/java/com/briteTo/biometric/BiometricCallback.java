package com.briteTo.biometric;

/**
 * Receives the progress and outcome of a BiometricPrompt2 authentication.
 */
public interface BiometricCallback {

    /** No prompt: the system is older than API 23. */
    void onStarted();

    /** No prompt: the device has no fingerprint reader. */
    void onStopped();

    /** No prompt: no fingerprint is enrolled. */
    void onReset();

    /** No prompt: the fingerprint permission is not granted. */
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
