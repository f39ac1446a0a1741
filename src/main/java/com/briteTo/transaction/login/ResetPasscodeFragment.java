/*
 * Dialog screen for requesting a passcode reset. It reads the chosen client and the client list
 * from its arguments, and lets the user switch client through UserSelectionDialog. It collects a
 * user ID, an email and, for the "Distributor" category only, an ARN. Every text change and every
 * client switch re-runs areFieldsFilled to enable or disable submit. On submit it checks the
 * fields and the email format, then calls PasscodeRequests.forgotPasscode behind a progress
 * dialog, and the reply's status or error code picks the alert that follows. selectedUser is the
 * shared state that decides which fields are required and which messages appear.
 */
package com.briteTo.transaction.login;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.briteTo.transaction.api.PasscodeRequests;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model.ClientRecord;
import com.briteTo.transaction.model2.ResponseListener;
import com.briteTo.transaction.model2.StatusResponse2;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.ScreenUtils;

import java.util.ArrayList;

@TargetApi(11)
public class ResetPasscodeFragment extends DialogFragment implements TextWatcher, View.OnClickListener, ResponseListener {

    private View userTypeButton;
    private TextView userTypeText;
    private EditText userIdInput, arnNumberInput, emailInput;
    private LinearLayout submitButton;
    private IPruMFTextView submitText;

