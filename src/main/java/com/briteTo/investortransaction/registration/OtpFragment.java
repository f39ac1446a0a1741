/*
 * Collects an OTP typed by the user and passes it, or a resend request, to the host context
 * through OtpListener. The hint on verifyText comes from OTP_MESSAGES, looked up by the key the
 * caller sets. setOtpKey may run before or after the view exists, because both it and onCreateView
 * call updateOtpHint, which acts only once binding and key are both present. newInstance stores a
 * flag in the arguments that, on non-tablet devices, sets the screen tag to the verify-OTP title.
 */
package com.briteTo.investortransaction.registration;

import android.annotation.SuppressLint;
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
import com.briteTo.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment that shows send OTP screen for registration.
 */
public class OtpFragment extends BaseFragment {

    /**
     * Map of OTP hint messages by OTP key.
     */
    @SuppressLint("UseSparseArrays")
    public static final Map<String, Integer> OTP_MESSAGES = new HashMap<>();

    /**
     * Null until onCreateView inflates the layout; updateOtpHint checks it so that setOtpKey can
     * be called first.
     */
    private FolioNumberFrameBinding binding;

    private String otpKey;

    /**
     * Set only when the attached context implements OtpListener; otherwise it stays null and both
     * click handlers skip the callback.
     */
    private OtpListener listener;

    static {
        // Keys are the strings "1" to "4", so callers must pass the key as text, for example "3",
        // not the number 3.
        OTP_MESSAGES.put("1", R.string.reg_msg_otp_sent_on_mobile_email);
        OTP_MESSAGES.put("2", R.string.reg_msg_otp_sent_on_email);
        OTP_MESSAGES.put("3", R.string.reg_msg_otp_sent_on_mobile);
        OTP_MESSAGES.put("4", R.string.reg_msg_otp_not_sent);
    }

    public static OtpFragment newInstance(boolean isDistributorChangePassword) {
        OtpFragment fragment = new OtpFragment();
        final Bundle args = new Bundle();
        args.putBoolean("is_distributor_change_password_screen", isDistributorChangePassword);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OtpListener) {
            listener = (OtpListener) context;
        }
    }

    /**
     * Set the OTP key to determine which message to show to the user.
     *
     * @param key the OTP key
     */
    public void setOtpKey(final String key) {
        this.otpKey = key;
        updateOtpHint();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_investor_registration_send_otp,
                container, false);
        updateOtpHint();
        if (getArguments() != null && getArguments().getBoolean("is_distributor_change_password_screen")) {
            if (!DeviceUtils.isTablet(getActivity()))
                setScreenTag(getString(R.string.verify_otp));
        }
        // On submit, empty input after trimming shows an error. Otherwise the trimmed text goes to
        // the listener before the field is cleared, because clearing first would make getOtpInput
        // return an empty string.
        binding.helperText.setOnClickListener(v -> {
            if (TextUtils.isEmpty(getOtpInput()))
                showMessageResId(R.string.reg_msg_otp_empty);
            else if (listener != null) {
                listener.onOtpEntered(getOtpInput());
                clearOtpInput();
            }
        });
        // Resend clears the field before asking for a new OTP, so the old code is not left in the
        // input.
        binding.userInfoText.setOnClickListener(v -> {
            if (listener != null) {
                clearOtpInput();
                listener.onResendRequested();
            }
        });
        return binding.getRoot();
    }

    private void clearOtpInput() {
        binding.folioEdit.setText("");
    }

    private void updateOtpHint() {
        if (binding != null && !TextUtils.isEmpty(otpKey)) {
            binding.verifyText.setHint(OTP_MESSAGES.get(otpKey));
        }
    }

    private String getOtpInput() {
        // Trims the text, so "  1234 " is sent as "1234" and input made only of spaces counts as
        // empty.
        return binding.folioEdit.getText().toString().trim();
    }

    public interface OtpListener {
        void onOtpEntered(String otp);

        void onResendRequested();
    }
}
