package com.briteTo.transaction.sip;

public interface SipOrderContract {
    interface SipView extends com.briteTo.transaction.sip.SipContract.SipPresenter {
        void showItems(java.util.List<com.briteTo.transaction.sip.SipTransactionItem> orders);

        void showDetails(com.briteTo.transaction.sip.SipOrderContract.SipOrderDetails details);

        void showNextStep();

        void hideNextStep();

        void refreshList();

        boolean isListEmpty();
    }

    interface SipOrderDetails extends com.briteTo.ui.common.listeners.CategorySelectedListener {
        boolean isValidCode(java.lang.String scheme);
        void addItem(com.briteTo.transaction.sip.SipTransactionItem item);

        void removeItem(com.briteTo.transaction.sip.SipTransactionItem item);



        /**
         * SipTransactionItem equality compares only the secondary record. An implementation that
         * locates the item through equals will also match any other item with the same secondary
         * record.
         */
        void replaceItem(com.briteTo.transaction.sip.SipTransactionItem item, com.briteTo.transaction.sip.SipTransactionItem with);



        void selectItem(com.briteTo.transaction.sip.SipTransactionItem item);


        void showProgress();

        boolean hasPendingItems();

        void setConfirmRequired(boolean confirm);

        void clearItems();

        void hideProgress();

        void setAllSelected(java.lang.Boolean selected);

        void showEmpty();

        void refreshOrders();

        void setEnabled(boolean isEnabled);

        void setEditable(boolean isEditable);

        void onNext();
        void onBack();
        void onEdit();
        void onDelete();
        void onRetry();
        void onClose();
        void onReset();

        void onSubmit();

        void setVisible(boolean isEnabled);
    }
}
