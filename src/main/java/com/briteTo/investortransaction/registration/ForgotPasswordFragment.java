/*
 * Collects a user id and an email, and asks LoginService to reset the password once both are
 * filled and the email is well formed. Text changes in either field toggle the submit button. A
 * submit click rechecks the fields, checks the network, shows a progress dialog and sends the
 * request. On success, an alert leads to closing the dialog on tablets or finishing the host
 * activity on phones; on failure, the error code picks the message shown. Views are bound in
 * onActivityCreated, after onCreateView has produced the layout that getView returns.
 */
package com.briteTo.investortransaction.registration;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.investortransaction.login.LoginService;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.ScreenUtils;

public class ForgotPasswordFragment extends DialogFragment
        implements TextWatcher, View.OnClickListener {

    private EditText userIdField;
    private EditText emailField;
    private LinearLayout submitButton;
    private TextView submitButtonText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_investor_forgot_password, container, false);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Removes the title and stops taps outside the dialog from closing it, so an accidental
        // outside tap does not throw away the typed fields.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
    }

    /**
     * Both fields share this fragment as their TextWatcher. Submit and its label start disabled so
     * an untouched, empty form cannot be sent.
     */
    private void bindViews() {
        emailField = (EditText) getView().findViewById(R.id.investor_forgot_password_email_id_input);
        userIdField = (EditText) getView().findViewById(R.id.investor_forgot_password_user_id_input);
        submitButton = (LinearLayout) getView().findViewById(R.id.investor_forgot_password_submit_button);
        submitButtonText = (TextView) getView().findViewById(R.id.submit_btn_text);
        userIdField.addTextChangedListener(this);
        emailField.addTextChangedListener(this);
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this);
        submitButtonText.setEnabled(false);

        // The back image gets a listener only on tablets, so on phones the click switch never
        // receives it.
        if (ScreenUtils.isTablet(getActivity())) {
            ImageView mCancelButton = (ImageView)getView().findViewById(R.id.forgot_password_back_btn);
            mCancelButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forgot_password_back_btn:
                dismiss();
                break;
            case R.id.investor_forgot_password_submit_button:
                onSubmitClicked();
                break;
        }
    }

    /**
     * Checks run in a fixed order: empty fields first, then email format, and only then the
     * network request.
     */
    private void onSubmitClicked() {
        if (!areFieldsEmpty()) {
            if (isEmailValid()) {
                requestPasswordReset();
            } else {
                DialogUtils.showAlertDialog(getActivity(), R.string.enter_valid_email,
                        R.string.ok_text, DialogUtils.createNoOpListener(getActivity()));
            }
        } else {
            DialogUtils.showAlertDialog(getActivity(), R.string.enter_all_field,
                    R.string.ok_text, DialogUtils.createNoOpListener(getActivity()));
        }
    }

    private void requestPasswordReset() {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            // The first argument is the fixed value P and the last two are empty strings. The
            // email is trimmed but the user id is sent exactly as typed.
            LoginService.requestPasswordReset("P", emailField.getText().toString().trim(), userIdField.getText().toString(), "", "",
                    new ResultListener() {
                        @Override
                        public void onSuccess(Object none) {
                            DialogUtils.dismissAllDialogs();
                            // On OK, tablets close just this dialog while phones finish the whole
                            // activity hosting the form.
                            DialogUtils.showAlertDialogWithCancelFlag(getActivity(), R.string.investor_on_success_reset_password, R.string.ok_text,
                        (dialog, which) ->{
                                if (ScreenUtils.isTablet(getActivity())) {
                                    dismiss();
                                } else {
                                    getActivity().finish();
                                }
                        }, false);

                        }

                        @Override
                        public void onError(byte errorCode) {
                            DialogUtils.dismissAllDialogs();
                            showErrorDialog(errorCode);
                        }
                    }
            );
        } else {
            DialogUtils.showNetworkError(getActivity());
        }
    }

    /**
     * Returns false for a missing field or empty text, otherwise matches the trimmed text against
     * Patterns.EMAIL_ADDRESS. Example: an email of three spaces is not empty, trims to nothing and
     * fails the pattern, so the user sees the invalid email alert rather than the empty fields
     * one.
     */
    private boolean isEmailValid() {

        return emailField != null && !TextUtils.isEmpty(emailField.getText().toString())
                ? Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString().trim()).matches() : false;
    }

    /**
     * Text is not trimmed here, so a field holding only spaces counts as filled.
     */
    private boolean areFieldsEmpty() {
        return (TextUtils.isEmpty(userIdField.getText().toString())
                || TextUtils.isEmpty(emailField.getText().toString())) ? true : false;
    }

    private void showErrorDialog(final byte errorCode) {
        // Codes 47, 25 and 21 have their own messages. Any other code shows the generic
        // server communication message.
        switch (errorCode) {
            case 47:
                DialogUtils.showAlertDialog(getActivity(), R.string.error_communicating_to_server,
                        R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                break;
            case 25:
                DialogUtils.showAlertDialog(getActivity(), R.string.investor_invalid_arn_email_id,
                        R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                break;
            case 21:
                DialogUtils.showAlertDialog(getActivity(), R.string.server_internal_error,
                        R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                break;
            default:
                DialogUtils.showAlertDialog(getActivity(), R.string.error_communicating_to_server,
                        R.string.ok, DialogUtils.createNoOpListener(getActivity()));

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs on every edit of either field and keeps submit and its label in the same state: enabled
     * exactly when both fields hold text.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!areFieldsEmpty()) {
            submitButton.setEnabled(true);
            submitButtonText.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
            submitButtonText.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
