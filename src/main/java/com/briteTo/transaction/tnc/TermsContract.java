package com.briteTo.transaction.tnc;

import com.briteTo.ui.common.listeners.CategorySelectedListener;

/**
 * Contract between TermsPresenter and a view that shows one compliance checkbox.
 */
public class TermsContract {

    public interface Presenter extends CategorySelectedListener {
        void onSubmit();
    }

    public interface View2 {
        /**
         * Open the terms page for the particular {@link TncType}
         *
         * @param complianceType {@link TncType} of the terms to open
         */
        void openTerms(TncType complianceType);

        /**
         *
         * @return  the compliance type of this view
         */

        TncType getComplianceType();

        /**
         * This method will change the state of the checkbox.
         *
         * @param isChecked if the checkbox is checked.
         */
        void setChecked(boolean isChecked);

        void showLoading();

        void hideLoading();

        /**
         * TermsPresenter sends -1 here when no network is connected.
         */
        void onError(byte errorCode);
    }
}
