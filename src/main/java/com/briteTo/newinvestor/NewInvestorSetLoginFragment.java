/*
 * Collects login credentials for a new investor in two taps of one button. The first tap sends an
 * OTP request for the mobile number, which is prefilled from InvestorSession and locked. On a "Y"
 * status the OTP field is revealed and otpSent flips, so the next tap validates username,
 * password, confirmation and OTP instead. Valid input goes to the host through loginCallback as a
 * Bundle. That happens directly when the session profile has a refund account, and otherwise only
 * after a compliance submission succeeds.
 */
package com.briteTo.newinvestor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.newinvestor.model.ContactInfo;
import com.briteTo.newinvestor.model.InvestorProfile;
import com.briteTo.newinvestor.model.InvestorSession;
import com.briteTo.newinvestor.model.NewInvestorData;
import com.briteTo.newinvestor.model.Portfolio;
import com.briteTo.newinvestor.model2.IdStatusResponse;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model2.StatusResponse2;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;

import java.util.regex.Pattern;

public class NewInvestorSetLoginFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = NewInvestorSetLoginFragment.class.getSimpleName();

    private EditText userNameEdit;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private EditText mobileEdit;
    /**
     * Selects what the create button does. It is set to true only in enableOtpStep and is never
     * reset, so once the OTP step is shown every later tap submits.
     */
    private boolean otpSent = false;
    /**
     * Resolved from the host activity in onAttach; setResultCredentials checks it for null, so
     * with no listener a valid submission produces no result.
     */
    private ConfirmationCallback loginCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_investor_set_login, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        loginCallback = asNewInvestorListener(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before fillMobileNumber, which writes into mobileEdit, a field that bindViews
        // assigns.
        bindViews();
        fillMobileNumber();
    }

    private void bindViews() {

        // Without a root view the edit fields stay null and no click listeners are registered.
        if (getView() != null) {

            userNameEdit = getView().findViewById(R.id.new_investor_create_user_name_edittext);
            passwordEdit = getView().findViewById(R.id.new_investor_create_user_password_edittext);
            confirmPasswordEdit = getView().findViewById(R.id.new_investor_create_user_confirm_password_edittext);
            mobileEdit = getView().findViewById(R.id.new_investor_create_user_mobile_number_edittext);

            LinearLayout usernameLayout = getView().findViewById(R.id.set_login_username_layout);
            LinearLayout passwordLayout = getView().findViewById(R.id.set_login_password_layout);
            LinearLayout button = getView().findViewById(R.id.new_investor_create_user_button);
            button.setOnClickListener(this);
            // The username and password rows forward taps to onClick, which focuses the matching
            // edit text and opens the keyboard.
            usernameLayout.setOnClickListener(this);
            passwordLayout.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.new_investor_create_user_button:
                if (otpSent)
                    submitLoginDetails();
                else
                    requestMobileOtp();
                break;
            case R.id.set_login_username_layout:
                userNameEdit.requestFocus();
                showKeyboardFor(userNameEdit);
                break;

            case R.id.set_login_password_layout:
                passwordEdit.requestFocus();
                showKeyboardFor(passwordEdit);
                break;

            default:
                // No Action.
                break;
        }
    }

    private void showKeyboardFor(EditText editView) {
        if (editView != null) {
            // The keyboard request is posted 200 ms later on the view's queue, so it runs after
            // the requestFocus call that precedes it in onClick.
            editView.postDelayed(() -> {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editView, 0);
            }, 200);
        }
    }

    private void requestMobileOtp() {
        // The number is taken as shown in the disabled field that fillMobileNumber filled; it is
        // empty when the session holds no mobile number.
        String mobileNumber = mobileEdit.getText().toString();

        sendOtpRequest(mobileNumber);
    }


    /**
     * Checks run in order and only the first failure is reported; for example, "ab" with valid
     * passwords and OTP fails the length rule and shows enter_valid_user_name. A password mismatch
     * also clears both password fields. Returns true only when no message was set.
     */
    private boolean validateFields(String userName, String password, String confirmPassword, String otp) {

        String validationMsg = "";

        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)
                || TextUtils.isEmpty(otp)) {
            validationMsg = getString(R.string.login_fields_cannot_be_empty);
        } else if (!isValidUserName(userName)) {
            validationMsg = getString(R.string.enter_valid_user_name);
        } else if (!isValidPassword(password)) {
            validationMsg = getString(R.string.enter_valid_password);
        } else if (!password.equals(confirmPassword)) {
            validationMsg = getString(R.string.password_miss_match);
            confirmPasswordEdit.setText("");
            passwordEdit.setText("");
        } else if (userName.equals(password)) {
            validationMsg = getString(R.string.same_username_password);
        }

        if (!TextUtils.isEmpty(validationMsg)) {
            DialogUtils.showMessageAlert(getActivity(), validationMsg,
                    R.string.ok, DialogUtils.createNoOpListener(getActivity()));
            return false;
        } else {
            return true;
        }
    }

    private boolean isValidUserName(String userName) {

        // Leading and trailing spaces are ignored for length; the caller has already trimmed the
        // name, so this changes nothing on that path.
        userName = userName.trim();

        // Allows 4 to 13 characters drawn from letters, digits and ! @ # $ & * - ~ _; "inv_01"
        // passes, while "a b c" fails on both length and the space.
        return userName.length() >= 4 && userName.length() <= 13
                && userName.matches("^[a-zA-Z0-9\\!\\@\\#\\$\\&\\*\\-\\~\\_]*$");
    }

    private boolean isValidPassword(String password) {
        // Needs 6 to 13 characters with at least one digit and one of !@#$%&*^, and no other
        // symbols; "abc123" fails for lack of a symbol, while "abc12#" passes.
        return password.length() >= 6 && password.length() <= 13 && !password.contains(" ")
                && matchesPattern(password, "^(?=.*\\d)(?=.*[!@#$%&*^])[A-Za-z\\d!@#$%&*^]{6,13}$");
    }

    private boolean matchesPattern(String text, String pattern) {

        // find() with a pattern anchored by ^ and $ behaves as a whole-string match; the pattern
        // is compiled on every call.
        return Pattern.compile(pattern).matcher(text).find();
    }


    private void sendOtpRequest(String mobileNumber) {

        // When offline, only the network error is shown and no request or progress dialog starts.
        if (NetworkUtils.isNetworkConnected(getActivity())) {

            DialogUtils.showProgressDialog(getActivity(), R.string.loading);


            // Besides the entered mobile number, the request carries the contact mandate id and
            // the first plan's investor name, each empty when missing.
            NewInvestorService.sendOtp(mobileNumber, getPhoneNumber(), getEmailAddress(),
                    new ResultListener<StatusResponse2>() {
                        @Override
                        public void onSuccess(StatusResponse2 response) {

                            DialogUtils.dismissAllDialogs();

                            if (response != null && !TextUtils.isEmpty(response.getStatus())) {

                                // The status is passed through CommonUtils before comparison. "Y"
                                // opens the OTP step. "5" shows a dialog whose dismissal calls
                                // onNextMonth on the host, cast to NewInvestorSetLoginActivity.
                                // Any other value reports that the OTP was not sent. A null
                                // response or empty status only dismisses the progress dialog.
                                String status = CommonUtils.decryptIfEncrypted(response.getStatus(), true);
                                if (status.equalsIgnoreCase("Y")) {
                                    enableOtpStep();
                                } else if (status.equalsIgnoreCase("5")) {
                                    new AppDialog(getContext())
                                            .setSubtitle(CommonUtils.getOtpMessageRes(status))
                                            .setOnDismissListener(dialog -> ((NewInvestorSetLoginActivity) getActivity()).onNextMonth())
                                            .setCancelable(true)
                                            .show();
                                } else {
                                    showMessageResId(R.string.reg_msg_otp_not_sent);
                                }

                            }
                        }

                        @Override
                        public void onError(byte statusCode) {
                            DialogUtils.dismissAllDialogs();
                            // Failures arrive as a byte status code and are handed to the base
                            // fragment's host handler after the progress dialog closes.
                            handleStatusCodeWithHost(statusCode);
                        }
                    });
        } else {
            DialogUtils.showNetworkError(getActivity());
        }
    }

    private void enableOtpStep() {
        // The layout changes before the flag flips; if the view is gone, the flag is still set and
        // later taps submit with an empty OTP.
        showOtpLayout();
        otpSent = true;
    }

    private void showOtpLayout() {
        if (getView() != null) {
            // Relabels the create button to next, matching its new submit role.
            TextView  buttonTextView = getView().findViewById(R.id.new_investor_create_user_button_textview);
            LinearLayout otpLayout = getView().findViewById(R.id.new_investor_create_user_otp_layout);
            if (otpLayout != null) {
                otpLayout.setVisibility(View.VISIBLE);
                otpLayout.requestFocus();
            }
            if (buttonTextView != null)
                buttonTextView.setText(getString(R.string.next_text));
        }
    }

    /**
     * Returns the contact's mandate id, or an empty string when there is no contact, mandate or
     * id.
     */
    private String getPhoneNumber() {
        String number = "";

        if (InvestorSession.getInstance().getContact() != null) {
            IdStatusResponse mandate = InvestorSession.getInstance().getContact().getMandate();
            if (mandate != null && !TextUtils.isEmpty(mandate.getId())) {
                number = mandate.getId();
            }
        }
        return number;
    }

    /**
     * Returns the investor name from the contact's first plan, or an empty string when any link is
     * missing.
     */
    private String getEmailAddress() {
        String name = "";

        if (InvestorSession.getInstance().getContact() != null) {
            NewInvestorData plan = InvestorSession.getInstance().getContact().getFirstPlan();
            if (plan != null && !TextUtils.isEmpty(plan.getInvestorName())) {
                name = plan.getInvestorName();
            }
        }
        return name;
    }


    private void submitLoginDetails() {

        // Only the username is trimmed; spaces inside or around passwords reach isValidPassword
        // and are rejected there.
        String userName = userNameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        String confirmPassword = confirmPasswordEdit.getText().toString();

        String otp = getOtpText();

        if (validateFields(userName, password, confirmPassword, otp)) {
            // With a refund account on the session profile, credentials are returned at once;
            // otherwise the compliance call must succeed first.
            if (isOtpRequired()) {
                setResultCredentials(userName, password, otp);
            } else {
                confirmCredentials(userName, password, otp);
            }
        }
    }

    /**
     * Packs the credentials under the keys user_name, password and otp and reports RESULT_OK to
     * the host.
     */
    private void setResultCredentials(String userName, String password, String otp) {

        Bundle data = new Bundle();
        data.putString("user_name", userName);
        data.putString("password", password);
        data.putString("otp", otp);

        if (loginCallback != null)
            loginCallback.onResult(Activity.RESULT_OK, data);
    }

    private boolean isOtpRequired() {
        Portfolio portfolio = InvestorSession.getInstance().getProfile();
        return portfolio != null && portfolio.getRefundAccount() != null;
    }

    private void confirmCredentials(String userName, String password, String otp) {

        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            // The response body is ignored; on success the credentials captured from this method's
            // arguments are returned unchanged.
            NewInvestorService.submitActivationCompliance(new ResultListener() {
                @Override
                public void onSuccess(Object response) {

                    DialogUtils.dismissAllDialogs();

                    setResultCredentials(userName, password, otp);
                }

                @Override
                public void onError(byte statusCode) {
                    DialogUtils.dismissAllDialogs();
                    handleStatusCodeWithHost(statusCode);
                }
            });
        } else {
            DialogUtils.showNetworkError(getActivity());
        }
    }

    /**
     * The OTP field is looked up on each call; a missing view or field yields an empty string,
     * which validateFields rejects as an empty field.
     */
    private String getOtpText() {
        if (getView() != null) {
            EditText otpEdit = getView().findViewById(R.id.new_investor_create_user_otp_edittext);
            if (otpEdit != null)
                return otpEdit.getText().toString();
        }
        return "";
    }

    private void fillMobileNumber() {

        String number = loadPhoneNumber();

        if (mobileEdit != null) {
            mobileEdit.setText(number);
            // Disabled so the OTP always targets the session's stored number rather than user
            // input.
            mobileEdit.setEnabled(false);
        }
    }

    private String loadPhoneNumber() {

        String number = "";

        // The mobile number comes from the contact's address details, and an empty string is used
        // when the contact, details or number is absent.
        InvestorProfile contact = InvestorSession.getInstance().getContact();
        if (contact != null) {
            ContactInfo addressDetails = contact.getAddressDetails();
            if (addressDetails != null && !TextUtils.isEmpty(addressDetails.getMobileNumber())) {
                number = addressDetails.getMobileNumber();
            }
        }

        return number;
    }

}