    /**
     * The client the reset is for. Its category decides whether the ARN field is shown and
     * required, and its title and type code go into the request. It is replaced whenever the
     * selection dialog returns a client.
     */
    private ClientRecord selectedUser = null;
    /**
     * Candidate clients handed on to the selection dialog; with exactly one entry the chooser is
     * disabled.
     */
    private ArrayList<ClientRecord> userList;
    private View arnContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both keys are expected, because initViews dereferences selectedUser and userList without
        // null checks.
        Bundle bundle = getArguments();
        if (bundle != null) {
            selectedUser = bundle.getParcelable("new_passcode");
            userList = bundle.getParcelableArrayList("user_list");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_reset_passcode, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are wired here rather than in onCreateView because initViews reads them through
        // getView(), which is only set once onCreateView has returned, and it also needs the
        // activity.
        initViews();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        // The title feature has to be requested before the dialog's content is set, hence here;
        // outside taps are ignored so a stray tap does not dismiss a half-filled form.
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setCanceledOnTouchOutside(false);
        return d;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void initViews() {
        TextView prefixText = (TextView) getView().findViewById(R.id.reset_password_prefix_text);
        arnNumberInput = (EditText) getView().findViewById(R.id.reset_password_arn_number_input);
        emailInput = (EditText) getView().findViewById(R.id.reset_password_email_id_input);
        userIdInput = (EditText) getView().findViewById(R.id.reset_password_user_id_input);
        submitButton = (LinearLayout) getView().findViewById(R.id.forgot_password_submit_button);
        submitText = (IPruMFTextView) getView().findViewById(R.id.submit_btn_text);
        userTypeButton = getView().findViewById(R.id.user_type_button_passcode);
        userTypeText = (TextView) getView().findViewById(R.id.login_user_type_textview);
        arnContainer = getView().findViewById(R.id.arn_container);

        userTypeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Submit starts disabled; afterTextChanged and onResult are the only places that can
        // enable it.
        submitButton.setEnabled(false);
        submitText.setEnabled(false);

        addTextWatchers();

        // On tablets the close button belongs to the activity layout, so it is looked up on the
        // activity, and tapping it finishes the whole activity.
        if (ScreenUtils.isTablet(getActivity())) {
            ImageView closeButton = (ImageView) getActivity().findViewById(R.id.distributor_back_btn);
            closeButton.setOnClickListener(this);
        }

        // Keeps the prefix label beside the ARN field visible while the field has focus or holds
        // text, and hides it only when focus leaves an empty field.
        arnNumberInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                prefixText.setVisibility(View.VISIBLE);
            } else {
                if (TextUtils.isEmpty(arnNumberInput.getText().toString())) {
                    prefixText.setVisibility(View.GONE);
                } else {
                    prefixText.setVisibility(View.VISIBLE);
                }
            }

        });
        // Focus starts on the ARN field and the keyboard is requested with SHOW_IMPLICIT, which
        // marks the request as not coming directly from the user.
        arnNumberInput.requestFocus();

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(arnNumberInput, InputMethodManager.SHOW_IMPLICIT);

        showSelectedUser(selectedUser);

        // With a single client there is nothing to choose, so the chooser is disabled and its
        // arrow hidden.
        if (userList.size() == 1) {
            userTypeButton.setEnabled(false);
            View v = getView().findViewById(R.id.login_as_arrow);
            v.setVisibility(View.GONE);
        }
    }

    private void addTextWatchers() {
        arnNumberInput.addTextChangedListener(this);
        emailInput.addTextChangedListener(this);
        userIdInput.addTextChangedListener(this);
    }

    private void showSelectedUser(ClientRecord user) {
        // The label reads as reference ID, a dash, then category, e.g. "A12 - Distributor".
        userTypeText.setText(user.getReferenceId() + " - " + user.getCategory());
        selectedUser = user;

        // Only the exact string "Distributor" shows the ARN block; any other category, including a
        // different letter case, hides it.
        if (user.getCategory().equals("Distributor")) {
            setArnContainerVisible(true);
        } else {
            setArnContainerVisible(false);
        }
    }

    private void setArnContainerVisible(boolean visible) {
        arnContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.distributor_back_btn:
                hideKeyboard();
                getActivity().finish();
                break;

            case R.id.forgot_password_submit_button:
                // Emptiness is checked first, so an incomplete form gets the empty-fields toast
                // and the email pattern only runs on a filled form.
                if (areFieldsFilled()) {
                    if (!isEmailValid()) {
                        DialogUtils.showToast(getActivity(), R.string.invalid_email_id);
                    } else {
                        hideKeyboard();
                        submitResetPasscode();
                    }
                } else { //Show message about fields being empty
                    DialogUtils.showToastText(getActivity(), getString(R.string.login_fields_cannot_be_empty));
                }
                break;

            case R.id.user_type_button_passcode:
                showUserSelectionDialog();
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showUserSelectionDialog() {
        UserSelectionDialog dialog = new UserSelectionDialog();
        dialog.setSelectionListener(this);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("user_list", userList);
        dialog.setArguments(bundle);
        // Shown on the activity's framework fragment manager because UserSelectionDialog extends
        // android.app.DialogFragment; the chosen client comes back through onResult.
        dialog.show(getActivity().getFragmentManager(), "Dialog");
    }

    /**
     * Trims before matching, so trailing spaces do not fail an otherwise valid address.
     */
    private boolean isEmailValid() {
        if (emailInput != null) {
            if (TextUtils.isEmpty(emailInput.getText().toString())) {
                return false;
            } else{
                return android.util.Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString().trim()).matches();
            }
        }
        return false;
    }

    /**
     * Distributor needs email, ARN and user ID, while every other category needs only email and
     * user ID. Text is not trimmed here, so a field holding only spaces counts as filled.
     */
    private boolean areFieldsFilled() {
        if (selectedUser.getCategory().equals("Distributor")) {
            return !(TextUtils.isEmpty(emailInput.getText()) ||
                    TextUtils.isEmpty(arnNumberInput.getText()) ||
                    TextUtils.isEmpty(userIdInput.getText()));
        } else {
            return !(TextUtils.isEmpty(emailInput.getText()) ||
                    TextUtils.isEmpty(userIdInput.getText()));
        }
    }

    private void submitResetPasscode() {
        // With no connection nothing is sent and only the network-error dialog appears.
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            String guid = PreferenceManager.getInstance().getString("Guid", "");
            String username = selectedUser.getTitle();
            String arn = arnNumberInput.getText().toString();

            // The prefix is added only when an ARN was entered: "12345" is sent as "ARN-12345",
            // and an empty field is sent unchanged.
            if(!TextUtils.isEmpty(arn)) {
                arn = "ARN-" + arn;
            }

            // Argument order: guid, the client's title as username, ARN, user ID, trimmed email,
            // then the client's type code.
            PasscodeRequests.forgotPasscode(guid, username, arn, userIdInput.getText().toString(),
                    emailInput.getText().toString().trim(), selectedUser.getTypeCode(), new ResultListener() {
                        @Override
                        public void onSuccess(Object response) {
                            DialogUtils.dismissAllDialogs();
                            StatusResponse2 forgotPasscodeResponse = (StatusResponse2) response;
                            // Status "1" means success and "2" shows the invalid-credentials
                            // alert; any other status only closes the progress dialog, with no
                            // message.
                            if (forgotPasscodeResponse.getStatus().equals("1")) {
                                showResetSuccess();
                            } else if (forgotPasscodeResponse.getStatus().equals("2")) {
                                showInvalidCredentials();
                            }
                        }

                        @Override
                        public void onError(byte errorCode) {
                            DialogUtils.dismissAllDialogs();
                            showErrorForCode(errorCode);
                        }
                    });
        } else {
            DialogUtils.showNetworkError(getActivity());
        }
    }

    private void showInvalidCredentials() {
        // The Distributor message names ARN and email, while others name email and user name,
        // matching the fields each category had to fill.
        if (selectedUser.getCategory().equals("Distributor")) {
            DialogUtils.showAlertDialog(getActivity(),
                    R.string.invalid_arn_email_id,
                    R.string.ok,
                    DialogUtils.createNoOpListener(getActivity()));
        } else {
            DialogUtils.showAlertDialog(getActivity(),
                    R.string.invalid_email_id_user_name,
                    R.string.ok,
                    DialogUtils.createNoOpListener(getActivity()));
        }
    }

    private void showResetSuccess() {
        // OK finishes the host activity when the fragment is still attached, then closes the
        // alert.
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
            dialog.cancel();
        };
        DialogUtils.showAlertDialogWithCancelFlag(getActivity(), R.string.on_success_reset_passcode, R.string.ok_text, listener, false);
    }

    private void showErrorForCode(byte errorCode) {
        // Only codes 25, 21 and 47 produce an alert, and code 25 reuses the invalid ARN/email
        // message; any other code leaves the user with no message once the progress dialog closes.
        switch (errorCode) {
            case 25:
                DialogUtils.showAlertDialog(getActivity(),
                        R.string.invalid_arn_email_id,
                        R.string.ok,
                        DialogUtils.createNoOpListener(getActivity()));
                break;

            case 21:
                DialogUtils.showAlertDialog(getActivity(),
                        R.string.server_internal_error,
                        R.string.ok,
                        DialogUtils.createNoOpListener(getActivity()));
                break;

            case 47:
                DialogUtils.showAlertDialog(getActivity(),
                        R.string.error_communicating_to_server,
                        R.string.ok,
                        DialogUtils.createNoOpListener(getActivity()));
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
    }

    @Override
    public void afterTextChanged(Editable s) {
        // s is only the field just edited, so clearing any watched field disables submit,
        // including the ARN field for a category that does not require it.
        if (TextUtils.isEmpty(s) || !areFieldsFilled()) {
            submitButton.setEnabled(false);
            submitText.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
            submitText.setEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResult(ClientRecord user) {
        showSelectedUser(user);
        boolean filled = areFieldsFilled();
        submitButton.setEnabled(filled);
        submitText.setEnabled(filled);
    }
}
