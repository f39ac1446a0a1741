/*
 * Runs investor self-registration as a chain of fragments in one container: folio lookup, then
 * username and password, then OTP entry. Each fragment reports back through a listener method
 * here, which stores what it received and either moves to the next step or calls
 * RegistrationService. The steps depend on order: registrationData must be set before any OTP
 * request, and otpResponse must hold a sendOtp result before a resend or a verification. An OTP
 * whose verification returns status 1 triggers the final registration submit, whose success dialog
 * finishes the activity.
 */
package com.briteTo.investortransaction.registration;

import android.content.res.Configuration;
import android.os.Bundle;

import com.briteTo.R;
import com.briteTo.investortransaction.registration.model.OtpResponse;
import com.briteTo.investortransaction.registration.model.RegistrationData;
import com.briteTo.investortransaction.registration.model.StatusResponse;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.ScreenUtils;

/**
 * Activity class for all Investor Registration related fragments.
 */
public class InvestorRegistrationActivity extends DistributorBaseActivity
        implements UsernamePasswordFragment.UsernamePasswordListener,
        FolioRegistrationFragment.FolioListener, OtpFragment.OtpListener {
    /**
     * Investor chosen on the folio step. Its email and mobile receive the OTPs, and it is sent
     * with the final registration.
     */
    private RegistrationData registrationData;
    /**
     * Credentials from the username and password step, held until the final submit.
     */
    private String email;
    private String password;
    /**
     * Last OTP reply. Its otpId feeds resend and verify, and its status is handed to the OTP
     * fragment as the key.
     */
    private OtpResponse otpResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_investor_registration);
        applyPanelWidth();
        setUpActionBar();
        showFolioRegistration();
    }

    private void setUpActionBar() {
        showBackButton();
        setPageTitle(getString(R.string.investor_registration_page_title));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyPanelWidth();
    }

    /**
     * Runs at creation and after each configuration change; only tablets set the container's panel
     * width.
     */
    private void applyPanelWidth() {
        if (ScreenUtils.isTablet(this)) {
            setPanelWidth(R.id.investor_registration_container);
        }
    }

    private void showFolioRegistration() {
        FolioRegistrationFragment fragment = new FolioRegistrationFragment();
        // The first step is added without a back stack entry, while the later steps are pushed
        // with addToBackStack, so back from a later step returns to the one before it.
        getSupportFragmentManager().beginTransaction().add(R.id.investor_registration_container, fragment).commit();
    }

    @Override
    public void onInvestorSelected(RegistrationData registrationData) {
        this.registrationData = registrationData;
        showUsernamePassword();
    }

    /**
     * Slides the credential step in with custom enter, exit and pop animations, replacing the
     * folio step.
     */
    private void showUsernamePassword() {
        UsernamePasswordFragment UsernamePasswordFragment = new UsernamePasswordFragment();

        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.activity_enter, R.anim.fragment_replace_exit,
                R.anim.fragment_replace_popenter, R.anim.fragment_replace_popexit)
                .replace(R.id.investor_registration_container, UsernamePasswordFragment)
                .addToBackStack(null).commit();
    }


    @Override
    public void onCredentialsEntered(String email, String password) {
        this.email = email;
        this.password = password;
        requestOtp();
    }

    private void requestOtp() {
        // A null email or mobile is sent as an empty string.
        final String email = CommonUtils.nullToEmpty(registrationData.getEmail());
        final String mobile = CommonUtils.nullToEmpty(registrationData.getMobile());
        showLoading();
        RegistrationService.sendOtp(email, mobile,
                new ResultListener() {
                    @Override
                    public void onSuccess(Object response) {
                        handleOtpResponse((OtpResponse) response);
                    }

                    public void handleOtpResponse(final OtpResponse response) {
                        dismissLoading();
                        otpResponse = response;
                        // Status 4 shows the not-sent error. Status 5 shows its message in a
                        // non-cancellable dialog whose OK finishes the activity. Any other status
                        // opens the OTP screen. Comparing with the constant first means a null
                        // status falls through to the OTP screen instead of throwing.
                        if ("4".equals(response.status)) {
                            showErrorDialog(R.string.reg_msg_otp_not_sent);
                        } else if ("5".equalsIgnoreCase(response.status)) {
                            new AppDialog(InvestorRegistrationActivity.this)
                                    .setCancelable(false)
                                    .setMessage(CommonUtils.getOtpMessageRes(response.status))
                                    .setPositiveListener((dialog, which) -> {
                                        dialog.dismiss();
                                        if ("5".equalsIgnoreCase(response.status)) {
                                            finish();
                                        }
                                    })
                                    .show();
                        } else {
                            showOtpScreen();
                        }
                    }

                    @Override
                    public void onError(byte errorCode) {
                        dismissLoading();
                        showErrorDialog(R.string.server_internal_error);
                    }
                }, false, "", false, false, false
        );
    }

    private void showLoading() {
        DialogUtils.showProgressDialog(this, R.string.loading);
    }

    private void dismissLoading() {
        DialogUtils.dismissAllDialogs();
    }

    private void showOtpScreen() {
        // The OTP fragment is given the status of the last reply as its key before it replaces the
        // credential step.
        OtpFragment fragment = OtpFragment.newInstance(false);
        fragment.setOtpKey(otpResponse.status);
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.activity_enter, R.anim.fragment_replace_exit,
                R.anim.fragment_replace_popenter, R.anim.fragment_replace_popexit)
                .replace(R.id.investor_registration_container, fragment)
                .addToBackStack(null).commit();
    }

    @Override
    public void onResendRequested() {
        // Resends using the otpId of the last reply; the new reply then replaces otpResponse.
        final String email = CommonUtils.nullToEmpty(registrationData.getEmail());
        final String mobile = CommonUtils.nullToEmpty(registrationData.getMobile());
        showLoading();
        RegistrationService.resendOtp(email, mobile, otpResponse.otpId,
                new ResultListener() {
                    @Override
                    public void onSuccess(Object response) {
                        handleOtpResponse((OtpResponse) response);
                    }

                    public void handleOtpResponse(final OtpResponse response) {
                        dismissLoading();
                        otpResponse = response;
                        // The two checks are separate. Status 4 shows the error and then, not
                        // being 5, also refreshes the key on the OTP fragment. Status 5 ends in
                        // the finishing dialog. Any other status only refreshes the key.
                        if ("4".equals(response.status)) {
                            showErrorDialog(R.string.reg_msg_otp_not_sent);
                        }
                        if ("5".equalsIgnoreCase(response.status)) {
                            new AppDialog(InvestorRegistrationActivity.this)
                                    .setCancelable(false)
                                    .setMessage(CommonUtils.getOtpMessageRes(response.status))
                                    .setPositiveListener((dialog, which) -> {
                                        dialog.dismiss();
                                        if ("5".equalsIgnoreCase(response.status)) {
                                            finish();
                                        }
                                    })
                                    .show();
                        } else {
                            onNewClientRequested();
                        }
                    }

                    @Override
                    public void onError(byte errorCode) {
                        dismissLoading();
                        showErrorDialog(R.string.server_internal_error);
                    }
                }, false, "", false, false, false);
    }

    /**
     * Casts the fragment in the container to OtpFragment, which holds only once the OTP screen has
     * been shown, and hands it the latest status.
     */
    void onNewClientRequested() {
        OtpFragment fragment = (OtpFragment)
                getSupportFragmentManager().findFragmentById(R.id.investor_registration_container);
        fragment.setOtpKey(otpResponse.status);
    }

    @Override
    public void onOtpEntered(final String syncOtp) {
        showLoading();
        RegistrationService.verifyOtp(otpResponse.otpId, syncOtp, new ResultListener() {
            @Override
            public void onSuccess(Object response) {
                handleOtpResponse((OtpResponse) response);
            }

            public void handleOtpResponse(final OtpResponse response) {
                dismissLoading();
                // Status 1 goes on to submit the registration with the same OTP; statuses 2, 3 and
                // 4 show the invalid, expired and retry-limit errors; any other status only
                // removes the progress dialog.
                switch (response.status) {
                    case "1":
                        onSyncError(syncOtp);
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
                }
            }

            @Override
            public void onError(byte errorCode) {
                dismissLoading();
                showErrorDialog(R.string.server_internal_error);
            }
        }, false, "", false, false, false);
    }

    /**
     * Submits the OTP together with registrationData, email and password. Only a numeric status of
     * exactly 1.0 counts as success; anything else, or a request error, shows the server error
     * message.
     */
    private void onSyncError(final String syncOtp) {
        showLoading();
        RegistrationService.submitRegistration(syncOtp, registrationData, email, password,
                new ResultListener() {
                    @Override
                    public void onSuccess(Object response) {
                        handleStatusResponse((StatusResponse) response);
                    }

                    public void handleStatusResponse(StatusResponse response) {
                        dismissLoading();
                        if (response.status == 1.0) {
                            isDistributorHome();
                        } else {
                            showErrorDialog(R.string.server_internal_error);
                        }
                    }

                    @Override
                    public void onError(byte errorCode) {
                        dismissLoading();
                        showErrorDialog(R.string.server_internal_error);
                    }
                });
    }

    /**
     * Shows the user-created message; OK dismisses it and finishes the activity, ending the
     * registration flow.
     */
    private void isDistributorHome() {
        new AppDialog(this)
                .setMessage(R.string.reg_msg_user_creation_success)
                .setPositiveListener((dialog, which) -> {
                    dialog.dismiss();
                    finish();
                })
                .show();
    }
}
