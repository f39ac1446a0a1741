/*
 * Input fragment for the OTP screen. It inflates a layout with one text field and two clickable
 * views, and forwards either a trimmed, non-empty code or a resend request to its host through
 * SendOtpListener. The host is bound in onAttach and released in onDetach, so taps after detach do
 * nothing. The field is cleared after each submit and before each resend.
 */
package com.briteTo.investortransaction.otpverification;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteTo.R;
import com.briteTo.databinding.FolioNumberFrameBinding;
import com.briteTo.ui.common.BaseFragment;

/**
 * An {@link Fragment} subclass.
 */
public class OtpSendFragment extends BaseFragment {
    private FolioNumberFrameBinding binding;
    private SendOtpListener listener;


    public OtpSendFragment() { // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Tapping helperText submits the code and tapping userInfoText asks for a resend; the code
        // is read from folioEdit.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_investor_registration_send_otp, container, false);
        binding.helperText.setOnClickListener(v -> submitOtpRequest());
        binding.userInfoText.setOnClickListener(v -> resendOtp());
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement SendOtpListener, otherwise attaching fails with a
        // RuntimeException.
        if (context instanceof SendOtpListener) {
            listener = (SendOtpListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public void submitOtpRequest() {
        // Input is trimmed first, so "  " becomes "" and shows the empty-code message without
        // calling the host.
        if (TextUtils.isEmpty(getInputText())) {
            showMessageResId(R.string.reg_msg_otp_empty);
        } else if (listener != null) {
            // The host receives the text before the field is cleared, since clearInput runs after
            // the call returns.
            listener.onSyncError(getInputText());
            clearInput();
        }
    }

    public void resendOtp() {
        if (listener != null) {
            // The old code is cleared before the host is asked for a new one.
            clearInput();
            listener.onNewClientRequested();
        }
    }

    private void clearInput() {
        binding.folioEdit.setText("");
    }

    private String getInputText() {
        return binding.folioEdit.getText().toString().trim();
    }

    /**
     * onSyncError carries the entered code to be checked, and onNewClientRequested asks the host
     * to send a new one.
     */
    public interface SendOtpListener {
        void onSyncError(String password);

        void onNewClientRequested();
    }
}
