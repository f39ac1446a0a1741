/*
 * Verifies a mobile number by OTP during registration. The country code and number are prefilled
 * from the session contact, validated, and sent as "+" followed by code and number. A successful
 * send shows the OTP entry, and the typed code is checked against the stored otpId. Editing the
 * number while the OTP entry is showing clears and hides it, so a new OTP must be sent. On success
 * the number and code are passed to the hosting OtpListener.
 */
package com.briteTo.newinvestor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteTo.R;
import com.briteTo.databinding.NewInvestorOtpFragmentBinding;
import com.briteTo.investortransaction.registration.RegistrationService;
import com.briteTo.investortransaction.registration.model.OtpResponse;
import com.briteTo.newinvestor.model.ContactInfo;
import com.briteTo.newinvestor.model.InvestorSession;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.BuildFlavor;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class OtpFragment extends BaseFragment {

    private NewInvestorOtpFragmentBinding binding;
    /**
     * Set by handleOtpResponse; verifyOtp reads its otpId, so a send must have succeeded first.
     */
    private OtpResponse otpResponse;
    private OtpListener listener;
    /**
     * countryCode and phoneNumber are captured in sendOtp, so verification and the callback use
     * the values that were sent, not the current field text.
     */
    private String countryCode;
    private String phoneNumber;

    public interface OtpListener {
        void onOtpVerified(String mobileNumber, String countryCode);
    }

    /**
     * Every successful send status maps to the same combined mobile-and-email message.
     */
    @SuppressLint("UseSparseArrays")
    private static final Map<String, Integer> OTP_MESSAGES = new HashMap<String, Integer>();

    static {
        OTP_MESSAGES.put("1", R.string.reg_msg_otp_sent_on_mobile_email);
        OTP_MESSAGES.put("2", R.string.reg_msg_otp_sent_on_mobile_email);
        OTP_MESSAGES.put("3", R.string.reg_msg_otp_sent_on_mobile_email);
        OTP_MESSAGES.put("4", R.string.reg_msg_otp_not_sent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without an OtpListener host the verified number is not reported.
        if (context instanceof OtpListener) {
            listener = (OtpListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setScreenTag(getString(R.string.title_registration));
        binding = DataBindingUtil.inflate(inflater, R.layout.new_investor_otp_fragment, container, false);

        binding.labelVerify.setOnClickListener(view -> onSendOtpClicked());

        binding.resendOtpView.setOnClickListener(view -> onResendClicked());

        binding.labelOtp.setOnClickListener(view -> onSubmitClicked());

        // Watches the mobile number field. The prefill below also passes through onOtpTextChanged,
        // which acts only while the OTP layout is shown. The subscription is kept in the inherited
        // disposables collection.
        Disposable disposable = RxTextView.textChanges(binding.mobileEditText).subscribe(o
                -> onOtpTextChanged(o));
        disposables.add(disposable);

        ContactInfo contactInfo = InvestorSession.getInstance().getContact().getAddressDetails();

        // Only non-empty session values overwrite the fields.
        if(!TextUtils.isEmpty(contactInfo.getMobileNumber())) {
            binding.mobileEditText.setText(contactInfo.getMobileNumber());
        }

        if(!TextUtils.isEmpty(contactInfo.getCountryCode())) {
            binding.countryCode.setText(contactInfo.getCountryCode());
        }

        return binding.getRoot();
    }


    private void onSendOtpClicked() {
        // Clears any earlier code before validating so an old OTP cannot be submitted after a new
        // send.
        binding.otpEditText.setText("");
        if (validatePhone()) {
            sendOtp();
        }
    }

    private void onResendClicked() {
        onSendOtpClicked();
    }

    private void onSubmitClicked() {
        if (validateOtp()) {
            submitOtp();
        }
    }
    /**
     * Fires on mobile-number edits. If the OTP entry is showing, it is cleared and hidden, so the
     * number being verified always matches the one sent.
     */
    private void onOtpTextChanged(CharSequence sequence) {
        if (binding.getShowOtpLayout()) {
            binding.otpEditText.setText("");
            binding.setShowOtpLayout(false);
        }
    }

    /**
     * The country code must be digits only. For "91" the number must be exactly 10 characters; any
     * other code allows up to 15. For example "91" with "98765" shows the full-phone message, and
     * "+91" fails as an invalid country code.
     */
    private boolean validatePhone() {
        boolean isValid = false;
        if(isNumeric(binding.countryCode.getText().toString())) {
            if(binding.countryCode.getText().toString().equalsIgnoreCase("91")) {
                if (TextUtils.isEmpty(binding.mobileEditText.getText().toString())) {
                    showMessageResId(R.string.ekyc_otp_enter_phone);
                } else if (binding.mobileEditText.getText().length() != 10) {
                    showMessageResId(R.string.ekyc_otp_enter_full_phone);
                } else {
                    isValid = true;
                }
            } else {
                if (TextUtils.isEmpty(binding.mobileEditText.getText().toString())) {
                    showMessageResId(R.string.ekyc_otp_enter_phone);
                } else if (binding.mobileEditText.getText().toString().length() < 1 || binding.mobileEditText.getText().toString().length() > 15) {
                    showMessageResId(R.string.ekyc_otp_enter_phone_valid);
                } else {
                    isValid = true;
                }
            }
        } else {
            showMessageResId(R.string.invalid_country_code);
        }

        return isValid;
    }

    private boolean isNumeric(String str) {
        // matches needs the whole string to be digits, at least one of them.
        return str != null && !TextUtils.isEmpty(str) && str.matches("[0-9]++");
    }

    private boolean validateOtp() {
        boolean isValid = true;
        if (TextUtils.isEmpty(binding.otpEditText.getText().toString())) {
            showMessageResId(R.string.ekyc_otp_enter_otp);
            isValid = false;
        }
        return isValid;
    }

    private void sendOtp() {

        // Both values are captured before the network check, so they are updated even when the
        // send stops offline.
        phoneNumber = binding.mobileEditText.getText().toString();
        countryCode = binding.countryCode.getText().toString();


        if (!NetworkUtils.isNetworkConnected(getContext())) {
            DialogUtils.showNetworkError(getContext());
            return;
        }
        String mobileNumber = !BuildFlavor.isProduction() ? "" : "";

        showLoading();

        // The full international number goes in the second argument and the first is empty; the
        // trailing flags differ from the KYC screen's call.
        RegistrationService.sendOtp("", "+"+countryCode+phoneNumber,
                new ResultListener() {
                    @Override
                    public void onSuccess(Object data) {
                        OtpResponse response = (OtpResponse) data;
                        handleOtpResponse(response);
                    }

                    @Override
                    public void onError(byte errorCode) {
                        hideLoading();
                        if(errorCode == 20) {
                            if (!NewInvestorService.isDistributorUser()) {
                                ((DistributorBaseActivity) getActivity()).onSessionExpired(getActivity());
                            } else {
                                ((DistributorBaseActivity) getActivity()).showLoginRedirect(getContext(), "Distributor");
                            }
                        } else {
                            showMessageResId(R.string.server_internal_error);
                        }
                    }
                },true,"",true,false,true);
    }

    /**
     * Status "4" shows a not-sent message and status "5" a dialog that closes the activity when
     * dismissed. Any other status shows the OTP entry and its message.
     */
    private void handleOtpResponse(OtpResponse response) {
        hideLoading();
        otpResponse = response;
        if ("4".equals(response.status)) {
            showMessageResId(R.string.reg_msg_otp_not_sent);
        } else if("5".equals(response.status)) {
            new AppDialog(getContext()).setMessage(CommonUtils.getOtpMessageRes(response.status))
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            ((DistributorBaseActivity) getActivity()).closeWithResult(getActivity());
                        }
                    }).setCancelable(true).show();
        } else {
            binding.setShowOtpLayout(true);
            showOtpMessage();
        }
    }

    private void showOtpMessage() {
        if (binding != null && !TextUtils.isEmpty(otpResponse.status)) {
            int otpMsgRes = OTP_MESSAGES.get(otpResponse.status);
            showMessageResId(otpMsgRes);
        }
    }

    private void submitOtp() {
        String otp = binding.otpEditText.getText().toString();
        verifyOtp(otp);
    }

    /**
     * Uses the otpId from the last send and the number captured at that send.
     */
    private void verifyOtp(String otp) {

        if (!NetworkUtils.isNetworkConnected(getContext())) {
            DialogUtils.showNetworkError(getContext());
            return;
        }

        showLoading();

        RegistrationService.verifyOtp(otpResponse.otpId, otp,
                new ResultListener() {
                    @Override
                    public void onSuccess(Object data) {
                        OtpResponse response = (OtpResponse) data;
                        handleVerifyResponse(response);
                    }

                    @Override
                    public void onError(byte errorCode) {
                        hideLoading();
                        if(errorCode == 20) {
                            if (!NewInvestorService.isDistributorUser()) {
                                ((DistributorBaseActivity) getActivity()).onSessionExpired(getActivity());
                            } else {
                                ((DistributorBaseActivity) getActivity()).showLoginRedirect(getContext(), "Distributor");
                            }
                        } else {
                            showMessageResId(R.string.server_internal_error);
                        }
                    }
                },true,"+"+countryCode+phoneNumber,true,false,true);
    }

    /**
     * Has no default branch, so other statuses only hide the progress dialog.
     */
    private void handleVerifyResponse(OtpResponse response) {
        hideLoading();
        switch (response.status) {
            case "1":
                notifyVerified();
                break;
            case "2":
                showMessageResId(R.string.reg_msg_otp_invalid);
                break;
            case "3":
                showMessageResId(R.string.reg_msg_otp_expired);
                break;
            case "4":
                showMessageResId(R.string.reg_msg_otp_retry_limit_reached);
                break;
        }
    }

    private void notifyVerified() {
        if (listener != null) {
            // The number and code are passed separately, without the "+" used in the service
            // calls.
            listener.onOtpVerified(phoneNumber, countryCode);
        }
    }

    private void showLoading() {
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
    }

    private void hideLoading() {
        DialogUtils.dismissAllDialogs();
    }
}
