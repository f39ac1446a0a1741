/*
 * Collects a username, a password and its confirmation, checks them locally, then asks
 * RegistrationService whether the username is free before passing the credentials to the host. A
 * click on the generate-OTP view runs the username, password and match checks in that order and
 * stops at the first failure, which shows its own message. Only a valid form sends the status
 * request. A status of 1.0 hands the trimmed username and password to the UsernamePasswordListener
 * set in onAttach, and 2.0 reports that the name is taken.
 */
package com.briteTo.investortransaction.registration;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteTo.R;
import com.briteTo.databinding.UserRegistrationBindingBase;
import com.briteTo.investortransaction.registration.model.StatusResponse;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DialogUtils;

import java.util.regex.Pattern;

public class UsernamePasswordFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Needs 8 to 20 characters with a digit, a lowercase letter, an uppercase letter and one of @
     * # $ ^ & _ . -, and no whitespace. "Abcdef1@" matches, while "abcdef1@" fails for lack of an
     * uppercase letter.
     */
    private static final Pattern PASSWORD_PATTERN = Pattern.compile("^(?=^.{8,20}$)(?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$^&_.-])(?!.*\\s).*$");
    /**
     * Needs 4 to 13 characters, using only letters, digits and @ # $ ^ & _ . -, with at least one
     * letter or digit. "ab_1" matches, "ab" is too short, and "a b c d" fails on its spaces.
     */
    private static final Pattern USERNAME_PATTERN = Pattern.compile("^(?=^.{4,13}$)(?=.*[0-9a-zA-Z])(?!.*\\s)[0-9a-zA-Z@#$^&_.-]*$");

    private UserRegistrationBindingBase binding;
    /**
     * Null when the host does not implement UsernamePasswordListener, in which case an available
     * username is not forwarded.
     */
    private UsernamePasswordListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof UsernamePasswordListener) {
            listener = (UsernamePasswordListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_investor_username_password, container, false);
        binding.generateOtp.setOnClickListener(this);
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        // isFormValid shows its own message when it fails, so nothing more happens here on false.
        if (isFormValid()) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            RegistrationService.fetchUserStatus(getUsername(), new ResultListener() {
                @Override
                public void onError(byte errorCode) {
                    DialogUtils.dismissAllDialogs();
                    showMessageResId(R.string.server_internal_error);
                }

                @Override
                public void onSuccess(Object result) {
                    handleStatus((StatusResponse) result);
                }

                private void handleStatus(StatusResponse status) {
                    DialogUtils.dismissAllDialogs();
                    // getUsername rereads the field when the response arrives, so edits made
                    // during the request are what the listener receives. Any status other than 1.0
                    // or 2.0 only closes the progress dialog.
                    if (status.status == 1.0d) {
                        // username is "available"
                        if (listener != null) {
                            listener.onCredentialsEntered(getUsername(), getPassword());
                        }
                    } else if (status.status == 2.0d) {
                        // username already exists
                        showMessage(R.string.reg_msg_username_exists);
                    }
                }
            });
        }
    }

    private String getUsername() {
        return binding.userName.getText().toString().trim();
    }

    private String getPassword() {
        // Trimmed like the username, so the pattern's whitespace rule rejects only inner spaces,
        // and the match check and listener see the trimmed value.
        return binding.password.getText().toString().trim();
    }

    private String getConfirmPassword() {
        return binding.confirmPassword.getText().toString().trim();
    }

    private boolean isFormValid() {
        // Because of short-circuit evaluation, only the first failing check shows a message.
        return isUsernameValid() && isPasswordValid() && doPasswordsMatch();
    }

    private boolean isUsernameValid() {
        String username = getUsername();
        if (TextUtils.isEmpty(username)) {
            showMessage(R.string.reg_msg_username_empty);
            return false;
        } else if (!USERNAME_PATTERN.matcher(username).matches()) {
            showMessage(R.string.reg_msg_username_invalid);
            return false;
        }

        return true;
    }

    private boolean isPasswordValid() {
        String password = getPassword();
        if (TextUtils.isEmpty(password)) {
            showMessage(R.string.reg_msg_password_empty);
            return false;
        } else if (!PASSWORD_PATTERN.matcher(password).matches()) {
            showMessage(R.string.reg_msg_password_invalid);
            return false;
        }

        return true;
    }

    private boolean doPasswordsMatch() {
        String password = getPassword();
        String confirmPassword = getConfirmPassword();
        // Compares trimmed values, so a confirmation of "Abcdef1@ " matches "Abcdef1@".
        if (!password.equals(confirmPassword)) {
            showMessage(R.string.reg_msg_password_dont_match);
            return false;
        }

        return true;
    }

    /**
     * Cancelable message dialog used for validation failures and the taken-username status;
     * request errors go through showMessageResId instead.
     */
    private void showMessage(int resId) {
        new AppDialog(getContext())
                .setMessage(resId)
                .setCancelable(true)
                .show();
    }

    /**
     * Implemented by the host to receive credentials only after they pass local checks and the
     * server returns status 1.0.
     */
    interface UsernamePasswordListener {
        void onCredentialsEntered(String username, String password);
    }
}
