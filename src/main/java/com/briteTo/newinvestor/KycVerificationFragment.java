/*
 * Asks the user for a date of birth and a pincode, sends them with the plan's investor name to
 * IfaTransactionService.fetchTaxStatements, and acts on the returned applicant status. The
 * expected date of birth and pincode arrive as fragment arguments from newInstance. The host,
 * reached through KycMobileFragment.KycListener, is asked for date selection and told of success
 * or cancellation. Typed values live in a PhoneInputState bound to the layout, with countryCode
 * holding the date text and phoneNumber the pincode.
 */
package com.briteTo.newinvestor;

import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteTo.R;
import com.briteTo.databinding.NewInvestorKycBinding;
import com.briteTo.distributortransaction.ifa.api.IfaTransactionService;
import com.briteTo.distributortransaction.ifa.report.model.ApplicantDetails;
import com.briteTo.distributortransaction.ifa.request.UserProfileRequest;
import com.briteTo.newinvestor.model.InvestorDetails;
import com.briteTo.newinvestor.model.InvestorProfile;
import com.briteTo.newinvestor.model.InvestorSession;
import com.briteTo.newinvestor.model.NewInvestorData;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;

import java.util.ArrayList;

import org.threeten.bp.format.DateTimeFormatter;

public class KycVerificationFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Turns the picked date into text such as "05-03-1990" for 5 March 1990. That text is sent in
     * the request and compared with the DOB argument.
     */
    private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private String dob;
    private String pincode;
    private PhoneInputState viewModel;
    /**
     * Today until setDateOfBirth runs; passed to the host whenever the date field or its icon is
     * tapped.
     */
    private org.threeten.bp.LocalDate selectedDate = org.threeten.bp.LocalDate.now();
    /**
     * Stays null when the context does not implement KycListener. Every use checks for that, so
     * the screen then simply sends no navigation.
     */
    private KycMobileFragment.KycListener navigationListener;
    private NewInvestorKycBinding binding;

    /**
     * The stored date of birth and pincode are what handleApplicantStatus later compares with the
     * typed values.
     */
    public static KycVerificationFragment newInstance(String dob, String pincode) {
        KycVerificationFragment fragment = new KycVerificationFragment();
        Bundle args = new Bundle();
        args.putString("DOB", dob);
        args.putString("PINCODE", pincode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof KycMobileFragment.KycListener) {
            navigationListener = (KycMobileFragment.KycListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            dob = getArguments().getString("DOB");
            pincode = getArguments().getString("PINCODE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setScreenTag(getString(R.string.title_verification));
        binding = (NewInvestorKycBinding) DataBindingUtil.inflate(inflater, R.layout.new_investor_kyc_fragment, container, false);
        bindViews(binding);
        return binding.getRoot();
    }

    private void bindViews(NewInvestorKycBinding viewBinding) {
        viewModel = new PhoneInputState();
        viewBinding.cancelButton.setOnClickListener(this);
        viewBinding.submitButton.setOnClickListener(this);
        viewBinding.dobIcon.setOnClickListener(this);
        viewBinding.inputOne.setOnClickListener(this);

        // Caps the second input at 6 characters.
        viewBinding.inputTwo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        viewBinding.setViewModel(viewModel);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_cancel:
                // Cancelling asks for confirmation. Either button dismisses the dialog, but only
                // the positive one calls onPreviousMonth on the host.
                new AppDialog(getContext())
                        .setTitle(R.string.kyc_cancel_title)
                        .setMessage(R.string.kyc_cancel_msg)
                        .setPositiveButtonText(R.string.strc_yes)
                        .setNegativeButtonText(R.string.strc_no)
                        .setOnClickListener((dialog, which) -> {
                            dialog.dismiss();
                            if (DialogInterface.BUTTON_POSITIVE == which) {
                                if (navigationListener != null) {
                                    navigationListener.onPreviousMonth();
                                }
                            }
                        }).show();

                break;

            case R.id.btn_submit:
                validateInputs();
                break;

            case R.id.kyc_dob_icon:
            case R.id.edit_dob:
                if (navigationListener != null) {
                    navigationListener.onDateChanged(selectedDate);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Reads countryCode as the date and phoneNumber as the pincode. The date is checked first, so
     * with both empty only select_dob is shown.
     */
    private void validateInputs() {
        String dob = viewModel.countryCode.get();
        String pincode = viewModel.phoneNumber.get();
        if (TextUtils.isEmpty(dob)) {
            showMessageResId(R.string.select_dob);
        } else if (TextUtils.isEmpty(pincode)) {
            showMessageResId(R.string.enter_pincode);
        } else {
            fetchDistributorDetails();
        }
    }

    /**
     * Returns the first plan's investor name, or an empty string when the plan or name is missing;
     * it is sent as the request's PAN.
     */
    private String getBrokerCode() {
        NewInvestorData plan = InvestorSession.getInstance().getContact().getFirstPlan();
        if (plan != null && !TextUtils.isEmpty(plan.getInvestorName())) {
            return plan.getInvestorName();
        }
        return "";
    }

    /**
     * Without a network, only the network error is shown. Otherwise a progress dialog stays up
     * until the callback dismisses all dialogs, on success or on error, before the result is
     * handled.
     */
    private void fetchDistributorDetails() {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            IfaTransactionService ifaService = new IfaTransactionService(true,
                    false, true);
            if (ifaService != null) {
                UserProfileRequest request = new UserProfileRequest();
                request.setPan(getBrokerCode());
                request.mode = "DP";
                request.dob = viewModel.countryCode.get();
                request.pinCode = viewModel.phoneNumber.get();

                ifaService.fetchTaxStatements(request, new ResultListener() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onSuccess(Object response) {
                        onDistributorsLoaded((ArrayList<ApplicantDetails>) response);
                    }

                    public void onDistributorsLoaded(ArrayList<ApplicantDetails> response) {
                        DialogUtils.dismissAllDialogs();
                        // Only the first applicant is examined. A null or empty list goes to
                        // handleStatusCodeWithHost with (byte) 127, the same value used for an
                        // empty applicant status.
                        if ((response != null) && (response.size() > 0)) {
                            handleApplicantStatus(response.get(0));
                        } else {
                            handleStatusCodeWithHost((byte) 127);
                        }
                    }

                    @Override
                    public void onError(byte statusCode) {
                        DialogUtils.dismissAllDialogs();
                        handleStatusCodeWithHost(statusCode);
                    }
                });
            }
        } else {
            DialogUtils.showNetworkError(getActivity());
        }
    }

    /**
     * Status "200" succeeds at once. "203" and "206" succeed only when isDistributorPermitted
     * holds and both arguments are non-empty and equal, ignoring case, to the typed date and
     * pincode; otherwise incorrect_dob_pincode is shown. Any other non-empty status does nothing,
     * and a null applicant is ignored.
     */
    private void handleApplicantStatus(ApplicantDetails applicant) {
        if (applicant != null) {
            if ((applicant != null && !TextUtils.isEmpty(applicant.getStatus()))) {
                String statusCode = applicant.getStatus();
                if (statusCode.equals("203") || statusCode.equals("206")) {
                    if (isDistributorPermitted()) {
                        InvestorDetails investorDetails = InvestorSession.getInstance().getContact().getFirstPlan().getDetails();
                        applicant.getMskMobileNo();
                        // A missing date of birth or pincode on the applicant is filled from the
                        // plan details' remarkOne and remarkTwo.
                        if (TextUtils.isEmpty(applicant.getAppDobDt())) {
                            applicant.setAppDobDt(investorDetails.remarkOne);
                        }

                        if (TextUtils.isEmpty(applicant.getAppPerPincd())) {
                            applicant.setAppPerPincd(investorDetails.remarkTwo);
                        }

                        if (!TextUtils.isEmpty(pincode) && !TextUtils.isEmpty(dob)
                                && dob.equalsIgnoreCase(viewModel.countryCode.get())
                                && pincode.equalsIgnoreCase(viewModel.phoneNumber.get())) {
                            if (navigationListener != null) {
                                navigationListener.onVerificationChanged(true);
                            }
                        } else {
                            showMessageResId(R.string.incorrect_dob_pincode);
                        }
                    } else {
                        showMessageResId(R.string.incorrect_dob_pincode);
                    }
                } else if (statusCode.equals("200")) {
                    if (navigationListener != null) {
                        navigationListener.onVerificationChanged(true);
                    }
                }
            } else {
                handleStatusCodeWithHost((byte) 127);
            }
        }
    }

    /**
     * False when there is no session contact; otherwise the first plan's video-KYC flag decides.
     */
    private boolean isDistributorPermitted() {
        InvestorProfile profile = InvestorSession.getInstance().getContact();
        return profile != null ? profile.getFirstPlan().getInvestorProfileView().isVideoKyc() : false;
    }

    /**
     * Updates both the remembered date and the bound date text, so the next tap hands this date
     * back to the host.
     */
    public void setDateOfBirth(org.threeten.bp.LocalDate date) {
        selectedDate = date;
        viewModel.countryCode.set(DATE_FORMATTER.format(date));
    }
}
