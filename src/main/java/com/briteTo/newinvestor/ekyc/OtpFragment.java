/*
 * Collects an Aadhaar number, mobile number, optional email, pincode and OTP, and drives the OTP
 * exchange through OtpListener. Requesting or resending an OTP validates the four fields and
 * stores their trimmed values in the fragment. Submitting validates them again, requires an OTP
 * and accepted terms, and then sends the stored Aadhaar number and pincode with the OTP.
 * Submission is refused until an OTP has been requested and the fields still match the stored
 * values.
 */
package com.briteTo.newinvestor.ekyc;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteTo.R;
import com.briteTo.databinding.EkycOtpBinding;
import com.briteTo.ui.common.BaseFragment;

public class OtpFragment extends BaseFragment {

    private static final String TAG = OtpFragment.class.getSimpleName();

    private OtpListener listener;
    private EkycOtpBinding binding;
    /**
     * Snapshot taken when an OTP is requested or resent. It stays null until the first request and
     * is compared against the fields on submit.
     */
    private String aadhaarNumber;
    private String phoneNumber;
    private String pincode;

    @Override
    public void onAttach(Context context) {
        if(context instanceof OtpListener) {
            listener = (OtpListener) context;
        }
        super.onAttach( context );
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate( inflater, R.layout.ekyc_otp_fragment, container, false );
        bindListeners();
        setScreenTag(getString(R.string.ekyc_otp_title));
        return binding.getRoot();
    }

    private void bindListeners() {
        // The terms row only notifies the host. The accepted state returns through setTncChecked.
        binding.tncLayout.setOnClickListener(v -> {
            if(listener != null) {
                listener.onPreviousMonth();
            }
        });

        binding.otpLabel.setOnClickListener(v -> requestOtp());

        // Resend goes through onOtpVerify, which the host handles exactly like onOtpRequest.
        binding.resendOtpButton.setOnClickListener(v -> verifyOtp());
        binding.submitButton.setOnClickListener(v -> submitOtp());
    }

    private void requestOtp() {
        if(isValidForOtp()) {
            sendOtpRequest();
        }
    }

    private void sendOtpRequest() {
        aadhaarNumber = binding.aadhaarField.getText().toString().trim();
        phoneNumber = binding.mobileField.getText().toString().trim();
        pincode = binding.pincodeField.getText().toString().trim();

        if(listener != null) {
            listener.onOtpRequest(aadhaarNumber, phoneNumber, pincode);
        }
    }

    /**
     * Called by the activity with the terms result. It needs binding, so it works only after
     * onCreateView.
     */
    public void setTncChecked(boolean isChecked) {
        binding.tncCheckbox.setChecked(isChecked);
    }

    private void verifyOtp() {
        if(isFormValid()) {
            submitOtpForm();
        }
    }

    private void submitOtpForm() {
        aadhaarNumber = binding.aadhaarField.getText().toString().trim();
        phoneNumber = binding.mobileField.getText().toString().trim();
        pincode = binding.pincodeField.getText().toString().trim();

        if(listener != null ) {
            listener.onOtpVerify(aadhaarNumber, phoneNumber, pincode);
        }
    }

    private void submitOtp() {
        hideKeyboard(getActivity());
        if(isDataReady()) {
            if(listener != null ) {
                // Sends the stored snapshot rather than the current text. isDataReady has just
                // confirmed the two match.
                listener.onSubmitOtp(aadhaarNumber, pincode, binding.otpField.getText().toString().trim());
            }
        }
    }

    /**
     * The && short-circuits, so checks stop at the first failure and only its message is shown.
     */
    private boolean isValidForOtp() {
        return isAadhaarValid() && isPhoneValid() && isEmailValid() && isPincodeValid();
    }

    private boolean isAadhaarValid() {
        if(TextUtils.isEmpty( binding.aadhaarField.getText().toString())) {
            showMessageResId( R.string.ekyc_biometric_enter_aadhaar );
        } else if(binding.aadhaarField.getText().length() != 12) {
            showMessageResId( R.string.ekyc_biometric_enter_full_aadhaar );
        } else {
            return true;
        }
        return false;
    }

    private boolean isPhoneValid() {
        if(TextUtils.isEmpty( binding.mobileField.getText().toString())) {
            showMessageResId( R.string.ekyc_otp_enter_phone );
        } else if(binding.mobileField.getText().length() != 10) {
            showMessageResId( R.string.ekyc_otp_enter_full_phone );
        } else {
            return true;
        }
        return false;
    }

    private boolean isEmailValid() {
        // Email is optional: an empty field passes. A non-empty one only needs to contain '@', so
        // "a@b" passes.
        if(!TextUtils.isEmpty( binding.emailField.getText() ) && !binding.emailField.getText().toString().contains( "@" )) {
            showMessageResId( R.string.ekyc_otp_invalid_email );
        } else {
            return true;
        }
        return false;
    }

    private boolean isPincodeValid() {
        if(TextUtils.isEmpty( binding.pincodeField.getText())) {
            showMessageResId( R.string.ekyc_biometric_enter_pincode );
        } else if(binding.pincodeField.getText().length() != 6) {
            showMessageResId( R.string.ekyc_biometric_enter_full_pin );
        } else {
            return true;
        }
        return false;
    }

    private boolean isFormValid() {
        return isAadhaarValid() && isPhoneValid() && isEmailValid() && isPincodeValid();
    }

    /**
     * Order: field checks, then a non-empty OTP, then accepted terms, then a match with the
     * snapshot. A null aadhaarNumber means no OTP was ever requested, and that case shows the
     * data-changed message too.
     */
    private boolean isDataReady() {
        if(isAadhaarValid() && isPhoneValid() && isEmailValid() && isPincodeValid()) {
            if(TextUtils.isEmpty( binding.otpField.getText())) {
                showMessageResId( R.string.ekyc_otp_enter_otp );
            } else if(!binding.tncCheckbox.isChecked()) {
                showMessageResId( R.string.ekyc_biometric_accept_tnc );
            } else if(aadhaarNumber != null
                    && aadhaarNumber.equals(binding.aadhaarField.getText().toString())
                    && phoneNumber.equals(binding.mobileField.getText().toString())
                    && pincode.equals(binding.pincodeField.getText().toString())) {
                // the OTP is only valid for the data it was requested with
                return true;
            } else {
                showMessageResId(R.string.ekyc_otp_data_changed);
            }
        }
        return false;
    }

    public interface OtpListener{
        void onOtpRequest(String aadharNumber, String phoneNumber, String pincode);
        void onPreviousMonth();
        void onOtpVerify(String aadharNumber, String phoneNumber, String pincode);
        void onSubmitOtp(String aadharNumber, String pincode, String otp);
    }
}
