/*
 * Lets an investor change the login password using old, new and confirmation fields. submit runs
 * from the submit button and validates the fields in a fixed order. It then either asks a
 * ManageAccountBaseActivity host for an OTP, when NewInvestorService reports a distributor user,
 * or calls changePassword directly. submitChange is a public entry that sends the current field
 * values without repeating that validation. changePassword logs the attempt, disables the button
 * and calls ManageAccountService; success shows a confirmation that clears the form, and errors go
 * through handleError.
 */
package com.briteTo.investortransaction.manageaccount;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.LoginRedirectListener;
import com.briteTo.distributortransaction.manageaccount.ManageAccountBaseActivity;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.newinvestor.NewInvestorService;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is used to provide user with password change option in
 * Manage account
 *
 */
@SuppressWarnings("deprecation")
public class ChangePasswordFragment extends BaseFragment implements TextWatcher, View.OnClickListener {

	private EditText oldPasswordInput;
	private EditText newPasswordInput;
	private EditText confirmPasswordInput;
	private LoginRedirectListener userSessionHelper;
	private LinearLayout submitButton;
	private IPruMFTextView submitButtonText;

	public ChangePasswordFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_change_password, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Supplies the login redirect used for error code 20.
		userSessionHelper = asDistributorListener(getActivity());
	}

	/**
	 * The method to register views with listeners
	 */
	private void initViews() {
		oldPasswordInput = (EditText) getView().findViewById(R.id.change_password_old_password);
		newPasswordInput = (EditText) getView().findViewById(R.id.change_password_new_password);
		confirmPasswordInput = (EditText) getView().findViewById(R.id.change_password_confirm_password);
		submitButton = (LinearLayout) getView().findViewById(R.id.change_password_submit_Button);
		submitButtonText = (IPruMFTextView) getView().findViewById(R.id.change_password_submit_button_text);

		submitButton.setOnClickListener(this);
		oldPasswordInput.addTextChangedListener(this);
		newPasswordInput.addTextChangedListener(this);
		confirmPasswordInput.addTextChangedListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!areFieldsEmpty()) {

		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_password_submit_Button:
			submit();
			break;
		default:
			break;
		}
	}

	private void submit() {
		hideKeyboard();
		String oldPassword = oldPasswordInput.getText().toString();
		String newPassword = newPasswordInput.getText().toString();
		String confirmPassword = confirmPasswordInput.getText().toString();
		if (!areFieldsEmpty()) {
			// Checks run in the order all fields filled, new differs from old, new meets the
			// format, confirmation matches, network available. A failure in any of the middle
			// three clears only the new and confirmation fields.
			if (!oldPassword.equals(newPassword)) {
				if (isPasswordValid(newPassword)) {
					if (newPassword.equals(confirmPassword)) {
						if (NetworkUtils.isNetworkConnected(getActivity())) {
							// For a distributor user the change is not sent here; the host
							// activity is asked for an OTP, and nothing happens if the host is
							// some other activity.
							if(NewInvestorService.isDistributorUser())
							{
								if(getActivity() instanceof ManageAccountBaseActivity)
									((ManageAccountBaseActivity)getActivity()).requestOtp(getActivity());
							}else
							{
								changePassword(oldPassword, newPassword, confirmPassword);
							}

						} else {
							DialogUtils.showNetworkError(getActivity());
						}
					} else {
						clearFields(false);
						DialogUtils.showToast(getActivity(), R.string.password_miss_match);
					}
				} else {
					clearFields(false);
					DialogUtils.showToast(getActivity(), R.string.invalid_new_password);
				}
			} else {
				clearFields(false);
				DialogUtils.showToast(getActivity(), R.string.password_cannot_be_same);
			}
		} else {
			DialogUtils.showToast(getActivity(), R.string.enter_all_field);
		}
	}

	public void submitChange() {
		changePassword(oldPasswordInput.getText().toString(), newPasswordInput.getText().toString(),
				confirmPasswordInput.getText().toString());
	}

	private void logPasswordChange() {
		if (NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
			// The stored investor id, or an empty string if none is saved, is formatted into a
			// type 20 support request. That request is sent before the change itself.
			String userId = PreferenceManager.getInstance()
					.getString(
							"logged_in_investor_user_id",
							"");
			RequestProcessor.process(RequestProvider.buildSupportRequest(getActivity().getApplicationContext(),
					20,
					String.format(getString(R.string.investor_changed_password_log), userId)));

		}
	}

	private void changePassword(String oldPassword, String newPassword, String confirmPassword) {
		logPasswordChange();
		// The button stays disabled until either callback re-enables it, so repeated taps cannot
		// send a second request.
		submitButton.setClickable(false);
		DialogUtils.showProgressDialog(getActivity(), R.string.loading);
		ManageAccountService.changePassword(oldPassword, newPassword, confirmPassword, new ResultListener() {

			@Override
			public void onSuccess(Object object) {
				// The success payload is cast to Void and not used; only the fact of success
				// matters.
				handleSuccess((Void)object);
			}

			@Override
			public void onError(byte statusCode) {
				DialogUtils.dismissAllDialogs();
				submitButton.setClickable(true);
				handleError(statusCode);
			}

			private void handleSuccess(Void result) {
				DialogUtils.dismissAllDialogs();
				submitButton.setClickable(true);
				showConfirmDialogResId(R.string.change_password_success_message,
						(dialog, which) -> {
							dialog.dismiss();
							clearFields(true);
						});
			}

		});
	}

	/**
	 * Always clears the new and confirmation fields. With true it also clears the old field and
	 * focuses it; with false it keeps the old field and focuses the new one for re-entry.
	 */
	private void clearFields(boolean clearCompleteForm) {
		confirmPasswordInput.setText("");
		newPasswordInput.setText("");
		if (clearCompleteForm) {
			oldPasswordInput.setText("");
			oldPasswordInput.requestFocus();
		} else {
			newPasswordInput.requestFocus();
		}
	}

	private boolean areFieldsEmpty() {
		String oldPassword = oldPasswordInput.getText().toString();
		String newPassword = newPasswordInput.getText().toString();
		String confirmPassword = confirmPasswordInput.getText().toString();
		// True if any of the three fields is empty; whitespace counts as content here.
		return (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword) || TextUtils
				.isEmpty(confirmPassword));

	}

	/**
	 * Codes 47 and 21 show a message only while the fragment is active. Code 52 also clears the whole
	 * form. Unlisted codes show the network error.
	 */
	private void handleError(int errorCode) {
		switch (errorCode) {
		case 47:
			if(isActive)
			{
				showMessageResId(R.string.error_communicating_to_server);
			}
			break;
		case 21:
			if(isActive)
			{
				showMessageResId(R.string.server_internal_error);
			}
			break;
		case 20:
			userSessionHelper.showLoginRedirect(getActivity(), "Investor");
			break;
		// Codes 50 to 52 map to specific password messages and, unlike 47 and 21, are shown even
		// when the fragment is inactive.
		case 50:
			showMessageResId(R.string.change_password_failure);
			break;
		case 51:
			showMessageResId(R.string.password_miss_match);
			break;
		case 52:
			showMessageResId(R.string.change_password_invalid_old_password);
			clearFields(true);
			break;
		default:
			showMessageResId(R.string.network_error);
			break;
		}
	}

	/**
	 * The method to hide keyboard
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		if (imm != null )
			if (!imm.isActive(getView())) {
				if (confirmPasswordInput != null)
					imm.hideSoftInputFromWindow(confirmPasswordInput.getWindowToken(), 0);
			}
	}

	/**
	 * Check if password is valid
	 */
	private boolean isPasswordValid(String password) {
		// Length must be 6 to 13 with no spaces. The pattern also requires at least one digit and
		// one of !@#$%&*^, and allows only letters, digits and those symbols. For example, abc1@x
		// passes, abcdef1 fails for lacking a symbol, and abc1@ fails for being five characters
		// long.
		if (password.length() < 6 || password.length() > 13 || password.contains(" "))
			return false;
		return matchesPattern(password, "^(?=.*\\d)(?=.*[!@#$%&*^])[A-Za-z\\d!@#$%&*^]{6,13}$");
	}

	private boolean matchesPattern(String password, String patternValue) {
		Pattern pattern = Pattern.compile(patternValue);
		Matcher matcher = pattern.matcher(password);
		// find is used, but the ^ and $ anchors in the pattern still force the whole string to
		// match.
		return matcher.find();
	}

	@Override
	public void onPause() {
		super.onPause();
		hideKeyboard();
	}

}
