/*
 * Runs the PAN entry screen of new-investor onboarding: up to three applicants type a PAN, each
 * PAN is checked against the KYC service, and the returned name and status are shown before the
 * user may continue. A check starts from a button or the keyboard's Done action, goes through
 * onPanCheckClicked and verifyPanWithServer, and lands in handleKycResponse and handleKycStatus,
 * which store the reply in that slot's KycStatus field and show it with showApplicantInfo. The
 * individual radio buttons and the chosen tax status limit which codes are offered and how many
 * applicants are allowed. Next runs submitPanDetails, which validates the stored PANs, writes them
 * into the shared InvestorSession contact, submits them, and routes onward through
 * fragmentNavigator result codes. Deep-link returns from video KYC or the Maadhar web flow restore
 * the slots from PreferenceManager keys written by saveApplicantsFromUi, then fill them from an
 * onboarding or SIP lookup.
 */
package com.briteTo.newinvestor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.briteTo.R;
import com.briteTo.investortransaction.kyc.KycUrls;
import com.briteTo.newinvestor.model2.BankAccount;
import com.briteTo.newinvestor.model2.IdStatusResponse;
import com.briteTo.newinvestor.model2.KycStatus;
import com.briteTo.newinvestor.model2.KycTaxStatusItem;
import com.briteTo.newinvestor.ekyc.KycMethodDialog;
import com.briteTo.newinvestor.ekyc.analytics.EkycHelper;
import com.briteTo.newinvestor.model.InvestorDetails;
import com.briteTo.newinvestor.model.InvestorProfile;
import com.briteTo.newinvestor.model.InvestorSession;
import com.briteTo.newinvestor.model.NewInvestorData;
import com.briteTo.newinvestor.sip.SipApi3;
import com.briteTo.newinvestor.sip.SipInitializer;
import com.briteTo.newinvestor.sip.model.CustomerDetails;
import com.briteTo.newinvestor.sip.model.SipCustomerResponse;
import com.briteTo.newinvestor.sip.model.SipSubmitResponse;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.request.OnboardingRequest;
import com.briteTo.transaction.model2.AuthToken;
import com.briteTo.transaction.onboarding.kyc.PagedSearch;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.common.WebViewActivity;
import com.briteTo.utils.AesCipher;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.ScreenUtils;
import com.briteTo.utils.SessionStore;
import com.briteTo.utils.UserActionDialog;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PanValidationFragment extends BaseFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, TextView.OnEditorActionListener, SavedStateListener {

    /**
     * Whether the add-applicant buttons may appear. restrictApplicantsForTaxStatus (codes 03 and
     * 13) and prefillFromPrefs set it to false, while resetPanLayouts and each tax status
     * selection set it back to true. showFirstApplicantInfo reads it before it shows the
     * add-second-applicant button.
     */
    private boolean canAddApplicant = true;
    /**
     * Chosen by the yes/no radio buttons. It decides which codes getTaxStatusList keeps (01 and 13
     * when true, 21 and 24 when false) and whether selectDefaultTaxStatus can pick code 01. It is
     * saved as TAX_TYPE and passed to setConsentGiven.
     */
    private Boolean isIndividualTaxType = true;
    /**
     * The tax status currently chosen. Its transaction ref is the code sent with every KYC check
     * and with the final submit. While it has no code, onPanCheckClicked refuses to check any PAN.
     */
    private TransactionRecord selectedTaxStatus = null;
    private static final String logTag = PanValidationFragment.class.getSimpleName();
    private LinearLayout firstApplicantLayout, secondApplicantLayout, thirdApplicantLayout,
            resetLayout, nextLayout, addFirstApplicantLayout, addSecondApplicantLayout,
            firstApplicantPanLayout, secondApplicantPanLayout, thirdApplicantPanLayout,
            multiPanMsgLayout;
    /**
     * The server KYC reply for each slot. A reply is stored only after isFatcaFlagValid accepts
     * it. It is later read by getApplicantName, populateApplicant and saveFormToSession, and is
     * saved as JSON under the "First Applicant", "Second Applicant" and "Third Applicant" keys.
     */
    private KycStatus firstApplicantKyc = null, secondApplicantKyc = null, thirdApplicantKyc = null;
    private RadioButton yesRadio, noRadio;
    private OnboardingService transactionApi;
    /**
     * Receives the tax status list bundle through onSaveState on phones, where no dialog is shown
     * on this screen.
     */
    private BundleSaveListener navigationCallback;
    /**
     * Routing target for the next screen. onResult is called with codes 0, 9 and 13, and onError
     * with code 14. Most callers check it for null first.
     */
    private ConfirmationCallback fragmentNavigator;
    private TextView nextButtonText, resetButtonText, ekycCancelledText;
    /**
     * Accepted PANs, one per slot. They are not updated while the user types. They are set only
     * when a slot's info panel is shown (copied from its input) or when restored from preferences.
     * An empty string means the slot is unused, and validatePanInputs and updateKycFlags rely on
     * that.
     */
    private String firstPanNumber = "", secondPanNumber = "", thirdPanNumber = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pan_validation, container, false);
    }

    /**
     * setupView must run first because it binds the view fields that other methods use, and it
     * also starts the tax status fetch.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupView();
        transactionApi = new OnboardingService();
        setTaxResidentText();
    }

    private void setTaxResidentText() {
        AppLogger.verbose(logTag, "setTaxResidentText");
        TextView taxResidentType = getView().findViewById(R.id.tax_resident_type);
        // Distributor users see a different wording of the resident-individual question.
        taxResidentType.setText(NewInvestorService.isDistributorUser() ? getString(R.string.are_you_a_resident_individual_dist) : getString(R.string.are_you_a_resident_individual));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both listeners are taken from the hosting activity and may be null if it does not
        // implement them.
        navigationCallback = asInvestorFormListener(activity);
        fragmentNavigator = asNewInvestorListener(activity);
    }

    @Override
    public void onClick(View v) {
        // Check buttons map to slots 1 to 3. The add buttons reveal slot 2 (from the first
        // applicant) or slot 3 (from the second).
        switch (v.getId()) {
            case R.id.new_investor_pan_validation_reset_button:
                resetAll();
                break;
            case R.id.new_investor_pan_validation_next_button:
                submitPanDetails();
                break;
            case R.id.first_applicant_pan_number_check_button:
                onPanCheckClicked(1);
                break;
            case R.id.second_applicant_pan_number_check_button:
                onPanCheckClicked(2);
                break;
            case R.id.third_applicant_pan_number_check_button:
                onPanCheckClicked(3);
                break;
            case R.id.add_more_applicant_first_button:
                showApplicantLayout(2);
                break;
            case R.id.add_more_applicant_second_button:
                showApplicantLayout(3);
                break;
            case R.id.tax_status_row:
                onTaxStatusRowClicked();
                break;
            default:
                break;
        }
    }

    /**
     * Resets all the views and data.
     */
    public void resetForm() {
        resetAll();
    }

    /**
     * Full reset: SIP state, the session contact, the views, the local fields, and then the
     * default tax status again. clearLocalApplicants nulls selectedTaxStatus and resetPanLayouts
     * clears the status text, so selectDefaultTaxStatus must come last to show a status again.
     */
    private void resetAll() {
        new SipInitializer().initialize();
        InvestorProfile investorProfile = InvestorSession.getInstance().getContact();
        if (investorProfile != null) {
            investorProfile.resetState();
        }
        resetPanLayouts();
        clearLocalApplicants();
        selectDefaultTaxStatus();
    }

    private void clearLocalApplicants() {
        this.firstPanNumber = "";
        this.secondPanNumber = "";
        this.thirdPanNumber = "";
        this.firstApplicantKyc = null;
        this.secondApplicantKyc = null;
        this.thirdApplicantKyc = null;
        this.selectedTaxStatus = null;
    }

    /**
     * Names are read from the stored KYC replies, so a slot that was never accepted sends an empty
     * name. If validation fails, nothing is written to the session and no request is made.
     */
    private void submitPanDetails() {
        String firstApplicantName = getApplicantName(1), secondApplicantName = getApplicantName(2), thirdApplicantName = getApplicantName(3);
        String taxStatusCode = getTaxStatusCode();
        boolean validPanDetails = validatePanInputs();
        if (validPanDetails) {
            // The session plans and primary account are written before the request starts, so the
            // values the server reply is judged against are already in the contact.
            saveApplicantsToRepo();
            saveApplicantsToSession();
            submitValidation(firstApplicantName, secondApplicantName, thirdApplicantName, taxStatusCode, getDeepLinkCode());
            // These checks run as soon as the request starts, without waiting for its reply.
            // saveFormToSession keeps the second PAN in the applicant PAN field and the third PAN
            // in the applicant DOB field. If either stored value differs from the current PAN, the
            // stored applicant city is cleared.
            InvestorProfile profile = InvestorSession.getInstance().getContact();
            if (profile != null && !profile.getApplicantPan().equalsIgnoreCase(this.secondPanNumber)) {
                profile.setApplicantCity("");
            }
            if (profile != null && !profile.getApplicantDob().equalsIgnoreCase(this.thirdPanNumber)) {
                profile.setApplicantCity("");
            }
        }
    }

    // Short code of the deep link flow, or null when not opened from a deep link
    private String getDeepLinkCode() {
        String deepLinkCode = null;
        String deepLinkType = "";
        deepLinkType = getDeepLinkType();
        // Only deep-link launches get a code. For example, is_deeplink true with DEEPLINK_TYPE
        // "DEEPLINK_TYPE_MAADHAR" gives "MA", and any other type gives null.
        if (isDeepLink()) {
            if (deepLinkType.equalsIgnoreCase("DEEPLINK_TYPE_VIDEO_KYC")) {
                deepLinkCode = "VK";
            } else if (deepLinkType.equalsIgnoreCase("DEEPLINK_TYPE_MAADHAR")) {
                deepLinkCode = "MA";
            }
        }
        return deepLinkCode;
    }

    /**
     * When offline, only the network error dialog is shown and no request is sent. The progress
     * dialog opened here is dismissed in both callbacks of callPanValidationApi.
     */
    private void submitValidation(String firstApplicantName, String secondApplicantName, String thirdApplicantName,
                                  String taxStatusCode, String deepLinkType) {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            callPanValidationApi(firstApplicantName, secondApplicantName, thirdApplicantName, taxStatusCode, deepLinkType);
        } else {
            DialogUtils.showNetworkError(getActivity());
        }
    }

    private void callPanValidationApi(String firstApplicantName, String secondApplicantName, String thirdApplicantName,
                                       String taxStatusCode, String deepLinkType) {
        // The result object passed to onSuccess is not read. The outcome comes from the mandate
        // IdStatusResponse on the session contact: status "Y" continues, and any other status
        // shows the failure alert. If the contact or mandate is null, the progress dialog just
        // closes and nothing else happens.
        NewInvestorService.submitPanDetails(firstPanNumber, firstApplicantName, secondPanNumber, secondApplicantName,
                thirdPanNumber, thirdApplicantName, taxStatusCode, deepLinkType, new ResultListener() {
                    @Override
                    public void onSuccess(Object result) {
                        DialogUtils.dismissAllDialogs();
                        if (InvestorSession.getInstance().getContact() != null) {
                            IdStatusResponse idStatusResponse = InvestorSession.getInstance().getContact().getMandate();
                            if (idStatusResponse != null) {
                                if (idStatusResponse.getStatus().equalsIgnoreCase("Y")) {
                                    proceedAfterValidation();
                                } else {
                                    showAlertMessage(R.string.submit_pan_details_status_fail);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(byte statusCode) {
                        DialogUtils.dismissAllDialogs();
                        handleStatusCodeWithHost(statusCode);
                    }
                });
    }


    /**
     * A single OK alert whose button does nothing beyond closing it.
     */
    private void showAlertMessage(int textId) {
        AppLogger.verbose(logTag, "displayAlert");
        DialogUtils.showMessageAlert(getActivity(), getString(textId), R.string.ok,
                DialogUtils.createNoOpListener(getActivity()));
    }

    /**
     * Decides where to go after a successful submit. Only the first plan, in the order first,
     * second, third, that passes isApplicantKycValid is sent to handleApplicantNext. If no plan
     * passes, the form is saved and code 0 is reported.
     */
    private void proceedAfterValidation() {
        // Distributors skip this, so their terms-accepted flag keeps whatever value the contact
        // already had.
        if (!NewInvestorService.isDistributorUser()) {
            updateKycFlags();
        }
        InvestorProfile profile = InvestorSession.getInstance().getContact();
        NewInvestorData firstPlan = profile.getFirstPlan();
        NewInvestorData secondPlan = profile.getSecondPlan();
        NewInvestorData thirdPlan = profile.getThirdPlan();

        // For example, if the first plan's flag is "NN" and the second plan's is "YY", the second
        // applicant text is passed on and the third plan is not looked at.
        if (isApplicantKycValid(firstPlan, getString(R.string.first_applicant_text))) {
            handleApplicantNext(getString(R.string.first_applicant_text));
        } else if (isApplicantKycValid(secondPlan, getString(R.string.second_applicant_text))) {
            handleApplicantNext(getString(R.string.second_applicant_text));
        } else if (isApplicantKycValid(thirdPlan, getString(R.string.third_applicant_text))) {
            handleApplicantNext(getString(R.string.third_applicant_text));
        } else {
            if (fragmentNavigator != null) {
                saveFormToSession();
                fragmentNavigator.onResult(0, null);
            }

            // The pending eKYC log is sent only on the path where no applicant matched.
            if (EkycHelper.hasData()) {
                EkycHelper.sendLog(getContext());
            }
        }
    }

    /**
     * Sets the contact's terms-accepted flag. It is true only when the filled PANs form one of the
     * patterns first, first+second, or first+second+third, and every filled slot's flag equals
     * "NN". For example, first and second filled with flags "NN" and "NN" gives true, while "NN"
     * and "YY" gives false. First and third filled with the second empty matches no pattern, so
     * the flag is false.
     */
    private void updateKycFlags() {
        boolean bCheck = false;
        String accountOneStatus = "", accountTwoStatus = "", accountThreeStatus = "";
        InvestorProfile profile = InvestorSession.getInstance().getContact();

        // Flags are read from each plan's stored KycStatus, using the applicant labels that
        // getKycStatusForApplicant switches on.
        if (profile != null) {
            if (profile.getFirstPlan() != null) {
                accountOneStatus = getKycStatusForApplicant(profile.getFirstPlan().getInvestorProfileView(), "First Applicant");
            }
            if (profile.getSecondPlan() != null) {
                accountTwoStatus = getKycStatusForApplicant(profile.getSecondPlan().getInvestorProfileView(), "Second Applicant");
            }
            if (profile.getThirdPlan() != null) {
                accountThreeStatus = getKycStatusForApplicant(profile.getThirdPlan().getInvestorProfileView(), "Third Applicant");
            }
        }
        // Single pan details
        if (!TextUtils.isEmpty(firstPanNumber) && TextUtils.isEmpty(secondPanNumber) && TextUtils.isEmpty(thirdPanNumber)
                && !TextUtils.isEmpty(accountOneStatus) && accountOneStatus.equalsIgnoreCase("NN")) {
            bCheck = true;
        }

        // 2 Pan details
        if (!TextUtils.isEmpty(firstPanNumber) && !TextUtils.isEmpty(secondPanNumber) && TextUtils.isEmpty(thirdPanNumber)
                && !TextUtils.isEmpty(accountOneStatus) && accountOneStatus.equalsIgnoreCase("NN")
                && !TextUtils.isEmpty(accountTwoStatus) && accountTwoStatus.equalsIgnoreCase("NN")) {
            bCheck = true;
        }


        // 3 Pan details
        if (!TextUtils.isEmpty(firstPanNumber) && !TextUtils.isEmpty(secondPanNumber) && !TextUtils.isEmpty(thirdPanNumber)
                && !TextUtils.isEmpty(accountOneStatus) && accountOneStatus.equalsIgnoreCase("NN")
                && !TextUtils.isEmpty(accountTwoStatus) && accountTwoStatus.equalsIgnoreCase("NN")
                && !TextUtils.isEmpty(accountThreeStatus) && accountThreeStatus.equalsIgnoreCase("NN")) {
            bCheck = true;
        }
        if (profile != null) {
            profile.setTermsAccepted(bCheck);
        }
    }

    /**
     * If terms were accepted, the form is saved and code 0 is reported. Otherwise a country dialog
     * decides between two code-9 routes for the named applicant. Confirming sends
     * fatca_already_available false, and declining sends true.
     */
    private void handleApplicantNext(String applicantName) {
        InvestorProfile profile = InvestorSession.getInstance().getContact();
        boolean termsAccepted = (profile != null && profile.isTermsAccepted());
        if (!termsAccepted) {
            DialogUtils.showIndianOrOtherCountryDialog(getActivity(), new UserActionDialog.DialogListener() {
                @Override
                public void onResult(boolean confirmed) {
                    if (confirmed) {
                        openFatcaScreen(applicantName);
                    } else {

                        // The decline path builds the same bundle as openFatcaScreen, except that
                        // fatca_already_available is true.
                        Bundle bundle = new Bundle();
                        bundle.putString("applicant_id", applicantName);
                        bundle.putBoolean("fatca_already_available", true);
                        if (fragmentNavigator != null) {
                            saveFormToSession();
                            fragmentNavigator.onResult(9, bundle);
                        }

                    }
                    // This runs after either choice, so every present plan ends with KYC verified
                    // false and FATCA done true, whichever button was pressed.
                    clearApplicantFlags();
                }

                @Override
                public void onViewReady() {

                }
            });

        } else if (fragmentNavigator != null) {
            saveFormToSession();
            fragmentNavigator.onResult(0, null);
        }
    }

    /**
     * The contact's applicant fields are used as storage slots here. The first PAN goes into
     * applicant name, the second into applicant PAN, and the third into applicant DOB. Each slot's
     * status text goes into mobile, email and pin. submitPanDetails reads the PAN and DOB fields
     * back to detect changed PANs.
     */
    private void saveFormToSession() {
        if (InvestorSession.getInstance() != null && InvestorSession.getInstance().getContact() != null) {
            if (this.firstPanNumber != null) {
                InvestorSession.getInstance().getContact().setApplicantName(this.firstPanNumber);
            }
            if (this.secondPanNumber != null) {
                InvestorSession.getInstance().getContact().setApplicantPan(this.secondPanNumber);
            }
            if (this.thirdPanNumber != null) {
                InvestorSession.getInstance().getContact().setApplicantDob(this.thirdPanNumber);
            }

            // Each slot's status is read from that slot's own reply, using the getter that matches
            // the slot's position in the reply.
            if (firstApplicantKyc != null && firstApplicantKyc.getFirstPanStatus() != null) {
                InvestorSession.getInstance().getContact().setApplicantMobile(firstApplicantKyc.getFirstPanStatus());
            }

            if (secondApplicantKyc != null && secondApplicantKyc.getSecondPanStatus() != null) {
                InvestorSession.getInstance().getContact().setApplicantEmail(secondApplicantKyc.getSecondPanStatus());
            }

            if (thirdApplicantKyc != null && thirdApplicantKyc.getThirdPanStatus() != null) {
                InvestorSession.getInstance().getContact().setApplicantPin(thirdApplicantKyc.getThirdPanStatus());
            }
        }
    }

    /**
     * Applies clearFatcaFlags to each plan that exists on the session contact.
     */
    private void clearApplicantFlags() {
        InvestorProfile profile = InvestorSession.getInstance().getContact();
        NewInvestorData firstApp = profile.getFirstPlan();
        NewInvestorData secondApp = profile.getSecondPlan();
        NewInvestorData thirdApp = profile.getThirdPlan();

        if (firstApp != null) {
            clearFatcaFlags(firstApp);
        }
        if (secondApp != null) {
            clearFatcaFlags(secondApp);
        }
        if (thirdApp != null) {
            clearFatcaFlags(thirdApp);
        }
    }

    /**
     * Plans without details are left unchanged.
     */
    private void clearFatcaFlags(NewInvestorData investorData) {
        InvestorDetails investorDetails = investorData.getDetails();
        if (investorDetails != null) {
            investorDetails.setKycVerified(false);
            investorDetails.setFatcaDone(true);
        }
    }

    /**
     * Code 9 with fatca_already_available false is the route taken when the user confirms the
     * dialog in handleApplicantNext.
     */
    private void openFatcaScreen(String applicantName) {
        Bundle bundle = new Bundle();
        bundle.putString("applicant_id", applicantName);
        bundle.putBoolean("fatca_already_available", false);
        if (fragmentNavigator != null) {
            saveFormToSession();
            fragmentNavigator.onResult(9, bundle);
        }
    }


    /**
     * A plan qualifies only when all three hold: it has an investor name (populateApplicant sets
     * this to the slot's PAN), isKycComplete accepts its KycStatus, and its slot flag is "YY" or
     * "PC". An empty plan, or one whose PAN was cleared, fails the first test.
     */
    private boolean isApplicantKycValid(NewInvestorData investorData, String applicantName) {
        boolean bValid = false;
        if (investorData != null && !TextUtils.isEmpty(investorData.getInvestorName())) {
            KycStatus kycStatus = investorData.getInvestorProfileView();
            if (isKycComplete(kycStatus)) {
                String accountOneStatus = getKycStatusForApplicant(kycStatus, applicantName);
                // The label must be one of the exact literals getKycStatusForApplicant matches. A
                // resource string with different text yields an empty flag, and the plan does not
                // qualify.
                if (accountOneStatus.equalsIgnoreCase("YY") || accountOneStatus.equalsIgnoreCase("PC")) {
                    bValid = true;
                }
            }
        }
        return bValid;
    }

    /**
     * Checks the first-PAN name field of whichever KycStatus it is given, including a second or
     * third plan's reply. Distributors also accept a reply marked as a Maadhar PAN, which
     * markKycNotDone and applySipCustomerData set without a name being needed.
     */
    private Boolean isKycComplete(KycStatus kycStatus) {
        boolean bComplete = false;
        if (NewInvestorService.isDistributorUser()) {
            bComplete = kycStatus != null && (kycStatus.isMaadharPan() || !TextUtils.isEmpty(kycStatus.getFirstPanName()));
        } else {
            bComplete = kycStatus != null && !TextUtils.isEmpty(kycStatus.getFirstPanName());
        }
        return bComplete;
    }

    /**
     * Picks the slot flag by an exact, case-sensitive match on the English labels. Any other
     * label, or a null status, gives an empty string.
     */
    private String getKycStatusForApplicant(KycStatus status, String applicantName) {
        String result = "";
        if (status != null && !TextUtils.isEmpty(applicantName)) {
            switch (applicantName) {
                case "First Applicant":
                    result = status.getFatcaFlag1();
                    break;
                case "Second Applicant":
                    result = status.getFatcaFlag2();
                    break;
                case "Third Applicant":
                    result = status.getFatcaFlag3();
                    break;
            }
        }
        return result;
    }

    /**
     * Copies the accepted PANs and replies onto the contact's three plans. A cleared slot writes
     * an empty name and a null reply, so earlier values for that slot are replaced.
     */
    private void saveApplicantsToRepo() {
        InvestorProfile profile = InvestorSession.getInstance().getContact();
        if (profile != null) {
            populateApplicant(profile.getFirstPlan(), 1);
            populateApplicant(profile.getSecondPlan(), 2);
            populateApplicant(profile.getThirdPlan(), 3);
        }
    }

    /**
     * The existing plan object is updated in place, so the change reaches the session contact
     * through the object it already holds.
     */
    private void populateApplicant(NewInvestorData target, int applicantIndex) {
        NewInvestorData investorData = target;
        if (investorData == null) {
            investorData = new NewInvestorData();
        }
        switch (applicantIndex) {
            case 1:
                investorData.setInvestorName(this.firstPanNumber);
                investorData.setInvestorProfile(firstApplicantKyc);
                break;

            case 2:
                investorData.setInvestorName(this.secondPanNumber);
                investorData.setInvestorProfile(secondApplicantKyc);
                break;
            case 3:
                investorData.setInvestorName(this.thirdPanNumber);
                investorData.setInvestorProfile(thirdApplicantKyc);
                break;
        }
    }

    /**
     * Returns false with no message when the first PAN is missing. Otherwise it rejects a third
     * PAN without a second, and any two equal filled PANs, ignoring case. If both problems apply,
     * the duplicate message overwrites the first one and is the only message shown.
     */
    private boolean validatePanInputs() {
        boolean bValid = false;
        String errorMessage = "";
        if (!TextUtils.isEmpty(this.firstPanNumber)) {
            bValid = true;
            // For example, first "ABCPE1234F", second "" and third "XYZPE9876K" gives the
            // enter-second-PAN message.
            if (TextUtils.isEmpty(this.secondPanNumber) && !TextUtils.isEmpty(this.thirdPanNumber)) {
                errorMessage = getString(R.string.enter_second_pan_validation_msg);
            }

            // This guard skips the duplicate test when second and third are both empty, because
            // two empty strings would otherwise compare equal.
            if ((!TextUtils.isEmpty(this.secondPanNumber) || !TextUtils.isEmpty(this.thirdPanNumber))) {
                boolean bb = this.firstPanNumber.equalsIgnoreCase(this.secondPanNumber) || this.firstPanNumber.equalsIgnoreCase(this.thirdPanNumber)
                        || this.secondPanNumber.equalsIgnoreCase(this.thirdPanNumber);
                if (bb) {
                    errorMessage = getString(R.string.same_pan_no_validation_msg);
                }
            }

            if (!TextUtils.isEmpty(errorMessage)) {
                DialogUtils.showMessageAlert(getActivity(), errorMessage, R.string.ok,
                        DialogUtils.createNoOpListener(getActivity()));
                bValid = false;
            }
        }
        return bValid;
    }

    // Ten characters with 'P' as the fourth one
    private boolean isPanFormatValid(final String number, final String taxStatusCode) {
        // Input reaches this method already uppercased by getPanNumber, so a typed lowercase "p"
        // in the fourth position also passes. For example, "ABCPE1234F" has length 10 and
        // charAt(3) 'P', so it passes, while "ABCDE1234F" does not.
        return !TextUtils.isEmpty(number) && number.length() == 10 && number.charAt(3) == 'P';
    }

    /**
     * Returns the screen to a single empty first slot with Reset and Next disabled. The bound
     * fields are set by bindViews. The inputs, info panels and status text are cleared only while
     * the view exists.
     */
    private void resetPanLayouts() {
        secondApplicantLayout.setVisibility(View.GONE);
        thirdApplicantLayout.setVisibility(View.GONE);
        addSecondApplicantLayout.setVisibility(View.GONE);
        addFirstApplicantLayout.setVisibility(View.GONE);
        firstApplicantLayout.setVisibility(View.VISIBLE);
        firstApplicantPanLayout.setVisibility(View.VISIBLE);
        multiPanMsgLayout.setVisibility(View.GONE);
        canAddApplicant = true;
        setViewEnabled(resetLayout, resetButtonText, false);
        setViewEnabled(nextLayout, nextButtonText, false);

        // Clearing the status text here is why the callers that keep a tax status call
        // showTaxStatusText again afterwards.
        if (getView() != null) {
            LinearLayout firstInfoLayout = getView().findViewById(R.id.new_investor_first_applicant_pan_info_layout);
            LinearLayout secondInfoLayout = getView().findViewById(R.id.new_investor_second_applicant_pan_info_layout);
            LinearLayout thirdInfoLayout = getView().findViewById(R.id.new_investor_third_applicant_pan_info_layout);

            EditText firstET = (EditText) getView().findViewById(R.id.first_applicant_pan_number_edit_field);
            EditText secondET = (EditText) getView().findViewById(R.id.second_applicant_pan_number_edit_field);
            EditText thirdET = (EditText) getView().findViewById(R.id.third_applicant_pan_number_edit_field);
            TextView selectedStatus = (TextView) getView().findViewById(R.id.new_investor_pan_selected_status);

            firstInfoLayout.setVisibility(View.GONE);
            secondInfoLayout.setVisibility(View.GONE);
            thirdInfoLayout.setVisibility(View.GONE);
            firstET.setText("");
            secondET.setText("");
            thirdET.setText("");
            selectedStatus.setText("");
        }
    }

    /**
     * Only ids 2 and 3 do anything. The multi-PAN note appears together with the second slot.
     */
    private void showApplicantLayout(final int applicantId) {
        if (applicantId == 2) {
            secondApplicantLayout.setVisibility(View.VISIBLE);
            secondApplicantPanLayout.setVisibility(View.VISIBLE);
            multiPanMsgLayout.setVisibility(View.VISIBLE);
            scrollToBottom();
        } else if (applicantId == 3) {
            thirdApplicantLayout.setVisibility(View.VISIBLE);
            thirdApplicantPanLayout.setVisibility(View.VISIBLE);
            scrollToBottom();
        }
    }

    /**
     * The scroll is posted with a 10 ms delay so the views made visible just before are laid out
     * before the view scrolls to the bottom.
     */
    private void scrollToBottom() {
        if (getView() != null) {
            final ScrollView scrollView = (ScrollView) getView().findViewById(R.id.pan_validation_top_layout_scrollview);
            if (scrollView != null) {
                scrollView.setSmoothScrollingEnabled(true);
                scrollView.postDelayed(() -> scrollView.fullScroll(ScrollView.FOCUS_DOWN), 10L);
            }
        }
    }


    /**
     * Binds the views, then fetches tax statuses without a dialog, so a successful fetch picks the
     * default status.
     */
    private void setupView() {
        bindViews();
        fetchTaxStatusAndShow(false);
        // With the IS_MULTIBROKER_FOLIO preference set, the first input is filled from the
        // "pan_no" argument, but no check is started for it.
        boolean isMultiBrokerFolio = PreferenceManager.getInstance().getBoolean2("IS_MULTIBROKER_FOLIO", false);
        if (isMultiBrokerFolio && getView() != null && getArguments() != null) {
            EditText firstET = (EditText) getView().findViewById(R.id.first_applicant_pan_number_edit_field);

            if (firstET != null) {
                String panNumber = getArguments().getString("pan_no");
                firstET.setText(panNumber);
            }
        }
    }

    /**
     * Nothing is bound unless both the activity and the view exist. Every method that uses the
     * bound fields depends on this having run.
     */
    private void bindViews() {
        if (getActivity() != null && getView() != null) {
            firstApplicantLayout = (LinearLayout) getView().findViewById(R.id.pan_validation_first_applicant_layout);
            secondApplicantLayout = (LinearLayout) getView().findViewById(R.id.pan_validation_second_applicant_layout);
            thirdApplicantLayout = (LinearLayout) getView().findViewById(R.id.pan_validation_third_applicant_layout);
            resetLayout = (LinearLayout) getView().findViewById(R.id.new_investor_pan_validation_reset_button);
            nextLayout = (LinearLayout) getView().findViewById(R.id.new_investor_pan_validation_next_button);
            addFirstApplicantLayout = (LinearLayout) getView().findViewById(R.id.add_more_applicant_first_button);
            addSecondApplicantLayout = (LinearLayout) getView().findViewById(R.id.add_more_applicant_second_button);
            firstApplicantPanLayout = (LinearLayout) getView().findViewById(R.id.new_investor_first_applicant_pan_number_layout);
            secondApplicantPanLayout = (LinearLayout) getView().findViewById(R.id.new_investor_second_applicant_pan_number_layout);
            thirdApplicantPanLayout = (LinearLayout) getView().findViewById(R.id.new_investor_third_applicant_pan_number_layout);
            multiPanMsgLayout = (LinearLayout) getView().findViewById(R.id.pan_validation_multi_pan_msg);
            nextButtonText = (TextView) getView().findViewById(R.id.next_btn_textview);
            resetButtonText = (TextView) getView().findViewById(R.id.reset_btn_textview);
            ekycCancelledText = (TextView) getView().findViewById(R.id.ekyc_cancelled);

            resetLayout.setOnClickListener(this);
            nextLayout.setOnClickListener(this);
            addFirstApplicantLayout.setOnClickListener(this);
            addSecondApplicantLayout.setOnClickListener(this);
            LinearLayout taxStatusRow = (LinearLayout) getView().findViewById(R.id.tax_status_row);
            LinearLayout firstCheckBtn = (LinearLayout) getView().findViewById(R.id.first_applicant_pan_number_check_button);
            LinearLayout secondCheckBtn = (LinearLayout) getView().findViewById(R.id.second_applicant_pan_number_check_button);
            LinearLayout thirdCheckBtn = (LinearLayout) getView().findViewById(R.id.third_applicant_pan_number_check_button);
            TextView checkBtnText = (TextView) getView().findViewById(R.id.first_pan_check_btn_texview);

            taxStatusRow.setOnClickListener(this);
            firstCheckBtn.setOnClickListener(this);
            secondCheckBtn.setOnClickListener(this);
            thirdCheckBtn.setOnClickListener(this);
            // Reset and Next stay disabled until showFirstApplicantInfo accepts a first applicant.
            setViewEnabled(resetLayout, resetButtonText, false);
            setViewEnabled(nextLayout, nextButtonText, false);
            yesRadio = getView().findViewById(R.id.yes);
            noRadio = getView().findViewById(R.id.no);
            yesRadio.setOnCheckedChangeListener(this);
            noRadio.setOnCheckedChangeListener(this);
            bindEditorListeners();
        }
    }

    /**
     * Lets the keyboard's Done action on each PAN input start the same check as its button,
     * through onEditorAction.
     */
    private void bindEditorListeners() {
        if (getView() != null) {
            EditText firstPanET = getView().findViewById(R.id.first_applicant_pan_number_edit_field);
            EditText secondPanET = (EditText) getView().findViewById(R.id.second_applicant_pan_number_edit_field);
            EditText thirdPanET = (EditText) getView().findViewById(R.id.third_applicant_pan_number_edit_field);
            firstPanET.setOnEditorActionListener(this);
            secondPanET.setOnEditorActionListener(this);
            thirdPanET.setOnEditorActionListener(this);
        }
    }

    /**
     * For individuals, the last code "01" entry in the filtered list becomes the selection.
     * Non-individual lists hold only 21 and 24, so nothing is chosen and selectedTaxStatus keeps
     * its current value, which is null after clearApplicantData.
     */
    private void selectDefaultTaxStatus() {
        // This empties the profile's documents list before any new status is picked.
        clearTaxStatusList();
        TransactionRecord taxStatusFound = null;
        ArrayList<TransactionRecord> taxStatusList = getTaxStatusList();
        if (taxStatusList != null && !taxStatusList.isEmpty()) {
            for (TransactionRecord taxStatus : taxStatusList) {
                if (isIndividualTaxType) {
                    if (taxStatus.getTransactionRef().equalsIgnoreCase("01")) {
                        taxStatusFound = taxStatus;
                    }
                }
            }
        }
        if (taxStatusFound != null) {
            this.selectedTaxStatus = taxStatusFound;
            showTaxStatusText(this.selectedTaxStatus);
            restrictApplicantsForTaxStatus(this.selectedTaxStatus);
        }
    }

    /**
     * Uses the cached profile list when it has entries. Otherwise it fetches the list and opens
     * the picker once the fetch succeeds.
     */
    private void onTaxStatusRowClicked() {
        if (hasTaxStatusList()) {
            showTaxStatusDialog();
        } else {
            fetchTaxStatusAndShow(true);
        }
    }

    /**
     * The deep-link type is read before the request, while the arguments are at hand for both
     * callbacks. Both callbacks apply the stored tax status and run the matching prefill, so a
     * deep-link return is restored even when the fetch fails. When offline, only the network error
     * dialog appears and no prefill runs.
     */
    private void fetchTaxStatusAndShow(final boolean showDialog) {
        String deepLinkType = getDeepLinkType();
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            NewInvestorService.fetchTaxStatus(new ResultListener() {
                @Override
                public void onSuccess(Object result) {
                    DialogUtils.dismissAllDialogs();
                    // showDialog is true only when the fetch was started by tapping the tax status
                    // row.
                    if (showDialog) {
                        showTaxStatusDialog();
                    } else {
                        selectDefaultTaxStatus();
                    }
                    // This runs after the default pick, so on a deep link the stored tax status
                    // replaces the default.
                    applyTaxStatusFromPrefs();
                    if (isDeepLink()) {
                        if (deepLinkType.equalsIgnoreCase("DEEPLINK_TYPE_VIDEO_KYC")) {
                            prefillVideoKycDataIfAvailable(false);
                        } else {
                            prefillFromPrefs(false);
                        }
                    }
                }

                @Override
                public void onError(byte statusCode) {
                    DialogUtils.dismissAllDialogs();
                    applyTaxStatusFromPrefs();
                    if (isDeepLink()) {
                        if (deepLinkType.equalsIgnoreCase("DEEPLINK_TYPE_VIDEO_KYC")) {
                            prefillVideoKycDataIfAvailable(false);
                        } else {
                            prefillFromPrefs(false);
                        }
                    }
                    // The host handles the error code only after the restore, so the screen state
                    // is rebuilt first.
                    handleStatusCodeWithHost(statusCode);
                }
            });
        } else {
            DialogUtils.showNetworkError(getActivity());
        }
    }

    /**
     * Deep links only. The stored radio choice is applied first, because checking a radio runs
     * onCheckedChanged, which clears the applicants and picks a default. The stored TAX_STATUS is
     * applied after that and wins. A stored code different from the current one clears the
     * applicants again.
     */
    private void applyTaxStatusFromPrefs() {
        if (isDeepLink()) {
            PreferenceManager pm = PreferenceManager.getInstance();
            boolean taxType = pm.getBoolean2("TAX_TYPE", true);
            if (taxType) {
                yesRadio.setChecked(true);
            } else {
                noRadio.setChecked(true);
            }
            // TAX_STATUS holds the Gson JSON that saveApplicantsFromUi or clearSavedApplicants
            // wrote.
            TransactionRecord taxStatus = new Gson().fromJson(pm.getString("TAX_STATUS", ""), TransactionRecord.class);
            if (isTaxStatusChanged(taxStatus)) {
                clearApplicantData();
            }
            this.selectedTaxStatus = taxStatus;
            canAddApplicant = true;
            showTaxStatusText(this.selectedTaxStatus);
            restrictApplicantsForTaxStatus(this.selectedTaxStatus);
        }
    }

    /**
     * Encrypts the SessionStore term and stores it under SHA_256_PRODUCTION_LATEST before the
     * Maadhar web flow leaves the screen. saveShaProductionKey restores it afterwards. An empty
     * term stores nothing, and encryption errors are ignored.
     */
    private void saveShaHash() {
        SessionStore store = SessionStore.getInstance();
        String hash = store.getTerm();
        if (!TextUtils.isEmpty(hash)) {
            try {
                hash = AesCipher.encrypt(hash);
                PreferenceManager.getInstance().putString("SHA_256_PRODUCTION_LATEST", hash);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Builds the picker bundle with the filtered list, the empty-list text, the current code and
     * the title. A null list shows nothing.
     */
    private void showTaxStatusDialog() {
        ArrayList<TransactionRecord> taxStatusList = getTaxStatusList();
        if (taxStatusList != null) {
            String selectedStatsCode = getSelectedTaxStatusCode();
            Bundle taxStatesBundle = new Bundle();
            taxStatesBundle.putParcelableArrayList("simple_list_key", taxStatusList);
            taxStatesBundle.putString("simple_list_empty_msg_key", getActivity().getString(R.string.empty_tax_status_list_msg));
            taxStatesBundle.putString("last_selected_item_key", selectedStatsCode);
            taxStatesBundle.putString("simple_list_page_title", getString(R.string.tax_status_list_title));
            // Tablets show a dialog with this fragment as target. Phones hand the bundle to
            // navigationCallback. The chosen item comes back as "selected_item" in the bundle read
            // by onTaxStatusSelected, which onRestoreState also calls.
            boolean tab = ScreenUtils.isTablet(getActivity());
            if (tab) {
                SimpleListDialogFragment taxStatusListDialogFragment = new SimpleListDialogFragment();
                taxStatusListDialogFragment.setArguments(taxStatesBundle);
                taxStatusListDialogFragment.setTargetFragment(this, 0);
                taxStatusListDialogFragment.show(getActivity().getSupportFragmentManager(), "simple_list_dialog_tag");
            } else if (navigationCallback != null) {
                navigationCallback.onSaveState(taxStatesBundle);
            }
        }
    }

    /**
     * Returns an empty string when nothing with a code is selected. isTaxStatusChanged depends on
     * this.
     */
    private String getSelectedTaxStatusCode() {
        String selectedStatusCode = "";
        if (this.selectedTaxStatus != null && !TextUtils.isEmpty(this.selectedTaxStatus.getTransactionRef())) {
            selectedStatusCode = this.selectedTaxStatus.getTransactionRef();
        }
        return selectedStatusCode;
    }

    /**
     * Builds new TransactionRecords from the profile's KycTaxStatusItem list: the code goes into
     * the transaction ref and the label into the account number. It returns null without a profile
     * or list, and an empty list when no code matches. Because the objects are new each time,
     * selections are compared by code, not by identity.
     */
    private ArrayList<TransactionRecord> getTaxStatusList() {
        ArrayList<TransactionRecord> taxRecords = null;
        if (InvestorSession.getInstance().getProfile() != null) {
            ArrayList<KycTaxStatusItem> taxStatusList = InvestorSession.getInstance().getProfile().getInsuranceCovers();
            if (taxStatusList != null) {
                taxRecords = new ArrayList<>();
                for (KycTaxStatusItem taxStatus : taxStatusList) {
                    // Individuals keep codes 13 and 01, and everyone else keeps 21 and 24. For
                    // example, a list with codes 01, 03 and 21 gives only the 01 record for an
                    // individual.
                    if ((isIndividualTaxType && ("13".equalsIgnoreCase(taxStatus.getCode())
                            || "01".equalsIgnoreCase(taxStatus.getCode()))) ||
                            (!isIndividualTaxType && ("21".equalsIgnoreCase(taxStatus.getCode())
                                    || "24".equalsIgnoreCase(taxStatus.getCode())))) {
                        TransactionRecord transactionRecord = new TransactionRecord();
                        transactionRecord.setTransactionRef(taxStatus.getCode());
                        transactionRecord.setAccountNo(taxStatus.getLabel());
                        taxRecords.add(transactionRecord);
                    }
                }
            }
        }
        return taxRecords;
    }

    /**
     * Applies a picked tax status. A changed code wipes all applicants. canAddApplicant is set to
     * true before restrictApplicantsForTaxStatus so that the restriction can turn it off again.
     * For example, switching from 01 to 13 clears the slots, hides the add buttons and leaves
     * canAddApplicant false.
     */
    public void onTaxStatusSelected(final Bundle data) {
        clearTaxStatusList();
        TransactionRecord selectedItem = null;
        if (data != null) {
            selectedItem = data.getParcelable("selected_item");
        }
        if (selectedItem != null) {
            if (isTaxStatusChanged(selectedItem)) {
                clearApplicantData();
            }
            this.selectedTaxStatus = selectedItem;
            canAddApplicant = true;
            showTaxStatusText(this.selectedTaxStatus);
            restrictApplicantsForTaxStatus(this.selectedTaxStatus);
        } else {
            AppLogger.debug(logTag, "Tax status selection null!");
        }
    }

    /**
     * Clears applicants like resetAll but does not reinitialise SIP or pick a default status.
     * clearLocalApplicants also nulls selectedTaxStatus, and each caller sets a status again.
     */
    private void clearApplicantData() {
        InvestorProfile profile = InvestorSession.getInstance().getContact();
        if (profile != null) {
            profile.resetState();
        }
        resetPanLayouts();
        clearLocalApplicants();
    }

    /**
     * Empties the profile's documents list in place when it has entries.
     */
    private void clearTaxStatusList() {
        if (InvestorSession.getInstance().getProfile() != null) {
            ArrayList<BankAccount> bankAccounts = InvestorSession.getInstance().getProfile().getDocuments();
            if (bankAccounts != null) {
                if (bankAccounts.size() > 0) {
                    bankAccounts.clear();
                }
            }
        }
    }

    /**
     * True only when the new item has a code that differs from the current one, ignoring case. For
     * example, with no current status ("") and a new "01", the result is true. A null item, or one
     * without a code, gives false.
     */
    private boolean isTaxStatusChanged(TransactionRecord selectedItem) {
        boolean increment = false;
        String selectedStatsCode = getSelectedTaxStatusCode();
        if (selectedItem != null && !TextUtils.isEmpty(selectedItem.getTransactionRef())) {
            if (!selectedStatsCode.equalsIgnoreCase(selectedItem.getTransactionRef())) {
                increment = true;
            }
        }
        return increment;
    }

    // Tax status codes 03 and 13 allow no further applicants
    private void restrictApplicantsForTaxStatus(TransactionRecord taxStatus) {
        if (taxStatus != null && !TextUtils.isEmpty(taxStatus.getTransactionRef())
                && (taxStatus.getTransactionRef().equalsIgnoreCase("03") || taxStatus.getTransactionRef().equalsIgnoreCase("13"))) {
            canAddApplicant = false;
            addFirstApplicantLayout.setVisibility(View.GONE);
            addSecondApplicantLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Writes only when a tax status is selected. The status goes to the primary account and the
     * individual flag to setConsentGiven.
     */
    private void saveApplicantsToSession() {
        if (InvestorSession.getInstance().getContact() != null) {
            if (this.selectedTaxStatus != null) {
                InvestorSession.getInstance().getContact().setPrimaryAccount(this.selectedTaxStatus);
                InvestorSession.getInstance().getContact().setConsentGiven(this.isIndividualTaxType);
            }
        }
    }


    /**
     * Shows the record's label, which getTaxStatusList stored in the account-number field.
     */
    private void showTaxStatusText(final TransactionRecord selectedItem) {
        if (getView() != null) {
            TextView selectedStatus = (TextView) getView().findViewById(R.id.new_investor_pan_selected_status);
            if (selectedStatus != null && selectedItem != null) {
                selectedStatus.setText(selectedItem.getAccountNo());
            }
        }
    }

    /**
     * True when the profile's raw tax status list has entries, even if none of them pass the
     * individual filter.
     */
    public boolean hasTaxStatusList() {
        boolean result = false;
        if (InvestorSession.getInstance().getProfile() != null) {
            ArrayList<KycTaxStatusItem> taxStatusList = InvestorSession.getInstance().getProfile().getInsuranceCovers();
            if (taxStatusList != null && !taxStatusList.isEmpty()) {
                result = true;
            }
        }
        return result;
    }


    /**
     * Validates only the slot being checked, plus duplicates against earlier slots, then sends the
     * PANs up to that slot. Slot 1 sends "" for the second and third PANs, slot 2 sends first and
     * second, and slot 3 sends all three.
     */
    private void onPanCheckClicked(final int applicantId) {
        hideSuccessBanner();
        // These locals hide the fields of the same name. The fields change only when a reply is
        // shown in an info panel.
        String firstPanNumber = "" , panNumberSecond = "" , panNumberThird = "";
        firstPanNumber = getPanNumber(1);
        String taxStatusCode = getTaxStatusCode();
        // A PAN cannot be checked before a tax status with a code is selected, because the code
        // goes with the request.
        if (TextUtils.isEmpty(taxStatusCode)) {
            showAlertMessage(R.string.select_tax_status);
            hideKeyboard(getActivity());
        } else {
            switch (applicantId) {
                case 1:
                    if (!isPanFormatValid(firstPanNumber, taxStatusCode)) {
                        showAlertMessage(R.string.valid_pan_no_first_applicant_validation);
                        hideKeyboard(getActivity());
                        return;
                    }
                    break;
                case 2:
                    panNumberSecond = getPanNumber(2);
                    if (!isPanFormatValid(panNumberSecond, taxStatusCode)) {
                        showAlertMessage(R.string.valid_pan_no_second_applicant_validation);
                        hideKeyboard(getActivity());
                        return;
                    } else if (panNumberSecond.equalsIgnoreCase(firstPanNumber)) {
                        showAlertMessage(R.string.same_pan_no_validation_msg);
                        hideKeyboard(getActivity());
                        return;
                    }
                    break;
                // For example, third "ABCPE1234F" equal to first "ABCPE1234F" shows the same-PAN
                // alert and sends no request.
                case 3:
                    panNumberSecond = getPanNumber(2);
                    panNumberThird = getPanNumber(3);
                    if (!isPanFormatValid(panNumberThird, taxStatusCode)) {
                        showAlertMessage(R.string.valid_pan_no_third_applicant_validation);
                        hideKeyboard(getActivity());
                        return;
                    } else if (panNumberThird.equalsIgnoreCase(firstPanNumber) || panNumberThird.equalsIgnoreCase(panNumberSecond)) {
                        DialogUtils.showMessageAlert(getActivity(), getString(R.string.same_pan_no_validation_msg), R.string.ok,
                                DialogUtils.createNoOpListener(getActivity()));
                        hideKeyboard(getActivity());
                        return;
                    }
                    break;
            }
            verifyPanWithServer(applicantId, firstPanNumber, panNumberSecond, panNumberThird);
        }
    }

    private String getTaxStatusCode() {
        String statusCode = "";
        if (this.selectedTaxStatus != null && !TextUtils.isEmpty(this.selectedTaxStatus.getTransactionRef())) {
            statusCode = this.selectedTaxStatus.getTransactionRef();
        }
        return statusCode;
    }

    /**
     * When offline, only the network error dialog appears. On error, the slot keeps its earlier
     * reply.
     */
    private void verifyPanWithServer(final int applicantId, String firstPan, String panNumberSecond, String panNumberThird) {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            NewInvestorService.fetchKycStatus(firstPan, panNumberSecond, panNumberThird,
                    getTaxStatusCode(), new ResultListener<KycStatus>() {
                        @Override
                        public void onSuccess(KycStatus result) {
                            onKycResponse(result);
                        }

                        public void onKycResponse(KycStatus response) {
                            DialogUtils.dismissAllDialogs();
                            // A reply with a "UC" flag for this slot is dropped before it is
                            // stored, so the slot keeps any earlier reply.
                            boolean isFatcaValid = isFatcaFlagValid(applicantId, response);
                            if (isFatcaValid) {
                                switch (applicantId) {
                                    case 1:
                                        firstApplicantKyc = response;
                                        break;
                                    case 2:
                                        secondApplicantKyc = response;
                                        break;
                                    case 3:
                                        thirdApplicantKyc = response;
                                        break;
                                }
                                // The reply is stored first, because markKycNotDone and
                                // copyKycDetails later change this same object.
                                handleKycResponse(applicantId, response);
                            }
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
     * Returns false when this slot's flag is "UC", after showing an alert whose button empties and
     * focuses that slot's input. A null reply passes.
     */
    private boolean isFatcaFlagValid(int applicantId, KycStatus response) {
        boolean valid = true;
        if (response != null) {
            String flag = "";
            switch (applicantId) {
                case 1:
                    flag = response.getFatcaFlag1();
                    break;
                case 2:
                    flag = response.getFatcaFlag2();
                    break;
                case 3:
                    flag = response.getFatcaFlag3();
                    break;
            }
            if (!TextUtils.isEmpty(flag) && flag.equalsIgnoreCase("UC")) {
                valid = false;
                DialogUtils.showMessageAlert(getActivity(), getString(R.string.fatcha_flag_uc_msg), R.string.ok,
                        (dialog, which) -> clearPanField(applicantId));
            }
        }
        return valid;
    }

    /**
     * For distributors only: an empty flag for the slot hands code 21 to the host and blocks
     * showing the applicant. Non-distributors always pass.
     */
    private boolean checkFatcaFlag(int applicantId, KycStatus response) {
        String flag = "";
        boolean valid = true;
        if (NewInvestorService.isDistributorUser()) {
            if (response != null) {
                switch (applicantId) {
                    case 1:
                        flag = response.getFatcaFlag1();
                        break;
                    case 2:
                        flag = response.getFatcaFlag2();
                        break;
                    case 3:
                        flag = response.getFatcaFlag3();
                        break;
                }
            }

            if (TextUtils.isEmpty(flag)) {
                AppLogger.debug(logTag, "Fatca flag empty/null for : " + applicantId);
                valid = false;
                handleStatusCodeWithHost((byte) 21);
            }
        }

        return valid;
    }

    /**
     * Forgets a slot's reply so that submit and the saved state no longer carry it.
     */
    private void clearApplicantKyc(int applicantId) {
        switch (applicantId) {
            case 1:
                firstApplicantKyc = null;
                break;
            case 2:
                secondApplicantKyc = null;
                break;
            case 3:
                thirdApplicantKyc = null;
                break;
        }
    }


    /**
     * Empties the slot's input and focuses it for a new entry. The stored PAN field for the slot
     * is not changed.
     */
    private void clearPanField(int applicantId) {
        EditText pan = null;
        if (getView() != null) {
            switch (applicantId) {
                case 1:
                    pan = (EditText) getView().findViewById(R.id.first_applicant_pan_number_edit_field);
                    break;
                case 2:
                    pan = (EditText) getView().findViewById(R.id.second_applicant_pan_number_edit_field);
                    break;
                case 3:
                    pan = (EditText) getView().findViewById(R.id.third_applicant_pan_number_edit_field);
                    break;

            }
            if (pan != null) {
                pan.setText("");
                pan.requestFocus();
            }
        }

    }

    /**
     * The subscription result is not kept, so the lint warning for the ignored result is
     * suppressed.
     */
    @SuppressLint("CheckResult")
    private void handleKycResponse(int applicantId, KycStatus response) {
        AppLogger.verbose(logTag, "verifyKycResponseAndUpdateUI");
        // check fatca flag status. The reply carries the flag of every PAN sent, up to this slot,
        // and the one preference serves all applicants, so any applicant's flag can set it.
        boolean fatcahStatus = false;
        for (String fatcahFlag : response == null ? new String[0]
                : new String[] {response.getFatcaFlag1(), response.getFatcaFlag2(), response.getFatcaFlag3()}) {
            // For example, flags "NN", "YY" and null give true after the second element.
            fatcahStatus = fatcahStatus || "YY".equalsIgnoreCase(fatcahFlag) || "PC".equalsIgnoreCase(fatcahFlag);
        }
        PreferenceManager.getInstance().putBoolean("is_display_fatca_screen", fatcahStatus);
        hideKeyboard(getActivity());
        // The input is uppercased before the info panel copies it, so the stored PAN is uppercase.
        uppercasePanField(applicantId);
        String kycStatusCode = response != null ? response.getStatus() : null;
        String firstPan = getPanNumber(1);
        // A null reply, or one with an empty status, stops here after the FATCA preference and
        // keyboard steps.
        if (response != null && !TextUtils.isEmpty(response.getStatus())) {
            if (NewInvestorService.isDistributorUser()) {
                handleKycStatus(kycStatusCode, applicantId, response);
            } else {
                // Investors must report the status first, and handleKycStatus runs only when the
                // Single emits true. Errors are swallowed.
                checkMobileKycStatus(kycStatusCode, firstPan).subscribe(aBoolean -> {
                    if (aBoolean) {
                        handleKycStatus(kycStatusCode, applicantId, response);
                    }
                }, throwable -> {
                });
            }
        }
    }

    /**
     * Maps the status code, compared case-sensitively. "0", "2" and "3" show a message and reset
     * the slot. "1" shows the applicant. "4" opens a KYC route that depends on the user type and
     * slot. Any other code does nothing.
     */
    private void handleKycStatus(String statusCode, int applicantId, KycStatus response) {
        String message = "";
        boolean isDistributor = NewInvestorService.isDistributorUser();
        // Distributors get one shared message for "0", "2" and "3", while investors get a message
        // per code.
        if (statusCode.equals("0")) {
            message = isDistributor ? getString(R.string.kyc_status_0_for_distributor) : getString(R.string.kyc_status_0_for_investor);
        } else if (statusCode.equals("1")) {
            if (checkFatcaFlag(applicantId, response)) {
                showApplicantInfo(applicantId, response, true);
            }
        } else if (statusCode.equals("2")) {
            message = isDistributor ? getString(R.string.kyc_status_0_for_distributor) : getString(R.string.kyc_status_2);
        } else if (statusCode.equals("3")) {
            message = isDistributor ? getString(R.string.kyc_status_0_for_distributor) : getString(R.string.kyc_status_3);
        } else if (statusCode.equals("4")) {
            // Only the first slot can take the Maadhar or eKYC path. Other slots just get an
            // explanatory dialog.
            if (NewInvestorService.isDistributorUser()) {
                if (applicantId == 1) {
                    showMaadharDialog(applicantId, response);
                } else {
                    showDistributorKycDialog();
                }
            } else {
                if (applicantId == 1) {
                    startEkycFlow();
                } else {
                    showEkycNotDoneDialog();
                }
            }
        }

        // On the message path the reply is forgotten first, then the alert is shown, then the
        // panel is hidden and the input emptied, so the slot ends up blank.
        if (!TextUtils.isEmpty(message)) {
            clearApplicantKyc(applicantId);
            showMessage3(message);
            showApplicantInfo(applicantId, null, false);
            scrollToBottom();
        }
    }

    /**
     * Proceed starts the channel login that leads to onboarding. Cancel only closes the dialog.
     */
    private void showEkycNotDoneDialog() {
        new AppDialog(getContext())
                .setTitle(R.string.ekyc_investor_kyc_not_done_dialog_title)
                .setMessage(R.string.kyc_vedio_text)
                .setPositiveButtonText(R.string.strc_proceed)
                .setNegativeButtonText(R.string.strc_cancel)
                .setOnClickListener((dialog, which) -> {
                    dialog.dismiss();
                    if (DialogInterface.BUTTON_POSITIVE == which) {
                        this.startChannelLogin();
                    }
                })
                .show();
    }

    /**
     * Information only: the slot is not cleared and the reply stays stored.
     */
    private void showDistributorKycDialog() {
        new AppDialog(getContext())
                .setMessage(R.string.distributor_kyc_not_completed)
                .setPositiveButtonText(R.string.ok)
                .setOnClickListener((dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * The AuthToken itself is not read. After a successful login, the form is saved to preferences
     * and code 14 is reported through fragmentNavigator.onError.
     */
    private void startChannelLogin() {
        AppLogger.verbose(logTag, "channelLoginApi");
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        new OnboardingService().channelLogin(new ResultListener<AuthToken>() {
            @Override
            public void onSuccess(AuthToken result) {
                onChannelLoginResult(result);
            }

            public void onChannelLoginResult(AuthToken response) {
                DialogUtils.dismissAllDialogs();
                // These are the keys that the deep-link prefill methods read back when the user
                // returns.
                saveApplicantsFromUi();
                openOnBoardingEntry();
            }

            @Override
            public void onError(byte statusCode) {
                DialogUtils.dismissAllDialogs();
                handleStatusCodeWithHost(statusCode);
            }
        });
    }

    /**
     * Saves the slot replies as JSON, the raw input texts, the tax status JSON and the individual
     * flag. It reads the view directly, so it needs the view to exist.
     */
    private void saveApplicantsFromUi() {
        PreferenceManager pm = PreferenceManager.getInstance();
        Gson gson = new Gson();
        EditText firstPan = (EditText) getView().findViewById(R.id.first_applicant_pan_number_edit_field);
        EditText secondPan = (EditText) getView().findViewById(R.id.second_applicant_pan_number_edit_field);
        EditText thirdPan = (EditText) getView().findViewById(R.id.third_applicant_pan_number_edit_field);
        pm.putString("First Applicant", gson.toJson(firstApplicantKyc));
        pm.putString("Second Applicant", gson.toJson(secondApplicantKyc));
        pm.putString("Third Applicant", gson.toJson(thirdApplicantKyc));
        pm.putString("first_pan_name", firstPan.getText().toString());
        pm.putString("second_pan_name", secondPan.getText().toString());
        pm.putString("third_pan_name", thirdPan.getText().toString());
        pm.putString("TAX_STATUS", gson.toJson(this.selectedTaxStatus));
        pm.putBoolean("TAX_TYPE", this.isIndividualTaxType);
    }

    /**
     * Writes JSON null for the replies and tax status, empties the PAN keys and sets TAX_TYPE back
     * to true, so a later prefill has nothing to restore.
     */
    private void clearSavedApplicants() {
        PreferenceManager pm = PreferenceManager.getInstance();
        Gson gson = new Gson();
        pm.putString("First Applicant", gson.toJson((JsonElement) null));
        pm.putString("Second Applicant", gson.toJson((JsonElement) null));
        pm.putString("Third Applicant", gson.toJson((JsonElement) null));
        pm.putString("first_pan_name", "");
        pm.putString("second_pan_name", "");
        pm.putString("third_pan_name", "");
        pm.putString("TAX_STATUS", gson.toJson((JsonElement) null));
        pm.putBoolean("TAX_TYPE", true);
    }

    /**
     * Code 14 goes through onError, not onResult.
     */
    private void openOnBoardingEntry() {
        AppLogger.verbose(logTag, "loadOnBoardingDetailEntryFragment");
        fragmentNavigator.onError(14, null);
    }

    /**
     * Reports the KYC status to the server before the UI acts on it. The returned Single gets true to
     * continue or false to stop. If the status is empty, or the device is offline, nothing is ever
     * passed to the emitter, so handleKycStatus does not run for that check.
     */
    private Single<Boolean> checkMobileKycStatus(final String kycStatusCode, final String firstPan) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                String mobileReason = "";
                // Codes "0", "2" and "3" use resource reasons and "4" uses a fixed text. Any other
                // non-empty code is reported with an empty reason.
                if (!TextUtils.isEmpty(kycStatusCode)) {
                    if (kycStatusCode.equalsIgnoreCase("0")) {
                        mobileReason = getString(R.string.submit_mobile_reason_status_0);
                    } else if (kycStatusCode.equalsIgnoreCase("2")) {
                        mobileReason = getString(R.string.submit_mobile_reason_status_2);
                    } else if (kycStatusCode.equalsIgnoreCase("3")) {
                        mobileReason = getString(R.string.submit_mobile_reason_status_3);
                    } else if (kycStatusCode.equals("4")) {
                        mobileReason = "KYC not verified";
                    }

                    if (NetworkUtils.isNetworkConnected(getActivity())) {
                        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
                        NewInvestorService.submitMobileNumber(firstPan, mobileReason, new ResultListener() {
                            @Override
                            public void onSuccess(Object result) {
                                DialogUtils.dismissAllDialogs();
                                emitter.onSuccess(true);
                            }

                            @Override
                            public void onError(byte statusCode) {
                                DialogUtils.dismissAllDialogs();
                                // Only an investor's error code 20 stops the flow: the host
                                // handles the code and false is emitted. For example, code 5 emits
                                // true and the check carries on.
                                if (NewInvestorService.isDistributorUser() || (statusCode != 20)) {
                                    emitter.onSuccess(true);
                                } else {
                                    handleStatusCodeWithHost(statusCode);
                                    emitter.onSuccess(false);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * A Maadhar choice starts the SIP request, and any other choice starts the channel login.
     * Cancel leaves the slot's input and stored reply as they are.
     */
    private void startEkycFlow() {
        KycMethodDialog kycMethodDialog = new KycMethodDialog(getContext());
        kycMethodDialog.setListener(new KycMethodDialog.KycMethodCallback() {
            @Override
            public void onProceed(boolean isMaadhar) {
                if (isMaadhar) {
                    startMaadharFlow();
                } else {
                    startChannelLogin();
                }
            }

            @Override
            public void onCancel() {
            }
        });
        kycMethodDialog.show();
    }

    /**
     * Confirming marks the first applicant as accepted without KYC. Declining only empties the
     * first input, while the stored reply stays.
     */
    private void showMaadharDialog(final int applicantId, final KycStatus response) {
        DialogUtils.showConfirmationDialogAlt(getActivity(), getString(R.string.distributor_maadhar_text), new UserActionDialog.DialogListener() {
            @Override
            public void onResult(boolean confirmed) {
                if (confirmed) {
                    markKycNotDone(applicantId, response, true);
                } else {
                    clearFirstPanField();
                }
            }

            @Override
            public void onViewReady() {
            }
        });
    }

    /**
     * Reads the view directly, so it needs the view to exist.
     */
    private void clearFirstPanField() {
        EditText editText = (EditText) getView().findViewById(R.id.first_applicant_pan_number_edit_field);
        editText.setText("");
    }

    /**
     * Changes the stored reply in place: Maadhar flag true, status "1", and the not-done text as
     * the first status. isKycComplete then accepts it for distributors and showFirstApplicantInfo
     * can display it.
     */
    private void markKycNotDone(int applicantId, KycStatus response, Boolean isMaadharPan) {
        response.setMaadharPan(true);
        response.setStatus("1");
        response.setFirstPanStatus(getString(R.string.kyc_not_done));
        showApplicantInfo(applicantId, response, true);
        // Hiding the add buttons after showApplicantInfo overrides the button that
        // showFirstApplicantInfo may have shown, so this applicant stays alone.
        addFirstApplicantLayout.setVisibility(View.GONE);
        addSecondApplicantLayout.setVisibility(View.GONE);
    }

    /**
     * When offline, only the network error dialog appears. A reply without data goes to
     * handleStatusCode with code 21.
     */
    private void startMaadharFlow() {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            SipApi3 sipApi = new SipApi3();
            // Saving must come before the request, because createKycData reads first_pan_name from
            // preferences.
            saveApplicantsFromUi();
            sipApi.submitKycRequest(new ResultListener<SipSubmitResponse>() {
                @Override
                public void onSuccess(SipSubmitResponse result) {
                    onSipSubmitResult(result);
                }

                public void onSipSubmitResult(SipSubmitResponse response) {
                    DialogUtils.dismissAllDialogs();
                    // The term hash and the reference id are stored before leaving, so
                    // fetchMaadharStatus and saveShaProductionKey can use them on return.
                    if (response != null && response.data != null) {
                        saveShaHash();
                        PreferenceManager.getInstance().putString("MAadhar_CAMS_ref_key", response.data.referenceId);
                        openMaadharWebView();
                    } else {
                        handleStatusCode((byte) 21);
                    }
                }

                @Override
                public void onError(byte statusCode) {
                    DialogUtils.dismissAllDialogs();
                    handleStatusCode(statusCode);
                }
            }, sipApi.createKycData(PreferenceManager.getInstance().getString("first_pan_name", "")));
        } else {
            DialogUtils.showNetworkError(getActivity());
        }
    }

    /**
     * Saves the form again, then routes code 13 with a web view bundle. The redirect URL is built
     * from the saved first PAN.
     */
    private void openMaadharWebView() {
        saveApplicantsFromUi();
        PreferenceManager pm = PreferenceManager.getInstance();
        String firstPan = pm.getString("first_pan_name", "");
        AppLogger.verbose(logTag + " MAADHAR PAN" , firstPan);
        if (fragmentNavigator != null) {
            SipApi3 sip = new SipApi3();
            // The bundle also carries the success URL that the web view is given.
            final String webUrl = sip.buildRedirectUrl(firstPan);
            Bundle webData = WebViewActivity.createBundle("", webUrl, KycUrls.MAADHAR_SUCCESS_URL);
            fragmentNavigator.onResult(13, webData);
        }
    }

    /**
     * Uppercases the slot's input in place. An unknown id or a missing view does nothing.
     */
    private void uppercasePanField(int applicantId) {
        EditText pan = null;
        if (getView() != null) {
            switch (applicantId) {
                case 1:
                    pan = (EditText) getView().findViewById(R.id.first_applicant_pan_number_edit_field);
                    break;
                case 2:
                    pan = (EditText) getView().findViewById(R.id.second_applicant_pan_number_edit_field);
                    break;
                case 3:
                    pan = (EditText) getView().findViewById(R.id.third_applicant_pan_number_edit_field);
                    break;
            }
            if (pan != null) {
                pan.setText(pan.getText().toString().toUpperCase());
            }
        }
    }

    private void showApplicantInfo(int applicantId, KycStatus response, boolean isShown) {
        // Id 0 is what getApplicantIndex returns for an unknown PAN, so such results are ignored.
        if (applicantId != 0) {
            LinearLayout info = null;
            if (getView() != null) {
                switch (applicantId) {
                    case 1:
                        info = (LinearLayout) getView().findViewById(R.id.new_investor_first_applicant_pan_info_layout);
                        if (isShown) {
                            showFirstApplicantInfo(response, info);
                        } else {
                            // Hiding a slot also empties its input, but the stored PAN string for
                            // the slot is not changed.
                            if (info != null) {
                                info.setVisibility(View.GONE);
                            }
                            EditText pan = (EditText) getView().findViewById(R.id.first_applicant_pan_number_edit_field);
                            if (pan != null) {
                                pan.setText("");
                            }
                        }
                        break;
                    case 2:
                        info = (LinearLayout) getView().findViewById(R.id.new_investor_second_applicant_pan_info_layout);
                        if (isShown) {
                            this.showSecondApplicantInfo(response, info);
                        } else {
                            if (info != null) {
                                info.setVisibility(View.GONE);
                            }
                            EditText pan = (EditText) getView().findViewById(R.id.second_applicant_pan_number_edit_field);
                            if (pan != null) {
                                pan.setText("");
                            }
                        }
                        break;
                    case 3:
                        info = (LinearLayout) getView().findViewById(R.id.new_investor_third_applicant_pan_info_layout);
                        if (isShown) {
                            showThirdApplicantInfo(response, info);
                        } else {
                            if (info != null) {
                                info.setVisibility(View.GONE);
                            }
                            EditText pan = (EditText) getView().findViewById(R.id.third_applicant_pan_number_edit_field);
                            if (pan != null) {
                                pan.setText("");
                            }
                        }
                        break;
                }
            }

        }
    }

    /**
     * Accepting the third slot copies its trimmed input into thirdPanNumber and hides every add
     * button, since three is the limit. Reset and Next are left in their current state.
     */
    private void showThirdApplicantInfo(KycStatus response, LinearLayout info) {
        if (getView() != null && response != null) {
            EditText pan = (EditText) getView().findViewById(R.id.third_applicant_pan_number_edit_field);
            TextView panText = (TextView) getView().findViewById(R.id.third_applicant_pan_number_textview);
            TextView name = (TextView) getView().findViewById(R.id.third_applicant_investor_name_textview);
            TextView kycStatus = (TextView) getView().findViewById(R.id.third_applicant_kyc_status_textview);


            if (info != null) {
                thirdPanNumber = pan.getText().toString().trim();
                panText.setText(thirdPanNumber);
                name.setText(response.getThirdPanName());
                kycStatus.setText(response.getThirdPanStatus());
                addFirstApplicantLayout.setVisibility(View.GONE);
                addSecondApplicantLayout.setVisibility(View.GONE);
                thirdApplicantPanLayout.setVisibility(View.GONE);
                info.setVisibility(View.VISIBLE);
                scrollToBottom();
            }
        }
    }

    /**
     * Accepting the second slot copies its input into secondPanNumber, hides its input row and
     * shows the add-third button.
     */
    private void showSecondApplicantInfo(KycStatus response, LinearLayout info) {
        if (getView() != null && response != null) {
            EditText pan = (EditText) getView().findViewById(R.id.second_applicant_pan_number_edit_field);
            TextView panText = (TextView) getView().findViewById(R.id.second_applicant_pan_number_textview);
            TextView name = (TextView) getView().findViewById(R.id.second_applicant_investor_name_textview);
            TextView kycStatus = (TextView) getView().findViewById(R.id.second_applicant_kyc_status_textview);


            if (info != null) {
                secondPanNumber = pan.getText().toString().trim();
                panText.setText(secondPanNumber);
                name.setText(response.getSecondPanName());
                kycStatus.setText(response.getSecondPanStatus());
                addSecondApplicantLayout.setVisibility(View.VISIBLE);
                addFirstApplicantLayout.setVisibility(View.GONE);
                secondApplicantPanLayout.setVisibility(View.GONE);
                info.setVisibility(View.VISIBLE);
                scrollToBottom();
            }
        }
    }

    /**
     * The first slot is accepted only when isKycComplete passes and a first status is present.
     * Otherwise the no-KYC alert appears and the slot stays editable. This is the only place that
     * enables Reset and Next.
     */
    private void showFirstApplicantInfo(KycStatus response, LinearLayout info) {
        if (getView() != null && response != null) {
            EditText pan = (EditText) getView().findViewById(R.id.first_applicant_pan_number_edit_field);
            TextView panText = (TextView) getView().findViewById(R.id.first_applicant_pan_number_textview);
            TextView name = (TextView) getView().findViewById(R.id.first_applicant_investor_name_textview);
            TextView kycStatus = (TextView) getView().findViewById(R.id.first_applicant_kyc_status_textview);


            if (info != null) {
                boolean isKycDone = isKycComplete(response);
                if ((isKycDone && !TextUtils.isEmpty(response.getFirstPanStatus()))) {
                    firstPanNumber = pan.getText().toString().trim();
                    panText.setText(this.firstPanNumber);
                    name.setText(response.getFirstPanName());
                    kycStatus.setText(response.getFirstPanStatus());
                    info.setVisibility(View.VISIBLE);
                    firstApplicantPanLayout.setVisibility(View.GONE);

                    // Tax codes 03 and 13, or a deep-link restore, keep the add-second button
                    // hidden.
                    if (canAddApplicant) {
                        addFirstApplicantLayout.setVisibility(View.VISIBLE);
                    }

                    setViewEnabled(resetLayout, resetButtonText, true);
                    setViewEnabled(nextLayout, nextButtonText, true);
                    scrollToBottom();
                } else {
                    showAlertMessage(R.string.no_kyc_for_given_pan_msg);
                }
            }
        }
    }

    /**
     * Returns the trimmed, uppercased input, or "" when the view is gone or the id is not 1 to 3.
     */
    private String getPanNumber(final int applicantId) {

        if (getView() != null) {
            EditText pan = null;
            switch (applicantId) {
                case 1:
                    pan = (EditText) getView().findViewById(R.id.first_applicant_pan_number_edit_field);
                    break;
                case 2:
                    pan = (EditText) getView().findViewById(R.id.second_applicant_pan_number_edit_field);
                    break;
                case 3:
                    pan = (EditText) getView().findViewById(R.id.third_applicant_pan_number_edit_field);
                    break;
            }

            if (pan != null) {
                return pan.getText().toString().trim().toUpperCase();
            }
        }
        return "";
    }

    /**
     * The name comes from the stored reply's getter that matches the slot. A slot without a reply
     * gives "".
     */
    private String getApplicantName(int applicantId) {
        String name = "";
        switch (applicantId) {
            case 1:
                if (firstApplicantKyc != null && !TextUtils.isEmpty(firstApplicantKyc.getFirstPanName())) {
                    name = firstApplicantKyc.getFirstPanName();
                }
                break;

            case 2:
                if (secondApplicantKyc != null && !TextUtils.isEmpty(secondApplicantKyc.getSecondPanName())) {
                    name = secondApplicantKyc.getSecondPanName();
                }
                break;
            case 3:
                if (thirdApplicantKyc != null && !TextUtils.isEmpty(thirdApplicantKyc.getThirdPanName())) {
                    name = thirdApplicantKyc.getThirdPanName();
                }
                break;
        }

        return name;
    }

    /**
     * A bundle handed back by the host is treated as a tax status pick.
     */
    @Override
    public void onRestoreState(Bundle savedState) {
        onTaxStatusSelected(savedState);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Masking keeps only the action bits, so extra IME flags do not hide a Done action.
        final int result = actionId & EditorInfo.IME_MASK_ACTION;
        switch (result) {
            case EditorInfo.IME_ACTION_DONE:
                switch (v.getId()) {
                    case R.id.first_applicant_pan_number_edit_field:
                        onPanCheckClicked(1);
                        break;
                    case R.id.second_applicant_pan_number_edit_field:
                        onPanCheckClicked(2);
                        break;
                    case R.id.third_applicant_pan_number_edit_field:
                        onPanCheckClicked(3);
                        break;
                }
                // Done is consumed on any view, and other actions return false so the default
                // handling continues.
                return true;
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 only. OK with data copies the returned name and status into the matching
        // slot's stored reply. Cancel shows the eKYC-cancelled banner.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    KycStatus response = data.getParcelableExtra("RESULT");
                    String panNumber = data.getStringExtra("RESULT_PAN");
                    // For example, RESULT_PAN equal to the second input gives slot 2.
                    int applicantId = getApplicantIndex(panNumber);
                    copyKycDetails(applicantId, response);
                    showApplicantInfo(applicantId, response, true);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                showSuccessBanner();
            }
        }
    }

    /**
     * Finds the slot whose current input matches exactly. For example, inputs "ABCPE1234F", "" and
     * "" with that PAN give 1, and an unmatched PAN gives 0.
     */
    private int getApplicantIndex(String mPan) {
        int index = 0;
        if (!TextUtils.isEmpty(mPan)) {
            List<String> listOfPan = new ArrayList<String>(Arrays.asList(getPanNumber(1), getPanNumber(2),
                    getPanNumber(3)));
            index = listOfPan.indexOf(mPan) + 1;
        }
        return index;
    }

    /**
     * Updates the slot's existing reply object in place, so the panel and the later submit see the
     * new name and status.
     */
    private void copyKycDetails(int applicantId, KycStatus response) {
        switch (applicantId) {
            case 1:
                firstApplicantKyc.setFirstPanName(response.getFirstPanName());
                firstApplicantKyc.setFirstPanStatus(response.getFirstPanStatus());
                break;
            case 2:
                secondApplicantKyc.setSecondPanName(response.getSecondPanName());
                secondApplicantKyc.setSecondPanStatus(response.getSecondPanStatus());
                break;
            case 3:
                thirdApplicantKyc.setThirdPanName(response.getThirdPanName());
                thirdApplicantKyc.setThirdPanStatus(response.getThirdPanStatus());
                break;
        }
    }

    /**
     * Fades the banner in over 500 ms and starts a timer that hides it after 5 s.
     */
    private void showSuccessBanner() {
        ekycCancelledText.animate()
                .alpha(1.0f)
                .setDuration(500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ekycCancelledText.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        ekycCancelledText.setVisibility(View.VISIBLE);
                    }
                })
                .start();
        ekycCancelledText.postDelayed(() -> {
            if (ekycCancelledText != null) {
                hideSuccessBanner();
            }
        }, 5000);
    }

    /**
     * Fades the banner out and marks it GONE at the end. Every PAN check calls this first.
     */
    private void hideSuccessBanner() {
        ekycCancelledText.animate()
                .alpha(0.0f)
                .setDuration(500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        ekycCancelledText.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ekycCancelledText.setVisibility(View.GONE);
                    }
                })
                .start();
    }

    /**
     * Only the newly checked button acts. A type change wipes every applicant and then picks the
     * default status for the new type.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.yes:
                if (isChecked) {
                    this.isIndividualTaxType = true;
                    clearApplicantData();
                    selectDefaultTaxStatus();
                }
                break;
            case R.id.no:
                if (isChecked) {
                    this.isIndividualTaxType = false;
                    clearApplicantData();
                    selectDefaultTaxStatus();
                }
                break;
        }
    }

    /**
     * Restores the slots from preferences when the screen came from a deep link, or when the
     * caller passes true. Parse errors are swallowed, so the fields keep their earlier values.
     */
    public void prefillVideoKycDataIfAvailable(Boolean videoKycComplete) {
        AppLogger.verbose(logTag, "prefillVideoKycDataIfAvailable");
        Gson gson = new Gson();
        PreferenceManager pm = PreferenceManager.getInstance();
        if (isDeepLink() || videoKycComplete) {
            try {
                firstApplicantKyc = gson.fromJson(pm.getString("First Applicant", ""), KycStatus.class);
                secondApplicantKyc = gson.fromJson(pm.getString("Second Applicant", ""), KycStatus.class);
                thirdApplicantKyc = gson.fromJson(pm.getString("Third Applicant", ""), KycStatus.class);

                firstPanNumber = pm.getString("first_pan_name", "");
                secondPanNumber = pm.getString("second_pan_name", "");
                thirdPanNumber = pm.getString("third_pan_name", "");
            } catch (Exception e) {
            }
            // The checks run in order and each has a side effect: a slot whose status is not "4"
            // is prefilled, and the first slot with status "4" is fetched from onboarding, which
            // stops the chain. For example, first "1" and second "4" prefill the first slot and
            // fetch the second, and the third is not examined.
            if (isFirstApplicantKycIncomplete()) {
                callOnBoardingApi(1);
            } else if (isSecondApplicantKycIncomplete()) {
                callOnBoardingApi(2);
            } else if (isThirdApplicantKycIncomplete()) {
                callOnBoardingApi(3);
            }
        }
    }

    /**
     * Fills a slot from the first onboarding result: the input gets the returned PAN, and the
     * restored reply gets the returned name, the video-KYC mark, the returned status and status
     * "1". The slot is then prefilled and shown.
     */
    private void updateApplicantData(PagedSearch pagedSearch, int applicantId) {
        AppLogger.verbose(logTag, "updateApplicantData");
        InvestorProfile profile = InvestorSession.getInstance().getContact();
        NewInvestorData investorData = new NewInvestorData();
        switch (applicantId) {
            case 1:
                investorData = profile.getFirstPlan();
                EditText firstET = (EditText) getView().findViewById(R.id.first_applicant_pan_number_edit_field);
                firstET.setText(pagedSearch.getResult().get(0).getFormFilledData().getPanDetails().getPanNumber());
                firstApplicantKyc.setFirstPanName(pagedSearch.getResult().get(0).getFormFilledData().getPersonal().getName());
                firstApplicantKyc.setVideoKyc(true);
                firstApplicantKyc.setFirstPanStatus(pagedSearch.getResult().get(0).getStatus());
                // Status "1" matches what handleKycStatus treats as verified, so the restored
                // reply now reads as verified.
                firstApplicantKyc.setStatus("1");
                prefillFirstApplicant(false);
                break;
            case 2:
                investorData = profile.getSecondPlan();
                EditText secondET = (EditText) getView().findViewById(R.id.second_applicant_pan_number_edit_field);
                secondET.setText(pagedSearch.getResult().get(0).getFormFilledData().getPanDetails().getPanNumber());
                secondApplicantKyc.setSecondPanName(pagedSearch.getResult().get(0).getFormFilledData().getPersonal().getName());
                secondApplicantKyc.setVideoKyc(true);
                secondApplicantKyc.setSecondPanStatus(pagedSearch.getResult().get(0).getStatus());
                secondApplicantKyc.setStatus("1");
                prefillSecondApplicant();
                break;
            case 3:
                investorData = profile.getThirdPlan();
                EditText thirdET = (EditText) getView().findViewById(R.id.third_applicant_pan_number_edit_field);
                thirdET.setText(pagedSearch.getResult().get(0).getFormFilledData().getPanDetails().getPanNumber());
                thirdApplicantKyc.setThirdPanName(pagedSearch.getResult().get(0).getFormFilledData().getPersonal().getName());
                thirdApplicantKyc.setVideoKyc(true);
                thirdApplicantKyc.setThirdPanStatus(pagedSearch.getResult().get(0).getStatus());
                thirdApplicantKyc.setStatus("1");
                prefillThirdApplicant();
                break;
        }
    }

    /**
     * Always fills slot 1 from the SIP customer data, whatever id is passed, and afterwards hides
     * the add buttons.
     */
    private void applySipCustomerData(SipCustomerResponse sipCustomerResponse, int id) {
        CustomerDetails customerDetails = sipCustomerResponse.getData();
        EditText firstET = getView().findViewById(R.id.first_applicant_pan_number_edit_field);
        firstET.setText(customerDetails.getPan());
        firstApplicantKyc.setFirstPanName(customerDetails.getPanName());
        firstApplicantKyc.setMaadharPan(true);
        // A customer status of "Y" shows "OK", and any other status shows "KYC FAILED".
        firstApplicantKyc.setFirstPanStatus(customerDetails.getStatus().equalsIgnoreCase("Y") ? "OK" : "KYC FAILED");
        firstApplicantKyc.setStatus("1");
        // Passing true stops prefillFirstApplicant from opening the second slot.
        prefillFirstApplicant(true);
        addFirstApplicantLayout.setVisibility(View.GONE);
        addSecondApplicantLayout.setVisibility(View.GONE);
    }

    private boolean isDeepLink() {
        AppLogger.verbose(logTag, "isDeepLink");
        Bundle arguments = getArguments();
        return arguments != null && arguments.getBoolean("is_deeplink", false);
    }

    private String getDeepLinkType() {
        Bundle arguments = getArguments();

        if (arguments != null && arguments.getBoolean("is_deeplink", false)) {
            return arguments.getString("DEEPLINK_TYPE");
        } else {
            return "";
        }
    }

    /**
     * Puts firstPanNumber back into the input and shows the first applicant's panel, which copies
     * the input back into firstPanNumber.
     */
    void prefillFirstApplicant(Boolean prefillMaadhar) {
        AppLogger.verbose(logTag, "prefillFirstApplicant");
        InvestorSession.getInstance().getContact();
        EditText firstET = getView().findViewById(R.id.first_applicant_pan_number_edit_field);
        firstET.setText(firstPanNumber);
        // Slot 2 opens only when the tax code is not 03 or 13, the restored first reply has both a
        // name and a status, and this is not a Maadhar prefill. For example, code 01 with a name
        // and a status opens slot 2.
        if (!(this.selectedTaxStatus != null && !TextUtils.isEmpty(this.selectedTaxStatus.getTransactionRef()) &&
                (this.selectedTaxStatus.getTransactionRef().equalsIgnoreCase("03") ||
                        this.selectedTaxStatus.getTransactionRef().equalsIgnoreCase("13"))) &&
                !TextUtils.isEmpty(firstApplicantKyc.getFirstPanName()) && !TextUtils.isEmpty(firstApplicantKyc.getFirstPanStatus()) &&
                (!prefillMaadhar)) {
            showApplicantLayout(2);
        }
        restrictApplicantsForTaxStatus(this.selectedTaxStatus);
        showApplicantInfo(1, firstApplicantKyc, true);
    }

    /**
     * Returns true for status "4". Any other status prefills the first slot as a side effect. A
     * null reply returns false without prefilling.
     */
    private boolean isFirstApplicantKycIncomplete() {
        boolean isFirstKycIncomplete = false;
        AppLogger.verbose(logTag, "isFirstApplicantKycIncomplete");
        if (firstApplicantKyc != null) {
            String status = firstApplicantKyc.getStatus();
            if (status.equalsIgnoreCase("4")) {
                isFirstKycIncomplete = true;
            } else {
                prefillFirstApplicant(false);
            }
        }
        return isFirstKycIncomplete;
    }

    private boolean isSecondApplicantKycIncomplete() {
        boolean isSecondKycIncomplete = false;
        AppLogger.verbose(logTag, "isSecondApplicantKycIncomplete");
        if (secondApplicantKyc != null) {
            String status = secondApplicantKyc.getStatus();
            if (status.equalsIgnoreCase("4")) {
                isSecondKycIncomplete = true;
            } else {
                prefillSecondApplicant();
            }
        }
        return isSecondKycIncomplete;
    }

    private boolean isThirdApplicantKycIncomplete() {
        boolean isThirdKycIncomplete = false;
        AppLogger.verbose(logTag, "isThirdApplicantKycIncomplete");
        if (thirdApplicantKyc != null) {
            String status = thirdApplicantKyc.getStatus();
            if (status.equalsIgnoreCase("4")) {
                isThirdKycIncomplete = true;
            } else {
                prefillThirdApplicant();
            }
        }
        return isThirdKycIncomplete;
    }

    /**
     * Opens slot 2 and shows its panel from the restored reply and PAN.
     */
    private void prefillSecondApplicant() {
        AppLogger.verbose(logTag, "prefillSecondApplicant");
        InvestorSession.getInstance().getContact();
        EditText secondET = getView().findViewById(R.id.second_applicant_pan_number_edit_field);
        secondET.setText(secondPanNumber);
        showApplicantLayout(2);
        showApplicantInfo(2, secondApplicantKyc, true);

    }

    /**
     * Opens slot 3 and shows its panel from the restored reply and PAN.
     */
    private void prefillThirdApplicant() {
        AppLogger.verbose(logTag, "prefillThirdApplicant");
        InvestorSession.getInstance().getContact();
        EditText thirdET = getView().findViewById(R.id.third_applicant_pan_number_edit_field);
        thirdET.setText(thirdPanNumber);
        showApplicantLayout(3);
        showApplicantInfo(3, thirdApplicantKyc, true);
    }

    /**
     * Pulls the saved onboarding record using the channel and onboarding ids from preferences.
     * When offline, nothing happens and no dialog is shown.
     */
    private void callOnBoardingApi(int applicantId) {
        AppLogger.verbose(logTag, "callOnBoardingAPI");
        boolean isConnected = NetworkUtils.isNetworkConnected(getActivity());
        if (isConnected) {
            InvestorProfile profile = InvestorSession.getInstance().getContact();
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            String channelId = this.getStringFromPreference("onboarding_channel_id");
            String onBoardingId = this.getStringFromPreference("onboarding_id");
            new OnboardingService().pullOnboarding(new OnboardingRequest(channelId, onBoardingId), new ResultListener<PagedSearch>() {
                @Override
                public void onSuccess(PagedSearch result) {
                    onPagedResult(result);
                }

                public void onPagedResult(PagedSearch paged) {
                    // The session term saved before leaving is put back first.
                    saveShaProductionKey();
                    DialogUtils.dismissAllDialogs();
                    // The plan details and the mandate id are written before the slot is updated
                    // from the same result.
                    setFatcaDetails(paged, applicantId);
                    updateApplicantData(paged, applicantId);
                    // Saved applicants are cleared on success and on failure, so a later visit
                    // does not restore the same state again.
                    clearSavedApplicants();
                }

                @Override
                public void onError(byte statusCode) {
                    DialogUtils.dismissAllDialogs();
                    // On failure the slot's plan is replaced and its fields are cleared, but the
                    // screen is not changed.
                    resetApplicant(applicantId);
                    clearSavedApplicants();
                    handleStatusCodeWithHost(statusCode);
                }
            });
        }
    }

    /**
     * Copies SIP customer data into plan 1's details: date of birth, pincode, email and mobile go
     * into remark fields, and the PAN, PAN name and email into the details. Nothing is written
     * when plan 1 or its details are missing.
     */
    private void fillFromSipResponse(SipCustomerResponse sipCustomerResponse) {
        InvestorSession.getInstance().getContact();
        NewInvestorData investorData = getApplicant(1);
        InvestorDetails investorDetails = null;
        if (investorData != null) {
            investorDetails = investorData.getDetails();
        }
        // Exceptions while copying are swallowed, so any fields set before an exception are kept.
        if (sipCustomerResponse.getData() != null) {
            CustomerDetails customerDetails = sipCustomerResponse.getData();
            if (investorDetails != null) {
                try {
                    investorDetails.remarkOne = customerDetails.getDateOfBirth();
                    investorDetails.remarkTwo = customerDetails.getPincode();
                    investorDetails.remarkThree = customerDetails.getEmail();
                    investorDetails.remarkFive = customerDetails.getMobileNumber();
                    investorData.setInvestorName(customerDetails.getPan());
                    investorDetails.setPan(customerDetails.getPan());
                    investorDetails.setPanName(customerDetails.getPanName());
                    investorDetails.setEmail(customerDetails.getEmail());

                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Decrypts the value that saveShaHash stored and puts it back as the SessionStore term. Empty
     * values and decryption errors leave the term unchanged.
     */
    private void saveShaProductionKey() {
        PreferenceManager pm = PreferenceManager.getInstance();
        String hash = pm.getString("SHA_256_PRODUCTION_LATEST", "");
        if (!TextUtils.isEmpty(hash)) {
            try {
                hash = AesCipher.decrypt(hash);
                SessionStore.getInstance().setTerm(hash);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Gives the slot a new empty plan and forgets its reply and PAN. Views are not touched.
     */
    private void resetApplicant(int applicantId) {
        AppLogger.verbose(logTag, "resetApplicant");
        InvestorProfile profile = InvestorSession.getInstance().getContact();
        switch (applicantId) {
            case 1:
                profile.setFirstPlan(new NewInvestorData());
                firstApplicantKyc = null;
                firstPanNumber = "";
                break;
            case 2:
                profile.setSecondPlan(new NewInvestorData());
                secondApplicantKyc = null;
                secondPanNumber = "";
                break;
            case 3:
                profile.setThirdPlan(new NewInvestorData());
                thirdApplicantKyc = null;
                thirdPanNumber = "";
                break;
        }
    }

    /**
     * Fills the slot's plan details from the first onboarding result. The contact's mandate is
     * created if missing and given the search id, which is the mandate that callPanValidationApi
     * later reads. Errors inside the try, such as an empty result list, stop the copying partway
     * and keep the fields already set.
     */
    private void setFatcaDetails(PagedSearch pagedSearch, int applicantId) {
        AppLogger.verbose(logTag, "setFatcaDetails");
        InvestorProfile profile = InvestorSession.getInstance().getContact();
        InvestorDetails investorDetails = null;
        NewInvestorData investorData = getApplicant(applicantId);
        if (investorData != null) {
            investorDetails = investorData.getDetails();
        }
        if (profile.getMandate() == null) {
            profile.setMandate(new IdStatusResponse());
        }
        profile.getMandate().setId(String.valueOf(pagedSearch.getId()));
        if (investorDetails != null) {
            try {
                investorDetails.remarkOne = pagedSearch.getResult().get(0).getFormFilledData().getPersonal().getDob();
                // The birth date falls back to the first verification item when the form's date is
                // empty. The pincode comes only from that item.
                if (!pagedSearch.getResult().get(0).getVerificationData().getItems().isEmpty()) {
                    if (TextUtils.isEmpty(investorDetails.remarkOne)) {
                        investorDetails.remarkOne = pagedSearch.getResult().get(0).getVerificationData().getItems().get(0).getDob();
                    }
                    investorDetails.remarkTwo = pagedSearch.getResult().get(0).getVerificationData().getItems().get(0).getPincode();
                }
                investorDetails.remarkThree = pagedSearch.getResult().get(0).getFormFilledData().getPanDetails().getTermsFlag();
                investorDetails.remarkFour = pagedSearch.getResult().get(0).getFormFilledData().getPanDetails().getKycFlag();
                investorDetails.remarkSix = pagedSearch.getResult().get(0).getFormFilledData().getPanDetails().getTaxResidentFlag();
                investorDetails.remarkSix = pagedSearch.getResult().get(0).getFormFilledData().getPanDetails().getTaxResidentFlag();
                investorDetails.remarkFive = pagedSearch.getResult().get(0).getFormFilledData().getPanDetails().getRemark();

                investorData.setInvestorName(pagedSearch.getResult().get(0).getFormFilledData().getPanDetails().getPanNumber());
                investorDetails.setPan(pagedSearch.getResult().get(0).getFormFilledData().getPanDetails().getPanNumber());
                investorDetails.setPanName(pagedSearch.getResult().get(0).getFormFilledData().getPersonal().getName());
                investorDetails.setEmail(pagedSearch.getResult().get(0).getFormFilledData().getPanDetails().getEmail());
                investorDetails.setNomineeName(pagedSearch.getResult().get(0).getFormFilledData().getPanDetails().getNomineeName());
                investorDetails.setNomineeRelation(pagedSearch.getResult().get(0).getFormFilledData().getPanDetails().getRelation());
                // Tax resident is true unless the value is exactly "NO". For example, null or "no"
                // both give true.
                investorDetails.setTaxResident(!TextUtils.equals(pagedSearch.getResult().get(0).getFormFilledData().getStatusFlags().getTaxResident(), "NO"));
                investorDetails.setPincode(pagedSearch.getResult().get(0).getFormFilledData().getPersonal().getPincode());
            } catch (Exception e) {
            }
        }
    }

    /**
     * Ids 1 to 3 return the contact's plan, which may be null. Any other id returns a new plan
     * object.
     */
    private NewInvestorData getApplicant(int applicantId) {
        AppLogger.verbose(logTag, "getApplicant");
        InvestorProfile profile = InvestorSession.getInstance().getContact();
        NewInvestorData investorData = new NewInvestorData();
        switch (applicantId) {
            case 1:
                investorData = profile.getFirstPlan();
                break;
            case 2:
                investorData = profile.getSecondPlan();
                break;
            case 3:
                investorData = profile.getThirdPlan();
                break;
        }
        return investorData;
    }

    private String getStringFromPreference(String key) {
        AppLogger.verbose(logTag, "getStringFromPreferance");
        PreferenceManager pm = PreferenceManager.getInstance();
        return pm.getString(key, "");
    }

    /**
     * Restores the slots from preferences only on a deep link or when the caller passes true, and
     * then disables adding applicants. The restored values are displayed by applySipCustomerData
     * after a successful Maadhar lookup.
     */
    public void prefillFromPrefs(boolean removeKycIcons) {
        if (isDeepLink() || removeKycIcons) {
            Gson gson = new Gson();
            PreferenceManager pm = PreferenceManager.getInstance();
            try {
                firstApplicantKyc = gson.fromJson(pm.getString("First Applicant", ""), KycStatus.class);
                secondApplicantKyc = gson.fromJson(pm.getString("Second Applicant", ""), KycStatus.class);
                thirdApplicantKyc = gson.fromJson(pm.getString("Third Applicant", ""), KycStatus.class);

                firstPanNumber = pm.getString("first_pan_name", "");
                secondPanNumber = pm.getString("second_pan_name", "");
                thirdPanNumber = pm.getString("third_pan_name", "");
            } catch (Exception e) {
            }
            canAddApplicant = false;
            addFirstApplicantLayout.setVisibility(View.GONE);
            addSecondApplicantLayout.setVisibility(View.GONE);
        }
        // The Maadhar lookup runs even when nothing was restored.
        fetchMaadharStatus(1);
    }

    /**
     * Looks up the Maadhar result by the reference id stored in startMaadharFlow. Customer status
     * "Y" restores the term, fills plan 1 and slot 1, and clears the saved applicants. Any other
     * status shows the failure dialog. A missing reply or missing data gives code 21.
     */
    private void fetchMaadharStatus(final int applicantId) {
        PreferenceManager pm = PreferenceManager.getInstance();
        String maadharKey = pm.getString("MAadhar_CAMS_ref_key", "");
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            SipApi3 sipApi3 = new SipApi3();
            sipApi3.fetchKycDetailsByRefId(new ResultListener<SipCustomerResponse>() {
                @Override
                public void onSuccess(SipCustomerResponse result) {
                    onSipCustomerResult(result);
                }

                public void onSipCustomerResult(SipCustomerResponse response) {
                    DialogUtils.dismissAllDialogs();
                    if (response != null && response.data != null) {
                        CustomerDetails data = response.data;
                        if ((data.status != null && !TextUtils.isEmpty(data.status)) && data.status.equalsIgnoreCase("Y")) {
                            // maadhar success
                            saveShaProductionKey();
                            fillFromSipResponse(response);
                            applySipCustomerData(response, 1);
                            clearSavedApplicants();
                        } else {
                            showMaadharFailure(getActivity().getString(R.string.maadhar_failure));
                        }
                    } else {
                        handleStatusCode((byte) 21);
                    }
                }

                @Override
                public void onError(byte statusCode) {
                    DialogUtils.dismissAllDialogs();
                    handleStatusCode(statusCode);
                }
            }, maadharKey, false);
        } else {
            DialogUtils.showNetworkError(getActivity());
        }
    }

    /**
     * Information only: the slots keep what was restored.
     */
    private void showMaadharFailure(String message) {
        new AppDialog(getActivity())
                .setMessage(message)
                .setPositiveButtonText(R.string.ok)
                .setOnClickListener((dialog, which) -> dialog.dismiss())
                .show();
    }
}
