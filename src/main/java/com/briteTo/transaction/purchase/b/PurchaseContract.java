package com.briteTo.transaction.purchase.b;

import com.briteTo.ui.common.listeners.CategorySelectedListener;
import com.briteTo.ui.common.listeners.IndicatorsChangedListener;

/**
 * Contract between the purchase screen and its presenter for loading the scheme lists.
 */
public interface PurchaseContract {

    /**
     * The presenter reports validation messages to this view as string resource ids through
     * onIndicatorIndexChanged.
     */
    interface View2 extends IndicatorsChangedListener<Presenter> {
        void attachPresenter(Presenter presenter);
        void showProgress();
        void hideProgress();
    }

    interface Presenter extends CategorySelectedListener {
        void loadSchemeTypes();
        void loadSchemeNames();
        void loadSchemeOptions();
    
        // The form layout's click handlers, each the same action as the method it calls.

        default void onFifthAmountFieldClicked() {
            loadSchemeTypes();
        }

        // As on the phone form: the fourth field is the scheme, the third its option.
        default void onThirdAmountFieldClicked() {
            loadSchemeOptions();
        }

        default void onFourthAmountFieldClicked() {
            loadSchemeNames();
        }
}
}
