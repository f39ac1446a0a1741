package com.briteTo.ui.registration;

/**
 * This class is for Event listeners
 */
public interface RegistrationListener {
    /**
     * AppRegistrationScreen implements these to swap registration fragments or finish
     * registration.
     */
    void onPreviousMonth();
    void onNewClientRequested();
    void onRequestCallBack();
}
