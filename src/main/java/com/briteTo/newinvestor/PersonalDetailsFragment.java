/*
 * Edits the contact part of a new-investor application held in the InvestorSession singleton. The
 * fields are email with confirmation, office and residence STD and landline numbers, and, for
 * distributor users only, the mobile number and country code. onCreate caches applicant values
 * from the session, and onActivityCreated binds the inputs and fills them from the session's
 * address details. Next validates the form and then runs the Aadhaar-seeding lookups. Only after
 * those succeed are the inputs written back to the session, and the navigator then receives result
 * 1 or 3.
 */
package com.briteTo.newinvestor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.briteTo.R;
import com.briteTo.investortransaction.aadhaarlinking.AadhaarLinkRepository;
import com.briteTo.newinvestor.model.ContactInfo;
import com.briteTo.newinvestor.model.InvestorItem;
import com.briteTo.newinvestor.model.InvestorProfile;
import com.briteTo.newinvestor.model.InvestorSession;
import com.briteTo.newinvestor.model.NewInvestorData;
import com.briteTo.newinvestor.model2.KycStatus;
import com.briteTo.newinvestor.aadharseeding.AadharSeedingActivity;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.PreferenceManager;

import java.util.ArrayList;

public class PersonalDetailsFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = PersonalDetailsFragment.class.getSimpleName();
    private EditText emailInput;
    private EditText confirmEmailInput;
    private EditText officeStdInput;
    private EditText officeLandlineInput;
    private EditText residenceStdInput;
    private EditText residenceLandlineInput;
    /**
     * Obtained in onAttach; saveDetails skips navigation when it is null.
     */
    private ConfirmationCallback navigator;
    /**
     * Applicants whose PAN status needs seeding; emptied before each run of the seeding check.
     */
    private ArrayList<InvestorItem> items;

    private String applicantMobile;
    private String applicantEmail;
    private String applicantPin;

    /**
     * Default to empty, so a missing contact makes checkAadhaarSeeding skip those slots instead of
     * querying them.
     */
    private String applicantName = "", applicantPan = "", applicantDob = "";
    //aadhaarLinkHelper is initialized during OnCreate()
    private AadhaarLinkRepository aadhaarLinkHelper;
    private EditText mobileInput,countryCodeInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_personal_details, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreenTag(getString(R.string.personal_info_page_title));

        aadhaarLinkHelper = new AadhaarLinkRepository();
        items = new ArrayList<>();
        // Values are copied only here, so later changes to the session contact are not seen by
        // this fragment instance.
        if (null != InvestorSession.getInstance()) {
            if (null != InvestorSession.getInstance().getContact()) {
                applicantName = InvestorSession.getInstance().getContact().getApplicantName();
                applicantPan = InvestorSession.getInstance().getContact().getApplicantPan();
                applicantDob = InvestorSession.getInstance().getContact().getApplicantDob();
                applicantMobile = InvestorSession.getInstance().getContact().getApplicantMobile();
                applicantEmail = InvestorSession.getInstance().getContact().getApplicantEmail();
                applicantPin = InvestorSession.getInstance().getContact().getApplicantPin();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        navigator = asNewInvestorListener(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // bindFields must run first, because populateFields writes into the inputs it assigns.
        bindFields();
        populateFields();
    }

    private void bindFields() {
        View rootView = getView();
        if (rootView != null) {
            mobileInput = (EditText) rootView.findViewById(R.id.mobile);
            countryCodeInput = (EditText) rootView.findViewById(R.id.country_code);
            emailInput = (EditText) rootView.findViewById(R.id.new_investor_personal_emailid_edittext);
            confirmEmailInput = (EditText) rootView.findViewById(R.id.new_investor_personal_confirm_emailid_edittext);
            officeStdInput = (EditText) rootView.findViewById(R.id.new_investor_personal_office_std_edittext);
            residenceStdInput = (EditText) rootView.findViewById(R.id.new_investor_personal_resindence_std_edittext);
            officeLandlineInput = (EditText) rootView.findViewById(R.id.new_investor_personal_office_landline_edittext);
            residenceLandlineInput = (EditText) rootView.findViewById(R.id.new_investor_personal_residence_landline_edittext);

            LinearLayout nextButton = (LinearLayout) rootView.findViewById(R.id.personal_details_next_button);
            LinearLayout resetButton = (LinearLayout) rootView.findViewById(R.id.personal_details_reset_button);
            nextButton.setOnClickListener(this);
            resetButton.setOnClickListener(this);

            // The address details supply the prefilled mobile and country code; this is null when
            // the session has no contact.
            ContactInfo contact = InvestorSession.getInstance().getContact() != null
                    ? InvestorSession.getInstance().getContact().getAddressDetails() : null;
            // Non-distributors see the mobile and country code but cannot focus, edit or type in
            // them, and validateAndSubmit checks those fields only for distributors.
            if (!isDistributor()) {
                mobileInput.setFocusable(false);
                mobileInput.setEnabled(false);
                mobileInput.setCursorVisible(false);
                mobileInput.setKeyListener(null);

                countryCodeInput.setFocusable(false);
                countryCodeInput.setEnabled(false);
                countryCodeInput.setCursorVisible(false);
                countryCodeInput.setKeyListener(null);
            }

            if (contact != null) {
                mobileInput.setText(contact.getMobile());
                countryCodeInput.setText(contact.getCountryCode());
            }

        }
    }

    /**
     * True when either stored user type matches, ignoring case; with neither preference set, both
     * read as "" and the user is not a distributor.
     */
    public static boolean isDistributor() {

        return getCurrentUserType().equalsIgnoreCase("Distributor") || getNewInvestorUserType().equalsIgnoreCase("New_Investor_Distributor");

    }

    public static String getCurrentUserType() {
        return PreferenceManager.getInstance().getString("current_user_type", "");
    }

    public static String getNewInvestorUserType() {
        return PreferenceManager.getInstance().getString("current_new_investor_user_type", "");
    }

    @Override
    public void onClick(View view) {
        // Only the next and reset buttons are registered with this listener.
        switch (view.getId()) {
            case R.id.personal_details_next_button:
                onNextClicked();
                break;
            case R.id.personal_details_reset_button:
                resetForm();
                break;
        }
    }

    /**
     * Wipes the session's address details, including mobile and country code, and clears the
     * medical-done flag. On screen, only the email and landline inputs are blanked; the mobile and
     * country code inputs keep their text.
     */
    private void resetForm() {
        if (InvestorSession.getInstance().getContact() != null) {
            ContactInfo contact = InvestorSession.getInstance().getContact().getAddressDetails();
            if (contact != null) {
                contact.setEmail("");
                contact.setConfirmEmail("");
                contact.setMobile("");
                contact.setCountryCode("");
                contact.setOfficeStd("");
                contact.setOfficeLandline("");
                contact.setResidenceStd("");
                contact.setResidenceLandline("");
            }
            InvestorSession.getInstance().getContact().setMedicalDone(false);
        }
        emailInput.setText("");
        confirmEmailInput.setText("");
        officeStdInput.setText("");
        officeLandlineInput.setText("");
        residenceStdInput.setText("");
        residenceLandlineInput.setText("");
    }

    private void onNextClicked() {
        validateAndSubmit();
    }

    private void validateAndSubmit() {

        String contactEmail = emailInput.getText().toString();
        String confirmEmail =
                confirmEmailInput.getText().toString();
        // Non-distributors skip the phone check, so their mobile counts as valid.
        boolean isMobileNoValid = true;
        String mobileNo=mobileInput.getText().toString();
        String countryCode=countryCodeInput.getText().toString();

        if (isDistributor())
            isMobileNoValid=validatePhone(mobileNo,countryCode);

        if (isMobileNoValid && validateEmailFields(contactEmail, confirmEmail)) {
            if (isEmailFormatValid(contactEmail) && isEmailFormatValid(confirmEmail)) {
                if (!contactEmail.equalsIgnoreCase(confirmEmail)) {
                    DialogUtils.showMessageAlert(getActivity(), getString(R.string.mail_id_mismatch_msg), R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                } else {
                    if (!isLandlineComplete(LandlineType.OFFICE_LANDLINE)) {
                        DialogUtils.showMessageAlert(getActivity(), getString(R.string.proper_landline_required_msg), R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                    } else if (!isLandlineComplete(LandlineType.RESIDENCE_LANDLINE)) {
                        DialogUtils.showMessageAlert(getActivity(), getString(R.string.proper_landline_required_msg), R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                    } else {
                        // Emptied so that a rerun after returning from the seeding screen does not
                        // keep entries from the previous attempt.
                        items.clear();
                        // The email, mobile and country code captured here are the values saved,
                        // even though saving happens after the asynchronous lookups.
                        checkAadhaarSeeding(0, () -> saveDetails(contactEmail, confirmEmail, mobileNo, countryCode));
                    }
                }
            } else {
                DialogUtils.showMessageAlert(getActivity(), getString(R.string.mail_format_wrong_msg), R.string.ok, DialogUtils.createNoOpListener(getActivity()));
            }
        }
    }

    /**
     * Shows one alert for the first missing value, checking the contact email before the
     * confirmation, and returns false; returns true when both are non-empty.
     */
    private boolean validateEmailFields(String contactEmail, String confirmEmail) {
        String validationMessage = "";
        if (TextUtils.isEmpty(contactEmail)) {
            validationMessage = getString(R.string.personal_mailid_required_msg);
        } else if (TextUtils.isEmpty(confirmEmail)) {
            validationMessage = getString(R.string.personal_reconfirm_mailid_required_msg);
        }
        boolean isValid = true;
        if (!TextUtils.isEmpty(validationMessage)) {
            DialogUtils.showMessageAlert(getActivity(), validationMessage, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
            isValid = false;
        }
        return isValid;
    }

    /**
     * A pair is complete when the STD code and the number are both empty or both filled. For
     * example, STD "022" with no number fails, and two empty fields pass, so a landline can be
     * left out.
     */
    private boolean isLandlineComplete(LandlineType type) {
        String stdCode = "";
        String landlineNumber = "";
        switch (type) {
            case OFFICE_LANDLINE:
                stdCode = officeStdInput.getText().toString();
                landlineNumber = officeLandlineInput.getText().toString();
                break;
            case RESIDENCE_LANDLINE:
                stdCode = residenceStdInput.getText().toString();
                landlineNumber = residenceLandlineInput.getText().toString();
                break;
        }
        return (TextUtils.isEmpty(stdCode) && TextUtils.isEmpty(landlineNumber))
                || (!TextUtils.isEmpty(stdCode) && !TextUtils.isEmpty(landlineNumber));
    }

    private boolean isEmailFormatValid(String email) {
        if (!TextUtils.isEmpty(email)) {
            // Matches against the platform's email address pattern; empty input is rejected before
            // any matching.
            return Patterns.EMAIL_ADDRESS.matcher(email).matches();
        } else {
            return false;
        }
    }

    /**
     * The country code must be all digits. For "91" the number must be exactly 10 characters, and
     * for any other code 1 to 15. For example, code "91" with "98765" shows the full-number
     * message, while code "1" with the same number passes. Each failure shows a message and
     * returns false.
     */
    private boolean validatePhone(String phoneNumber, String countryCode) {
        boolean phoneVerificationInput = false;

        if (isDigitsOnly(countryCode)) {

            if (countryCode.equalsIgnoreCase("91")) {
                boolean phoneVerificationLength = phoneNumber.length() == 10;
                // Emptiness is tested before the length result is used, so an empty number gets
                // the enter-phone message rather than the full-number one.
                if (TextUtils.isEmpty(phoneNumber)) {
                    showMessageResId(R.string.ekyc_otp_enter_phone);
                } else if (!phoneVerificationLength) {
                    showMessageResId(R.string.ekyc_otp_enter_full_phone);
                } else if (!isDigitsOnly(countryCode)) {
                    showMessageResId(R.string.invalid_country_code);
                } else {
                    phoneVerificationInput = true;
                }
            } else {
                boolean phoneVerificationLength = phoneNumber.length() >= 1 && phoneNumber.length() <= 15;
                if (TextUtils.isEmpty(phoneNumber)) {
                    showMessageResId(R.string.ekyc_otp_enter_phone);
                } else if (!phoneVerificationLength) {
                    showMessageResId(R.string.ekyc_otp_enter_full_phone);
                } else if (!isDigitsOnly(countryCode)) {
                    showMessageResId(R.string.invalid_country_code);
                } else {
                    phoneVerificationInput = true;
                }

            }

        } else {
            showMessageResId(R.string.invalid_country_code);
            phoneVerificationInput = false;
        }


        return phoneVerificationInput;
    }

    private boolean isDigitsOnly(String countryCode) {
        // One or more ASCII digits; null, empty, or a value such as "+91" is rejected.
        return countryCode != null && !TextUtils.isEmpty(countryCode) && countryCode.matches("[0-9]++");
    }

    /**
     * The landline and STD values are re-read from the inputs at save time, after the seeding
     * lookups have finished.
     */
    private void saveDetails(String contactEmail, String confirmEmail, String phoneNumber, String countryCode) {
        String officeStdCode = officeStdInput.getText().toString();
        String residenceStdCode = residenceStdInput.getText().toString();
        String officeLandline = officeLandlineInput.getText().toString();
        String residenceLandline = residenceLandlineInput.getText().toString();

        if (InvestorSession.getInstance().getContact() != null) {
            ContactInfo contact = InvestorSession.getInstance().getContact().getAddressDetails();
            if (contact != null) {
                contact.setEmail(contactEmail);
                contact.setConfirmEmail(confirmEmail);
                contact.setOfficeStd(officeStdCode);
                contact.setOfficeLandline(officeLandline);
                contact.setResidenceStd(residenceStdCode);
                contact.setResidenceLandline(residenceLandline);
                contact.setCountryCode(countryCode);
                contact.setMobile(phoneNumber);

                // Marks the contact step done; resetForm clears the same flag.
                InvestorSession.getInstance().getContact().setMedicalDone(true);
            }
        }

        if (navigator != null) {
            // Non-distributors, as decided by NewInvestorService.isDistributorUser rather than
            // this class's isDistributor, get result 1 if they have accepted the terms. Everyone
            // else gets result 3.
            if (!NewInvestorService.isDistributorUser()) {
                InvestorProfile investorProfile = InvestorSession.getInstance().getContact();
                if (investorProfile != null && investorProfile.isTermsAccepted()) {
                    navigator.onResult(1, null);
                    return;
                }
            }
            navigator.onResult(3, null);
        }
    }

    /**
     * Fills every input except the country code, which bindFields sets; the mobile is written
     * again from the same address details.
     */
    private void populateFields() {
        if (InvestorSession.getInstance().getContact() != null) {
            ContactInfo contact = InvestorSession.getInstance().getContact().getAddressDetails();
            if (contact != null) {
                emailInput.setText(contact.getEmail());
                confirmEmailInput.setText(contact.getConfirmEmail());
                mobileInput.setText(contact.getMobile());
                officeStdInput.setText(contact.getOfficeStd());
                officeLandlineInput.setText(contact.getOfficeLandline());
                residenceStdInput.setText(contact.getResidenceStd());
                residenceLandlineInput.setText(contact.getResidenceLandline());
            }
        }
    }

    /**
     * Selects which STD code and landline pair isLandlineComplete reads.
     */
    private enum LandlineType {
        OFFICE_LANDLINE,
        RESIDENCE_LANDLINE
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result is ignored, and the form stays as it is.
        if (requestCode == 222 && resultCode == Activity.RESULT_OK) {
            onAadhaarLinked();
        }
    }

    private void onAadhaarLinked() {
        // Reruns every validation and lookup against the current inputs, so a PAN that is still
        // not seeded reopens the seeding screen.
        onNextClicked();
    }

    /**
     * The applicants' PANs (applicantName, applicantPan and applicantDob hold the first, second and
     * third) must be seeded with Aadhaar before the details are saved. Their statuses are fetched
     * one by one; the PANs not seeded go to the seeding list, whose RESULT_OK comes back as request
     * 222 and runs Next again. When every PAN is seeded, onSeeded runs.
     */
    private void checkAadhaarSeeding(final int index, final Runnable onSeeded) {
        // Rebuilt on each call from the cached fields, so the index always steps through the same
        // three slots.
        final String[] pans = {applicantName, applicantPan, applicantDob};
        if (index >= pans.length) {
            // onSeeded runs only when no lookup added an entry. For example, with slots X, empty
            // and Z, where X is AVAILABLE and Z has any other status, one entry for Z remains and
            // the seeding screen opens.
            if (items.isEmpty()) {
                onSeeded.run();
            } else {
                Intent intent = new Intent(getActivity(), AadharSeedingActivity.class);
                // The whole list goes to the seeding screen as one extra under key_aadhar_list.
                intent.putExtra("key_aadhar_list", items);
                startActivityForResult(intent, 222);
            }
        } else if (TextUtils.isEmpty(pans[index])) {
            // Empty slots are skipped without a lookup or a progress dialog.
            checkAadhaarSeeding(index + 1, onSeeded);
        } else {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            // The recursive call for the next slot is made only from the success callback, which
            // keeps the lookups in slot order.
            aadhaarLinkHelper.fetchPanDetails(pans[index]).subscribe(response -> {
                DialogUtils.dismissAllDialogs();
                // The status comparison ignores case; a null status counts as not seeded, so that
                // applicant is added.
                if (!"AVAILABLE".equalsIgnoreCase(response.status) && !"VALID".equalsIgnoreCase(response.status)) {
                    items.add(new InvestorItem(getApplicantKycName(index), pans[index], response.status));
                }
                checkAadhaarSeeding(index + 1, onSeeded);
            }, throwable -> {
                // A failed lookup ends the chain: neither onSeeded nor the seeding screen runs,
                // and the user must press Next again.
                DialogUtils.dismissAllDialogs();
                showMessageResId(R.string.server_internal_error);
            });
        }
    }

    /** The KYC name of the applicant at index 0, 1 or 2, or "" when it is not known. */
    private String getApplicantKycName(int index) {
        InvestorProfile contact = InvestorSession.getInstance().getContact();
        // Index 0 reads the first plan, 1 the second, and any other value the third.
        NewInvestorData plan = index == 0 ? contact.getFirstPlan() : index == 1 ? contact.getSecondPlan() : contact.getThirdPlan();
        KycStatus kyc = plan != null ? plan.getInvestorProfileView() : null;
        if (kyc == null) {
            return "";
        }
        return index == 0 ? kyc.getFirstPanName() : index == 1 ? kyc.getSecondPanName() : kyc.getThirdPanName();
    }
}
