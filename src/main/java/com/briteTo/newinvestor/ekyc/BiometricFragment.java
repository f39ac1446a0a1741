/*
 * Collects an Aadhaar number, pincode, gender, a yes/no radio answer and a terms checkbox. It
 * validates them and reports to the hosting activity through BiometricListener. The host is picked
 * up in onAttach only when it implements that interface, so every callback is guarded against a
 * null listener. Picking the yes radio opens a dialog, and either of its buttons resets the answer
 * to no, because validation accepts only the no answer.
 */
package com.briteTo.newinvestor.ekyc;

import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteTo.R;
import com.briteTo.databinding.EkycBiometricBinding;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppDialog;

public class BiometricFragment extends BaseFragment {

    private BiometricListener listener;
    private EkycBiometricBinding binding;

    @Override
    public void onAttach(Context context) {
        // If the host does not implement BiometricListener, listener stays null and every form
        // action that reports to the host does nothing.
        if(context instanceof BiometricListener) {
            listener = (BiometricListener) context;
        }
        super.onAttach( context );
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setScreenTag(getString( R.string.ekyc_biometric_title));
        super.onCreate( savedInstanceState );
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate( inflater, R.layout.ekyc_biometric_fragment, container, false);
        bindListeners();
        return binding.getRoot();
    }

    private void bindListeners() {
        // Tapping yes unchecks no and shows the dialog. Its negative button also calls
        // onNextMonth, which makes the host finish with RESULT_CANCELED. Either button then leaves
        // no checked and yes unchecked.
        binding.fatcaYesRadio.setOnClickListener(v -> {
            binding.fatcaNoRadio.setChecked(false);
            new AppDialog(getContext()).setMessage(R.string.ekyc_biometric_not_available_for_nri)
                    .setPositiveButtonText(R.string.ok)
                    .setNegativeButtonText(R.string.strc_cancel).setOnClickListener((dialog1, which) -> {
                dialog1.dismiss();
                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                        if (listener != null) {
                            listener.onNextMonth();
                        }
                    }
                binding.fatcaYesRadio.setChecked(false);
                binding.fatcaNoRadio.setChecked(true);
            }).show();
        });

        // Restores the starting state: both radios cleared, both fields emptied, gender back to
        // male and terms unchecked.
        binding.resetButton.setOnClickListener(v -> {
            binding.fatcaYesRadio.setChecked(false);
            binding.fatcaNoRadio.setChecked(false);
            binding.aadhaarField.getText().clear();
            binding.pincodeField.getText().clear();
            binding.genderRadioGroup.check(R.id.radio_male);
            binding.biometricTncCheckbox.setChecked(false);
        });

        // The terms text only notifies the host. The accepted state comes back later through
        // setTncChecked.
        binding.biometricTnc.setOnClickListener(v -> notifySubmit());

        binding.submitButton.setOnClickListener(v -> submitForm());
    }

    private void notifySubmit() {
        if (listener != null) {
            listener.onNewClientRequested();
        }
    }

    /**
     * Called by the activity when the terms result arrives. It needs binding, so it works only
     * after onCreateView has run.
     */
    public void setTncChecked(boolean isChecked) {
        binding.biometricTncCheckbox.setChecked(isChecked);
    }

    private void submitForm() {
        // The keyboard is hidden before validation, so the toast or message that a failed check
        // shows is not covered by it.
        hideKeyboard(getActivity());
        if(validateForm()) {
            if(listener != null) {
                listener.onSubmitDetails(binding.aadhaarField.getText().toString().trim(),
                        binding.pincodeField.getText().toString().trim(), getSelectedGender());
            }
        }
    }


    /**
     * Checks run in order and stop at the first failure, so only one message is shown. The Aadhaar
     * number needs at least 12 characters and the pincode at least 6, with no upper bound. For
     * example, a 13-character Aadhaar entry passes.
     */
    private boolean validateForm() {
        boolean isValid = false;

        if(!binding.fatcaNoRadio.isChecked()) {
            showMessageResId( R.string.ekyc_biometric_fatca_question_mandatory );
        } else if(TextUtils.isEmpty( binding.aadhaarField.getText() )) {
            showMessageResId( R.string.ekyc_biometric_enter_aadhaar );
        } else if(binding.aadhaarField.getText().length() < 12) {
            showMessageResId( R.string.ekyc_biometric_enter_full_aadhaar );
        } else if(TextUtils.isEmpty(binding.pincodeField.getText())) {
            showMessageResId( R.string.ekyc_biometric_enter_pincode );
        } else if(binding.pincodeField.getText().length() < 6 ) {
            showMessageResId( R.string.ekyc_biometric_enter_full_pin );
        } else if(!binding.biometricTncCheckbox.isChecked()) {
            showMessageResId( R.string.ekyc_biometric_accept_tnc );
        } else {
            isValid = true;
        }

        return isValid;
    }

    private String getSelectedGender() {
        // Looks up the checked radio button id in EKycUtils. This returns null when no button is
        // checked or the id is not in the map.
        return EKycUtils.RADIO_GENDER_CODES.get( binding.genderRadioGroup.getCheckedRadioButtonId() );
    }

    public interface BiometricListener{
        void onNewClientRequested();
        void onSubmitDetails(String aadharNumber, String pincode, String gender);
        void onNextMonth();
    }
}
