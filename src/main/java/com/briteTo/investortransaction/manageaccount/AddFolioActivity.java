/*
 * Runs the add-folio flow for an investor: pick an investor, request an OTP for their email and
 * mobile, verify the code the user types, add the folio, then reload the folio list and close. On
 * phones an AddFolioFragment is shown first and reports the chosen investor through
 * onInvestorSelected. On tablets the investor arrives in the launch intent and the OTP is
 * requested at once. The registrationData and otpResponse fields carry state from step to step:
 * resend and verify use the otpId from the latest OTP reply, and addFolio sends the chosen
 * investor's folio details. Every network step shows a progress dialog and dismisses all dialogs
 * when its callback returns.
 */
package com.briteTo.investortransaction.manageaccount;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.briteTo.R;
import com.briteTo.investortransaction.manageaccount.a.StatusResponse;
import com.briteTo.investortransaction.registration.OtpFragment;
import com.briteTo.investortransaction.registration.RegistrationService;
import com.briteTo.investortransaction.registration.model.OtpResponse;
import com.briteTo.investortransaction.registration.model.RegistrationData;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.ScreenUtils;

/**
 * Listens to both the investor picker and the OTP screen, so both fragments drive this one flow
 * through the callbacks below.
 */
public class AddFolioActivity extends DistributorBaseActivity implements AddFolioFragment.FolioFoundListener,
        OtpFragment.OtpListener {

    /**
     * Investor chosen for this flow. It is set from the intent extra on tablets or by
     * onInvestorSelected on phones, and is read by every OTP and add-folio request.
     */
    private RegistrationData registrationData;
    /**
     * Latest send or resend reply. Its status becomes the OTP screen's key and its otpId is sent
     * on resend and verify, so it must be set by a send before either of those runs.
     */
    private OtpResponse otpResponse;

    /**
     * Stores the investor under the extra key that onCreate reads back on tablets.
     * ManageAccountActivity passes null here on phones, where that extra is never read.
     */
    public static Intent createIntent(final Context context, RegistrationData registrationData) {
        final Intent intent = new Intent(context, AddFolioActivity.class);
        intent.putExtra("CHECK_FOLIO_OUTPUT", registrationData);
        return intent;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageTitle(getString(R.string.add_folio));
        showBackButton();
        addContentLayout(R.layout.activity_add_folio);
        // Tablets skip the picker and go straight to the OTP request. Phones first show
        // AddFolioFragment, whose choice comes back through onInvestorSelected.
        if (ScreenUtils.isTablet(this)) {
            // On tablets this extra must be non-null, because requestOtp reads email and
            // mobile from it right away.
            registrationData = getIntent().getParcelableExtra("CHECK_FOLIO_OUTPUT");
            setPanelWidth(R.id.activity_add_folio);
            requestOtp();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_add_folio, new AddFolioFragment())
                    .commit();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Panel width is reapplied only on tablets, matching onCreate, so the panel keeps its size
        // after rotation.
        if (ScreenUtils.isTablet(this)) {
            setPanelWidth(R.id.activity_add_folio);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onInvestorSelected(RegistrationData investor) {
        // Must be stored before requestOtp, which reads email and mobile from this field.
        registrationData = investor;
        requestOtp();
    }

    // requests an OTP for the selected investor and shows the OTP screen
    private void requestOtp() {
        final String email = CommonUtils.nullToEmpty(registrationData.getEmail());
        final String mobile = CommonUtils.nullToEmpty(registrationData.getMobile());
        // With no connection only the network error dialog appears. No loading dialog is shown and
        // no request is sent.
        if (!NetworkUtils.isNetworkConnected(this)) {
            DialogUtils.showNetworkError(this);
        } else {
            showLoading();
            RegistrationService.sendOtp(email, mobile, new ResultListener() {
                @Override
                public void onSuccess(final Object response) {
                    handleOtpResponse((OtpResponse) response);
                }

                // The reply is saved before branching, so a later resend or verify uses its otpId
                // even when an error is shown. Status "4" shows the not-sent error. Status "5"
                // shows a message that cannot be cancelled, and tapping its button leads to the
                // login redirect. Any other status opens the OTP screen.
                public void handleOtpResponse(final OtpResponse result) {
                    dismissLoading();
                    otpResponse = result;
                    if ("4".equals(result.status)) {
                        showErrorDialog(R.string.reg_msg_otp_not_sent);
                    } else if ("5".equalsIgnoreCase(result.status)) {
                        new AppDialog(AddFolioActivity.this)
                                .setCancelable(false)
                                .setMessage(CommonUtils.getOtpMessageRes(result.status))
                                .setOnClickListener((d, w) -> {
                                    d.dismiss();
                                    if ("5".equalsIgnoreCase(result.status)) {
                                        showLoginRedirect(AddFolioActivity.this, "Investor");
                                    }
                                })
                                .show();
                    } else {
                        showOtpFragment();
                    }
                }

                @Override
                public void onError(final byte errorCode) {
                    dismissLoading();
                    // Error code 0x14 sends the user to the login redirect with the "Investor"
                    // role. Any other code shows the generic server error dialog.
                    if (errorCode == 0x14) {
                        showLoginRedirect(AddFolioActivity.this, "Investor");
                    } else {
                        showErrorDialog(R.string.server_internal_error);
                    }
                }
            }, false, "", false, false, false);
        }
    }

    private void showLoading() {
        DialogUtils.showProgressDialog(this, R.string.loading);
    }

    private void dismissLoading() {
        DialogUtils.dismissAllDialogs();
    }

    /**
     * The OTP screen is keyed by the send status. Tablets add it over the current content with no
     * back stack entry. Phones replace the picker with animations and push a back stack entry, so
     * Back returns to the picker.
     */
    private void showOtpFragment() {
        final OtpFragment fragment = OtpFragment.newInstance(false);
        fragment.setOtpKey(otpResponse.status);
        if (ScreenUtils.isTablet(this)) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_add_folio, fragment)
                    .commit();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.activity_enter, R.anim.fragment_replace_exit, R.anim.fragment_replace_popenter, R.anim.fragment_replace_popexit)
                    .replace(R.id.activity_add_folio, fragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    @Override
    public void onResendRequested() {
        // Called from the OTP screen. The resend sends otpResponse.otpId, so it depends on an
        // earlier send having returned a reply.
        requestOtpAgain();
    }

    // requests the OTP again and refreshes the OTP screen
    private void requestOtpAgain() {
        final String email = CommonUtils.nullToEmpty(registrationData.getEmail());
        final String mobile = CommonUtils.nullToEmpty(registrationData.getMobile());
        if (!NetworkUtils.isNetworkConnected(this)) {
            DialogUtils.showNetworkError(this);
        } else {
            showLoading();
            // Status handling matches the first send, except that on success the OTP screen
            // already shown is updated instead of a new one being added.
            RegistrationService.resendOtp(email, mobile, otpResponse.otpId, new ResultListener() {
                @Override
                public void onSuccess(final Object response) {
                    handleOtpResponse((OtpResponse) response);
                }

                public void handleOtpResponse(final OtpResponse result) {
                    dismissLoading();
                    otpResponse = result;
                    if ("4".equals(result.status)) {
                        showErrorDialog(R.string.reg_msg_otp_not_sent);
                    } else if ("5".equalsIgnoreCase(result.status)) {
                        new AppDialog(AddFolioActivity.this)
                                .setCancelable(false)
                                .setMessage(CommonUtils.getOtpMessageRes(result.status))
                                .setOnClickListener((d, w) -> {
                                    d.dismiss();
                                    if ("5".equalsIgnoreCase(result.status)) {
                                        showLoginRedirect(AddFolioActivity.this, "Investor");
                                    }
                                })
                                .show();
                    } else {
                        refreshOtpFragment();
                    }
                }

                @Override
                public void onError(final byte errorCode) {
                    dismissLoading();
                    if (errorCode == 0x14) {
                        showLoginRedirect(AddFolioActivity.this, "Investor");
                    } else {
                        showErrorDialog(R.string.server_internal_error);
                    }
                }
            }, false, "", false, false, false);
        }
    }

    /**
     * Looks up whatever fragment fills the container. Only if it is the OTP screen is its key
     * updated to the new status; otherwise the new reply is kept in otpResponse only.
     */
    private void refreshOtpFragment() {
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.activity_add_folio);
        if (fragment instanceof OtpFragment) {
            ((OtpFragment) fragment).setOtpKey(otpResponse.status);
        }
    }

    @Override
    public void onOtpEntered(String otp) {
        // The entered code goes straight to onSyncError, which runs the verification.
        onSyncError(otp);
    }

    // verifies the entered OTP
    private void onSyncError(String otp) {
        if (!NetworkUtils.isNetworkConnected(this)) {
            DialogUtils.showNetworkError(this);
        } else {
            showLoading();
            // Sends the otpId from the latest send or resend together with the typed code.
            RegistrationService.verifyOtp(otpResponse.otpId, otp, new ResultListener() {
                @Override
                public void onSuccess(final Object response) {
                    handleVerifyResponse((OtpResponse) response);
                }

                public void handleVerifyResponse(final OtpResponse result) {
                    dismissLoading();
                    // Only status "1" goes on to addFolio. Statuses "2", "3" and "4" show the
                    // invalid, expired and retry-limit errors. Any other status closes the loading
                    // dialog and shows nothing.
                    switch (result.status) {
                        case "1":
                            addFolio();
                            break;
                        case "2":
                            // invalid
                            showErrorDialog(R.string.reg_msg_otp_invalid);
                            break;
                        case "3":
                            // expired
                            showErrorDialog(R.string.reg_msg_otp_expired);
                            break;
                        case "4":
                            showErrorDialog(R.string.reg_msg_otp_retry_limit_reached);
                            break;
                    }
                }

                @Override
                public void onError(final byte errorCode) {
                    dismissLoading();
                    if (errorCode == 0x14) {
                        showLoginRedirect(AddFolioActivity.this, "Investor");
                    } else {
                        showErrorDialog(R.string.server_internal_error);
                    }
                }
            }, false, "", false, false, false);
        }
    }

    private void addFolio() {
        if (!NetworkUtils.isNetworkConnected(this)) {
            DialogUtils.showNetworkError(this);
        } else {
            showLoading();
            // Sends the stored investor's folio number, check digit, email and mobile. Unlike the
            // OTP calls, these values are passed as they are, without nullToEmpty.
            ManageAccountService.addFolio(registrationData.getFolioNo(), registrationData.getChkDigit(), registrationData.getEmail(), registrationData.getMobile(), new ResultListener() {
                @Override
                public void onSuccess(final Object response) {
                    handleAddFolioResponse((StatusResponse) response);
                }

                public void handleAddFolioResponse(final StatusResponse result) {
                    dismissLoading();
                    // A numeric statusCode of zero means success. Any other value shows the
                    // statusMessage text from the server.
                    if (result.statusCode == 0d) {
                        showSuccessAndContinue();
                    } else {
                        // show error message
                        showErrorMessage(result.statusMessage);
                    }
                }

                @Override
                public void onError(final byte errorCode) {
                    dismissLoading();
                    if (errorCode == 0x14) {
                        showLoginRedirect(AddFolioActivity.this, "Investor");
                    } else {
                        showErrorDialog(R.string.server_internal_error);
                    }
                }
            });
        }
    }

    /**
     * The flow continues only when the user taps the dialog's button, which dismisses it and
     * starts completeFlow.
     */
    private void showSuccessAndContinue() {
        new AppDialog(this)
                .setMessage(R.string.add_folio_successful)
                .setOnClickListener((d, w) -> {
                    d.dismiss();
                    completeFlow();
                })
                .show();
    }

    /**
     * Reloads the folio list before leaving, so the activity finishes only after that call
     * succeeds. On error it stays open and shows either the login redirect or the server error.
     */
    private void completeFlow() {
        showLoading();
        ManageAccountService.fetchFolioList(new ResultListener() {
            @Override
            public void onSuccess(final Object response) {
                handleCompleteResponse((Void) response);
            }

            public void handleCompleteResponse(final Void v) {
                dismissLoading();
                finish();
            }

            @Override
            public void onError(final byte errorCode) {
                dismissLoading();
                if (errorCode == 0x14) {
                    showLoginRedirect(AddFolioActivity.this, "Investor");
                } else {
                    showErrorDialog(R.string.server_internal_error);
                }
            }
        });
    }
}
