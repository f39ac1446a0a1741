/*
 * Shows a dialog where the user enters an email, a folio number and a check digit, and submits
 * them through LoginService to recover a username. onCreateView inflates the layout, and
 * onActivityCreated then looks up the views and builds the support dial link. One text watcher
 * serves all three fields and enables submit only while each one has text. Submitting checks for
 * empty fields, then the email format, then network access, before showing a progress dialog and
 * sending the asynchronous request. Success closes the dialog on tablets and finishes the activity
 * elsewhere, while failures map known error codes to alerts.
 */
package com.briteTo.investortransaction.registration;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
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
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;

public class ForgotUsernameDialog extends DialogFragment implements TextWatcher, View.OnClickListener {

    private static final String TAG = ForgotUsernameDialog.class.getSimpleName();

    /**
     * All view fields are assigned in bindViews during onActivityCreated and stay null before
     * that.
     */
    private EditText emailInput;
    private EditText folioInput;
    private EditText checkDigitInput;
    /**
     * A LinearLayout that acts as the button; it and submitButtonText are always enabled and
     * disabled together.
     */
    private LinearLayout submitButton;
    private TextView submitButtonText;
    private TextView userInfoText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; view lookups wait for onActivityCreated, where getView returns
        // it.
        return inflater.inflate(R.layout.fragment_investor_forgot_username, container, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestWindowFeature takes effect only before the dialog's content is set, which is why
        // the title is removed while the dialog is created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the window no longer dismiss the dialog; back-key cancelling keeps its
        // default.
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

        // bindViews must run first because setupCallLink writes into userInfoText.
        bindViews();
        setupCallLink();
    }

    private void bindViews() {
        emailInput = (EditText) getView().findViewById(R.id.investor_forgot_userid_email_id_input);
        folioInput = (EditText) getView().findViewById(R.id.investor_forgot_user_id_folio_number);
        submitButton = (LinearLayout) getView().findViewById(R.id.investor_forgot_username_submit_button);
        submitButtonText = (TextView) getView().findViewById(R.id.submit_btn_text);
        checkDigitInput = (EditText) getView().findViewById(R.id.investor_forgot_user_id_checkdigit);
        userInfoText = (TextView) getView().findViewById(R.id.user_info_text);

        folioInput.addTextChangedListener(this);
        emailInput.addTextChangedListener(this);
        checkDigitInput.addTextChangedListener(this);
        // Disabled at the start because no text has been entered yet; onTextChanged enables it
        // once all three fields have text.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this);
        submitButtonText.setEnabled(false);
        // The back button listener is attached only on tablets, so onClick reaches its
        // forgot_username_back_btn case only there.
        if (DeviceUtils.isTablet((Context) getActivity())) {
            ((ImageView) getView().findViewById(R.id.forgot_username_back_btn)).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The back button and the submit button share this listener, and the view id tells them
        // apart.
        switch (v.getId()) {
            case R.id.forgot_username_back_btn:
                dismiss();
                break;

            case R.id.investor_forgot_username_submit_button:
                validateAndSubmit();
                break;

            default:
                break;
        }

    }

    private void validateAndSubmit() {
        // Emptiness is checked before format, so a blank email shows the all-fields message. With
        // folio and check digit filled, an email of a@b fails the pattern for lack of a dotted
        // domain and shows enter_valid_email.
        if (!areFieldsEmpty()) {
            if(isEmailValid())
                requestUsername();
            else
                DialogUtils.showAlertDialog(getActivity(), R.string.enter_valid_email, R.string.ok_text, DialogUtils.createNoOpListener(getActivity()));
        } else {
            DialogUtils.showAlertDialog(getActivity(), R.string.enter_all_field, R.string.ok_text, DialogUtils.createNoOpListener(getActivity()));
        }
    }
    private void requestUsername() {

        // Connectivity is checked before the progress dialog, so no spinner appears while offline.
        if (!NetworkUtils.isNetworkConnected(getActivity())){
        	DialogUtils.showNetworkError((Context) getActivity());
        } else {

            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            // Passes the literal "U", the trimmed email, an empty string, then the trimmed folio
            // number and check digit, in the order requestPasswordReset takes them.
            LoginService.requestPasswordReset("U", emailInput.getText().toString().trim(), "", folioInput.getText().toString().trim(),
                    checkDigitInput.getText().toString().trim(), new ResultListener() {
                        @Override
                        public void onSuccess(Object result) {
                            DialogUtils.dismissAllDialogs();
                            // In the alert's click handler, a tablet dismisses only this dialog
                            // and a phone finishes the whole activity.
                            DialogUtils.showAlertDialogWithCancelFlag(getActivity(), R.string.investor_forgot_userid_api_success_msg, R.string.ok_text,
                                    (dialog, which) -> {
                                        if (DeviceUtils.isTablet((Context) getActivity())) {
                                            dismiss();
                                        } else {
                                            getActivity().finish();
                                        }
                                    }, false);
                        }

                        @Override
                        public void onError(byte errorCode) {
                            DialogUtils.dismissAllDialogs();
                            // Progress is closed before handleError, so the alert it opens is not
                            // removed by the same dismissAllDialogs call.
                            handleError(errorCode);
                        }
                    });
        }
    }

    private boolean isEmailValid() {
        return emailInput != null && (!TextUtils.isEmpty(emailInput.getText().toString())
                && Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString().trim()).matches());
    }

