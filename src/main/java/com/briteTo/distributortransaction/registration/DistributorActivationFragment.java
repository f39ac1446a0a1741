/*
 * Collects a user name, a password and its confirmation, with the broker code prefilled from the
 * "distributor_arn" preference. It validates them locally and submits an activation request to
 * DistributorRegistrationService. Text watchers keep the Reset and Next buttons enabled only while
 * their conditions hold, and the password fields wipe the clipboard on focus or long press. Server
 * error codes either show a dialog here, or pop the back stack and hand a message to the
 * RegistrationNavigator host, which may route it back into showErrorForCode. Success and some
 * error codes write the "status_flag" and "distributor_arn" preferences and then lead to
 * LoginActivity.
 */
package com.briteTo.distributortransaction.registration;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.login.LoginActivity;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.DialogUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DistributorActivationFragment extends BaseFragment
        implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, View.OnLongClickListener {

    private EditText userNameInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private EditText brokerCodeInput;
    /**
     * Each button is a LinearLayout with an inner text view, and both are enabled or disabled
     * together so the label's look follows the button.
     */
    private LinearLayout resetButton;
    private IPruMFTextView resetButtonText;
    private LinearLayout nextButton;
    private IPruMFTextView nextButtonText;


    /**
     * The host activity, resolved in onAttach. Besides navigation, it sets the page title and
     * receives server errors.
     */
    private RegistrationNavigator callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View activityView;
        activityView = inflater.inflate(R.layout.fragment_activate_distributor, container, false);
        return activityView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callback = asRegistrationListener(getActivity());
    }

    private void setupViews() {
        // When no value has been saved, the broker code field is left blank.
        String arnNumber = PreferenceManager.getInstance().getString(
                "distributor_arn", "");
        userNameInput = (EditText) getView().findViewById(R.id.distributor_activation_user_name_input);
        passwordInput = (EditText) getView().findViewById(R.id.distributor_activation_password_input);
        confirmPasswordInput = (EditText) getView().findViewById(R.id.distributor_activation_confirm_password_input);
        brokerCodeInput = (EditText) getView().findViewById(R.id.distributor_activation_broker_code_input);
        brokerCodeInput.setText(arnNumber);
        setupFocusListeners();
        resetButton = (LinearLayout) getView().findViewById(R.id.activation_reset_button);
        resetButtonText = (IPruMFTextView) getView().findViewById(R.id.reset_button_text);
        LinearLayout nextLayout = (LinearLayout) getView().findViewById(R.id.activation_next_button);
        nextButton = (LinearLayout) getView().findViewById(R.id.activation_next_button);
        nextButtonText = (IPruMFTextView) getView().findViewById(R.id.activation_next_button_text);
        TextView passwordHint = (TextView) getView().findViewById(R.id.activation_password_hint);
        TextView userNameHint = (TextView) getView().findViewById(R.id.activation_user_name_hint);
        passwordHint.setOnClickListener(this);
        userNameHint.setOnClickListener(this);
        // Hints are wrapped in small-font HTML so they render smaller than typed text.
        setHintText(passwordHint, passwordHint.getHint().toString());
        setHintText(userNameHint, userNameHint.getHint().toString());
        setupTextWatchers();
        nextLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        // The activity's onSyncError only sets the page title, so this call is how the activation
        // screen gets its title.
        callback.onSyncError(getString(R.string.activation_page_title));
        // Sets the initial button state. Reset starts disabled when all three typed fields are
        // empty, and Next stays disabled until all three hold text; the broker code field is not
        // counted in either check.
        if (!hasAnyFilled()) {
            resetButton.setEnabled(false);
            resetButtonText.setEnabled(false);
        }
        if (!allFieldsFilled()) {
            nextButton.setEnabled(false);
            nextButtonText.setEnabled(false);
        }
    }

    private void setupFocusListeners() {
        // Both password fields share this class as their long-click and focus listener, and both
        // listeners clear the clipboard.
        passwordInput.setOnLongClickListener(this);
        confirmPasswordInput.setOnLongClickListener(this);
        confirmPasswordInput.setOnFocusChangeListener(this);
        passwordInput.setOnFocusChangeListener(this);
    }

    private void setupTextWatchers() {
        userNameInput.addTextChangedListener(this);
        passwordInput.addTextChangedListener(this);
        confirmPasswordInput.addTextChangedListener(this);
    }


    /**
     * The input is trimmed first, so surrounding spaces don't count: "  abcd " passes with length
     * 4. It accepts 4 to 13 characters made of letters, digits and !@#$&*-~_, so an internal space
     * fails the pattern.
     */
    private boolean isValidUserName(String textString) {
        textString = textString.trim();
        if (textString.length() < 4 || textString.length() > 13) {
            return false;
        }
        if (!textString.matches("^[a-zA-Z0-9\\!\\@\\#\\$\\&\\*\\-\\~\\_]*$")) {
            return false;
        }
        return true;
    }

    /**
     * Unlike the user name, the password is not trimmed. It needs 6 to 13 characters, no spaces,
     * at least one digit and one of !@#$%&*^, and no characters other than letters, digits and
     * those symbols. For example, "abc12!" passes, while "abcdef1" fails for lacking a symbol.
     */
    private boolean isValidPassword(String password) {
        if (password.length() < 6 || password.length() > 13) {
            return false;
        }
        if (password.contains(" ")) {
            return false;
        }
        if (!matchesPattern(password, "^(?=.*\\d)(?=.*[!@#$%&*^])[A-Za-z\\d!@#$%&*^]{6,13}$")) {
            return false;
        }
        return true;
    }

    /**
     * Compiles the regex on every call. find() is used, but the ^ and $ anchors in the password
     * pattern make it a whole-string match.
     */
    private boolean matchesPattern(String text, String regex) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        return matcher.find();
    }

    private boolean isEmailValid() {
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activation_next_button:
                onNextClicked();
                break;
            case R.id.activation_password_hint:
                passwordInput.requestFocus();
                showKeyboardFor(passwordInput);
                break;
            case R.id.activation_reset_button:
                resetFields();
                userNameInput.requestFocus();
                break;
            case R.id.activation_user_name_hint:
                userNameInput.requestFocus();
                showKeyboardFor(userNameInput);
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing one toast: empty fields,
     * user name, password rule, confirmation match, the email check, and finally user name equal
     * to password ignoring case. Password failures clear both password fields so they are
     * re-entered together.
     */
    private void onNextClicked() {
        if (!hasEmptyFields()) {
            if (!isValidUserName(userNameInput.getText().toString())) {
                DialogUtils.showToastText(getActivity(), getString(R.string.enter_valid_user_name));
                userNameInput.requestFocus();
            } else if (!isValidPassword(passwordInput.getText().toString())) {
                DialogUtils.showToastText(getActivity(), getString(R.string.enter_valid_password));
                clearPasswordFields();
                passwordInput.requestFocus();
            } else if (!passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
                DialogUtils.showToastText(getActivity(), getString(R.string.password_miss_match));
                passwordInput.requestFocus();
                clearPasswordFields();
            } else if (!isEmailValid()) {
                DialogUtils.showToastText(getActivity(), getString(R.string.invalid_email_id));
            } else {
                // For example, user name "Admin1!" with password "admin1!" is rejected as the
                // same.
                if (userNameInput.getText().toString().equalsIgnoreCase(passwordInput.getText().toString())) {
                    DialogUtils.showToastText(getActivity(), getString(R.string.same_username_password));
                } else {
                    submitActivation();
                    hideKeyboard();
                }
            }
        } else {
            DialogUtils.showToastText(getActivity(), getString(R.string.login_fields_cannot_be_empty));
        }
    }

    /**
     * Without a connection, only the network error is shown and nothing is sent. The trimmed
     * broker code and user name are sent with the "registered_email" preference; the password is
     * sent as typed.
     */
    private void submitActivation() {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.activation_loading_text);
            DistributorRegistrationService.activateDistributor(brokerCodeInput.getText().toString().trim(),
                    PreferenceManager.getInstance().getString("registered_email", ""),
                    userNameInput.getText().toString().trim(), passwordInput.getText().toString(), new ResultListener<Void>() {
                        @Override
                        public void onSuccess(Void object) {
                            // Both callbacks dismiss the progress dialog opened above before
                            // showing any result.
                            DialogUtils.dismissAllDialogs();
                            // Stores status_flag 1 and clears the saved distributor_arn, the same
                            // writes that error code 38 makes, so the broker code is no longer
                            // prefilled.
                            PreferenceManager.getInstance().putInt("status_flag", 1);
                            PreferenceManager.getInstance().
                                    putString("distributor_arn", "");
                            showConfirmDialogResId(R.string.successful_activation,
                                    (dialog, which) -> {
                                        startActivity(new Intent(getActivity(), LoginActivity.class));
                                        dialog.cancel();
                                    });
                        }

                        @Override
                        public void onError(byte errorCode) {
                            DialogUtils.dismissAllDialogs();
                            handleActivationError(errorCode);
                        }
                    });
        } else {
            DialogUtils.showNetworkError(getActivity());
        }
    }

    /**
     * Codes not listed are ignored once the progress dialog is gone. Codes 21, 39 and 41 show a
     * message and keep this screen. Codes 30 to 36, 40 and 42 pop the back stack and pass the
     * message to the host's showError, which forwards it to the registration or activation
     * fragment then in the container.
     */
    private void handleActivationError(byte errorCode) {
        switch (errorCode) {
            case 21:
                showMessage3(getString(R.string.server_internal_error));
                break;
            case 30:
                String msg30 = getString(R.string.register_broker_not_exist);
                FragmentNavigator.popBackStackSafely(getFragmentManager());
                callback.showError(msg30, errorCode);
                break;
            case 31:
                String emailError = getString(R.string.invalid_email_id);
                FragmentNavigator.popBackStackSafely(getFragmentManager());
                callback.showError(emailError, errorCode);
                break;
            case 32:
                String msg32 = getString(R.string.register_invalid_mobile_number);
                FragmentNavigator.popBackStackSafely(getFragmentManager());
                callback.showError(msg32, errorCode);
                break;
            case 33:
                String msg33 = getString(R.string.register_invalid_pan_number);
                FragmentNavigator.popBackStackSafely(getFragmentManager());
                callback.showError(msg33, errorCode);
                break;
            case 34:
                String msg34 = getString(R.string.register_invalid_bank_name);
                FragmentNavigator.popBackStackSafely(getFragmentManager());
                callback.showError(msg34, errorCode);
                break;
            case 35:
                String msg35 = getString(R.string.register_invalid_bank_acc_number);
                FragmentNavigator.popBackStackSafely(getFragmentManager());
                callback.showError(msg35, errorCode);
                break;
            case 36:
                String msg36 = getString(R.string.register_invalid_pin_code);
                FragmentNavigator.popBackStackSafely(getFragmentManager());
                callback.showError(msg36, errorCode);
                break;
            case 39:
                showMessage3(getString(R.string.server_internal_error));
                break;
            case 40:
                String msg40 = getString(R.string.activation_invalid_ipin);
                FragmentNavigator.popBackStackSafely(getFragmentManager());
                callback.showError(msg40, errorCode);
                break;
            case 41:
                showMessage3(getString(R.string.no_data));
                break;
            case 42:
                String msg41 = getString(R.string.user_id_exist);
                FragmentNavigator.popBackStackSafely(getFragmentManager());
                callback.showError(msg41, errorCode);
                break;
            // Makes the same preference writes as success, then returns to LoginActivity with
            // FLAG_ACTIVITY_CLEAR_TOP when the alert is confirmed.
            case 38:
                PreferenceManager.getInstance()
                        .putInt("status_flag", 1);
                PreferenceManager.getInstance().
                        putString("distributor_arn", "");
                DialogUtils.showAlertDialogWithCancelFlag(getActivity(),
                        R.string.register_already_activated, R.string.ok_text,
                        (dialog, which) -> {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            dialog.cancel();
                        }, false);
                break;
            // Saves the session's folio number as distributor_arn with status_flag 45. The OK
            // button reopens the activation step through the host, and that new fragment prefills
            // the broker code from this value.
            case 45:
                PreferenceManager.getInstance()
                        .putString("distributor_arn",
                                DistributorSession.getInstance().getFolioNumber());
                PreferenceManager.getInstance()
                        .putInt("status_flag", 45);
                // The folio number fills the format placeholder in the message resource.
                String message = String.format(getActivity().getResources().
                                getString(R.string.registered_not_activated_message),
                        DistributorSession.getInstance().getFolioNumber());
                DialogUtils.showMessageDialog(getActivity(), message, R.string.ok_text,
                        createOkListener(), false);
                break;
            case 47:
                DialogUtils.showAlertDialog(getActivity(), R.string.error_communicating_to_server,
                        R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                break;
        }
    }
    /**
     * Passing null gives the new activation fragment no arguments.
     */
    private DialogInterface.OnClickListener createOkListener() {
        return (dialog, which) -> {
            callback.openRegistrationStep(null);
            dialog.cancel();
        };
    }

    private void clearPasswordFields() {
        passwordInput.setText("");
        confirmPasswordInput.setText("");
    }

    /**
     * Used by Next and includes the broker code. hasAnyFilled and allFieldsFilled, which drive the
     * button states, look only at the three typed fields.
     */
    private boolean hasEmptyFields() {
        return TextUtils.isEmpty(userNameInput.getText().toString()) ||
                TextUtils.isEmpty(passwordInput.getText().toString()) ||
                TextUtils.isEmpty(confirmPasswordInput.getText().toString()) ||
                TextUtils.isEmpty(brokerCodeInput.getText().toString());
    }

    private boolean hasAnyFilled() {
        return !TextUtils.isEmpty(userNameInput.getText().toString()) ||
                !TextUtils.isEmpty(passwordInput.getText().toString()) ||
                !TextUtils.isEmpty(confirmPasswordInput.getText().toString());
    }

    private boolean allFieldsFilled() {
        return !TextUtils.isEmpty(userNameInput.getText().toString()) &&
                !TextUtils.isEmpty(passwordInput.getText().toString()) &&
                !TextUtils.isEmpty(confirmPasswordInput.getText().toString());
    }

    /**
     * Leaves the broker code untouched. Each setText fires onTextChanged, which disables both
     * buttons once all three fields are empty.
     */
    private void resetFields() {
        userNameInput.setText("");
        clearPasswordFields();
    }

    /**
     * Hides the keyboard through userNameInput's window token, and only when the input method
     * reports it is not active for the root view.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (!imm.isActive(getView()) && (userNameInput != null)) {
                imm.hideSoftInputFromWindow(userNameInput.getWindowToken(), 0);
            }
        }
    }

    /**
     * Called from the host's showError. Only codes 31, 40 and 42 show a dialog; any other code
     * does nothing here.
     */
    public void showErrorForCode(String message, byte errorCode) {
        switch (errorCode) {
            case 31:
                showErrorAndReset(message, errorCode);
                break;
            case 40:
                showErrorAndReset(message, errorCode);
                break;
            case 42:
                showErrorAndReset(message, errorCode);
                break;
        }
    }

    private void showErrorAndReset(String message, byte errorCode) {
        showConfirmDialog(message, (dialog, which) -> {
            handleResetAfterError(errorCode);
            dialog.cancel();
        });
    }

    /**
     * Only code 42 refocuses the user name field and opens the keyboard; 31 and 40 just close the
     * dialog.
     */
    private void handleResetAfterError(byte errorCode) {
        switch (errorCode) {
            case 42:
                userNameInput.requestFocus();
                showKeyboardFor(userNameInput);
                break;
            default:
                break;
        }
    }

    private void showKeyboardFor(final EditText input) {
        // Delayed by 200 ms so the keyboard request comes after the focus change that callers
        // request just before it.
        input.postDelayed(() -> {
            if (input != null) {
                InputMethodManager keyboard =
                        (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(input, 0);
            }
        }, 200);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Nothing needs to do here
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // The watcher is shared by three fields, so charSequence is only the field being edited.
        // New text enables Reset, and enables Next once all three fields are filled. Emptying a
        // field always disables Next, and disables Reset only when all three are empty.
        if (!TextUtils.isEmpty(charSequence)) {
            resetButton.setEnabled(true);
            resetButtonText.setEnabled(true);
            if (allFieldsFilled()) {
                nextButton.setEnabled(true);
                nextButtonText.setEnabled(true);
            }
        } else {
            if (!hasAnyFilled()) {
                resetButton.setEnabled(false);
                resetButtonText.setEnabled(false);
            }
            nextButton.setEnabled(false);
            nextButtonText.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Nothing needs to do here
    }

    public void setHintText(TextView view, String text) {
        // Wraps the hint in small tags so Html.fromHtml renders it in a reduced size.
        view.setHint(Html.fromHtml("<small>" + text + "<small>"));
    }

    // Clears the clipboard so nothing can be pasted into the password fields
    @Override
    public boolean onLongClick(View view) {
        ClipboardManager clipboard =
                (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard.hasText()) {
            clipboard.setText("");
        }
        // Returning true consumes the long press, so the field's own selection and paste menu does
        // not open.
        return true;
    }

    /**
     * Clears the clipboard as soon as either password field gains focus, which also covers pastes
     * that don't start with a long press on the field.
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        switch (view.getId()) {
            case R.id.distributor_activation_password_input:
            case R.id.distributor_activation_confirm_password_input:
                if (b) {
                    ClipboardManager clipboard =
                            (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard != null) {
                        if (clipboard.hasText()) {
                            clipboard.setText("");
                        }
                    }
                }
                break;
        }
    }
}
