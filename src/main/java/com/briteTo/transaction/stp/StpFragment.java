/*
 * Implements the STP view on a data-bound layout, turning each presenter error callback into a
 * dialog and passing field text back to the presenter. The presenter arrives through
 * onIndicatorsChanged and must be set before onResume, bindFormData and onDestroyView run, because
 * each calls it. bindFormData writes to the binding, so it needs onCreateView to have run. On
 * submit, a sufficient balance calls presenter.onSubmit directly; otherwise an OTP is requested,
 * the verification screen is started for a result, and a result code of 100 in onActivityResult
 * submits. The loading flag outlives a pause, so onResume can show the progress dialog again.
 */
package com.briteTo.transaction.stp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteTo.R;
import com.briteTo.databinding.StatementsFragmentBinding;
import com.briteTo.investortransaction.otpverification.InvestorOtpVerification;
import com.briteTo.investortransaction.registration.RegistrationService;
import com.briteTo.investortransaction.registration.model.OtpResponse;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.stp.model.StpOrder;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;

import org.threeten.bp.LocalDate;

public class StpFragment extends BaseFragment implements StpContract.StpView {

    private static final String TAG = StpFragment.class.getSimpleName();
    private StpContract.StpPresenter presenter;
    private StatementsFragmentBinding binding;
    private StpFormData formData;
    private Context context;
    /**
     * True between showLoading and hideLoading; onResume reads it to put the progress dialog back
     * after the fragment returns to the foreground.
     */
    private boolean loading;

    @Override
    public void onIndicatorsChanged(StpContract.StpPresenter indicatable) {
        setPresenter(indicatable);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_stp, container, false);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        // The presenter is told the category is selected before the base onResume runs, so it must
        // already have been set through setPresenter.
        presenter.onCategorySelected();
        if(loading) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Pairs with onCategorySelected in onResume, telling the presenter the form is going away
        // before the base class tears the view down.
        presenter.onCategoryDeselected();
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void bindFormData(StpFormData stpFormData) {
        formData = stpFormData;
        // The presenter is bound as well as the form data, so setPresenter has to come first.
        // invalidateAll forces every binding expression to re-evaluate, which also picks up the
        // plain, non-observable fields in StpFormData.
        binding.setStpTransaction(stpFormData);
        binding.setStpTransactionDetail(presenter);
        binding.invalidateAll();
    }

