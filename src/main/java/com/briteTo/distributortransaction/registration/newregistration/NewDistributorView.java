/*
 * Callbacks the view model uses to reach the registration screen.
 */
package com.briteTo.distributortransaction.registration.newregistration;

public interface NewDistributorView {

    void showMessage(String message);

    void navigateNext();

    void showError(byte errorCode);
}