    private boolean areFieldsEmpty(){
        // True when any of the three fields is empty; text is not trimmed here, so a field holding
        // only spaces counts as filled.
        return (TextUtils.isEmpty(folioInput.getText().toString()) || TextUtils.isEmpty(emailInput.getText().toString()) || TextUtils.isEmpty(checkDigitInput.getText().toString()));
    }

	private void handleError(byte errorCode) {
		// Only codes 21, 25 and 47 produce an alert, each with a no-op OK button; any other code
		// shows nothing once progress is closed.
		switch (errorCode) {

		case 21:
			DialogUtils.showAlertDialog(getActivity(), R.string.server_internal_error, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
			break;

		case 25:
			DialogUtils.showAlertDialog(getActivity(), R.string.investor_forgot_userid_api_failed_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
			break;

		case 47:
			DialogUtils.showAlertDialog(getActivity(), R.string.error_communicating_to_server, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
			break;

		default:
			break;
		}
	}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on each edit of any of the three fields and re-checks all of them, so clearing one
        // field disables submission again.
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

    /**
     * Makes the same 22-to-33 range of add_folio_get_details a red link, here in userInfoText; the
     * offsets must lie within the string's length or setSpan throws.
     */
    private void setupCallLink() {
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // Without the permission, the click only starts the request, and dialing resumes
                // in onRequestPermissionsResult.
                if(checkCallPermission()) {
                    dialSupportNumber();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.red_symbol));
            }
        };

        SpannableString resultText = new SpannableString(getString(R.string.add_folio_get_details));
        resultText.setSpan(clickableSpan, 22, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        userInfoText.setText(resultText);
        CommonUtils.enableLinks(userInfoText);
    }

    /**
     * Returns true only if CALL_PHONE is granted; otherwise it requests it with code 1, handled in
     * onRequestPermissionsResult.
     */
    private boolean checkCallPermission() {
        //Call permissions

        int hasCallPermission = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE);
        if (hasCallPermission != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.CALL_PHONE},
                    1);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // A denial under code 1 does nothing, and the next tap on the link requests the
            // permission again.
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialSupportNumber();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * When no app handles ACTION_DIAL, the ActivityNotFoundException becomes a call_not_supported
     * alert that its OK button cancels.
     */
    private void dialSupportNumber() {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:01234567890"));
        try {
            startActivity(callIntent);
        } catch (ActivityNotFoundException e) {
            DialogUtils.showAlertDialog(getActivity(), R.string.call_not_supported, R.string.ok, (dialog, which) -> dialog.cancel());
        }
    }

}
