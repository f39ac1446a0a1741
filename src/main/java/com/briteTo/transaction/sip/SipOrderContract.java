/*
 * Declares the contract between the SIP order screen and the object that holds its order state.
 * SipView receives the list of order lines and, through setPresenter, a SipOrderDetails; it shows
 * the confirm, modify and top-up dialogs. SipOrderDetails takes the add, remove, replace and edit
 * calls for schemes, along with the form's events. Four default methods route further form events
 * onto handlers that already exist, so an implementer only has to supply the abstract methods.
 */
package com.briteTo.transaction.sip;

public interface SipOrderContract {
    /**
     * Because SipView extends SipContract.SipPresenter, an implementer of the view must also
     * provide every method that interface declares.
     */
    interface SipView extends com.briteTo.transaction.sip.SipContract.SipPresenter {
        void setFunds(java.util.List<com.briteTo.transaction.sip.SipTransactionItem> orders);

        void setPresenter(com.briteTo.transaction.sip.SipOrderContract.SipOrderDetails details);

        void showConfirmDialog();

        void showModifyDialog();

        void showTopUpNotSelectedDialog();

        boolean isNoneSelected();
    }

    /**
     * By extending CategorySelectedListener, SipOrderDetails also receives category selections
     * from the screen.
     */
    interface SipOrderDetails extends com.briteTo.ui.common.listeners.CategorySelectedListener {
        boolean isSchemeSelected(java.lang.String scheme);
        void addScheme(com.briteTo.transaction.sip.SipTransactionItem item);

        void removeScheme(com.briteTo.transaction.sip.SipTransactionItem item);



        void replaceScheme(com.briteTo.transaction.sip.SipTransactionItem item, com.briteTo.transaction.sip.SipTransactionItem with);



        void editScheme(com.briteTo.transaction.sip.SipTransactionItem item);


        void saveState();

        boolean isEditFlow();

        void onConfirmationResult(boolean confirm);

        void onBrokerClicked();

        void onPaymentModeChanged();

        void onBrokerChanged(java.lang.Boolean selected);

        void onSipTypeChanged();

        void refreshSchemeList();

        void onTermsAccepted(boolean isEnabled);

        void onMandateRegisteredChanged(boolean isEditable);

        void onNextClicked();
        void onDurationChanged();
        void onNomineeCancelled();
        void onNomineeOptionSelected();
        void onBankClicked();
        void onDocumentsConfirmed();
        void onResetClicked();

        void onSubmitClicked();

        void onMandateChecked(boolean isEnabled);

        /** Add-more link (hidden for a freedom SIP, which takes one scheme): goes on to the next scheme. */
        default void onNomineeDetailClicked() {
            // The default only forwards, so overriding onNextClicked also changes what this link
            // does. The same holds for the three defaults below and their targets.
            onNextClicked();
        }

        /** Folio field: opens the broker details. */
        default void onFolioClicked() {
            onBrokerClicked();
        }

        /** Installment field: opens the bank list. */
        default void onInstallmentClicked() {
            onBankClicked();
        }

        /** The form's bottom action, always shown: submits the SIP. */
        default void onSearchClicked() {
            onSubmitClicked();
        }
    }
}
