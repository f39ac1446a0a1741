/*
 * Declares two interfaces: TriggerView, which TriggerFragment binds as the layout's click handler
 * and calls for bindArguments and onTriggerChanged, and TriggerPresenter, which TriggerFragment
 * implements to expose loading state, dialogs, result delivery and its view model.
 */
package com.briteTo.transaction.triggeronmaturity;

import android.os.Bundle;

import com.briteTo.transaction.triggeronmaturity.model.TriggerFormData;
import com.briteTo.ui.common.listeners.CategorySelectedListener;
import com.briteTo.ui.common.listeners.IndicatorsChangedListener;

public interface TriggerContract {
    /**
     * Also a CategorySelectedListener, so implementations handle category selection as well.
     */
    interface TriggerView extends CategorySelectedListener {
        void showLoading();

        void hideLoading();

        void bindArguments(Bundle bundle);

        void onSaveComplete();

        void onRequestFailed();

        void onTriggerChanged();
    
        // The form layout's click handlers, each the same action as the method it calls.

        default void onSourceFieldClick() {
            showLoading();
        }

        default void onTargetFieldClick() {
            hideLoading();
        }

        default void onAmountFieldClick() {
            onSaveComplete();
        }

        default void onConfirmClick() {
            onRequestFailed();
        }
}

    /**
     * Typed on TriggerView; TriggerFragment reattaches the view passed to onIndicatorsChanged.
     */
    interface TriggerPresenter extends IndicatorsChangedListener<TriggerView> {
        void loadData();
        void showConfirmDialog(String message);
        void setTriggerInfo(TriggerFormData triggerData);
        void showLoadingState();
        void hideLoadingState();
        TriggerViewModel getViewModel();
    }
}
