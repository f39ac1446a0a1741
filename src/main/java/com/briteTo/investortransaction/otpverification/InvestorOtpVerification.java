/*
 * Screen that checks a one-time password for an investor. onCreate reads the OTP id, mobile and
 * email from the launching intent, then hosts OtpSendFragment, which calls back here to verify a
 * code or to ask for a resend. Verification sends the current otpId and the code to
 * RegistrationService.verifyOtp: status "1" sets result code 100 and closes the screen, while
 * statuses "2" to "4" show errors. A resend passes email, mobile and the old otpId and, unless the
 * status is "4", stores the returned otpId, so later checks use the new id. Every call shows a
 * progress dialog, and both the success and error paths dismiss it.
 */
package com.briteTo.investortransaction.otpverification;

import android.content.res.Configuration;
import android.os.Bundle;

import com.briteTo.R;
import com.briteTo.investortransaction.registration.RegistrationService;
import com.briteTo.investortransaction.registration.model.OtpResponse;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.NetworkUtils;

public class InvestorOtpVerification extends DistributorBaseActivity implements OtpSendFragment.SendOtpListener {
    /**
     * These three fields are shared by both callbacks; otpId is replaced after each accepted
     * resend.
     */
    private String otpId;
    private String mobileNumber;
    private String email;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageTitle(getString(R.string.enter_otp_transaction));
        showBackButton();
        addContentLayout(R.layout.investor_otp_layout);
        setPanelWidth(R.id.verify_otp_tab_layout);
        // The intent extras are read before the fragment is added, so the fields are set before
        // any callback from the fragment can run.
        onNextMonth();
        onRequestCallBack();
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onNewClientRequested() {//Resend OTP
        // Both values go through CommonUtils.nullToEmpty because the intent extras they came from
        // can be null.
        String email = CommonUtils.nullToEmpty(this.email);
        String mobile = CommonUtils.nullToEmpty(mobileNumber);

        DialogUtils.showProgressDialog(this, R.string.loading);
        RegistrationService.resendOtp(email, mobile, otpId, new ResultListener() {
            @Override
            public void onSuccess(final Object response) {
                handleOtpResponse((OtpResponse) response);
            }

            public void handleOtpResponse(final OtpResponse response) {
                DialogUtils.dismissAllDialogs();
                // Status "4" shows the not-sent error and keeps the old otpId; every other status
                // shows a message chosen by getOtpMessageRes in a non-cancelable dialog.
                if ("4".equals(response.status)) {
                    showErrorDialog(R.string.reg_msg_otp_not_sent);
                } else {
                    new AppDialog(InvestorOtpVerification.this).setCancelable(false).setMessage(CommonUtils.getOtpMessageRes(response.status)).setOnClickListener((dialog, which) -> {
                        dialog.dismiss();
                        // Only status "5" sends the user to the investor login, and only after the
                        // dialog's button is pressed.
                        if ("5".equalsIgnoreCase(response.status)) {
                            showLoginRedirect(getApplicationContext(), "Investor");
                        }
                    }).show();
                    // This runs as soon as the dialog is shown, not when it is dismissed, so a
                    // code entered afterwards is checked against the new id.
                    otpId = response.otpId;
                }
            }

            @Override
            public void onError(byte errorCode) {
                // Any resend error code, whatever its value, ends in the same generic server
                // error.
                DialogUtils.dismissAllDialogs();
                showErrorDialog(R.string.server_internal_error);
            }
        });
    }

    @Override
    public void onSyncError(String code) { //verify OTP
        // With no network, only the network error is shown and no progress dialog or request is
        // started.
        if (!NetworkUtils.isNetworkConnected(this)) {
            DialogUtils.showNetworkError(this);
        } else {
            DialogUtils.showProgressDialog(this, R.string.loading);
            RegistrationService.verifyOtp(otpId, code, new ResultListener() {
                @Override
                public void onSuccess(final Object response) {
                    handleOtpResponse((OtpResponse) response);
                }

                public void handleOtpResponse(final OtpResponse response) {
                    DialogUtils.dismissAllDialogs();
                    // Status "1" means the code was accepted; "2" invalid, "3" expired and "4"
                    // retry limit each show their own error, and any other status just closes the
                    // progress dialog.
                    switch (response.status) {
                        case "1":
                            onPreviousMonth();
                            break;
                        case "2":
                            showErrorDialog(R.string.reg_msg_otp_invalid);
                            break;
                        case "3":
                            showErrorDialog(R.string.reg_msg_otp_expired);
                            break;
                        case "4":
                            showErrorDialog(R.string.reg_msg_otp_retry_limit_reached);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onError(byte errorCode) {
                    DialogUtils.dismissAllDialogs();
                    // Error code 20 sends the user to the investor login; every other code shows
                    // the generic server error.
                    if (errorCode == 20) {
                        showLoginRedirect(getApplicationContext(), "Investor");
                    } else {
                        showErrorDialog(R.string.server_internal_error);
                    }
                }
            });
        }
    }

    public void onNextMonth() {
        // The keys, including "mobielNumber" as spelled, must match those the launching screen put
        // in the intent; a missing extra leaves its field null.
        otpId = getIntent().getStringExtra("otpid");
        mobileNumber = getIntent().getStringExtra("mobielNumber");
        email = getIntent().getStringExtra("email");
    }

    public void onPreviousMonth() {
        // Result code 100 is what the calling screen receives after a successful verification.
        setResult(100);
        finish();
    }

    public void onRequestCallBack() {
        // The fragment attaches to this activity, which becomes its SendOtpListener.
        FragmentNavigator.replaceFragment(this, R.id.verify_otp_container, new OtpSendFragment());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The panel width is set again on every configuration change so the layout follows the new
        // screen size.
        setPanelWidth(R.id.verify_otp_tab_layout);
    }

}
