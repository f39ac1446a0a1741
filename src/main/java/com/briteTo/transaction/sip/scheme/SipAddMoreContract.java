package com.briteTo.transaction.sip.scheme;

import com.briteTo.transaction.sip.SipContract;
import com.briteTo.ui.common.listeners.CategorySelectedListener;

/**
 * Pairs the add-more form view with the presenter that drives it.
 */
public interface SipAddMoreContract {

    /**
     * Because this extends SipContract.SipPresenter, every view also has to implement those
     * callbacks.
     */
    interface SipAddMoreView extends SipContract.SipPresenter {
        /** Show delete confirmation dialog. */
        void showDeleteConfirm();

        /**
         * Set the {@link SipAddMorePresenter} driving this view.
         *
         * @param presenter: The presenter.
         */
        void setPresenter(SipAddMorePresenter presenter);

        /**
         * Enable / Disable input fields.
         *
         * @param editable: Allow user to change field values.
         */
        void setEditable(boolean editable);
    }

    /**
     * onCategorySelected is the hook that restores an existing installment's state before its form
     * is shown.
     */
    interface SipAddMorePresenter extends CategorySelectedListener {
        /** Proceed with installment setup. */
        void onSubmit();

        /** Make the installment editable. */
        void onOptionChanged();

        /** Ask for confirmation before deleting the installment. */
        void onDeleteClicked();

        /** Called once the deletion has been confirmed. */
        void onEditClicked();

        /** The form's cancel link: asks to delete the installment. */
        default void cancelSip() {
            onDeleteClicked();
        }

        /** The form's note link: makes the installment editable. */
        default void helpSip() {
            onOptionChanged();
        }

        /** The form's bottom button: proceeds with the installment. */
        default void onSipDateInfo() {
            onSubmit();
        }
    }
}