    public void setPresenter(StpContract.StpPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void hideLoading() {
        DialogUtils.dismissAllDialogs();
        loading = false;
    }

    @Override
    public void showLoading() {
        // The flag is set at once even though the dialog itself is shown after a delay, so a
        // resume during that delay still shows it.
        DialogUtils.showProgressDialogDelayed(getActivity(), R.string.loading);
        loading = true;
    }

    @Override
    public void showSchemeTypeFirstError(){ showErrorDialog(R.string.stp_select_scheme_type_first); }
    @Override
    public void showAmountError() { showErrorDialog(R.string.stp_enter_amount); }

    @Override
    public void showBrokerDetailsError(){ showErrorDialog(R.string.stp_select_broker_details); }

    @Override
    public void showFromSchemeError() { showErrorDialog(R.string.stp_select_from_scheme_name); }

    @Override
    public void showFrequencyError() { showErrorDialog(R.string.stp_select_frequency); }

    @Override
    public void showToSchemeTypeError() { showErrorDialog(R.string.stp_select_to_scheme_type); }

    @Override
    public void showToSchemeNameError() { showErrorDialog(R.string.stp_select_to_scheme_name); }

    @Override
    public void showToSchemeOptionError() { showErrorDialog(R.string.stp_select_to_scheme_option); }

    @Override
    public void showDayOfMonthError() { showErrorDialog(R.string.stp_select_day_of_month); }

    @Override
    public void showInstallmentsError() { showErrorDialog(R.string.stp_enter_installments); }

    @Override
    public void showTermsError() { showErrorDialog(R.string.terms_condition_acceptance_required_msg); }

    @Override
    public void showSameSchemeError() { showErrorDialog(R.string.stp_between_same_scheme);  }

    @Override
    public void showMultipleError() {
        // Fixed-message errors go through showErrorDialog, while the limit errors below build
        // their own dialog so the limit can be put into the message text.
        showErrorDialog(R.string.stp_amount_multiples_of);
    }

    @Override
    public void showMinAmountError(long minimumAmount) {
        new AppDialog(getContext())
            .setMessage(getString(R.string.stp_min_amount_message, minimumAmount))
            .setCancelable(true)
            .show();
    }

    @Override
    public void showMaxInstallmentsError(int maxInstallments) {
        new AppDialog(getContext())
            .setMessage(getString(R.string.stp_max_installments, maxInstallments))
            .setCancelable(true)
            .show();
    }

    @Override
    public void showMinInstallmentsError(int minInstallments) {
        new AppDialog(getContext())
            .setMessage(getString(R.string.stp_min_installments, minInstallments))
            .setCancelable(true)
            .show();
    }

    @Override
    public void showMaxAmountError(long maximumAmount) {
        new AppDialog(getContext())
            .setMessage(getString(R.string.stp_max_amount_message, maximumAmount))
            .setCancelable(true)
            .show();
    }

    @Override
    public void showErrorMessage(String error){
        new AppDialog(getContext()).setMessage(error).setCancelable(true).show();
    }

    @Override
    public void showNoSchemesError(){ showErrorDialog(R.string.stp_no_schemes); }

    @Override
    public void showFrequencyNotAllowed(String allowedFrequencies) {
        new AppDialog(getContext())
            .setMessage(getString(R.string.stp_frequency_not_allowed, allowedFrequencies))
            .setCancelable(true)
            .show();
    }

    @Override
    public void showFrequencyPicker(String[] frequencyList){
        // The tapped index selects from the same array, and the label string, not the index, is
        // passed back to the presenter.
        DialogUtils.showListDialog(getContext(), getString(R.string.stp_frequency), frequencyList,(dialog, which) -> {
            dialog.dismiss();
            presenter.onFrequencySelected(frequencyList[which]);
        });
    }

    @Override
    public void showNoBalanceError(DialogInterface.OnClickListener listener) {
        // The presenter's listener is attached to this dialog, so the presenter decides what
        // follows once the user responds.
        new AppDialog(getContext()).setMessage(R.string.stp_no_bal).setOnClickListener(listener).show();
    }

    @Override
    public String getAmountText() {
        // The amount is read from the amountInWords view and the installments from amountInput
        // (816). Both are trimmed, so text made only of spaces comes back empty.
        return binding.amountInWords.getText().trim();
    }

    @Override
    public void showAlert(String message) {
        // context is only set in onAttach, so the alert is skipped when this is called before the
        // fragment is attached.
        if(context!=null){
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle("");
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alertDialog.show();
        }
    }

    @Override
    public void setAmountText(String amountText) {
        binding.amountInWords.setText(amountText);
    }

    @Override
    public String getInstallmentsText() {
        return binding.amountInput.getText().toString().trim();
    }

    @Override
    public void setInstallmentsText(String installments) {
        binding.amountInput.setText(installments);

    }

    @Override
    public void showBalanceWarning(String warning) {
        new AppDialog(getContext())
            .setMessage(warning)
            .setOnClickListener((dialog, which) -> {
                dialog.dismiss();
                // The dialog is dismissed before the presenter hears of the confirmation, so it
                // can go on to show its own dialogs.
                presenter.onBalanceConfirmed();
            })
            .show();
    }

    @Override
    public void setTermsChecked(boolean checked) {
        binding.selectCheckBox.setChecked(checked);
    }

    @Override
    public void onSubmitClicked() {
        // The boxed result is unboxed here. Enough balance submits at once; otherwise the user
        // must first pass OTP verification, and the submit is then triggered from
        // onActivityResult.
        if(presenter.hasSufficientBalance()) {
            presenter.onSubmit();
        } else {
            requestOtp();
        }
    }

    @Override
    public void startDetailsActivity(boolean show, LocalDate transferFundDate, StpContract.StpResultListener stpResultListener,
        String scheme, StpOrder stpOrder, String action) {
        ((StpActivity) getActivity()).showDatePickerWithCallback(show, transferFundDate, stpResultListener, scheme, stpOrder, action);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code 99 used in openOtpVerification, so
        // any child activity returning 100 triggers a submit.
        if(resultCode == 100) {
            presenter.onSubmit();
        }
    }

    private void requestOtp() {
        final String EMAIL = CommonUtils.nullToEmpty(presenter.getEmailAddress());
        final String MOBILE = CommonUtils.nullToEmpty(presenter.getMobileNumber());
        // At least one of email or mobile is needed. When both are empty, a message is shown and
        // no network call is made.
        if (TextUtils.isEmpty(EMAIL) && TextUtils.isEmpty(MOBILE)) {
            showMessageResId(R.string.email_phone_otp_error_msg);
        } else if (!NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showNetworkError(getActivity());
        } else {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            //get OTP
            RegistrationService.sendOtp(EMAIL, MOBILE, new ResultListener() {
                @Override
                public void onSuccess(Object object) {
                    handleOtpResponse((OtpResponse) object);
                }

                @Override
                public void onError(byte error) {
                    DialogUtils.dismissAllDialogs();
                    // Error 20 sends the user to login as "Investor"; every other error code shows
                    // the generic server error.
                    if (error == 20) {
                        redirectToLogin(getContext(), "Investor");
                    } else {
                        showMessageResId(R.string.server_internal_error);
                    }
                }

                private void handleOtpResponse(OtpResponse otpResponse) {
                    DialogUtils.dismissAllDialogs();
                    // Status "4" shows the not-sent message and stops there. Status "5" shows its
                    // message and then goes to login. Every other status is treated as sent, and
                    // its message's OK button opens verification with the returned otpId.
                    if ("4".equals(otpResponse.status)) {
                        showMessageResId(R.string.reg_msg_otp_not_sent);
                    } else if ("5".equalsIgnoreCase(otpResponse.status)) {
                        new AppDialog(getActivity())
                                .setCancelable(false)
                                .setMessage(CommonUtils.getOtpMessageRes(otpResponse.status))
                                .setOnClickListener((dialog, which) -> {
                                    dialog.dismiss();
                                    redirectToLogin(getContext(), "Investor");
                                })
                                .show();
                    } else {
                        new AppDialog(getActivity())
                                .setCancelable(false)
                                .setMessage(CommonUtils.getOtpMessageRes(otpResponse.status))
                                .setOnClickListener((dialog, which) -> {
                                    dialog.dismiss();
                                    openOtpVerification(otpResponse.otpId);
                                })
                                .show();
                    }
                }
            });
        }
    }

    private void openOtpVerification(String otpId) {
        Intent intent = new Intent(getActivity(), InvestorOtpVerification.class);
        // The extra keys are sent exactly as spelled here, so the receiving screen must look them
        // up with the same strings.
        intent.putExtra("otpid", otpId);
        intent.putExtra("mobielNumber", presenter.getMobileNumber());
        intent.putExtra("email", presenter.getEmailAddress());
        // The verification screen's result comes back through onActivityResult, which submits when
        // its result code is 100.
        startActivityForResult(intent, 99);
    }

    @Override
    public void onIndicatorIndexChanged(int error) {
        // error is a string resource id and is shown as a message, not as a dialog.
        showMessageResId(error);
    }

    @Override
    public void onIndicatorNameChanged(String message) {
        showMessage3(message);
    }

    private void showErrorDialog(int errorRes) {
        // Shared by every fixed-message error, and the resulting dialog can be cancelled with
        // back.
        new AppDialog(getContext()).setMessage(errorRes).setCancelable(true).show();
    }
}
