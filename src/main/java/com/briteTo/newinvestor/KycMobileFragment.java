/*
 * Verifies a KYC applicant by OTP on a data-bound screen. ApplicantDetails comes in through the
 * arguments and fills a KycMobileState, which the layout and a KycMobileController share, so the
 * radio choice made through the controller decides the channel used by the OTP requests. Verify
 * and resend call RegistrationService.sendOtp and keep the response. submitOtp then sends that
 * response's otpId with the typed code to verifyOtp, so a send must have succeeded before submit.
 * Success and the cancel and next actions are reported to the hosting KycListener.
 */
package com.briteTo.newinvestor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteTo.R;
import com.briteTo.databinding.KycMobileFragmentBinding;
import com.briteTo.distributortransaction.ifa.report.model.ApplicantDetails;
import com.briteTo.investortransaction.registration.RegistrationService;
import com.briteTo.investortransaction.registration.model.OtpResponse;
import com.briteTo.newinvestor.model2.KycStatus;
import com.briteTo.newinvestor.model.InvestorProfile;
import com.briteTo.newinvestor.model.InvestorSession;
import com.briteTo.newinvestor.model.NewInvestorData;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.BuildFlavor;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class KycMobileFragment extends BaseFragment implements View.OnClickListener, NewInvestorNavigator {

    private KycMobileFragmentBinding binding;
    private KycMobileState kycMobileState;
    private KycMobileController presenter;
    /**
     * Maps the send-status code from the server to the message shown after an OTP is sent; "1" and
     * "3" share the mobile message.
     */
    @SuppressLint("UseSparseArrays")
    private static final Map<String, Integer> OTP_MESSAGES = new HashMap<String, Integer>();

    private KycListener listener;
    private ApplicantDetails authenticateData;
    /**
     * Set from the applicant details in setupViews and used as contact arguments to sendOtp and by
     * selectContact.
     */
    String mobileNumber, emailAddress;
    /**
     * Latest send or resend response; submitOtp reads its otpId, so it must be non-null before a
     * submit.
     */
    private OtpResponse registrationResponse;

    static {
        OTP_MESSAGES.put("1", R.string.reg_msg_otp_sent_on_mobile);
        OTP_MESSAGES.put("2", R.string.reg_msg_otp_sent_on_email);
        OTP_MESSAGES.put("3", R.string.reg_msg_otp_sent_on_mobile);
        OTP_MESSAGES.put("4", R.string.reg_msg_otp_not_sent);
    }

    /**
     * The host passes the controller as a plain Object, so it must be a KycMobileController or the
     * cast fails.
     */
    @Override
    public void onIndicatorsChanged(Object presenter) {
        setPresenter((KycMobileController) presenter);
    }

    /**
     * The key used here must match the one read back in onCreate.
     */
    public static KycMobileFragment newInstance(ApplicantDetails authenticateData) {
        KycMobileFragment fragment = new KycMobileFragment();
        Bundle args = new Bundle();
        args.putParcelable("AUTHENTICATE_KYC", authenticateData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof KycListener) {
            listener = (KycListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            authenticateData = getArguments().getParcelable("AUTHENTICATE_KYC");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setScreenTag(getString(R.string.title_verification));
        binding = DataBindingUtil.inflate(inflater, R.layout.new_investor_kyc_mobile_fragment, container, false);
        setupViews(binding);
        return binding.getRoot();
    }

    private void setupViews(KycMobileFragmentBinding binding) {
        // A fresh state object is made on each view creation, so values typed before the view was
        // rebuilt are not carried over.
        kycMobileState = new KycMobileState();
        if (authenticateData != null) {
            String applicantMobile = authenticateData.getMskMobileNo();
            String applicantEmail = authenticateData.getMskEmail();
            String applicantMobile1 = authenticateData.getAppEmail();
            String applicantEmail1 = authenticateData.getAppMobileNo();
            String appDobDt = authenticateData.getAppDobDt();
            String appPerPincd = authenticateData.getAppPerPincd();

            mobileNumber = applicantMobile1;
            emailAddress = applicantEmail1;

            // The masked values fill the shown fields. Mobile starts as the selected channel only
            // when a masked mobile number exists.
            kycMobileState.emailValue.set(applicantEmail);
            kycMobileState.mobileValue.set(applicantMobile);
            kycMobileState.mobileEnabled.set(!TextUtils.isEmpty(applicantMobile));

            kycMobileState.mobileOptionEnabled.set(!TextUtils.isEmpty(applicantMobile));
            kycMobileState.emailOptionEnabled.set(!TextUtils.isEmpty(applicantEmail));
            // Set when either masked value is missing, for example a mobile number with no email.
            kycMobileState.emailOnlyFlag.set(TextUtils.isEmpty(applicantMobile) || TextUtils.isEmpty(applicantEmail));

            // The message depends on which unmasked value is empty. An empty applicantEmail1 gives
            // no_access_email even if applicantMobile1 is also empty. An empty applicantMobile1
            // alone gives no_access_mobile, and both present gives no_access_mobile_email.
            String accessMessage = "";
            if (TextUtils.isEmpty(applicantEmail1)) {
                accessMessage = getString(R.string.no_access_email);
            } else if (TextUtils.isEmpty(applicantMobile1)){
                accessMessage = getString(R.string.no_access_mobile);
            } else {
                accessMessage = getString(R.string.no_access_mobile_email);
            }
            // The text is stored wrapped in underline tags.
            accessMessage = "<u>"+accessMessage+"</u>";
            kycMobileState.accessMessage.set(accessMessage);
        }

        // The controller gets the same state instance, so its radio handling changes the
        // mobileEnabled value that requestOtp and submitOtp read.
        presenter = new KycMobileController(kycMobileState);
        setPresenter(presenter);

        binding.textOtpMessage.setOnClickListener(this);
        binding.btnVerify.setOnClickListener(this);
        binding.txtResendOtp.setOnClickListener(this);
        binding.btnOtpCancel.setOnClickListener(this);
        binding.btnOtpSubmit.setOnClickListener(this);
    }

    private void showLoading() {
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
    }

    /**
     * Before the view exists only the field is stored. Once the binding is there, both the
     * controller and the state are bound to the layout.
     */
    public void setPresenter(KycMobileController presenter) {
        this.presenter = presenter;
        if(binding != null) {
            binding.setListener(presenter);
            binding.setViewModel(kycMobileState);
        }
    }

    @Override
    public void onIndicatorIndexChanged(int newIndex) {}

    @Override
    public void onIndicatorNameChanged(String indicatorTitle) {}

    /**
     * Closes every dialog tracked by DialogUtils, not only the progress dialog opened by
     * showLoading.
     */
    private void hideLoading() {
        DialogUtils.dismissAllDialogs();
    }

    /**
     * Stops with a network-error dialog when offline. Otherwise it picks the contact arguments by
     * the selected channel, shows progress, and sends. The trailing arguments pass the profile
     * value, the channel flag and the KYC-access flag to the service.
     */
    private void requestOtp() {

        if (!NetworkUtils.isNetworkConnected(getContext())) {
            DialogUtils.showNetworkError(getContext());
            return;
        }

        boolean isMobile = kycMobileState.mobileEnabled.get();

        String mobile = !BuildFlavor.isProduction() ? "" : "" ;

        showLoading();

        RegistrationService.sendOtp(
                isMobile ? mobile : mobileNumber,
                isMobile ? emailAddress : "",
                new ResultListener() {
                    @Override
                    public void onSuccess(Object data) {
                        OtpResponse response = (OtpResponse) data;
                        handleOtpResponse(response);
                    }

                    @Override
                    public void onError(byte errorCode) {
                        hideLoading();

                        // Error code 20 is routed to the host activity: non-distributor users go
                        // to onSessionExpired, distributors to a login redirect. Any other code
                        // shows a generic server error.
                        if(errorCode == 20) {
                            if (!NewInvestorService.isDistributorUser()) {
                                ((DistributorBaseActivity) getActivity()).onSessionExpired(getActivity());
                            } else {
                                ((DistributorBaseActivity) getActivity()).showLoginRedirect(getContext(), "Distributor");
                            }
                        } else {
                            showMessageResId(R.string.server_internal_error);
                        }
                    }
                },true,
                getProfileMobile(),isMobile,isKycAccessible(),false);
    }

    /**
     * Status "4" shows a not-sent message and status "5" shows a dialog. Any other status marks
     * the OTP as sent and shows the matching message; for example "2" sets otpSent and shows the
     * email message.
     */
    private void handleOtpResponse(OtpResponse response) {
        hideLoading();
        registrationResponse = response;
        if ("4".equals(response.status)) {
            showMessageResId(R.string.reg_msg_otp_not_sent);
        } else if ("5".equals(response.status)) {
            // The screen is closed once this message is dismissed
            new AppDialog(getContext()).setMessage(CommonUtils.getOtpMessageRes(response.status))
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            ((DistributorBaseActivity) getActivity()).closeWithResult(getActivity());
                        }
                    }).setCancelable(true).show();
        } else {
            kycMobileState.otpSent.set(true);
            showOtpStatusMessage(response.status);
        }
    }

    /**
     * Returns the first plan's getInvestorName value, or an empty string when there is no plan or
     * the value is empty.
     */
    private String getProfileMobile() {
        String profileMobile = "";
        NewInvestorData investorData = InvestorSession.getInstance().getContact().getFirstPlan();
        if(investorData != null) {
            String modeCode = investorData.getInvestorName();
            if(!TextUtils.isEmpty(modeCode))
                profileMobile = modeCode;
        }
        return profileMobile;
    }

    /**
     * False when the session has no contact or first plan; otherwise true if the plan's KYC status
     * reports video KYC or maadhar PAN.
     */
    private boolean isKycAccessible() {
        boolean enabled = false;
        InvestorProfile contact = InvestorSession.getInstance().getContact();
        if (contact != null && contact.getFirstPlan() != null) {
            KycStatus kycStatus = contact.getFirstPlan().getInvestorProfileView();
            enabled = kycStatus.isVideoKyc() || kycStatus.isMaadharPan();
        }
        return enabled;
    }

    /**
     * Sends with the same arguments as requestOtp, but error handling differs. Here code 20 goes
     * to handleStatusCodeWithHost only for non-distributor users, and distributors get the generic
     * error.
     */
    public void resendOtp() {
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            DialogUtils.showNetworkError(getContext());
            return;
        }

        boolean isMobile = kycMobileState.mobileEnabled.get();

        String mobile = !BuildFlavor.isProduction() ? "" : "" ;

        showLoading();

        RegistrationService.sendOtp(
                isMobile ? mobile : mobileNumber,
                isMobile ? emailAddress : "",
                new ResultListener() {
                    @Override
                    public void onSuccess(Object data) {
                        OtpResponse response = (OtpResponse) data;
                        handleResendResponse(response);
                    }

                    @Override
                    public void onError(byte errorCode) {
                        hideLoading();
                        if(NewInvestorService.isDistributorUser() || errorCode != 20) {
                            showMessageResId(R.string.server_internal_error);
                        } else {
                            handleStatusCodeWithHost(errorCode);
                        }
                    }
                },true,getProfileMobile(),isMobile,isKycAccessible(),false);
    }

    /**
     * Unlike handleOtpResponse this leaves otpSent unchanged. It still replaces
     * registrationResponse, so a later submit uses the newest otpId.
     */
    private void handleResendResponse(OtpResponse response) {
        hideLoading();
        registrationResponse = response;
        if ("4".equals(response.status)) {
            showMessageResId(R.string.reg_msg_otp_not_sent);
        } else if ("5".equals(response.status)) {
            new AppDialog(getContext()).setMessage(CommonUtils.getOtpMessageRes(response.status))
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            ((DistributorBaseActivity) getActivity()).closeWithResult(getActivity());
                        }
                    }).setCancelable(true).show();
        } else {
            showOtpStatusMessage(response.status);
        }
    }


    private void showOtpStatusMessage(String status) {
        // An empty status shows nothing; otherwise the status is looked up in OTP_MESSAGES.
        if (!TextUtils.isEmpty(status)) {
            int otpMsgRes = OTP_MESSAGES.get(status);
            showMessageResId(otpMsgRes);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_access_verify:
                if(listener != null) {
                    listener.onNextMonth();
                }
                break;
            case R.id.btn_verify:
                requestOtp();
                break;
            case R.id.txt_resend_otp:
                resendOtp();
                break;
            case R.id.btn_otp_cancel:
                // Either button dismisses the dialog; only the positive button, with a listener
                // present, reports onPreviousMonth.
                new AppDialog(getContext())
                        .setTitle(R.string.kyc_cancel_title)
                        .setMessage(R.string.kyc_cancel_msg)
                        .setPositiveButtonText(R.string.strc_yes)
                        .setNegativeButtonText(R.string.strc_no)
                        .setOnClickListener((dialog, which) -> {
                            dialog.dismiss();
                            if(DialogInterface.BUTTON_POSITIVE == which && listener != null) {
                                listener.onPreviousMonth();
                            }
                        }).show();
                break;
            case R.id.btn_otp_submit:
                // otpValue is filled from the layout through data binding.
                String otp = kycMobileState.otpValue.get();
                if (validateOtp(otp)) {
                    submitOtp(otp);
                }
                break;
        }
    }

    /**
     * Checks only that something was entered; length and digits are left to the server.
     */
    private boolean validateOtp(String otp) {
        boolean isValid = true;
        if (TextUtils.isEmpty(otp)) {
            showMessageResId(R.string.ekyc_otp_enter_otp);
            isValid = false;
        }
        return isValid;
    }

    /**
     * Sends the stored otpId with the code. The contact argument is selectContact when KYC is
     * accessible and the profile value otherwise.
     */
    private void submitOtp(String otp) {

        if (!NetworkUtils.isNetworkConnected(getContext())) {
            DialogUtils.showNetworkError(getContext());
            return;
        }

        boolean isMobile = kycMobileState.mobileEnabled.get();

        showLoading();

        RegistrationService.verifyOtp(registrationResponse.otpId, otp,
                new ResultListener() {
                    @Override
                    public void onSuccess(Object data) {
                        OtpResponse response = (OtpResponse) data;
                        handleVerifyResponse(response);
                    }

                    @Override
                    public void onError(byte errorCode) {
                        hideLoading();
                        if(errorCode == 20) {
                            if (NewInvestorService.isDistributorUser()) {
                                ((DistributorBaseActivity) getActivity()).showLoginRedirect(getContext(), "Distributor");
                            } else {
                                ((DistributorBaseActivity) getActivity()).onSessionExpired(getActivity());
                            }
                        } else {
                            showMessageResId(R.string.server_internal_error);
                        }
                    }
                },true,
                isKycAccessible() ? selectContact(isMobile) : getProfileMobile(),isMobile,isKycAccessible(),false);
    }

    /**
     * Status "1" reports success, "2" to "4" show invalid, expired or retry-limit messages, and
     * any other status only hides the progress dialog.
     */
    private void handleVerifyResponse(OtpResponse response) {
        hideLoading();
        switch (response.status) {
            case "1":
                onOtpVerified();
                break;
            case "2":
                showMessageResId(R.string.reg_msg_otp_invalid);
                break;
            case "3":
                showMessageResId(R.string.reg_msg_otp_expired);
                break;
            case "4":
                showMessageResId(R.string.reg_msg_otp_retry_limit_reached);
                break;
            default:
                break;
        }
    }

    /**
     * Returns emailAddress when the mobile channel is selected and mobileNumber otherwise.
     */
    private String selectContact(boolean isMobile){
        return isMobile ? emailAddress : mobileNumber;
    }

    private void onOtpVerified() {
        if (listener != null) {
            // Success is reported with true.
            listener.onVerificationChanged(true);
        }
    }

    public interface KycListener{
        void onDateChanged(org.threeten.bp.LocalDate selectedDate);
        void onVerificationChanged(boolean isAuthenticate);
        void onNextMonth();
        void onPreviousMonth();
    }
}
