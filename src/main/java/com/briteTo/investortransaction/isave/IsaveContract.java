/*
 * Declares the two sides of a presenter–view pair. The presenter receives tab, scheme and folio
 * selections and the form submission, and builds scheme codes. The view exposes the dialogs,
 * pickers, radio-group callbacks and progress states the presenter can drive. The presenter's
 * supertype is parameterized on IsaveSchemeView, which ties each presenter to this view type.
 * StringCallback carries a single chosen string back from the view's picker methods.
 */
package com.briteTo.investortransaction.isave;

import android.widget.RadioGroup;

import com.briteTo.databinding.IsaveSummaryBinding;
import com.briteTo.investortransaction.common.DatePickerFragment;
import com.briteTo.transaction.model2.SchemeItem;
import com.briteTo.ui.common.listeners.CategorySelectedListener;
import com.briteTo.ui.common.listeners.IndicatorsChangedListener;

import java.util.List;

public class IsaveContract {
    /**
     * Hands one chosen string back to the caller; the string picker, option picker and hide-picker
     * methods of the view each take one.
     */
    interface StringCallback {
        void onValueSelected(String value);
    }

    /**
     * Extends IndicatorsChangedListener typed on IsaveSchemeView, so an implementation is bound to
     * that view type rather than any view.
     */
    interface IsaveSchemePresenter
            extends IndicatorsChangedListener<IsaveSchemeView> {

        void selectTab(int index);

        void onSchemeSelected(int first, int second, int third, String nav);

        void onFolioSelected(DatePickerFragment source, String schemeCode);

        void submitForm(TransactionSummaryViewModel selected, IsavePaymentViewModel payment, IsaveAmountViewModel amount, SchemeListViewModel schemes);

        void dispose();

        void reload();

        boolean isReady();

        void hideLoading();

        boolean isValid();

        boolean isSubmitted();

        void showLoading();

        boolean hasPendingRequest();

        void releaseResources();

        void setRefreshing(Boolean refreshing);

        void cancel();

        boolean hasSchemes();

        void setEditable(boolean editable);

        void setStatus(byte status, boolean byUser);

        void setLoading(boolean isLoading);

        void setVisible(boolean isVisible);

        IsaveSummaryBinding getSchemeDetails();

        void loadSchemes(String action, List<SchemeItem> schemeItems);

        /**
         * Takes the same values as buildSchemeCode plus a code argument, but in a different
         * parameter order, so arguments must be matched by position with care.
         */
        String buildSchemeCodeWithSuffix(String productCode, String quantity, String remarks, String code, String schemeCode, String nav);

        String buildSchemeCode(String schemeCode, String nav, String productCode, String quantity, String remarks);

        String getSelectedFolioCode();

    }

    /**
     * As a CategorySelectedListener, the view also receives category selection callbacks alongside
     * the display calls the presenter issues.
     */
    public interface IsaveSchemeView
            extends CategorySelectedListener {

        void showDatePicker();

        void showPaymentMethod();

        void showWarning();

        void showSummary();

        void clearForm();

        void showTermsDialog();

        void showWithdrawSchemeList();

        void showAccountDetails();

        void showSubmitButton();

        void showDocuments();

        void onPaymentCancelled();

        void onNextMonth();

        void onPreviousMonth();

        void showConfirmation();

        void onRadioGroupChecked(RadioGroup group, int checkedId);

        void onRadioGroupUnchecked(RadioGroup group, int checkedId);

        void showFolioOptions();

        void showWithdrawTermsDialog();

        void onSecondRadioGroupChecked(RadioGroup group, int checkedId);

        void onThirdRadioGroupChecked(RadioGroup group, int checkedId);

        void showStringPicker(StringCallback callback);

        void showSuccessDialog();

        void showCurrency();

        void showOptionPicker(StringCallback callback);

        void hideStringPicker(StringCallback callback);

        void showUpiInfo();

        void selectWithdrawScheme();

        void showBankAccountList();

        void onWithdrawSubmit();

        void setSubmitEnabled(boolean state);

        void showRedeemableBalance(String msg);

        void showNextScreen();

        void showSuccess();

        void showProgress();

        void hideProgress();

        void dispose();

        void showFircTerms();

        void onSchemeCardClicked();

        /** After a failed request: clears the three term acceptances and the bank selection. */
        void resetTerms();
    }

}
