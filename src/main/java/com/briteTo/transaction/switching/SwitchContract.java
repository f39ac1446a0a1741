/*
 * Declares the switch form's presenter/view contract. The Presenter receives lifecycle, radio and
 * click events. The SwitchView shows loading, dialogs and logs. Callback carries a confirmed
 * dialog back. The Presenter's default methods forward layout handlers onto its abstract methods,
 * so an implementation only needs the abstract set.
 */
package com.briteTo.transaction.switching;

import android.widget.RadioGroup;

import com.briteTo.ui.common.listeners.CategorySelectedListener;
import com.briteTo.ui.common.listeners.IndicatorsChangedListener;

public class SwitchContract {

    /**
     * Extends CategorySelectedListener, so every presenter also receives category picks.
     */
    public interface Presenter extends CategorySelectedListener {
        void onStart();

        void onResume();

        void onPause();

        void onDestroy();

        void onSchemeChanged(RadioGroup radioGroup, int checkedId);

        void onOptionChanged(RadioGroup radioGroup, int checkedId);

        void onReset();

        void onSubmitChecked(boolean isChecked);

        void onSubmitClicked();

        void onDetach();

        void onConfirmClicked();

        void onSwitchAll();

        void onFundSelected();
    
        // The form layout's click handlers, each the same action as the method it calls.

        default void onSourceFundSelectorClicked() {
            onResume();
        }

        default void onSourceFundFieldClicked() {
            onPause();
        }

        default void onTargetFundSelectorClicked() {
            onDetach();
        }

        default void onTargetFundFieldClicked() {
            onReset();
        }

        default void onSecondaryAmountFieldClicked() {
            onFundSelected();
        }

        default void onAmountFieldClicked() {
            onStart();
        }

        default void onConfirmLayoutClicked() {
            onSubmitClicked();
        }

        default void onOptionsLayoutClicked() {
            onSwitchAll();
        }

        default void onRadioGroupCapCheckedChanged(android.widget.RadioGroup group, int checkedId) {
            onOptionChanged(group, checkedId);
        }

        default void onRadioGroupCheckedChanged(android.widget.RadioGroup group, int checkedId) {
            onSchemeChanged(group, checkedId);
        }

        /**
         * The frequency group and the scheme group both land in onSchemeChanged. The
         * implementation can tell them apart only through the RadioGroup and checkedId it is
         * passed.
         */
        default void onFrequencyChanged(android.widget.RadioGroup group, int checkedId) {
            onSchemeChanged(group, checkedId);
        }

        default void onAgreeCheckedChanged(boolean checked) {
            onSubmitChecked(checked);
        }
}

    /**
     * The presenter type argument lets onIndicatorsChanged hand this view a replacement presenter.
     */
    interface SwitchView extends IndicatorsChangedListener<Presenter> {

        void setViewModel(SwitchViewModel viewModel);

        void showLoading();

        void hideLoading();

        void focusField(int fieldId);

        void showConfirmDialog(int messageId, Callback callback);

        void showErrorDialog(String message);

        void showSwitchLog(String status, String fundName, String schemeName, String option, int logType);

    }

    /**
     * The view calls this only after the user accepts the confirmation dialog.
     */
    interface Callback {
        void onConfirmed();
    }
}
