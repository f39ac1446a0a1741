package com.briteTo.distributortransaction.forgot;

import android.app.Dialog;
import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.AppConstants;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.ScreenUtils;

/**
 * Dialog for requesting a username reset; it handles its own text changes and clicks.
 */
public class DistributorForgotUsernameFragment extends DialogFragment implements
		TextWatcher, View.OnClickListener {

	private static final String TAG = DistributorForgotUsernameFragment.class
			.getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_reset_username,
				container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupViews();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// The title feature must be requested before the dialog's content is set, which
		// DialogFragment does after this returns.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Outside taps do not close the form, so it closes only through the back button or the
		// success alert.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private EditText emailInput;
	private EditText arnNumberInput;
	private LinearLayout submitLayout;
	private IPruMFTextView submitText;

	/**
	 * Runs from onActivityCreated because getView() only returns the layout once onCreateView has
	 * run.
	 */
	private void setupViews() {
		final TextView prefix = (TextView) getView().findViewById(
				R.id.reset_password_prefix_text);
		arnNumberInput = (EditText) getView().findViewById(
				R.id.reset_userid_arn_number_input);
		emailInput = (EditText) getView().findViewById(
				R.id.reset_userid_email_id_input);
		submitLayout = (LinearLayout) getView().findViewById(
				R.id.forgot_username_submit_button);
		submitText = (IPruMFTextView) getView().findViewById(
				R.id.submit_btn_text);

		submitLayout.setOnClickListener(this);
		// Submit starts disabled; afterTextChanged enables it once both fields hold text.
		submitLayout.setEnabled(false);
		submitText.setEnabled(false);

		addTextWatchers();

		// The back button gets a click listener only on tablets.
		if (ScreenUtils.isTablet(getActivity()))
			((ImageView) getView().findViewById(R.id.back_btn))
					.setOnClickListener(this);

		// The prefix stays visible while the ARN field has focus or holds text, and hides only
		// when the field loses focus empty.
		arnNumberInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                prefix.setVisibility(View.VISIBLE);
            } else {
                if (TextUtils.isEmpty(arnNumberInput.getText().toString())) {
                    prefix.setVisibility(View.GONE);
                } else {
                    prefix.setVisibility(View.VISIBLE);
                }
            }
        });
		// Focus goes to the ARN field first, because showSystemKeypad asks for the keyboard on
		// that field.
		arnNumberInput.requestFocus();
		showSystemKeypad();
	}

	private void showSystemKeypad() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(arnNumberInput, InputMethodManager.SHOW_IMPLICIT);
	}

	private void addTextWatchers() {
		arnNumberInput.addTextChangedListener(this);
		emailInput.addTextChangedListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_btn:
			dismiss();
			break;
		case R.id.forgot_username_submit_button:
			// Emptiness is checked before email format, so the request is sent only when both
			// checks pass.
			if (isFormFilled()) {
				if (!isEmailValid()) {
					DialogUtils.showToast(getActivity(),
							R.string.enter_valid_email);
					return;
				}
				submitRequest();
			} else {
				DialogUtils.showToastText(getActivity(),
						getString(R.string.login_fields_cannot_be_empty));
			}
			break;
		}
	}

	private boolean isEmailValid() {
		// A null or empty field is invalid; the text is trimmed before matching, so surrounding
		// spaces don't fail the pattern.
		return emailInput == null || TextUtils.isEmpty(emailInput.getText().toString()) ? false : Patterns.EMAIL_ADDRESS
				.matcher(emailInput.getText().toString().trim()).matches();
	}

	private boolean isFormFilled() {
		// The text is not trimmed here, so whitespace-only input counts as filled.
		return !TextUtils.isEmpty(emailInput.getText())
				&& !TextUtils.isEmpty(arnNumberInput.getText());
	}

	private void submitRequest() {
		if (NetworkUtils.isNetworkConnected(getActivity())) {
			DialogUtils.showProgressDialog(getActivity(), R.string.loading);

			// The trimmed ARN gets an "ARN-" prefix, e.g. "12345" is sent as "ARN-12345"; the user
			// id is empty for a username reset.
			ForgotApi.requestCredentialReset(
					AppConstants.LoginField.USER_NAME,
					"ARN-" + arnNumberInput.getText().toString().trim(),
					emailInput.getText().toString().trim(), "", new ResultListener() {

						@Override
						public void onSuccess(Object result) {
							// The Object callback forwards to the Void overload; ForgotApi passes
							// null on success.
							onSuccess((Void) result);
						}

						public void onSuccess(Void result) {
							// The progress dialog is closed before the result alert is shown.
							DialogUtils.dismissAllDialogs();
							DialogUtils.showAlertDialogWithCancelFlag(
									getActivity(),
									R.string.distributor_forgot_userid_api_suceess_msg,
									R.string.ok_text, (dialog, id) -> {
                                        // On tablets the fragment is also dismissed as a dialog
                                        // before the back stack is popped.
                                        if (ScreenUtils.isTablet(getActivity())) {
                                            dismiss();
                                        }
                                        FragmentNavigator.popBackStackSafely(getFragmentManager());
                                        dialog.cancel();
                                    }, false);
						}

						@Override
						public void onError(byte errorCode) {
							DialogUtils.dismissAllDialogs();
							showErrorDialog(errorCode);
						}
					});
		} else {
			DialogUtils.showNetworkError(getActivity());
		}
	}

	private void showErrorDialog(byte errorCode) {
		// ForgotApi sends 25 when the server status is "0" and 21 for a missing or other status;
		// codes without a case show nothing.
		switch (errorCode) {
		case 47:
			DialogUtils.showAlertDialog(getActivity(),
					R.string.error_communicating_to_server, R.string.ok,
					DialogUtils.createNoOpListener(getActivity()));
			break;
		case 21:
			DialogUtils.showAlertDialog(getActivity(),
					R.string.server_internal_error, R.string.ok,
					DialogUtils.createNoOpListener(getActivity()));
			break;
		case 25:
			DialogUtils
					.showAlertDialog(
							getActivity(),
							R.string.distributor_forgot_userid_api_failed_msg,
							R.string.ok,
							DialogUtils.createNoOpListener(getActivity()));
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// If the edited field is now empty, submit is disabled immediately; otherwise both fields
		// must hold text.
		if (TextUtils.isEmpty(s)) {
			submitLayout.setEnabled(false);
			submitText.setEnabled(false);
		} else if (isFormFilled()) {
			submitLayout.setEnabled(true);
			submitText.setEnabled(true);
		} else {
			submitLayout.setEnabled(false);
			submitText.setEnabled(false);
		}
	}

	@Override
	public void onDestroy() {
		// The keyboard is hidden using the ARN field's window token; the null check covers
		// destruction before setupViews ran.
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (null != arnNumberInput) {
			imm.hideSoftInputFromWindow(arnNumberInput.getWindowToken(), 0);
		}
		super.onDestroy();
	}
}
