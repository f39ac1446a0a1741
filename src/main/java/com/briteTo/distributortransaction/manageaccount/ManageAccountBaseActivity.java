/*
 * Runs one-time-password checks for distributor account changes, using the email and mobile number
 * saved in preferences. requestOtp records which container to use, sends the code and, after a
 * message dialog, adds an OtpFragment over that container. onResendRequested and onOtpEntered
 * reuse the otpId kept in otpResponse, so requestOtp must have succeeded before either runs. A
 * verified code pops the OTP screen and asks the ChangePasswordFragment beneath it to submit its
 * change.
 */
package com.briteTo.distributortransaction.manageaccount;

import android.app.Activity;

import com.briteTo.R;
import com.briteTo.investortransaction.manageaccount.ChangePasswordActivity;
import com.briteTo.investortransaction.manageaccount.ChangePasswordFragment;
import com.briteTo.investortransaction.registration.OtpFragment;
import com.briteTo.investortransaction.registration.RegistrationService;
import com.briteTo.investortransaction.registration.model.OtpResponse;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.PreferenceManager;

public class ManageAccountBaseActivity  extends DistributorBaseActivity implements OtpFragment.OtpListener {
    /**
     * Latest server answer: its otpId identifies the code to resend or verify, and its status
     * picks the message to show.
     */
    private OtpResponse otpResponse;
    /**
     * Container that holds the OTP fragment; ChangePasswordActivity and ManageAccountActivity each
     * get their own, and any other activity leaves the earlier value in place.
     */
    private int containerId;
    public void requestOtp(Activity a) {
        if(a instanceof ChangePasswordActivity){
            containerId = R.id.change_password_container;
        }else if(a instanceof ManageAccountActivity){
            containerId  = R.id.manage_account_bottom_container;
        }
        String mobileNumber = PreferenceManager.getInstance().getString("distributor_mobile_number", "");
        String email= PreferenceManager.getInstance().getString("DistributorEmail","");
        // A progress dialog is shown before the request, and every callback dismisses all dialogs
        // first via dismissDialogs.
        showLoading();
        RegistrationService.sendOtp(email, mobileNumber, new ResultListener<OtpResponse>() {

            @Override
            public void onSuccess(final OtpResponse result) {
                dismissDialogs();
                otpResponse = result;
                // Status "4" shows reg_msg_otp_not_sent and opens no OTP screen.
                if ("4".equals(result.status)) {
                    showErrorDialog(R.string.reg_msg_otp_not_sent);
                } else if ("5".equalsIgnoreCase(result.status)) {
                    // Status "5" shows a dialog that cannot be cancelled, and its button leads to
                    // showLoginRedirect.
                    new AppDialog(ManageAccountBaseActivity.this)
                            .setCancelable(false)
                            .setMessage(CommonUtils.getOtpMessageRes(result.status))
                            .setOnClickListener((dialog, which) -> {
                                dialog.dismiss();
                                if ("5".equalsIgnoreCase(result.status)) {
                                    showLoginRedirect(getApplicationContext(),"Distributor");
                                }
                            }).show();
                } else {
                    // Any other status shows its OTP_MESSAGES text, and closing that dialog opens
                    // the OTP screen.
                    showErrorWithAction(OtpFragment.OTP_MESSAGES.get(result.status), (dialog, which) -> {
                        dialog.dismiss();
                        showOtpScreen();
                    });
                }
            }

            @Override
            public void onError(byte code) {
                dismissDialogs();
                // The byte code is not used; every failure shows the same server error.
                showErrorDialog(R.string.server_internal_error);
            }
        });
    }

    private void dismissDialogs() {
        DialogUtils.dismissAllDialogs();
    }

    private void showLoading() {
        DialogUtils.showProgressDialog(this, R.string.loading);
    }

    private void showOtpScreen() {
        OtpFragment otpFragment = OtpFragment.newInstance(true);
        // add rather than replace keeps the fragment already in the container alive beneath the
        // OTP screen, and the back stack entry lets Back pop it; onOtpEntered relies on both.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.activity_enter, R.anim.fragment_replace_exit,
                        R.anim.fragment_replace_popenter, R.anim.fragment_replace_popexit)
                .add(containerId, otpFragment)
                .addToBackStack(null).commit();
    }

    @Override
    public void onResendRequested() {
        String mobileNumber = PreferenceManager.getInstance().getString("distributor_mobile_number", "");
        String email= PreferenceManager.getInstance().getString("DistributorEmail","");
        showLoading();
        // Needs the otpResponse from an earlier send; each answer replaces the stored value.
        RegistrationService.resendOtp(email, mobileNumber, otpResponse.otpId, new ResultListener<OtpResponse>() {

            @Override
            public void onSuccess(final OtpResponse result) {
                dismissDialogs();
                otpResponse = result;
                if ("4".equals(result.status)) {
                    showErrorDialog(R.string.reg_msg_otp_not_sent);
                } else if ("5".equalsIgnoreCase(result.status)) {
                    new AppDialog(ManageAccountBaseActivity.this)
                            .setCancelable(false)
                            .setMessage(CommonUtils.getOtpMessageRes(result.status))
                            .setOnClickListener((dialog, which) -> {
                                dialog.dismiss();
                                if ("5".equalsIgnoreCase(result.status)) {
                                    showLoginRedirect(getApplicationContext(),"Distributor");
                                }
                            }).show();
                } else {
                    // For a status other than "4" or "5" the OTP screen is already showing, so
                    // only the message appears and no second OTP fragment is added.
                    onPreviousMonth();
                }
            }

            @Override
            public void onError(byte code) {
                dismissDialogs();
                showErrorDialog(R.string.server_internal_error);
            }
        });
    }

    void onPreviousMonth() {
        OtpFragment otpFragment = (OtpFragment) getSupportFragmentManager().findFragmentById(containerId);
        // Shows the message for the status stored by the latest answer.
        showErrorDialog(OtpFragment.OTP_MESSAGES.get(otpResponse.status));
    }

    @Override
    public void onOtpEntered(String otp) {
        showLoading();
        RegistrationService.verifyOtp(otpResponse.otpId, otp, new ResultListener<OtpResponse>() {
            @Override
            public void onSuccess(OtpResponse result) {
                dismissDialogs();
                // A status outside "1" to "4" only closes the dialogs.
                switch (result.status) {
                    case "1": {
                        // Back runs first so the host's Back handling pops the OTP fragment, and
                        // the fragment then found in containerId is the ChangePasswordFragment
                        // beneath it.
                        onBackPressed();
                        ((ChangePasswordFragment)getSupportFragmentManager().findFragmentById(containerId)).submitChange();
                        break;
                    }
                    case "2":
                        showErrorDialog(R.string.reg_msg_otp_invalid);
                        break;
                    case "3":
                        showErrorDialog(R.string.reg_msg_otp_expired);
                        break;
                    case "4":
                        showErrorDialog(R.string.reg_msg_otp_retry_limit_reached);
                        break;
                }
            }

            @Override
            public void onError(byte code) {
                dismissDialogs();
                showErrorDialog(R.string.server_internal_error);
            }
        });
    }


}
