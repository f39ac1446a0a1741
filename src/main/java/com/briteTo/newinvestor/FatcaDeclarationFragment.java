/*
 * Collects and submits FATCA tax-residency details for up to three applicants, keeping each
 * applicant's values in an InvestorDetails reached through the InvestorSession contact and
 * mirroring them into the form views. Country and identification-type lists are cached on that
 * contact and fetched from NewInvestorService when empty. They are offered in a list picker whose
 * choice returns through applySimpleListSelection, keyed by a request code. Submitting copies the
 * form into InvestorDetails, validates it, builds a FatcaDetails payload and sends it, then tells
 * the host activity which applicant comes next or that all are done. The fatca_already_available
 * argument switches to an India-only form with most inputs locked.
 */
package com.briteTo.newinvestor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.investortransaction.common.BundleReceiver;
import com.briteTo.newinvestor.model2.Country;
import com.briteTo.newinvestor.model2.IdStatusResponse;
import com.briteTo.newinvestor.model2.IdentityCode;
import com.briteTo.newinvestor.model2.KycStatus;
import com.briteTo.newinvestor.ekyc.analytics.EkycHelper;
import com.briteTo.newinvestor.model.InvestorDetails;
import com.briteTo.newinvestor.model.InvestorProfile;
import com.briteTo.newinvestor.model.InvestorSession;
import com.briteTo.newinvestor.model.NewInvestorData;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.model.SubmitFatcaResponse;
import com.briteTo.transaction.fatca.FatcaUtils;
import com.briteTo.transaction.fatca.ReasonCallback;
import com.briteTo.transaction.fatca.SelectReasonFragment;
import com.briteTo.transaction.fatca.model.FatcaDetails;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppConstants;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Acts as its own click and checked-change listener, so onClick and onCheckedChanged dispatch on
 * the view id of every view wired in bindViews and bindClickListeners. Through SavedStateListener
 * it receives picker results in onRestoreState, and through ReasonListener it receives chosen TIN
 * reasons in onReasonSelected2.
 */
public class FatcaDeclarationFragment extends BaseFragment
        implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,
        SavedStateListener,
        SelectReasonFragment.ReasonListener {

    private static final String TAG = FatcaDeclarationFragment.class.getSimpleName();

    // Request codes of the simple-list picker, passed back as "scheme_category"
    private static final int ADDRESS_TYPE_REQUEST = 8231;
    private static final int BIRTH_COUNTRY_REQUEST = 8520;
    private static final int OTHERS_NATIONALITY_REQUEST = 8521;
    private static final int TAX_COUNTRY1_REQUEST = 8522;
    private static final int ID_TYPE1_REQUEST = 8524;
    private static final int TAX_COUNTRY2_REQUEST = 8525;
    private static final int ID_TYPE2_REQUEST = 8527;
    private static final int TAX_COUNTRY3_REQUEST = 8528;
    private static final int ID_TYPE3_REQUEST = 8530;

    // ── UI references ────────────────────────────────────────────────
    private String applicantId;
    /**
     * Read from the fatca_already_available argument in bindViews. When true the form runs in
     * India-only mode: stored details are wiped in onActivityCreated, and submit checks only place
     * of birth, address type and terms.
     */
    private boolean fatcaAlreadyAvailable = false;

    private EditText applicantNameInput;
    private TextView panNumberView;
    private TextView countryOfBirthView;
    private TextView placeOfBirthView;
    private TextView citizenshipView;
    private TextView taxResidency1View;
    private TextView taxResidency2View;
    private TextView taxResidency3View;
    private TextView taxResidencyIndiaView;
    private EditText taxPayerId1Input;
    private EditText taxPayerId2Input;
    private EditText taxPayerId3Input;
    private TextView identificationType1View;
    private TextView identificationType2View;
    private TextView identificationType3View;

    private TextView nextButtonView;
    private CheckBox termsCheckBox;

    // FATCA radio group
    private RadioGroup indUsaRadioGroup;
    private RadioButton indiaRadio;
    private RadioButton usaRadio;
    private CheckedTextView nationalityOthersCheck;

    // Yes/No toggle
    private RadioButton yesRadio;
    private RadioButton noRadio;

    // TIN reason checkboxes
    private CheckedTextView tinReasonCheck1;
    private CheckedTextView tinReasonCheck2;
    private CheckedTextView tinReasonCheck3;

    // Set when the matching field has been filled in
    private boolean birthCountryFilled = false;
    private boolean citizenshipFilled = false;
    private boolean taxResidency1Filled = false;
    private boolean identificationTypeFilled = false;
    private boolean termsAcceptedCache = false;

    private String countryPrefix = "";       // prefix for country labels

    // ── Host callbacks ───────────────────────────────────────────────
    private FatcaNavigationListener navigationListener;
    private ReasonCallback fatcaHost;
    private SavedStateListener simpleListHost;
    private BundleReceiver investorFlowNavigator;

    // ── Lifecycle ────────────────────────────────────────────────────

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle saved) {
        // Retaining the instance keeps applicantId, the mode flag and the view fields on the same
        // object across activity recreation; onActivityCreated still looks the views up again from
        // the new root.
        setRetainInstance(true);
        return inflater.inflate(R.layout.fragment_fatca_declaration,
                container,
                false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Resolve the host callbacks implemented by the parent Activity
        simpleListHost = toSimpleListHost(activity);
        // toNavigationListener and toSimpleListHost both cast the activity and rethrow a
        // ClassCastException naming the missing interface, so an activity lacking either fails
        // here at attach time rather than on first use.
        navigationListener = toNavigationListener(activity);
        investorFlowNavigator = asInvestorCommonListener(activity);
        // fatcaHost is assigned only when the activity implements ReasonCallback;
        // openTinReasonDialog uses it to show the reason picker.
        if (activity instanceof ReasonCallback) {
            fatcaHost = (ReasonCallback) activity;
        }
    }

    @Override
    public void onActivityCreated(Bundle saved) {
        super.onActivityCreated(saved);
        // bindViews must run first. It reads applicantId and the mode flag from the arguments,
        // finds the views and checks radio buttons whose listeners are already attached, and every
        // later step uses applicantId to locate the InvestorDetails. prefillApplicantIdentity then
        // runs before populateFormFromApplicant, because populate returns early when no PAN is
        // stored.
        bindViews();

        // Fill PAN and name from the applicant data when not yet set
        prefillApplicantIdentity();

        // With openPicker false no picker opens. An empty country cache is fetched, and its
        // success callback chains to showIdentificationPickerIfNeeded, which fetches the
        // identification-type cache too, so both lists are ready before the user taps a field.
        if (!fatcaAlreadyAvailable) {
            // Make sure country and identification lists are cached
            showCountryPickerIfNeeded(false, BIRTH_COUNTRY_REQUEST);
        } else {
            // Clears the FATCA fields of this applicant and every following one. Because it runs
            // after bindViews, the citizenship the India radio handler set there is cleared as
            // well; PAN, name, place of birth and address type are not touched by
            // clearApplicantDetails.
            clearAllApplicantDetails();
        }
        // Copies stored details into the views. In India-only mode it shows India, the PAN and the
        // PAN card label in place of the cleared values, and sets the birth country code back to
        // IN.
        populateFormFromApplicant();
    }

    /**
     * Resets the FATCA details of the current applicant and every following applicant.
     */
    private void clearAllApplicantDetails() {
        // Walks the applicant chain until getNextApplicant returns an empty id. Example: for the
        // first applicant, with a second applicant whose flag is YY and no eligible third, the
        // first's details and then the second's are cleared, and the loop stops.
        clearApplicantDetails(findApplicantInfo(applicantId));
        String next = getNextApplicant(applicantId);
        while (!TextUtils.isEmpty(next)) {
            clearApplicantDetails(findApplicantInfo(next));
            next = getNextApplicant(next);
        }
    }

    /**
     * Ensure country list is in cache.
     * If absent fetch it from the server; if present open the picker when requested.
     */
    private void showCountryPickerIfNeeded(boolean openPicker, int triggerId) {
        // Returns without doing anything when the session has no contact, so neither a picker nor
        // a fetch happens before a contact is loaded.
        InvestorProfile contact = InvestorSession.getInstance().getContact();
        if (contact == null) return;

        ArrayList<Country> countries = contact.getHoldings();
        // A fetch happens only when the cached list exists and is empty. A non-empty list, or a
        // null one, takes this branch and opens the picker only when openPicker is set.
        if (countries == null || !countries.isEmpty()) {
            // Cache already populated – open picker directly if requested
            if (openPicker) showSimpleListDialog(triggerId);
            return;
        }
        // Cache empty – fetch from server
        fetchCountryListThenShow(openPicker, triggerId);
    }

    /**
     * Shows a progress dialog and requests the country list. The list is read later from the
     * contact cache by toCountryItems, and the data argument of onSuccess is not used. With no
     * network only the network-error dialog appears.
     */
    private void fetchCountryListThenShow(boolean openPicker, int triggerId) {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            NewInvestorService.fetchCountryList(
                    true,
                    AppConstants.InvestorCategory.NEW_INVESTOR,
                    new ResultListener() {
                        @Override
                        public void onSuccess(Object data) {
                            // When a picker was requested, the progress dialog is closed and the
                            // list opened for the same request code. Otherwise the call chains to
                            // the identification-type cache, which dismisses the progress dialog
                            // there.
                            if (openPicker) {
                                DialogUtils.dismissAllDialogs();
                                showSimpleListDialog(triggerId);
                            } else {
                                showIdentificationPickerIfNeeded(openPicker, ID_TYPE1_REQUEST);
                            }
                        }

                        @Override
                        public void onError(byte errorCode) {
                            // Closes the progress dialog first, then passes the error code to
                            // handleStatusCodeWithHost for reporting.
                            DialogUtils.dismissAllDialogs();
                            handleStatusCodeWithHost(errorCode);
                        }
                    });
        } else {
            DialogUtils.showNetworkError(getActivity());
        }
    }

    /**
     * Applies the same cache-or-fetch rule as the country list, to identification types; forceShow
     * opens the picker for triggerId once the list is available.
     */
    private void showIdentificationPickerIfNeeded(boolean forceShow, int triggerId) {
        InvestorProfile contact = InvestorSession.getInstance().getContact();
        if (contact == null) return;

        ArrayList<IdentityCode> ids = contact.getDeclarations();
        if (ids == null || !ids.isEmpty()) {
            // Cache populated – open picker if requested
            if (forceShow) showSimpleListDialog(triggerId);
            // Closes any progress dialog, including the one left open by fetchCountryListThenShow
            // when it chains here after loading countries.
            DialogUtils.dismissAllDialogs();
            return;
        }
        // Cache empty – fetch from server
        fetchIdentificationListThenShow(forceShow, triggerId);
    }

    private void fetchIdentificationListThenShow(boolean forceShow, int triggerId) {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            NewInvestorService.fetchIdentificationTypes(
                    true,
                    AppConstants.InvestorCategory.NEW_INVESTOR,
                    new ResultListener() {
                        @Override
                        public void onSuccess(Object data) {
                            DialogUtils.dismissAllDialogs();
                            // The progress dialog is closed before the picker is shown; with
                            // forceShow false this only completes the cache warm-up.
                            if (forceShow) showSimpleListDialog(triggerId);
                        }

                        @Override
                        public void onError(byte errorCode) {
                            DialogUtils.dismissAllDialogs();
                            handleStatusCodeWithHost(errorCode);
                        }
                    });
        } else {
            // The dismiss also closes a progress dialog that may remain from the preceding country
            // fetch, before the network error appears.
            DialogUtils.dismissAllDialogs();
            DialogUtils.showNetworkError(getActivity());
        }
    }

    /**
     * Populates all FATCA views from the cached InvestorDetails of the current applicant.
     */
    private void populateFormFromApplicant() {
        // Fills every FATCA view from the current applicant's InvestorDetails. Setting text on the
        // tax-payer inputs fires their TextWatchers, but those compare with the stored ids, so
        // text equal to the stored id does not mark the details changed.
        String indiaLabel = getString(R.string.india_label);
        InvestorDetails details = findApplicantInfo(applicantId);

        // Without a PAN nothing is shown. prefillApplicantIdentity is what supplies the PAN for a
        // new applicant.
        if (details == null || TextUtils.isEmpty(details.getPanNumber())) return;

        panNumberView.setText(details.getPanNumber());
        applicantNameInput.setText(details.getApplicantName());
        placeOfBirthView.setText(details.getPlaceOfBirthName() == null ? "" : details.getPlaceOfBirthName());
        // In India-only mode citizenship is left empty, and the view shows India for the first tax
        // residency, the PAN as the first TIN and the PAN card label as the identification type,
        // whatever is stored.
        citizenshipView.setText(
                fatcaAlreadyAvailable ? "" : details.getCitizenshipName());
        taxResidency1View.setText(
                fatcaAlreadyAvailable ? indiaLabel : details.getTaxResidency1Name());
        taxResidency2View.setText(details.getTaxResidency2Name());
        taxResidency3View.setText(details.getTaxResidency3Name());
        taxPayerId1Input.setText(
                fatcaAlreadyAvailable ? details.getPanNumber() : details.getTaxPayerId1());
        taxPayerId2Input.setText(details.getTaxPayerId2());
        taxPayerId3Input.setText(details.getTaxPayerId3());
        identificationType1View.setText(
                fatcaAlreadyAvailable ? getString(R.string.pan_card_label) : details.getIdentificationType1Name());
        identificationType2View.setText(details.getIdentificationType2Name());
        identificationType3View.setText(details.getIdentificationType3Name());

        //  terms and TIN reason checkboxes
        termsCheckBox.setChecked(details.isTermsAccepted());
        // A TIN reason checkbox is ticked when its slot in getSelectedCodes holds a code. Slots 0,
        // 1 and 2 belong to the first, second and third country rows, so the array needs at least
        // three entries.
        tinReasonCheck1.setChecked(!TextUtils.isEmpty(details.getSelectedCodes()[0]));
        tinReasonCheck2.setChecked(!TextUtils.isEmpty(details.getSelectedCodes()[1]));
        tinReasonCheck3.setChecked(!TextUtils.isEmpty(details.getSelectedCodes()[2]));

        //  Yes / No radio
        if (details.isTaxResident()) {
            // bindViews set isTaxResident to the opposite of fatcaAlreadyAvailable, so this
            // selects Yes in full mode and No in India-only mode. A check that changes the
            // button's state fires onCheckedChanged.
            yesRadio.setChecked(true);
        } else {
            noRadio.setChecked(true);
        }

        //  country of birth
        countryOfBirthView.setText(
                !fatcaAlreadyAvailable ? details.getBirthCountryName() : indiaLabel);

        // The birth country code is set back to IN after clearAllApplicantDetails emptied it,
        // matching the India label shown above, so the India-only payload carries IN as birth
        // country code.
        if (fatcaAlreadyAvailable) {
            details.setBirthCountryCode("IN");
        }

        // Address type survives clearApplicantDetails, so a previously chosen value is shown in
        // both modes.
        if (details.getAddressTypeName() != null) {
            taxResidencyIndiaView.setText(details.getAddressTypeName());
        }

        // Nationality radio group
        if (!fatcaAlreadyAvailable && details.getCitizenshipName() != null) {
            // Maps the stored citizenship name onto the nationality controls. The India or US
            // label selects its radio button; any other name ticks Others and is shown in
            // citizenshipView. Names are compared ignoring case against the string resources.
            if (details.getCitizenshipName().equalsIgnoreCase(getString(R.string.india_label))) {
                indUsaRadioGroup.check(R.id.fatca_radio_india);
                nationalityOthersCheck.setChecked(false);
            } else if (details.getCitizenshipName().equalsIgnoreCase(getString(R.string.us_country_label))) {
                indUsaRadioGroup.check(R.id.fatca_radio_usa);
                nationalityOthersCheck.setChecked(false);
            } else {
                indUsaRadioGroup.clearCheck();
                nationalityOthersCheck.setChecked(true);
                citizenshipView.setText(details.getCitizenshipName());
            }
        }

        //  expand the second / third country rows that hold data
        boolean secondHidden = getView()
                .findViewById(R.id.add_second_country_layout)
                .getVisibility() == View.GONE;

        // Opens the second country row only when it is hidden and FatcaUtils.hasFatcaValue reports
        // data for index 1. With the panel hidden, toggleSecondCountryRow(…, false) just shows it.
        // The third-country add button is revealed first.
        if (!fatcaAlreadyAvailable && secondHidden && FatcaUtils.hasFatcaValue(details, 1)) {
            getView().findViewById(R.id.third_country_for_tax_residency_button).setVisibility(View.VISIBLE);
            toggleSecondCountryRow(getView(), false);
        }

        boolean thirdHidden = getView()
                .findViewById(R.id.add_third_country_layout).getVisibility() == View.GONE;

        // Same for index 2: with the third panel hidden, toggleThirdCountryRow opens it without
        // clearing anything.
        if (!fatcaAlreadyAvailable && thirdHidden && FatcaUtils.hasFatcaValue(details, 2)) {
            toggleThirdCountryRow(getView(), false);
        }
    }

    /**
     * Shows or hides the second-country button and the row arrows.
     */
    private void setCountryRowsVisible(boolean visible) {
        // Used by the Yes/No handlers. Visible restores the second-country button and the arrows
        // on birth country, first tax residency and first identification type; hidden removes
        // them.
        if (getView() == null) return;
        if (visible) {
            getView().findViewById(R.id.second_country_for_tax_residency_button).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.country_of_birth_arrow).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.tax_residency_arrow_1).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.identification_type_arrow_1).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.second_country_for_tax_residency_button).setVisibility(View.GONE);
            getView().findViewById(R.id.country_of_birth_arrow).setVisibility(View.GONE);
            getView().findViewById(R.id.tax_residency_arrow_1).setVisibility(View.GONE);
            getView().findViewById(R.id.identification_type_arrow_1).setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the first-country row and enables its inputs.
     */
    private void setFirstCountryRowVisible(boolean visible) {
        // Besides visibility, enables or disables the first tax-country button, first TIN input
        // and first identification-type view together, so in the No state the pre-filled Indian
        // values cannot be edited from these controls.
        if (getView() == null) return;
        getView().findViewById(R.id.add_first_country_layout).setVisibility(visible ? View.VISIBLE : View.GONE);
        getView().findViewById(R.id.second_country_for_tax_residency_button).setVisibility(visible ? View.VISIBLE : View.GONE);
        getView().findViewById(R.id.country_of_tax_residency_button).setEnabled(visible);
        taxPayerId1Input.setEnabled(visible);
        identificationType1View.setEnabled(visible);
    }

    /**
     * Hides or shows the second and third country panels.
     */
    private void hideSecondAndThirdCountryRows(boolean hide) {
        // Changes visibility only. The second and third country values in InvestorDetails are
        // kept, so refreshFieldsFromSaved can show them again after Yes. The casts require all
        // four ids to be LinearLayouts; another view class throws ClassCastException.
        if (getView() == null) return;
        LinearLayout secondHost = (LinearLayout) getView().findViewById(R.id.second_country_for_tax_residency_button);
        LinearLayout secondPanel = (LinearLayout) getView().findViewById(R.id.add_second_country_layout);
        LinearLayout thirdHost = (LinearLayout) getView().findViewById(R.id.third_country_for_tax_residency_button);
        LinearLayout thirdPanel = (LinearLayout) getView().findViewById(R.id.add_third_country_layout);

        if (hide) {
            secondHost.setVisibility(View.GONE);
            secondPanel.setVisibility(View.GONE);
            thirdHost.setVisibility(View.GONE);
            thirdPanel.setVisibility(View.GONE);
        } else {
            secondHost.setVisibility(View.VISIBLE);
            secondPanel.setVisibility(View.VISIBLE);
            thirdHost.setVisibility(View.VISIBLE);
            thirdPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills PAN and name of the current applicant when no PAN is stored yet.
     */
    private void prefillApplicantIdentity() {
        // Acts only when details exist and hold no PAN yet. It copies the PAN from the applicant's
        // NewInvestorData and the name from its KycStatus, so a PAN already stored is never
        // overwritten.
        InvestorDetails details = findApplicantInfo(applicantId);
        if (details == null || !TextUtils.isEmpty(details.getPanNumber())) return;

        NewInvestorData applicant = findApplicant(applicantId);
        if (applicant != null) {
            details.setPanNumber(applicant.getPanNumber());
            details.setApplicantName(getKycApplicantName(applicant));
        }
    }

    /**
     * Returns the name stored in the KycStatus for the current applicant
     */
    private String getKycApplicantName(NewInvestorData holder) {
        // Picks the PAN name field matching applicantId. A String switch compares exactly, unlike
        // the equalsIgnoreCase checks elsewhere, so only the exact ids First Applicant, Second
        // Applicant and Third Applicant match. Any other id, or a missing KycStatus, yields an
        // empty name.
        KycStatus kycStatus = holder.getKycStatus();
        String result = "";
        if (kycStatus != null) {
            switch (applicantId) {
                case "First Applicant": result = kycStatus.getFirstPanName(); break;
                case "Second Applicant": result = kycStatus.getSecondPanName(); break;
                case "Third Applicant": result = kycStatus.getThirdPanName(); break;
                default: break;
            }
        }
        return result;
    }

    /**
     * Mirror of getKycApplicantName. It writes the edited name into the KycStatus slot of the
     * current applicant, and does nothing when the status is missing or the id does not match
     * exactly.
     */
    private void setKycApplicantName(NewInvestorData holder, String newValue) {
        KycStatus kycStatus = holder.getKycStatus();
        if (kycStatus != null) {
            switch (applicantId) {
                case "First Applicant": kycStatus.setFirstPanName(newValue); break;
                case "Second Applicant": kycStatus.setSecondPanName(newValue); break;
                case "Third Applicant": kycStatus.setThirdPanName(newValue); break;
                default: break;
            }
        }
    }

    // ── Private helpers ──────────────────────────────────────────────

    /** Wires all views once the fragment's root view is available. */
    private void bindViews() {
        // Returns before binding anything when the root view or the arguments are missing; in that
        // case applicantId and every view field stay unset.
        final View root = getView();
        if (root == null) return;
        Bundle args = getArguments();
        if (args == null) return;

        // applicantId is both the key for findApplicant and the label shown at the top of the
        // form; a missing argument means the first applicant.
        applicantId = args.getString("applicant_id", "First Applicant");
        fatcaAlreadyAvailable = args.getBoolean("fatca_already_available", false);

        // views hooking up
        applicantNameInput = (EditText) root.findViewById(R.id.new_investor_applicant_name_textview);
        panNumberView = (TextView) root.findViewById(R.id.new_investor_pan_number);
        countryOfBirthView = (TextView) root.findViewById(R.id.kyc_details_country_of_birth_textview);
        placeOfBirthView = (TextView) root.findViewById(R.id.kyc_details_place_of_birth_textview);
        citizenshipView = (TextView) root.findViewById(R.id.kyc_details_country_of_citizenship_textview);
        taxResidency1View = (TextView) root.findViewById(R.id.kyc_details_country_of_tax_residency1_textview);
        taxResidency2View = (TextView) root.findViewById(R.id.kyc_details_country_of_tax_residency2_textview);
        taxResidency3View = (TextView) root.findViewById(R.id.kyc_details_country_of_tax_residency3_textview);
        taxResidencyIndiaView = (TextView) root.findViewById(R.id.tax_residency_india_textview);
        taxPayerId1Input = (EditText) root.findViewById(R.id.kyc_details_tax_payer_id1_textview);
        taxPayerId2Input = (EditText) root.findViewById(R.id.kyc_details_tax_payer_id2_textview);
        taxPayerId3Input = (EditText) root.findViewById(R.id.kyc_details_tax_payer_id3_textview);
        identificationType1View = (TextView) root.findViewById(R.id.kyc_details_identification_type_textview);
        identificationType2View = (TextView) root.findViewById(R.id.kyc_details_identification_type2_textview);
        identificationType3View = (TextView) root.findViewById(R.id.kyc_details_identification_type3_textview);
        termsCheckBox = (CheckBox) root.findViewById(R.id.fatca_terms_checkbox);
        nextButtonView = (TextView) root.findViewById(R.id.nextButtonTextview);
        indiaRadio = (RadioButton) root.findViewById(R.id.fatca_radio_india);
        usaRadio = (RadioButton) root.findViewById(R.id.fatca_radio_usa);
        nationalityOthersCheck = (CheckedTextView) root.findViewById(R.id.nationality_others);
        indUsaRadioGroup = (RadioGroup) root.findViewById(R.id.ind_usa_radiogroup);
        tinReasonCheck1 = (CheckedTextView) root.findViewById(R.id.tin_reason_checked_1);
        tinReasonCheck2 = (CheckedTextView) root.findViewById(R.id.tin_reason_checked_2);
        tinReasonCheck3 = (CheckedTextView) root.findViewById(R.id.tin_reason_checked_3);

        // TIN row container
        View tinRow1 = root.findViewById(R.id.tin_reason_1);
        View tinRow2 = root.findViewById(R.id.tin_reason_2);
        View tinRow3 = root.findViewById(R.id.tin_reason_3);

        yesRadio = (RadioButton) root.findViewById(R.id.fatca_radio_yes);
        noRadio = (RadioButton) root.findViewById(R.id.fatca_radio_no);

        // views click listener hooking up
        indiaRadio.setOnCheckedChangeListener(this);
        usaRadio.setOnCheckedChangeListener(this);
        nationalityOthersCheck.setOnClickListener(this);
        // These listeners are attached before the layout variants below check radio buttons in
        // code, so those checks run the same onCheckedChanged branches as a user tap.
        yesRadio.setOnCheckedChangeListener(this);
        noRadio.setOnCheckedChangeListener(this);

        root.findViewById(R.id.facta_submit_button).setOnClickListener(this);
        root.findViewById(R.id.tin_reason_1).setOnClickListener(this);
        root.findViewById(R.id.tin_reason_2).setOnClickListener(this);
        root.findViewById(R.id.tin_reason_3).setOnClickListener(this);
        root.findViewById(R.id.tax_residency_india_button).setOnClickListener(this);
        tinRow1.setOnClickListener(this);
        tinRow2.setOnClickListener(this);
        tinRow3.setOnClickListener(this);
        // The checkbox and its row are separate click targets. A row tap opens the reason picker.
        // A checkbox tap clears a ticked reason, or opens the picker when the box is unticked (see
        // toggleTinReason).
        tinReasonCheck1.setOnClickListener(this);
        tinReasonCheck2.setOnClickListener(this);
        tinReasonCheck3.setOnClickListener(this);

        ((TextView) root.findViewById(R.id.applicant_label)).setText(applicantId);

        // Sets the tax-resident flags from the mode before any radio is checked; the Yes and No
        // handlers overwrite them again when their button becomes checked.
        InvestorDetails details = findApplicantInfo(applicantId);
        if (details != null) {
            details.setIndianResidentOnly(fatcaAlreadyAvailable);
            details.setTaxResident(!fatcaAlreadyAvailable);
        }

        // Name can be edited only when allowed for this applicant
        if (isNameEditable(applicantId) && NewInvestorService.isDistributorUser()) {
            // The name is editable only for a distributor user whose applicant profile reports
            // isMaadharPan. On submit the edited name is saved into both InvestorDetails and
            // KycStatus.
            applicantNameInput.setEnabled(true);
            String hintText = getActivity().getString(R.string.enter_name_as_pan);
            SpannableString ss = new SpannableString(hintText);
            // The hint is drawn at 80 percent of the input's text size across its full length.
            ss.setSpan(new RelativeSizeSpan(0.8F), 0, hintText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            applicantNameInput.setHint(ss);
            applicantNameInput.setHintTextColor(getResources().getColor(R.color.fatca_black));
        } else {
            applicantNameInput.setEnabled(false);
        }

        // Layout variants
        if (fatcaAlreadyAvailable) {
            // In India-only mode, checking No and India here fires their handlers. No pre-fills
            // the first row with India, the PAN and the PAN card label and hides the country rows;
            // India sets citizenship to IN. bindClickListeners is skipped, so the country and
            // identification pickers are not wired.
            applyIndianOnlyLayout(root);
        } else {
            // Checking Yes fires the Yes handler, which clears the first TIN and restores saved
            // values. bindClickListeners runs after it, so the TIN TextWatchers are not yet
            // attached when that clearing happens, and the clearing does not mark the details
            // changed.
            hideYesNoLayout(root);
            bindClickListeners(root);
        }

        //  Terms checkbox
        termsCheckBox.setOnCheckedChangeListener((cb, isChecked) -> {
            // Mirrors the checkbox into InvestorDetails right away, so the terms flag outlives
            // this screen and is the value submit checks.
            InvestorDetails details1 = findApplicantInfo(applicantId);
            if (isChecked) {
                details1.setTermsAccepted(true);
            } else {
                details1.setTermsAccepted(false);
            }
        });

        // updateTermsVisibility runs second because, for the last applicant, showTermsButton
        // overwrites the label set by updateNextButtonText.
        updateNextButtonText();
        updateTermsVisibility();
    }

    /**
     * Layout for an applicant whose FATCA data is already available:
     * India only, with the other choices locked.
     */
    private void applyIndianOnlyLayout(View root) {
        ((TextView) root.findViewById(R.id.tax_residency_label))
                .setHint(getString(R.string.country_of_tax_residency_indian_app_label));
        ((TextView) root.findViewById(R.id.tax_reference_id_label))
                .setHint(getString(R.string.tax_payer_reference_id0_label));
        ((TextView) root.findViewById(R.id.identification_type_label))
                .setHint(getString(R.string.identification_type_label));

        // Removes the second-country button, the picker arrows and the yes/no row, and below locks
        // citizenship and the first TIN, so the India-only values cannot be changed from these
        // controls.
        root.findViewById(R.id.second_country_for_tax_residency_button).setVisibility(View.GONE);
        root.findViewById(R.id.country_of_birth_arrow).setVisibility(View.GONE);
        root.findViewById(R.id.yes_no_layout).setVisibility(View.GONE);
        root.findViewById(R.id.identification_type_arrow_1).setVisibility(View.GONE);
        root.findViewById(R.id.tax_residency_arrow_1).setVisibility(View.GONE);

        citizenshipView.setVisibility(View.GONE);
        root.findViewById(R.id.country_of_citizenship_button).setEnabled(false);
        taxPayerId1Input.setEnabled(false);

        // Force "No" state
        noRadio.setChecked(true);
        nationalityOthersCheck.setChecked(false);
        nationalityOthersCheck.setEnabled(false);
        usaRadio.setEnabled(false);
        // Checking India last fires the India branch of onCheckedChanged, which stores citizenship
        // code IN and empties citizenshipView; the US radio and Others are disabled and greyed so
        // no other nationality can be picked.
        indiaRadio.setChecked(true);

        usaRadio.setTextColor(ContextCompat.getColor(getContext(), R.color.light_grey));
        nationalityOthersCheck.setTextColor(ContextCompat.getColor(getContext(), R.color.light_grey));
        root.findViewById(R.id.other_countries_side_arrow).setVisibility(View.GONE);
    }

    /** Selects "Yes" and hides the yes/no layout. */
    private void hideYesNoLayout(View root) {
        // Checking Yes runs the Yes handler if the button was not already checked; the yes/no row
        // is then hidden, so full-mode applicants start in the Yes state.
        yesRadio.setChecked(true);
        root.findViewById(R.id.yes_no_layout).setVisibility(View.GONE);
    }

    /** Registers click and text-change listeners on the data-entry views. */
    private void bindClickListeners(View root) {
        // The picker buttons are wired only here, in full mode. onClick maps each one to a request
        // code for showCountryPickerIfNeeded or showIdentificationPickerIfNeeded.
        root.findViewById(R.id.country_of_birth_button).setOnClickListener(this);
        root.findViewById(R.id.country_of_citizenship_button).setOnClickListener(this);
        root.findViewById(R.id.country_of_tax_residency_button).setOnClickListener(this);
        root.findViewById(R.id.country_of_tax_residency2_button).setOnClickListener(this);
        root.findViewById(R.id.country_of_tax_residency3_button).setOnClickListener(this);
        root.findViewById(R.id.identification_type_button).setOnClickListener(this);
        root.findViewById(R.id.identification_type2_button).setOnClickListener(this);
        root.findViewById(R.id.identification_type3_button).setOnClickListener(this);

        // Second / third country cascade toggles
        root.findViewById(R.id.second_country_for_tax_residency_button)
                .setOnClickListener(v -> toggleSecondCountryRow(root, true));
        // Each tap flips its row: opening shows the panel, and closing with clearOnCollapse true
        // wipes that row's stored and shown values.
        root.findViewById(R.id.third_country_for_tax_residency_button)
                .setOnClickListener(v -> toggleThirdCountryRow(root, true));

        // Mark the details as changed when a tax payer id differs from the stored one
        taxPayerId1Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Marks the details changed when the typed text differs from the stored first TIN,
                // ignoring case. Text equal to the stored value leaves the flag as it was.
                InvestorDetails d = findApplicantInfo(applicantId);
                if (!s.toString().equalsIgnoreCase(d.getTaxPayerId1())) {
                    d.setChanged(true);
                }
            }
        });

        taxPayerId2Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                InvestorDetails d = findApplicantInfo(applicantId);
                if (!s.toString().equalsIgnoreCase(d.getTaxPayerId2())) {
                    d.setChanged(true);
                }
            }
        });

        taxPayerId3Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                InvestorDetails d = findApplicantInfo(applicantId);
                if (!s.toString().equalsIgnoreCase(d.getTaxPayerId3())) {
                    d.setChanged(true);
                }
            }
        });
    }

    /**
     * Flips the third-country panel. Collapsing restores the add header and icon and, when
     * clearOnCollapse is set, empties the third row's stored and shown values. Expanding shows the
     * remove header and checks again whether the third TIN and identification type can be used.
     */
    private void toggleThirdCountryRow(View root, boolean clearOnCollapse) {
        View panel = getView().findViewById(R.id.add_third_country_layout);
        TextView header = (TextView) root.findViewById(R.id.third_country_for_tax_residency_header);
        ImageView icon = (ImageView) root.findViewById(R.id.third_country_for_tax_residency_image);

        if (panel.getVisibility() == View.VISIBLE) {
            panel.setVisibility(View.GONE);
            header.setText(getText(R.string.select_tax_status_for_third_country_label));
            icon.setImageResource(R.drawable.add_selector);
            if (clearOnCollapse) {
                clearThirdCountry();
            }
        } else {
            panel.setVisibility(View.VISIBLE);
            header.setText(getText(R.string.remove_third_country_label));
            icon.setImageResource(R.drawable.new_investor_remove_button_selector);
            updateThirdTaxIdEnabled();
        }
    }

    /**
     * Collapsing the second row while the third holds data does not drop the third row's values.
     * They move up into the second slot, and the third row is closed and cleared instead.
     * Expanding shows the remove header and checks again whether the second TIN and identification
     * type can be used.
     */
    private void toggleSecondCountryRow(View root, boolean clearOnCollapse) {
        View panelContainer = getView().findViewById(R.id.add_second_country_layout);
        TextView header = (TextView) root.findViewById(R.id.second_country_for_tax_residency_header);
        ImageView icon = (ImageView) root.findViewById(R.id.second_country_for_tax_residency_image);
        InvestorDetails details = findApplicantInfo(applicantId);

        if (panelContainer.getVisibility() == View.VISIBLE) {
            // The third row counts as empty only when its country, identification type, typed TIN
            // and reason code are all empty. The TIN is read from the input, not from the stored
            // value.
            boolean thirdEmpty = TextUtils.isEmpty(details.getTaxResidency3Name())
                    && TextUtils.isEmpty(details.getIdentificationType3Name())
                    && TextUtils.isEmpty(taxPayerId3Input.getText().toString())
                    && TextUtils.isEmpty(details.getSelectedCodes()[2]);

            if (thirdEmpty) {
                hideSecondCountryRow(clearOnCollapse, panelContainer, header, icon);
            } else {
                // Promote third -> second
                details.setTaxPayerId2(taxPayerId3Input.getText().toString());
                details.setTaxResidency2Name(details.getTaxResidency3Name());
                details.setIdentificationType2Name(details.getIdentificationType3Name());
                details.setTaxResidency2Code(details.getTaxResidency3Code());
                details.setIdentificationType2Code(details.getIdentificationType3Code());
                details.getSelectedCodes()[1] = details.getSelectedCodes()[2];
                details.getSelectedLabels()[1] = details.getSelectedLabels()[2];

                // Example: the second row holds France and the third holds Japan with a reason
                // code. Collapsing the second row makes it show Japan with the third row's TIN and
                // reason, then the third row is collapsed and cleared.
                taxPayerId2Input.setText(details.getTaxPayerId2());
                taxResidency2View.setText(details.getTaxResidency2Name());
                identificationType2View.setText(details.getIdentificationType2Name());
                tinReasonCheck2.setChecked(!TextUtils.isEmpty(details.getSelectedCodes()[1]));
                // With the third panel visible, this toggle collapses it and, with clearOnCollapse
                // true, clears the third slot that was just copied.
                toggleThirdCountryRow(root, true);
            }
        } else {
            panelContainer.setVisibility(View.VISIBLE);
            header.setText(getText(R.string.remove_second_country_label));
            icon.setImageResource(R.drawable.new_investor_remove_button_selector);
            updateSecondTaxIdEnabled();
        }
    }

    /**
     * With clearOnCollapse true, the second row's values are wiped and the whole third row,
     * including its add button, is hidden and cleared, so closing the second row leaves no
     * third-country data behind.
     */
    private void hideSecondCountryRow(boolean clearOnCollapse, View panelContainer, TextView header, ImageView icon) {
        panelContainer.setVisibility(View.GONE);
        header.setText(getText(R.string.select_tax_status_for_second_country_label));
        icon.setImageResource(R.drawable.add_selector);
        if (clearOnCollapse) {
            clearSecondCountry();
            resetThirdCountryRow();
        }
    }

    /**
     * Empties every second-country field in InvestorDetails and the matching views, including
     * reason slot 1. It marks the details changed, so the next valid submit takes the sending
     * branch.
     */
    private void clearSecondCountry() {
        InvestorDetails second = findApplicantInfo(applicantId);
        if (second != null) {
            second.setTaxPayerId2("");
            second.setIdentificationType2Name("");
            second.setTaxResidency2Name("");
            second.setIdentificationType2Code("");
            second.setTaxResidency2Code("");
            second.getSelectedCodes()[1] = "";
            second.getSelectedLabels()[1] = "";
            second.setChanged(true);

            taxPayerId2Input.setText("");
            identificationType2View.setText("");
            taxResidency2View.setText("");
            tinReasonCheck2.setChecked(false);
        }
    }

    private void clearThirdCountry() {
        InvestorDetails third = findApplicantInfo(applicantId);
        if (third != null) {
            third.setTaxPayerId3("");
            third.setIdentificationType3Name("");
            third.setTaxResidency3Name("");
            third.setIdentificationType3Code("");
            third.setTaxResidency3Code("");
            third.getSelectedCodes()[2] = "";
            third.getSelectedLabels()[2] = "";
            third.setChanged(true);

            taxPayerId3Input.setText("");
            identificationType3View.setText("");
            taxResidency3View.setText("");
            tinReasonCheck3.setChecked(false);
        }
    }

    /**
     * The second TIN input is focusable and enabled only once a second tax country is stored.
     * Without one, the input is disabled, and both its container and the identification-type
     * button show the country-missing message when tapped. With one, the identification button
     * opens the picker again through onClick.
     */
    private void updateSecondTaxIdEnabled() {
        // enable tax id only when the second tax residency country is set
        InvestorDetails d = findApplicantInfo(applicantId);
        boolean enable = (d != null && !TextUtils.isEmpty(d.getTaxResidency2Name()));
        taxPayerId2Input.setFocusable(enable);
        taxPayerId2Input.setFocusableInTouchMode(enable);
        if (enable) {
            getView().findViewById(R.id.identification_type2_button).setOnClickListener(this);
            getView().findViewById(R.id.tax_payer_id2).setEnabled(false);
            taxPayerId2Input.setEnabled(true);
        } else {
            getView().findViewById(R.id.tax_payer_id2).setEnabled(true);
            getView().findViewById(R.id.tax_payer_id2).setOnClickListener(
                    makeErrorClickListener(getString(R.string.country_of_tax_residency2_empty_msg)));
            getView().findViewById(R.id.identification_type2_button).setOnClickListener(
                    makeErrorClickListener(getString(R.string.country_of_tax_residency2_empty_msg)));
            taxPayerId2Input.setEnabled(false);
        }
    }

    /**
     * Gates the third row's TIN input and identification-type button the same way, keyed on the
     * stored third tax country name.
     */
    private void updateThirdTaxIdEnabled() {
        // enable tax id only when the third tax residency country is set
        InvestorDetails d = findApplicantInfo(applicantId);
        boolean enable = (d != null && !TextUtils.isEmpty(d.getTaxResidency3Name()));
        taxPayerId3Input.setFocusable(enable);
        taxPayerId3Input.setFocusableInTouchMode(enable);
        if (enable) {
            getView().findViewById(R.id.identification_type3_button).setOnClickListener(this);
            getView().findViewById(R.id.tax_payer_id3).setEnabled(false);
            taxPayerId3Input.setEnabled(true);
        } else {
            getView().findViewById(R.id.tax_payer_id3).setEnabled(true);
            taxPayerId3Input.setEnabled(false);
            getView().findViewById(R.id.tax_payer_id3).setOnClickListener(
                    makeErrorClickListener(getString(R.string.country_of_tax_residency3_empty_msg)));
            getView().findViewById(R.id.identification_type3_button).setOnClickListener(
                    makeErrorClickListener(getString(R.string.country_of_tax_residency3_empty_msg)));
        }
    }

    /**
     * Click listener that shows the given message when the user taps an input
     * before its country has been chosen.
     */
    private View.OnClickListener makeErrorClickListener(final String msg) {
        // The alert gets a null button listener. The returned listener answers taps on second- or
        // third-row inputs whose country is still empty.
        return v -> DialogUtils.showMessageAlert(getActivity(), msg, R.string.ok_text, null);
    }

    /** Fully resets third country row UI when second country is hidden. */
    private void resetThirdCountryRow() {
        // Called when the second row is closed with clearing. It hides the third row's add button
        // and panel, resets header and icon to the add state and clears the third slot;
        // applySecondCountry shows the add button again once a second country is chosen.
        TextView header = (TextView) getView().findViewById(R.id.third_country_for_tax_residency_header);
        ImageView icon = (ImageView) getView().findViewById(R.id.third_country_for_tax_residency_image);

        header.setText(getText(R.string.select_tax_status_for_third_country_label));
        icon.setImageResource(R.drawable.add_selector);
        getView().findViewById(R.id.third_country_for_tax_residency_button).setVisibility(View.GONE);
        getView().findViewById(R.id.add_third_country_layout).setVisibility(View.GONE);
        clearThirdCountry();
    }

    /**
     * Updates the next button label based on the applicant that follows.
     */
    private void updateNextButtonText() {
        // The label names the following applicant. No next applicant gives the plain next text,
        // Second Applicant gives that literal text, and Third Applicant gives the third-applicant
        // resource. Example: a first applicant with an eligible second shows Second Applicant.
        String nextLabel = "";
        if (TextUtils.isEmpty(getNextApplicant(applicantId))) {
            nextLabel = getResources().getString(R.string.next_button_text);
        } else if (getNextApplicant(applicantId).equalsIgnoreCase("Second Applicant")) {
            nextLabel = "Second Applicant";
        } else if (getNextApplicant(applicantId).equalsIgnoreCase("Third Applicant")) {
            nextLabel = getResources().getString(R.string.third_applicant_text);
        }
        nextButtonView.setText(nextLabel);
    }

    /**
     * Shows the Terms & Conditions button for the last applicant; otherwise
     * marks the terms as accepted.
     */
    private void updateTermsVisibility() {
        // Only the last applicant in the chain gets the terms button: the third applicant, or any
        // applicant with no next one. Earlier applicants get termsAccepted set to true here, so
        // their submit passes the terms check without a tick.
        InvestorDetails d = findApplicantInfo(applicantId);
        if (!applicantId.equalsIgnoreCase("Third Applicant")) {
            String next = getNextApplicant(applicantId);
            if (TextUtils.isEmpty(next)) {
                showTermsButton();
            } else {
                d.setTermsAccepted(true);
            }
        } else {
            showTermsButton();
        }
    }

    private void showTermsButton() {
        // Makes the terms bar visible and routes its taps through onClick to startTermsFlow, then
        // replaces the next label with the plain next text.
        LinearLayout termsBar = (LinearLayout) getView().findViewById(R.id.fatca_tc_button);
        termsBar.setVisibility(View.VISIBLE);
        termsBar.setOnClickListener(this);
        nextButtonView.setText(getString(R.string.next_button_text));
    }

    // ── View.OnClickListener ─────────────────────────────────────────

    @Override
    public void onClick(View v) {
        // Dispatches every click wired in this class by view id; unknown ids fall to the default
        // branch and are ignored.
        switch (v.getId()) {
            case R.id.country_of_birth_button:
                showCountryPickerIfNeeded(true, BIRTH_COUNTRY_REQUEST);
                break;
            case R.id.country_of_tax_residency2_button:
                showCountryPickerIfNeeded(true, TAX_COUNTRY2_REQUEST);
                break;
            case R.id.country_of_tax_residency3_button:
                showCountryPickerIfNeeded(true, TAX_COUNTRY3_REQUEST);
                break;
            case R.id.country_of_tax_residency_button:
                showCountryPickerIfNeeded(true, TAX_COUNTRY1_REQUEST);
                break;
            case R.id.facta_submit_button:
                submitFatcaForm();
                break;
            case R.id.fatca_tc_button:
                startTermsFlow();
                break;
            case R.id.identification_type2_button:
                showIdentificationPickerIfNeeded(true, ID_TYPE2_REQUEST);
                break;
            case R.id.identification_type3_button:
                showIdentificationPickerIfNeeded(true, ID_TYPE3_REQUEST);
                break;
            case R.id.identification_type_button:
                showIdentificationPickerIfNeeded(true, ID_TYPE1_REQUEST);
                break;
            case R.id.nationality_others:
                showCountryPickerIfNeeded(true, OTHERS_NATIONALITY_REQUEST);
                break;
            case R.id.tax_residency_india_button:
                openTaxResidencyIndiaPicker();
                break;
            // Row taps open the reason picker for slot 0, 1 or 2; the slot is also the index into
            // getSelectedCodes and getSelectedLabels.
            case R.id.tin_reason_1:
                openTinReasonDialog(0);
                break;
            case R.id.tin_reason_2:
                openTinReasonDialog(1);
                break;
            case R.id.tin_reason_3:
                openTinReasonDialog(2);
                break;
            // A checkbox tap either clears a ticked reason or, when unticked, opens the picker;
            // the tick itself is set later by onReasonSelected2.
            case R.id.tin_reason_checked_1:
                toggleTinReason(v, 0);
                break;
            case R.id.tin_reason_checked_2:
                toggleTinReason(v, 1);
                break;
            case R.id.tin_reason_checked_3:
                toggleTinReason(v, 2);
                break;
            default:
                break;
        }
    }

    /**
     * Validates the form and submits the FATCA details of the current applicant.
     */
    private void submitFatcaForm() {
        // In full mode the visible inputs are first copied into InvestorDetails, then checks run
        // in a fixed order, and the first failure shows its alert and stops. A payload is sent
        // only when the details are marked changed; otherwise the flow moves on without a network
        // call. India-only mode checks fewer fields and sends only while the applicant is not yet
        // submitted.
        InvestorDetails details = findApplicantInfo(applicantId);
        FatcaDetails fatca = new FatcaDetails();

        if (!fatcaAlreadyAvailable) {
            // sync UI fields -> details object before validating
            if (details == null) return;
            // Copies typed and shown values into InvestorDetails before validating, because the
            // validators and the payload read from InvestorDetails rather than from the views.
            details.setTaxPayerId1(taxPayerId1Input.getText().toString());
            details.setTaxPayerId2(taxPayerId2Input.getText().toString());
            details.setTaxPayerId3(taxPayerId3Input.getText().toString());
            details.setPlaceOfBirthName(placeOfBirthView.getText().toString());
            details.setAddressTypeName(taxResidencyIndiaView.getText().toString());
            details.setTaxResidency1Name(taxResidency1View.getText().toString());
            details.setIdentificationType1Name(identificationType1View.getText().toString());

            // Only for a distributor user whose applicant profile allows editing, the typed name
            // is written into both InvestorDetails and the applicant's KycStatus.
            if (isNameEditable(applicantId) && NewInvestorService.isDistributorUser()) {
                details.setApplicantName(applicantNameInput.getText().toString());
                setKycApplicantName(findApplicant(applicantId), applicantNameInput.getText().toString());
            }

            //  First country validation
            if (TextUtils.isEmpty(applicantNameInput.getText().toString()) && isNameEditable(applicantId) && NewInvestorService.isDistributorUser()) {
                DialogUtils.showAlertDialog(getActivity(), R.string.enter_name_validation, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                return;
            }
            // After the name check come place of birth, birth country, citizenship, address type,
            // first tax country, first TIN or reason, and first identification type. The optional
            // second and third rows follow, then terms.
            if (TextUtils.isEmpty(placeOfBirthView.getText().toString())) {
                DialogUtils.showAlertDialog(getActivity(), R.string.place_of_birth_empty_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                return;
            }
            // Birth country and citizenship are checked on InvestorDetails, which the picker
            // results and radio handlers write, while place of birth and address type are checked
            // on their views.
            if (TextUtils.isEmpty(details.getBirthCountryName())) {
                DialogUtils.showAlertDialog(getActivity(), R.string.country_of_birth_empty_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                return;
            }
            if (TextUtils.isEmpty(details.getCitizenshipName())) {
                DialogUtils.showAlertDialog(getActivity(), R.string.country_of_citizenship_empty_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                return;
            }
            if (TextUtils.isEmpty(taxResidencyIndiaView.getText().toString())) {
                DialogUtils.showAlertDialog(getActivity(), R.string.address_type_empty_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                return;
            }
            if (TextUtils.isEmpty(details.getTaxResidency1Name())) {
                DialogUtils.showAlertDialog(getActivity(), R.string.country_of_tax_residency_empty_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                return;
            }
            // Exactly one of TIN and TIN reason must be given
            if (TextUtils.isEmpty(details.getTaxPayerId1()) == TextUtils.isEmpty(details.getSelectedCodes()[0])) {
                // The check fails when both or neither are given. Example: a TIN typed with no
                // reason gives false == true, which passes. A TIN with a reason code as well gives
                // false == false, which shows this message with row number 1.
                DialogUtils.showMessageAlert(getActivity(), getString(R.string.msg_fatca_tin_or_reason, 1), R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                return;
            }
            if (TextUtils.isEmpty(details.getIdentificationType1Name())) {
                DialogUtils.showAlertDialog(getActivity(), R.string.identification_type_empty_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                return;
            }

            //  Second and third country validation (if fields are partially filled)
            if (!validateSecondCountry(details) || !validateThirdCountry(details)) {
                // Each validator shows its own alert and returns false. Short-circuiting means the
                // third row is checked only after the second passes.
                return;
            }

            //  T&C checkbox
            if (!details.isTermsAccepted()) {
                // Only the last applicant ticks the terms box; earlier ones were set as accepted
                // in updateTermsVisibility.
                DialogUtils.showAlertDialog(getActivity(), R.string.terms_condition_acceptance_required_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                return;
            }

            //  Submit network call
            if (details.isChanged()) {
                // The payload combines identity fields with the three tax rows and their TIN
                // reason codes and texts. The identity fields are the mandate id as record id, the
                // first applicant's PAN and this applicant's PAN.
                fatca.setRecordId(getPrimaryCustomerName());
                fatca.setFirstPan(getApplicantPanIfSet("First Applicant"));
                fatca.setPanNo(getApplicantPan(applicantId));
                fatca.setBirthCountryCode(details.getBirthCountryCode());
                fatca.setTinResn1(CommonUtils.nullToEmpty(details.getSelectedCodes()[0]));
                fatca.setTinResn2(CommonUtils.nullToEmpty(details.getSelectedCodes()[1]));
                fatca.setTinResn3(CommonUtils.nullToEmpty(details.getSelectedCodes()[2]));
                fatca.setTinResnTxt1(CommonUtils.nullToEmpty(details.getSelectedLabels()[0]));
                fatca.setTinResnTxt2(CommonUtils.nullToEmpty(details.getSelectedLabels()[1]));
                fatca.setTinResnTxt3(CommonUtils.nullToEmpty(details.getSelectedLabels()[2]));
                // isFatca is Y when the Yes radio is checked and N otherwise.
                fatca.setIsFatca(yesRadio.isChecked() ? "Y" : "N");
                fatca.setPlaceOfBirth(placeOfBirthView.getText().toString());
                fatca.setCitizenCountryCode(details.getCitizenship());
                fatca.setAddressType(details.getAddressTypeCode());
                // Empty first tax-country and identification codes fall back to IN and C through
                // the two helpers below.
                fatca.setTaxCountryCode1(getTaxCountryCode());
                fatca.setTaxIdText1(CommonUtils.nullToEmpty(details.getTaxPayerId1()));
                fatca.setIdType1(getIdentificationTypeCode());
                fatca.setTaxIdText2(CommonUtils.nullToEmpty(details.getTaxPayerId2()));
                fatca.setIdType2(CommonUtils.nullToEmpty(details.getIdentificationType2Code()));
                fatca.setTaxCountryCode2(CommonUtils.nullToEmpty(details.getTaxResidency2Code()));
                fatca.setTaxIdText3(CommonUtils.nullToEmpty(details.getTaxPayerId3()));
                fatca.setIdType3(CommonUtils.nullToEmpty(details.getIdentificationType3Code()));
                fatca.setTaxCountryCode3(CommonUtils.nullToEmpty(details.getTaxResidency3Code()));
                // The auth token is present only for distributor users; for others null is sent.
                fatca.setAuthToken(getTransactionToken());
                submitFatcaRecord(fatca);
            } else {
                // No changes made – navigate without submitting
                navigateAfterSubmit();
            }

        } else {
            // FATCA already present – only place of birth, address type and T&C are checked
            if (TextUtils.isEmpty(placeOfBirthView.getText().toString())) {
                DialogUtils.showAlertDialog(getActivity(), R.string.place_of_birth_empty_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                return;
            }
            if (TextUtils.isEmpty(taxResidencyIndiaView.getText().toString())) {
                DialogUtils.showAlertDialog(getActivity(), R.string.address_type_empty_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                return;
            }
            if (!details.isTermsAccepted()) {
                DialogUtils.showAlertDialog(getActivity(), R.string.terms_condition_acceptance_required_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                return;
            }
            // India-only mode sends once. After a successful send, the submitted flag is set and
            // later taps only move to the next applicant, but terms must still be accepted.
            if (!details.isSubmitted()) {
                submitWithoutTerms();
            } else {
                navigateToNextApplicant();
            }
        }
    }

    /** Resolves the tax-country code for the current applicant, defaulting to India. */
    private String getTaxCountryCode() {
        // Example: a stored first tax code that is null or empty returns IN; any other stored code
        // is returned unchanged.
        String code = CommonUtils.nullToEmpty(findApplicantInfo(applicantId).getTaxResidency1Code());
        return TextUtils.isEmpty(code) ? "IN" : code;
    }

    /** Resolves the first identification-type code for the current applicant, defaulting to "C". */
    private String getIdentificationTypeCode() {
        // Example: an empty stored first identification code returns C; otherwise the stored code
        // is returned.
        String category = CommonUtils.nullToEmpty(findApplicantInfo(applicantId).getIdentificationType1Code());
        return TextUtils.isEmpty(category) ? "C" : category;
    }

    /** Returns true if the third country panel is either untouched or fully valid. */
    private boolean validateThirdCountry(InvestorDetails three) {
        // An untouched third row passes; a row with only a reason code still counts as untouched.
        // Once any of its TIN, country or identification type is set, the row needs a country,
        // exactly one of TIN and reason code, and an identification type, checked in that order. A
        // null details object fails without an alert.
        if (three == null) return false;
        if (TextUtils.isEmpty(three.getTaxPayerId3())
                && TextUtils.isEmpty(three.getTaxResidency3Name())
                && TextUtils.isEmpty(three.getIdentificationType3Name())) {
            return true;  // untouched – valid
        }
        if (TextUtils.isEmpty(three.getTaxResidency3Name())) {
            DialogUtils.showAlertDialog(getActivity(), R.string.country_of_tax_residency3_empty_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
            return false;
        }
        // Example: a country set with no TIN and no reason gives true == true, so the row-3
        // message is shown.
        if (TextUtils.isEmpty(three.getSelectedCodes()[2]) == TextUtils.isEmpty(three.getTaxPayerId3())) {
            DialogUtils.showMessageAlert(getActivity(), getString(R.string.msg_fatca_tin_or_reason, 3), R.string.ok, DialogUtils.createNoOpListener(getActivity()));
            return false;
        }
        if (TextUtils.isEmpty(three.getIdentificationType3Name())) {
            DialogUtils.showAlertDialog(getActivity(), R.string.identification_type3_empty_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
            return false;
        }
        return true;
    }

    /** Returns true if the second country panel is either untouched or fully valid. */
    private boolean validateSecondCountry(InvestorDetails two) {
        // Applies the same rules as validateThirdCountry to the second row and its reason slot 1.
        if (two == null) return false;
        if (TextUtils.isEmpty(two.getTaxPayerId2())
                && TextUtils.isEmpty(two.getTaxResidency2Name())
                && TextUtils.isEmpty(two.getIdentificationType2Name())) {
            return true;  // untouched – valid
        }
        if (TextUtils.isEmpty(two.getTaxResidency2Name())) {
            DialogUtils.showAlertDialog(getActivity(), R.string.country_of_tax_residency2_empty_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
            return false;
        }
        if (TextUtils.isEmpty(two.getTaxPayerId2()) == TextUtils.isEmpty(two.getSelectedCodes()[1])) {
            DialogUtils.showMessageAlert(getActivity(), getString(R.string.msg_fatca_tin_or_reason, 2), R.string.ok, DialogUtils.createNoOpListener(getActivity()));
            return false;
        }
        if (TextUtils.isEmpty(two.getIdentificationType2Name())) {
            DialogUtils.showAlertDialog(getActivity(), R.string.identification_type2_empty_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
            return false;
        }
        return true;
    }

    /**
     * Submits the FATCA details of an applicant whose FATCA data is already available,
     * with the tax fields left empty.
     */
    private void submitWithoutTerms() {
        // India-only submit. TIN reasons, TIN texts and the second and third rows are sent empty,
        // and isFatca is N. The first tax country and identification type still come from the
        // defaulting helpers.
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showNetworkError(getActivity());
            return;
        }
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        InvestorDetails ackDetails = findApplicantInfo(applicantId);
        // Place of birth is the only shown value copied into InvestorDetails here; the address
        // type code is the one a picker result already stored.
        ackDetails.setPlaceOfBirthName(placeOfBirthView.getText().toString());

        if (isNameEditable(applicantId) && NewInvestorService.isDistributorUser()) {
            ackDetails.setApplicantName(applicantNameInput.getText().toString());
            setKycApplicantName(findApplicant(applicantId), applicantNameInput.getText().toString());
        }

        FatcaDetails payload = new FatcaDetails();
        payload.setRecordId(getPrimaryCustomerName());
        payload.setFirstPan(getApplicantPanIfSet("First Applicant"));
        payload.setPanNo(getApplicantPan(applicantId));
        payload.setBirthCountryCode(ackDetails.getBirthCountryCode());
        payload.setTinResn1("");
        payload.setTinResn2("");
        payload.setTinResn3("");
        payload.setTinResnTxt1("");
        payload.setTinResnTxt2("");
        payload.setTinResnTxt3("");
        payload.setIsFatca("N");
        payload.setPlaceOfBirth(placeOfBirthView.getText().toString());
        payload.setCitizenCountryCode(ackDetails.getCitizenship());
        payload.setAddressType(ackDetails.getAddressTypeCode());
        payload.setTaxCountryCode1(getTaxCountryCode());
        payload.setTaxIdText1("");
        payload.setIdType1(getIdentificationTypeCode());
        payload.setTaxIdText2("");
        payload.setIdType2("");
        payload.setTaxCountryCode2("");
        payload.setTaxIdText3("");
        payload.setIdType3("");
        payload.setTaxCountryCode3("");
        payload.setAuthToken(getTransactionToken());
        // The payload is stored on the applicant, and the applicant is marked complete, before the
        // network call, so both stay set even when the call fails.
        storeFatcaDetails(applicantId, payload);

        NewInvestorService.submitFatca(true, payload, new ResultListener() {
            @Override
            public void onSuccess(Object result) {
                SubmitFatcaResponse response = (SubmitFatcaResponse) result;
                DialogUtils.dismissAllDialogs();
                // First clears the submitted flag on this applicant and every later one, then sets
                // it on this one again, so later applicants submit again when they are reached.
                markAllApplicantsSubmitted(false);
                applySubmittedFlag(ackDetails, true);
                navigateToNextApplicant();
                // eKYC analytics are reported only when EkycHelper has data: success when the
                // response status is Y, failure for any other status or for an error.
                if (EkycHelper.hasData()) {
                    if ("Y".equals(response.getStatus())) {
                        EkycHelper.sendFatcaSuccess(getContext());
                    } else {
                        EkycHelper.sendFatcaFailure(getContext());
                    }
                }
            }

            @Override
            public void onError(byte errorCode) {
                DialogUtils.dismissAllDialogs();
                handleStatusCodeWithHost(errorCode);
                if (EkycHelper.hasData()) {
                    EkycHelper.sendFatcaFailure(getContext());
                }
            }
        });
    }

    private void storeFatcaDetails(String applicantId, FatcaDetails details) {
        // Attaches the payload to the applicant's NewInvestorData and marks it complete;
        // findApplicant must return a non-null applicant for this id.
        NewInvestorData holder = findApplicant(applicantId);
        holder.setComplete(true);
        holder.setFatcaDetails(details);
    }

    private void markAllApplicantsSubmitted(boolean flag) {
        // Applies the flag to this applicant and to each one reached through getNextApplicant, in
        // chain order.
        findApplicantInfo(applicantId).setSubmitted(flag);
        String next = getNextApplicant(applicantId);
        while (!TextUtils.isEmpty(next)) {
            findApplicantInfo(next).setSubmitted(flag);
            next = getNextApplicant(next);
        }
    }

    private void markAllApplicantsChanged(boolean flag) {
        // Walks the same chain as markAllApplicantsSubmitted for the changed flag; the current
        // applicant is included.
        findApplicantInfo(applicantId).setChanged(flag);
        String next = getNextApplicant(applicantId);
        while (!TextUtils.isEmpty(next)) {
            findApplicantInfo(next).setChanged(flag);
            next = getNextApplicant(next);
        }
    }

    /** Advances to the next applicant, or reports completion if none remains. */
    private void navigateToNextApplicant() {
        // Used after India-only submits. It reports the next id from getNextApplicant through
        // onNextApplicant, or reports completion when none is left; with no listener nothing
        // happens.
        String next = getNextApplicant(applicantId);
        if (!TextUtils.isEmpty(next)) {
            if (navigationListener != null) navigationListener.onNextApplicant(next);
        } else if (navigationListener != null) {
            navigationListener.onAllApplicantsCompleted();
        }
    }

    /** Submits the FATCA payload to the backend and handles the response. */
    private void submitFatcaRecord(FatcaDetails payload) {
        // Full-mode submit: stores the payload on the applicant, sends it and, on success, updates
        // the flags and moves on.
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showNetworkError(getActivity());
            return;
        }
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        // As in submitWithoutTerms, the payload and complete flag are stored before the call and
        // remain even if it fails.
        storeFatcaDetails(applicantId, payload);
        InvestorDetails d = findApplicantInfo(applicantId);

        NewInvestorService.submitFatca(true, payload, new ResultListener() {
            @Override
            public void onSuccess(Object result) {
                SubmitFatcaResponse response = (SubmitFatcaResponse) result;
                DialogUtils.dismissAllDialogs();
                d.setChanged(false);
                // This call then flags this applicant and every later one as changed, so each
                // later form takes the sending branch of submitFatcaForm once it validates.
                markAllApplicantsChanged(true);
                applySubmittedFlag(d, true);
                navigateAfterSubmit();
                if (EkycHelper.hasData()) {
                    if ("Y".equals(response.getStatus())) {
                        EkycHelper.sendFatcaSuccess(getContext());
                    } else {
                        EkycHelper.sendFatcaFailure(getContext());
                    }
                }
            }

            @Override
            public void onError(byte errorCode) {
                DialogUtils.dismissAllDialogs();
                handleStatusCodeWithHost(errorCode);
                if (EkycHelper.hasData()) {
                    EkycHelper.sendFatcaFailure(getContext());
                }
            }
        });
    }

    /** Sets the submitted flag on the InvestorDetails for this applicant. */
    private void applySubmittedFlag(InvestorDetails details, boolean submitted) {
        details.setSubmitted(submitted);
    }

    /**
     * After a successful submit, moves on to the next applicant that has a PAN,
     * or reports completion.
     */
    private void navigateAfterSubmit() {
        // When this is not the third applicant and a listener is set, it proceeds to the next
        // applicant only if one exists and has a PAN. Example: a first applicant with no eligible
        // next gets an empty id, findApplicant returns null, and completion is reported. The third
        // applicant goes straight to completion.
        if (!applicantId.equalsIgnoreCase("Third Applicant") && navigationListener != null) {
            String nextId = getNextApplicant(applicantId);
            NewInvestorData nextHolder = findApplicant(nextId);
            if (nextHolder != null && !TextUtils.isEmpty(nextHolder.getPanNumber())) {
                navigationListener.onProceedToApplicant(nextId);
            } else {
                navigationListener.onAllApplicantsCompleted();
            }
        } else {
            navigationListener.onAllApplicantsCompleted();
        }
    }

    // ── State-query helpers ──────────────────────────────────────────

    private String getApplicantPanIfSet(String targetId) {
        // Returns the applicant's PAN, or empty when the applicant or its PAN is missing;
        // getApplicantPan returns the raw PAN instead.
        NewInvestorData h = findApplicant(targetId);
        return (h != null && !TextUtils.isEmpty(h.getPanNumber())) ? h.getPanNumber() : "";
    }

    public String getPrimaryCustomerName() {
        // Gives the payload's record id: the mandate id of the session contact, or empty when
        // there is no contact, mandate or id.
        InvestorProfile contact = InvestorSession.getInstance().getContact();
        String result = "";
        if (contact != null) {
            IdStatusResponse mandate = contact.getMandate();
            if (mandate != null && !TextUtils.isEmpty(mandate.getId())) {
                result = mandate.getId();
            }
        }
        return result;
    }

    /**
     * Determines which applicant follows the given one and still needs FATCA data,
     * or "" if there is none.
     */
    private String getNextApplicant(String currentId) {
        // An applicant follows only if it has a PAN and its KYC FATCA flag is YY or PC, compared
        // ignoring case. From the first applicant the second is tried. If the second has a PAN but
        // a different flag, the third is tried, while a second without a PAN ends the search. From
        // the second only the third is tried; from the third, or any other id, the result is
        // empty.
        String nextId = "";
        if (currentId.equalsIgnoreCase("First Applicant")) {
            NewInvestorData second = findApplicant("Second Applicant");
            if (second != null && !TextUtils.isEmpty(second.getPanNumber())) {
                KycStatus secondStatus = second.getKycStatus();
                // Example: a second applicant with a PAN and getFatcaFlag2 of pc gives Second
                // Applicant; with flag NN the third applicant is checked against getFatcaFlag3.
                if (secondStatus != null && (secondStatus.getFatcaFlag2().equalsIgnoreCase("YY")
                        || secondStatus.getFatcaFlag2().equalsIgnoreCase("PC"))) {
                    nextId = "Second Applicant";
                } else {
                    NewInvestorData third = findApplicant("Third Applicant");
                    if (third != null && !TextUtils.isEmpty(third.getPanNumber())) {
                        KycStatus thirdStatus = third.getKycStatus();
                        if (thirdStatus != null && (thirdStatus.getFatcaFlag3().equalsIgnoreCase("YY")
                                || thirdStatus.getFatcaFlag3().equalsIgnoreCase("PC"))) {
                            nextId = "Third Applicant";
                        }
                    }
                }
            }
        } else if (currentId.equalsIgnoreCase("Second Applicant")) {
            NewInvestorData third = findApplicant("Third Applicant");
            if (third != null && !TextUtils.isEmpty(third.getPanNumber())) {
                KycStatus thirdStatus = third.getKycStatus();
                if (thirdStatus != null && (thirdStatus.getFatcaFlag3().equalsIgnoreCase("YY")
                        || thirdStatus.getFatcaFlag3().equalsIgnoreCase("PC"))) {
                    nextId = "Third Applicant";
                }
            }
        }
        return nextId;
    }

    /** Resets the FATCA fields of the given applicant details. */
    private void clearApplicantDetails(InvestorDetails d) {
        // Empties countries, codes, TINs, identification types and all reason slots, then marks
        // the details changed. PAN, name, place of birth, address type and the terms and submitted
        // flags stay as they are.
        if (d == null) return;
        d.setBirthCountryName("");
        d.setBirthCountryCode("");
        d.setCitizenshipName("");
        d.setCitizenship("");
        d.setTaxResidency2Name("");
        d.setTaxResidency2Code("");
        d.setTaxResidency3Name("");
        d.setTaxResidency3Code("");
        d.setTaxResidency1Name("");
        d.setTaxResidency1Code("");
        d.setTaxPayerId1("");
        d.setTaxPayerId2("");
        d.setTaxPayerId3("");
        d.setIdentificationType1Name("");
        d.setIdentificationType1Code("");
        d.setIdentificationType2Name("");
        d.setIdentificationType2Code("");
        d.setIdentificationType3Name("");
        d.setIdentificationType3Code("");
        // Arrays.fill overwrites every slot, whatever the array length.
        Arrays.fill(d.getSelectedCodes(), "");
        Arrays.fill(d.getSelectedLabels(), "");
        d.setChanged(true);
    }

    private String getApplicantPan(String targetId) {
        NewInvestorData h = findApplicant(targetId);
        return (h != null) ? h.getPanNumber() : "";
    }

    private NewInvestorData findApplicant(String targetId) {
        // Maps the three exact applicant ids to the contact's first, second or third plan; another
        // id or a missing contact gives null. targetId must not be null, because a String switch
        // on null throws NullPointerException.
        InvestorProfile contact = InvestorSession.getInstance().getContact();
        NewInvestorData result = null;
        if (contact != null) {
            switch (targetId) {
                case "First Applicant":
                    result = contact.getFirstPlan();
                    break;
                case "Second Applicant":
                    result = contact.getSecondPlan();
                    break;
                case "Third Applicant":
                    result = contact.getThirdPlan();
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /** Returns the InvestorDetails of the given applicant. */
    private InvestorDetails findApplicantInfo(String targetId) {
        // Null when the applicant is missing; callers that dereference the result assume the
        // applicant exists.
        NewInvestorData holder = findApplicant(targetId);
        return (holder != null) ? holder.getDetails() : null;
    }

    private Boolean isNameEditable(String targetId) {
        NewInvestorData holder = findApplicant(targetId);
        // A missing applicant counts as not editable; otherwise the result is isMaadharPan of the
        // applicant's investor profile.
        return (holder != null) ? Boolean.valueOf(holder.getInvestorProfile().isMaadharPan()) : Boolean.valueOf(false);
    }

    // ── Simple-list dialog / fragment ────────────────────────────────

    private void showSimpleListDialog(int callerId) {
        // Tablets get a SimpleListDialogFragment over this screen; other devices hand the same
        // bundle to the activity through simpleListHost.onRestoreState. In both cases the choice
        // is expected back in applySimpleListSelection, with the same request code under
        // scheme_category.
        if (ScreenUtils.isTablet(getActivity())) {
            showSimpleListFragment(callerId);
        } else {
            sendSimpleListToHost(callerId);
        }
    }

    @TargetApi(11)
    private void showSimpleListFragment(int callerId) {
        ArrayList<TransactionRecord> items = null;
        Bundle args = new Bundle();

        // Each request code picks its item list and title; an unknown code leaves items null and
        // sets no title. Country fields use the full list, except Others nationality, which leaves
        // out India and the US.
        switch (callerId) {
            case ADDRESS_TYPE_REQUEST:
                items = buildItems(
                        getResources().getStringArray(R.array.kyc_address_type),
                        getResources().getStringArray(R.array.kyc_address_type_code));
                args.putString("simple_list_page_title", getString(R.string.address_type_title));
                break;
            case BIRTH_COUNTRY_REQUEST:
                items = toCountryItems();
                args.putString("simple_list_page_title", getString(R.string.select_country_message));
                break;
            case OTHERS_NATIONALITY_REQUEST:
                items = toCountryItemsExcludingIndiaUs();
                args.putString("simple_list_page_title", getString(R.string.select_country_message));
                break;
            case TAX_COUNTRY1_REQUEST:
                items = toCountryItems();
                args.putString("simple_list_page_title", getString(R.string.select_country_message));
                break;
            case ID_TYPE1_REQUEST:
                items = toIdentificationItems();
                args.putString("simple_list_page_title", getString(R.string.select_identification_message));
                break;
            case TAX_COUNTRY2_REQUEST:
                items = toCountryItems();
                args.putString("simple_list_page_title", getString(R.string.select_country_message));
                break;
            case ID_TYPE2_REQUEST:
                items = toIdentificationItems();
                args.putString("simple_list_page_title", getString(R.string.select_identification_message));
                break;
            case TAX_COUNTRY3_REQUEST:
                items = toCountryItems();
                args.putString("simple_list_page_title", getString(R.string.select_country_message));
                break;
            case ID_TYPE3_REQUEST:
                items = toIdentificationItems();
                args.putString("simple_list_page_title", getString(R.string.select_identification_message));
                break;
            default:
                break;
        }

        // Passes the code currently stored for the field, so the list can mark the previous
        // choice, and passes applicant_number, so the result is applied to the same applicant.
        args.putString("last_selected_item_key", getSelectedCodeForCategory(callerId));
        args.putInt("scheme_category", callerId);
        args.putParcelableArrayList("simple_list_key", items);
        args.putString("applicant_number", applicantId);
        SimpleListDialogFragment dialog = new SimpleListDialogFragment();
        dialog.setArguments(args);
        // The target fragment lets the dialog address its result to this fragment.
        dialog.setTargetFragment(this, 0);
        dialog.show(getActivity().getSupportFragmentManager(), "simple_list_dialog_tag");
    }

    @TargetApi(11)
    private void sendSimpleListToHost(int callerId) {
        ArrayList<TransactionRecord> items = null;
        Bundle args = new Bundle();

        switch (callerId) {
            case ADDRESS_TYPE_REQUEST:
                items = buildItems(
                        getResources().getStringArray(R.array.kyc_address_type),
                        getResources().getStringArray(R.array.kyc_address_type_code));
                args.putString("simple_list_page_title", getString(R.string.address_type_title));
                break;
            case BIRTH_COUNTRY_REQUEST:
                items = toCountryItems();
                args.putString("simple_list_page_title", getString(R.string.select_country_message));
                break;
            case OTHERS_NATIONALITY_REQUEST:
                items = toCountryItemsExcludingIndiaUs();
                args.putString("simple_list_page_title", getString(R.string.select_country_message));
                break;
            case TAX_COUNTRY1_REQUEST:
                items = toCountryItems();
                args.putString("simple_list_page_title", getString(R.string.select_country_message));
                break;
            case ID_TYPE1_REQUEST:
                items = toIdentificationItems();
                args.putString("simple_list_page_title", getString(R.string.select_identification_message));
                break;
            case TAX_COUNTRY2_REQUEST:
                items = toCountryItems();
                args.putString("simple_list_page_title", getString(R.string.select_country_message));
                break;
            case ID_TYPE2_REQUEST:
                items = toIdentificationItems();
                args.putString("simple_list_page_title", getString(R.string.select_identification_message));
                break;
            case TAX_COUNTRY3_REQUEST:
                items = toCountryItems();
                args.putString("simple_list_page_title", getString(R.string.select_country_message));
                break;
            case ID_TYPE3_REQUEST:
                items = toIdentificationItems();
                args.putString("simple_list_page_title", getString(R.string.select_identification_message));
                break;
            default:
                break;
        }

        args.putString("last_selected_item_key", getSelectedCodeForCategory(callerId));
        args.putInt("scheme_category", callerId);
        args.putParcelableArrayList("simple_list_key", items);
        args.putString("applicant_number", applicantId);
        // Nothing is sent when simpleListHost is null; a host that failed the cast would already
        // have thrown in onAttach.
        if (simpleListHost != null) simpleListHost.onRestoreState(args);
    }

    /** Returns the code currently stored for the field of the given list type. */
    private String getSelectedCodeForCategory(int listType) {
        // Looks up the stored code of the field behind the given request code; an unknown code
        // returns empty. The view null checks make it return empty before bindViews has found the
        // views.
        String value = "";
        InvestorDetails d = findApplicantInfo(applicantId);
        switch (listType) {
            case ADDRESS_TYPE_REQUEST:
                if (taxResidencyIndiaView != null) value = d.getAddressTypeCode();
                break;
            case BIRTH_COUNTRY_REQUEST:
                if (countryOfBirthView != null) value = d.getBirthCountryCode();
                break;
            case OTHERS_NATIONALITY_REQUEST:
                if (citizenshipView != null) value = d.getCitizenship();
                break;
            case TAX_COUNTRY1_REQUEST:
                if (taxResidency1View != null) value = d.getTaxResidency1Code();
                break;
            case ID_TYPE1_REQUEST:
                if (identificationType1View != null) value = d.getIdentificationType1Code();
                break;
            case TAX_COUNTRY2_REQUEST:
                if (taxResidency2View != null) value = d.getTaxResidency2Code();
                break;
            case ID_TYPE2_REQUEST:
                if (identificationType2View != null) value = d.getIdentificationType2Code();
                break;
            case TAX_COUNTRY3_REQUEST:
                if (taxResidency3View != null) value = d.getTaxResidency3Code();
                break;
            case ID_TYPE3_REQUEST:
                if (identificationType3View != null) value = d.getIdentificationType3Code();
                break;
            default:
                break;
        }
        return value;
    }

    @Override
    public void onPause() {
        // In full mode the three typed TINs are saved into InvestorDetails whenever the fragment
        // pauses, so values typed but not yet submitted outlive leaving the screen.
        super.onPause();
        if (!fatcaAlreadyAvailable) {
            InvestorDetails d = findApplicantInfo(applicantId);
            d.setTaxPayerId1(taxPayerId1Input.getText().toString());
            d.setTaxPayerId2(taxPayerId2Input.getText().toString());
            d.setTaxPayerId3(taxPayerId3Input.getText().toString());
        }
    }

    /**
     * Receives the result from the list picker and applies it to the
     * matching field of the form.
     */
    public void applySimpleListSelection(Bundle data) {
        // Entry point for picker results. scheme_category selects the field and applicant_number
        // the applicant, and selected_item carries the chosen record, with the name in accountNo
        // and the code in transactionRef.
        int category = data.getInt("scheme_category");
        // The changed flag is set before dispatch, so even a choice that an apply method rejects
        // with an alert marks the details changed.
        findApplicantInfo(applicantId).setChanged(true);
        switch (category) {
            case ADDRESS_TYPE_REQUEST:
                applyAddressType(data);
                break;
            case BIRTH_COUNTRY_REQUEST:
                applyBirthCountry(data);
                break;
            case OTHERS_NATIONALITY_REQUEST:
                applyNationalityOther(data);
                break;
            case TAX_COUNTRY1_REQUEST:
                applyFirstTaxCountry(data);
                break;
            case ID_TYPE1_REQUEST:
                applyIdentificationType1(data);
                break;
            case TAX_COUNTRY2_REQUEST:
                // After a second or third country is applied, that row's TIN and identification
                // inputs are gated again on whether its country is now stored.
                applySecondCountry(data);
                updateSecondTaxIdEnabled();
                break;
            case ID_TYPE2_REQUEST:
                applyIdentificationType2(data);
                break;
            case TAX_COUNTRY3_REQUEST:
                applyThirdCountry(data);
                updateThirdTaxIdEnabled();
                break;
            case ID_TYPE3_REQUEST:
                applyIdentificationType3(data);
                break;
            default:
                break;
        }
    }

    /** Writes a third-country selection from the simple-list bundle. */
    private void applyThirdCountry(Bundle b) {
        // Rejects the US, Canada and US-minor labels with an alert and leaves the field unchanged;
        // any other choice is stored as name and code and shown. The same three-label rejection
        // applies to birth country, Others nationality and every tax-country row.
        if (b != null && b.containsKey("applicant_number")) {
            InvestorDetails d = findApplicantInfo(b.getString("applicant_number"));
            TransactionRecord sel = (TransactionRecord) b.getParcelable("selected_item");
            // Labels are compared ignoring case against string resources, so the rejection follows
            // the resource text, not a country code.
            if (sel.getAccountNo().equalsIgnoreCase(getString(R.string.us_country_label))) {
                DialogUtils.showAlertDialog(getActivity(), R.string.fatcha_flag_uc_msg, R.string.ok, null);
            } else if (sel.getAccountNo().equalsIgnoreCase(getString(R.string.canada_country_label))) {
                DialogUtils.showAlertDialog(getActivity(), R.string.fatcha_flag_uc_msg, R.string.ok, null);
            } else if (sel.getAccountNo().equalsIgnoreCase(getString(R.string.united_states_minor_label))) {
                DialogUtils.showAlertDialog(getActivity(), R.string.fatcha_flag_uc_msg, R.string.ok, null);
            } else {
                d.setTaxResidency3Name(sel.getAccountNo());
                d.setTaxResidency3Code(sel.getTransactionRef());
                taxResidency3View.setText(sel.getAccountNo());
            }
        }
    }

    /** Writes a second-country selection from the simple-list bundle. */
    private void applySecondCountry(Bundle b) {
        if (b != null && b.containsKey("applicant_number")) {
            InvestorDetails d = findApplicantInfo(b.getString("applicant_number"));
            TransactionRecord sel = (TransactionRecord) b.getParcelable("selected_item");
            if (sel.getAccountNo().equalsIgnoreCase(getString(R.string.us_country_label))) {
                DialogUtils.showAlertDialog(getActivity(), R.string.fatcha_flag_uc_msg, R.string.ok, null);
            } else if (sel.getAccountNo().equalsIgnoreCase(getString(R.string.canada_country_label))) {
                DialogUtils.showAlertDialog(getActivity(), R.string.fatcha_flag_uc_msg, R.string.ok, null);
            } else if (sel.getAccountNo().equalsIgnoreCase(getString(R.string.united_states_minor_label))) {
                DialogUtils.showAlertDialog(getActivity(), R.string.fatcha_flag_uc_msg, R.string.ok, null);
            } else {
                d.setTaxResidency2Name(sel.getAccountNo());
                d.setTaxResidency2Code(sel.getTransactionRef());
                taxResidency2View.setText(sel.getAccountNo());
                // Choosing a second country also reveals the button for adding a third.
                getView().findViewById(R.id.third_country_for_tax_residency_button)
                        .setVisibility(View.VISIBLE);
            }
        }
    }

    /** Writes a first tax-residency-country selection from the simple-list bundle. */
    private void applyFirstTaxCountry(Bundle b) {
        if (b != null && b.containsKey("applicant_number")) {
            InvestorDetails d = findApplicantInfo(b.getString("applicant_number"));
            TransactionRecord sel = (TransactionRecord) b.getParcelable("selected_item");
            if (sel.getAccountNo().equalsIgnoreCase(getString(R.string.us_country_label))) {
                DialogUtils.showAlertDialog(getActivity(), R.string.fatcha_flag_uc_msg, R.string.ok, null);
            } else if (sel.getAccountNo().equalsIgnoreCase(getString(R.string.canada_country_label))) {
                DialogUtils.showAlertDialog(getActivity(), R.string.fatcha_flag_uc_msg, R.string.ok, null);
            } else if (sel.getAccountNo().equalsIgnoreCase(getString(R.string.united_states_minor_label))) {
                DialogUtils.showAlertDialog(getActivity(), R.string.fatcha_flag_uc_msg, R.string.ok, null);
            } else {
                d.setTaxResidency1Name(sel.getAccountNo());
                d.setTaxResidency1Code(sel.getTransactionRef());
                taxResidency1View.setText(sel.getAccountNo());
            }
        }
    }

    /** Writes a "nationality – other" selection from the simple-list bundle. */
    private void applyNationalityOther(Bundle b) {
        if (b != null && b.containsKey("applicant_number")) {
            InvestorDetails d = findApplicantInfo(b.getString("applicant_number"));
            TransactionRecord sel = (TransactionRecord) b.getParcelable("selected_item");
            if (sel.getAccountNo().equalsIgnoreCase(getString(R.string.us_country_label))) {
                DialogUtils.showAlertDialog(getActivity(), R.string.fatcha_flag_uc_msg, R.string.ok, null);
            } else if (sel.getAccountNo().equalsIgnoreCase(getString(R.string.canada_country_label))) {
                DialogUtils.showAlertDialog(getActivity(), R.string.fatcha_flag_uc_msg, R.string.ok, null);
            } else if (sel.getAccountNo().equalsIgnoreCase(getString(R.string.united_states_minor_label))) {
                DialogUtils.showAlertDialog(getActivity(), R.string.fatcha_flag_uc_msg, R.string.ok, null);
            } else {
                // An accepted Others nationality is stored, shown and ticked, and the India/US
                // radio selection is cleared. The unchecked events from clearCheck change nothing,
                // since onCheckedChanged acts only on checked events.
                d.setCitizenshipName(sel.getAccountNo());
                d.setCitizenship(sel.getTransactionRef());
                citizenshipView.setText(sel.getAccountNo());
                nationalityOthersCheck.setChecked(true);
                clearIndUsaSelection();
            }
        }
    }

    /** Writes a third-country identification-type selection from the simple-list bundle. */
    private void applyIdentificationType3(Bundle b) {
        if (b != null && b.containsKey("applicant_number")) {
            InvestorDetails d = findApplicantInfo(b.getString("applicant_number"));
            TransactionRecord sel = (TransactionRecord) b.getParcelable("selected_item");
            // Identification types have no rejected values; code and name are stored as chosen.
            d.setIdentificationType3Code(sel.getTransactionRef());
            d.setIdentificationType3Name(sel.getAccountNo());
            identificationType3View.setText(sel.getAccountNo());
        }
    }

    /** Writes a second-country identification-type selection from the simple-list bundle. */
    private void applyIdentificationType2(Bundle b) {
        if (b != null && b.containsKey("applicant_number")) {
            InvestorDetails d = findApplicantInfo(b.getString("applicant_number"));
            TransactionRecord sel = (TransactionRecord) b.getParcelable("selected_item");
            d.setIdentificationType2Name(sel.getAccountNo());
            d.setIdentificationType2Code(sel.getTransactionRef());
            identificationType2View.setText(sel.getAccountNo());
        }
    }

    /** Writes an address-type selection from the simple-list bundle. */
    private void applyAddressType(Bundle b) {
        if (b != null && b.containsKey("applicant_number")) {
            InvestorDetails d = findApplicantInfo(b.getString("applicant_number"));
            TransactionRecord sel = (TransactionRecord) b.getParcelable("selected_item");
            // Address-type items come from the kyc_address_type arrays built by buildItems, with
            // the label in accountNo and the code in transactionRef.
            d.setAddressTypeName(sel.getAccountNo());
            d.setAddressTypeCode(sel.getTransactionRef());
            taxResidencyIndiaView.setText(sel.getAccountNo());
        }
    }

    /** Writes a first-country identification-type selection from the simple-list bundle. */
    private void applyIdentificationType1(Bundle b) {
        if (b != null && b.containsKey("applicant_number")) {
            InvestorDetails d = findApplicantInfo(b.getString("applicant_number"));
            TransactionRecord sel = (TransactionRecord) b.getParcelable("selected_item");
            d.setIdentificationType1Code(sel.getTransactionRef());
            d.setIdentificationType1Name(sel.getAccountNo());
            identificationType1View.setText(sel.getAccountNo());
        }
    }

    /** Writes a birth-country selection from the simple-list bundle. */
    private void applyBirthCountry(Bundle b) {
        if (b != null && b.containsKey("applicant_number")) {
            InvestorDetails d = findApplicantInfo(b.getString("applicant_number"));
            TransactionRecord sel = (TransactionRecord) b.getParcelable("selected_item");
            if (sel.getAccountNo().equalsIgnoreCase(getString(R.string.us_country_label))) {
                DialogUtils.showAlertDialog(getActivity(), R.string.fatcha_flag_uc_msg, R.string.ok, null);
            } else if (sel.getAccountNo().equalsIgnoreCase(getString(R.string.canada_country_label))) {
                DialogUtils.showAlertDialog(getActivity(), R.string.fatcha_flag_uc_msg, R.string.ok, null);
            } else if (sel.getAccountNo().equalsIgnoreCase(getString(R.string.united_states_minor_label))) {
                DialogUtils.showAlertDialog(getActivity(), R.string.fatcha_flag_uc_msg, R.string.ok, null);
            } else {
                // Only an accepted birth country reaches InvestorDetails; a rejected one keeps the
                // previous code and name.
                d.setBirthCountryName(sel.getAccountNo());
                d.setBirthCountryCode(sel.getTransactionRef());
                countryOfBirthView.setText(sel.getAccountNo());
            }
        }
    }

    // ── Country / identity list helpers ─────────────────────────────

    private ArrayList<Country> getCachedCountries() {
        // The contact's holdings list serves as the country cache that showCountryPickerIfNeeded
        // checks before fetching; declarations serve as the identification-type cache.
        InvestorProfile contact = InvestorSession.getInstance().getContact();
        return contact != null ? contact.getHoldings() : null;
    }

    private ArrayList<IdentityCode> getCachedIdentificationTypes() {
        InvestorProfile contact = InvestorSession.getInstance().getContact();
        return contact != null ? contact.getDeclarations() : null;
    }

    /** Maps the full country list to {@link TransactionRecord} items for the simple-list dialog. */
    private ArrayList<TransactionRecord> toCountryItems() {
        // Returns an empty list, never null, when the cache is missing or empty, so the picker
        // opens with no rows rather than failing.
        ArrayList<Country> source = getCachedCountries();
        ArrayList<TransactionRecord> dest = new ArrayList<>();
        if (source != null && !source.isEmpty()) {
            for (Country c : source) {
                TransactionRecord rec = new TransactionRecord();
                rec.setAccountNo(c.getCountryName());
                rec.setTransactionRef(c.getCountryCode());
                dest.add(rec);
            }
        }
        return dest;
    }

    /** Maps the country list without India and the US to simple-list items. */
    private ArrayList<TransactionRecord> toCountryItemsExcludingIndiaUs() {
        ArrayList<Country> source = getCachedCountries();
        ArrayList<TransactionRecord> dest = new ArrayList<>();
        if (source != null && !source.isEmpty()) {
            for (Country c : source) {
                TransactionRecord rec = new TransactionRecord();
                // India and the US are left out by code because they have their own radio buttons
                // in the nationality group.
                boolean isIndia = c.getCountryCode().equals("IN");
                boolean isUs = c.getCountryCode().equals("US");
                if (!isIndia && !isUs) {
                    rec.setAccountNo(c.getCountryName());
                    rec.setTransactionRef(c.getCountryCode());
                    dest.add(rec);
                }
            }
        }
        return dest;
    }

    /** Maps the full identity list to {@link TransactionRecord} items for the simple-list dialog. */
    private ArrayList<TransactionRecord> toIdentificationItems() {
        // Maps each identity code's description to the display name and its code to
        // transactionRef.
        ArrayList<IdentityCode> source = getCachedIdentificationTypes();
        ArrayList<TransactionRecord> dest = new ArrayList<>();
        if (source != null && !source.isEmpty()) {
            for (IdentityCode ic : source) {
                TransactionRecord rec = new TransactionRecord();
                rec.setAccountNo(ic.getIdCodeDesc());
                rec.setTransactionRef(ic.getIdCode());
                dest.add(rec);
            }
        }
        return dest;
    }

    // ── Navigation helpers ───────────────────────────────────────────

    private void startTermsFlow() {
        // The scheme code passed to the compliance call depends only on whether the user is a
        // distributor.
        String schemeCode = NewInvestorService.isDistributorUser() ? "38" : "16";
        if (InvestorSession.getInstance().getProfile() != null
                && InvestorSession.getInstance().getProfile().getStandingAccount() == null) {
            // The compliance call runs only when a profile exists without a standing account. On
            // success the terms screen opens; on error it does not. With no profile, or with a
            // standing account, the screen opens directly.
            if (!NetworkUtils.isNetworkConnected(getActivity())) {
                DialogUtils.showNetworkError(getActivity());
                return;
            }
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            NewInvestorService.submitPurchaseTermsCompliance(
                    new ResultListener() {
                        @Override
                        public void onSuccess(Object data) {
                            DialogUtils.dismissAllDialogs();
                            openNextScreen();
                        }

                        @Override
                        public void onError(byte errorCode) {
                            DialogUtils.dismissAllDialogs();
                            handleStatusCodeWithHost(errorCode);
                        }
                    },
                    schemeCode);
        } else {
            openNextScreen();
        }
    }

    /** Returns the stored transaction token for distributor users, null otherwise. */
    private String getTransactionToken() {
        // Read from preferences under user_transaction_token only for distributor users; for
        // others the payload gets null.
        return NewInvestorService.isDistributorUser()
                ? PreferenceManager.getInstance().getString("user_transaction_token", (String) null)
                : null;
    }

    /** Navigates to the Terms & Conditions screen within the new-investor flow. */
    private void openNextScreen() {
        // The host's BundleReceiver receives the user type and section number and performs the
        // navigation; without one nothing happens. The terms result comes back through
        // applyTermsResult.
        Bundle nav = new Bundle();
        nav.putString("user_type", "New_Investor");
        nav.putInt("section", 5);
        if (investorFlowNavigator != null) investorFlowNavigator.onReceive2(nav);
    }

    /**
     * Applies the accepted/declined result of the Terms & Conditions screen.
     *
     * @param resultBundle bundle containing {@code "is_tc_accepted"}
     */
    public void applyTermsResult(Bundle resultBundle) {
        // Applies the terms screen's is_tc_accepted flag, which is false when absent, to both the
        // checkbox and InvestorDetails; a null bundle or a missing view skips it.
        if (resultBundle == null) return;
        View root = getView();
        if (root == null) return;

        InvestorDetails d = findApplicantInfo(applicantId);
        // When setChecked changes the box's state, the checkbox listener from bindViews also
        // writes the same value into InvestorDetails.
        boolean accepted = resultBundle.getBoolean("is_tc_accepted", false);
        CheckBox cb = (CheckBox) root.findViewById(R.id.fatca_terms_checkbox);
        if (cb != null) {
            if (accepted) {
                cb.setChecked(true);
                d.setTermsAccepted(true);
            } else {
                cb.setChecked(false);
                d.setTermsAccepted(false);
            }
        }
    }

    // ── SavedStateListener ───────────────────────────────────────────

    @Override
    public void onRestoreState(Bundle data) {
        // Picker bundles go out to the activity through this same interface, and the chosen item
        // comes back here.
        applySimpleListSelection(data);
    }

    private SavedStateListener toSimpleListHost(Object host) {
        // The cast is checked explicitly, so a host missing the interface fails at attach time
        // with the interface named in the message.
        try {
            return (SavedStateListener) host;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    host.getClass().getName()
                            + " must implement " + SavedStateListener.class.getName());
        }
    }

    // ── CompoundButton.OnCheckedChangeListener ───────────────────────

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Handles checks made in code by bindViews, populate and the refresh helpers as well as
        // user taps. Only checked events act; unchecked ones from radio group changes are ignored.
        InvestorDetails d = findApplicantInfo(applicantId);
        switch (button.getId()) {
            case R.id.fatca_radio_india:
                if (checked) {
                    // India stores citizenship code IN with the India label and unticks Others;
                    // citizenshipView is emptied because it shows only an Others country.
                    d.setCitizenship("IN");
                    d.setCitizenshipName(getString(R.string.india_label));
                    nationalityOthersCheck.setChecked(false);
                    citizenshipView.setText("");
                }
                break;
            case R.id.fatca_radio_no:
                // No means Indian resident only. The first row is pre-filled with India, the PAN
                // and the PAN card label and then locked, and the second and third rows are hidden
                // without erasing their stored values.
                if (checked && d != null) {
                    d.setIndianResidentOnly(true);
                    d.setTaxResident(false);
                    prefillIndianTaxResidency();
                    setFirstCountryRowVisible(false);
                    setCountryRowsVisible(false);
                    hideSecondAndThirdCountryRows(true);
                }
                break;
            case R.id.fatca_radio_usa:
                if (checked) {
                    // The previous citizenship is captured before it is overwritten, so the
                    // alert's OK handler can put it back.
                    String savedCountryCode = d.getCitizenship();
                    String savedCountryName = d.getCitizenshipName();
                    // US is stored at once, and the alert's OK handler runs later, restoring the
                    // saved citizenship and selecting India or Others again. Example: a saved IN
                    // checks India again; a saved empty code only unchecks US.
                    DialogUtils.showAlertDialog(getActivity(), R.string.fatcha_flag_uc_msg, R.string.ok, (dialog, which) -> {
                        dialog.dismiss();
                        d.setCitizenship(savedCountryCode);
                        d.setCitizenshipName(savedCountryName);
                        // Restore previous radio state based on saved nationality
                        if ("IN".equals(savedCountryCode)) {
                            indiaRadio.setChecked(true);
                            citizenshipView.setText("");
                        } else if (!TextUtils.isEmpty(savedCountryCode)) {
                            nationalityOthersCheck.setChecked(true);
                            citizenshipView.setText(savedCountryName);
                        }
                        usaRadio.setChecked(false);
                    });
                    d.setCitizenship("US");
                    d.setCitizenshipName(getString(R.string.us_country_label));
                    nationalityOthersCheck.setChecked(false);
                    citizenshipView.setText("");
                }
                break;
            case R.id.fatca_radio_yes:
                // Yes undoes No. It clears the first TIN that No filled with the PAN, restores
                // saved values, and shows and enables the first row and its arrows.
                if (checked && d != null) {
                    d.setIndianResidentOnly(false);
                    d.setTaxResident(true);
                    taxPayerId1Input.setText("");
                    refreshFieldsFromSaved();
                    setFirstCountryRowVisible(true);
                    setCountryRowsVisible(true);
                }
                break;
            default:
                break;
        }
    }

    /** Clears the TIN reason code/label for the given slot index (0-based). */
    private void clearTinReason(int slotIndex) {
        // slotIndex must be 0, 1 or 2 to fit the three reason slots.
        InvestorDetails d = findApplicantInfo(applicantId);
        d.getSelectedCodes()[slotIndex] = "";
        d.getSelectedLabels()[slotIndex] = "";
    }

    private void openTinReasonDialog(int slotIndex) {
        // Hands the slot's current code and label to the activity's ReasonCallback, which shows
        // the reason picker; the choice returns in onReasonSelected2 with the same slot.
        InvestorDetails d = findApplicantInfo(applicantId);
        fatcaHost.onReasonSelected(slotIndex,
                d.getSelectedCodes()[slotIndex],
                d.getSelectedLabels()[slotIndex]);
    }

    private void toggleTinReason(View checkView, int slotIndex) {
        // A ticked box is unticked and its reason cleared at once; an unticked box is ticked only
        // after a reason is chosen.
        if (((Checkable) checkView).isChecked()) {
            ((Checkable) checkView).setChecked(false);
            clearTinReason(slotIndex);
        } else {
            openTinReasonDialog(slotIndex);
        }
    }

    private void clearIndUsaSelection() {
        // Clearing the group fires unchecked events, which onCheckedChanged ignores.
        indUsaRadioGroup.clearCheck();
    }

    private FatcaNavigationListener toNavigationListener(Object host) {
        // Uses the same explicit cast and message as toSimpleListHost, for the navigation
        // listener.
        try {
            return (FatcaNavigationListener) host;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    host.getClass().getName()
                            + " must implement " + FatcaNavigationListener.class.getName());
        }
    }

    @Override
    public void onReasonSelected2(int slotIndex, String reasonCode, String reasonText) {
        // Stores the chosen reason code in the slot; any earlier label in that slot is replaced.
        InvestorDetails d = findApplicantInfo(applicantId);
        d.getSelectedCodes()[slotIndex] = reasonCode;
        // A free-text reason is kept only for reason code "C"
        if ("C".equals(reasonCode) && !TextUtils.isEmpty(reasonText)) {
            d.getSelectedLabels()[slotIndex] = reasonText;
        } else {
            d.getSelectedLabels()[slotIndex] = "";
        }
        // Ticks the checkbox of the slot. An unknown index ticks nothing, but the array writes
        // above already need a valid index.
        switch (slotIndex) {
            case 0:
                tinReasonCheck1.setChecked(true);
                break;
            case 1:
                tinReasonCheck2.setChecked(true);
                break;
            case 2:
                tinReasonCheck3.setChecked(true);
                break;
            default:
                break;
        }
    }

    /** Returns the last item whose code matches, or null. */
    private TransactionRecord findItemByCode(ArrayList<TransactionRecord> items, String code) {
        // Compares codes ignoring case and keeps scanning, so with duplicates the last match wins;
        // a null or empty list, or an empty code, gives null.
        TransactionRecord result = null;
        if (items != null && items.size() > 0 && !TextUtils.isEmpty(code)) {
            for (TransactionRecord r : items) {
                if (r.getTransactionRef() != null && r.getTransactionRef().equalsIgnoreCase(code)) {
                    result = r;
                }
            }
        }
        return result;
    }

    /** Fills birth country, first tax residency and identification with Indian defaults. */
    private void prefillIndianTaxResidency() {
        // Fills the visible first row with India, the PAN and the PAN card label without writing
        // the matching codes into InvestorDetails. getTaxCountryCode and getIdentificationTypeCode
        // return IN and C when those codes are empty.
        String india = getString(R.string.india_label);
        InvestorDetails d = findApplicantInfo(applicantId);
        birthCountryFilled = true;
        countryOfBirthView.setText(india);
        taxResidency1View.setText(india);
        taxResidency1Filled = true;
        taxPayerId1Input.setText(d.getPanNumber());
        taxResidency1Filled = true;
        identificationType1View.setText(getString(R.string.pan_card_label));
        identificationTypeFilled = true;
    }

    private void refreshBirthCountry() {
        // Shows the saved birth country, with countryPrefix in front when its code is missing from
        // the cached list. A saved code of IN, or no code, leaves the view empty and the filled
        // flag false.
        InvestorDetails d = findApplicantInfo(applicantId);
        String savedCode = d.getBirthCountryCode();
        if (!TextUtils.isEmpty(savedCode)) {
            TransactionRecord t = new TransactionRecord();
            t.setAccountNo(d.getBirthCountryName());
            t.setTransactionRef(d.getBirthCountryCode());
            if (findItemByCode(toCountryItems(), savedCode) != null) {
                countryOfBirthView.setText(d.getBirthCountryName());
                birthCountryFilled = true;
            } else {
                String prefixedValue = countryPrefix + d.getBirthCountryName();
                countryOfBirthView.setText(prefixedValue);
                birthCountryFilled = true;
            }
            if (savedCode.equalsIgnoreCase("IN")) {
                countryOfBirthView.setText("");
                birthCountryFilled = false;
            }
        } else {
            countryOfBirthView.setText("");
            birthCountryFilled = false;
        }
    }

    private void refreshTaxPayerField(byte section) {
        // Slot 1 is set to the stored TIN or emptied; slots 2 and 3 are set only when a TIN is
        // stored, and otherwise keep their current text.
        InvestorDetails d = findApplicantInfo(applicantId);
        switch (section) {
            case 1:
                if (!TextUtils.isEmpty(d.getTaxPayerId1())) {
                    taxPayerId1Input.setText(d.getTaxPayerId1());
                } else {
                    taxPayerId1Input.setText("");
                }
                break;
            case 2:
                if (!TextUtils.isEmpty(d.getTaxPayerId2())) {
                    taxPayerId2Input.setText(d.getTaxPayerId2());
                }
                break;
            case 3:
                if (!TextUtils.isEmpty(d.getTaxPayerId3())) {
                    taxPayerId3Input.setText(d.getTaxPayerId3());
                }
                break;
            default:
                break;
        }
    }

    /** Restores all fields from the stored details when "Yes" is selected. */
    private void refreshFieldsFromSaved() {
        // Runs only with Yes checked, which holds when the Yes handler calls it. It shows
        // countries and TINs again, restores the terms tick, and opens the second and third rows
        // that hold data.
        InvestorDetails d = findApplicantInfo(applicantId);
        if (d != null && yesRadio.isChecked()) {
            refreshBirthCountry();
            refreshCitizenship();
            refreshTaxResidency((byte) 1);
            refreshTaxResidency((byte) 2);
            refreshTaxResidency((byte) 3);
            refreshTaxPayerField((byte) 1);
            refreshTaxPayerField((byte) 2);
            refreshTaxPayerField((byte) 3);
            termsAcceptedCache = d.isTermsAccepted();
            termsCheckBox.setChecked(termsAcceptedCache);
            if (!TextUtils.isEmpty(d.getTaxResidency2Name()) || !TextUtils.isEmpty(d.getTaxPayerId2())
                    || !TextUtils.isEmpty(d.getIdentificationType2Name())) {
                if (getView() != null) {
                    getView().findViewById(R.id.third_country_for_tax_residency_button).setVisibility(View.VISIBLE);
                }
                // toggleSecondCountryRow flips the row, so it opens here only when the row is
                // hidden at this point, as it is after No hid it.
                toggleSecondCountryRow(getView(), false);
            }
            if (!TextUtils.isEmpty(d.getTaxResidency3Name()) || !TextUtils.isEmpty(d.getTaxPayerId3())
                    || !TextUtils.isEmpty(d.getIdentificationType3Name())) {
                toggleThirdCountryRow(getView(), false);
            }
        }
    }

    private void refreshCitizenship() {
        InvestorDetails d = findApplicantInfo(applicantId);
        // Follows the same rule as refreshBirthCountry for citizenship, except that a saved IN
        // also checks the India radio, which fires the India handler.
        String savedCode = d.getCitizenship();
        if (!TextUtils.isEmpty(savedCode)) {
            TransactionRecord t = new TransactionRecord();
            t.setAccountNo(d.getCitizenshipName());
            t.setTransactionRef(d.getCitizenship());
            if (findItemByCode(toCountryItems(), savedCode) != null) {
                citizenshipView.setText(d.getCitizenshipName());
                citizenshipFilled = true;
            } else {
                String prefixedValue = countryPrefix + d.getCitizenshipName();
                citizenshipView.setText(prefixedValue);
                citizenshipFilled = true;
            }
            if (savedCode.equalsIgnoreCase("IN")) {
                citizenshipView.setText("");
                indiaRadio.setChecked(true);
                citizenshipFilled = false;
            }
        } else {
            citizenshipView.setText("");
            citizenshipFilled = false;
        }
    }

    private void refreshTaxResidency(byte index) {
        // Slot 1 empties its view when no code is stored; slots 2 and 3 change their view only
        // when both code and name are stored. In every slot a stored IN leaves the view empty.
        InvestorDetails d = findApplicantInfo(applicantId);
        switch (index) {
            case 1: {
                String code = d.getTaxResidency1Code();
                if (!TextUtils.isEmpty(code)) {
                    TransactionRecord t = new TransactionRecord();
                    t.setAccountNo(d.getTaxResidency1Name());
                    t.setTransactionRef(d.getTaxResidency1Code());
                    if (findItemByCode(toCountryItems(), code) != null) {
                        taxResidency1View.setText(d.getTaxResidency1Name());
                        taxResidency1Filled = true;
                    } else {
                        taxResidency1View.setText(countryPrefix + d.getTaxResidency1Name());
                        taxResidency1Filled = true;
                    }
                    if (code.equalsIgnoreCase("IN")) {
                        taxResidency1View.setText("");
                        taxResidency1Filled = false;
                    }
                    break;
                }
                taxResidency1View.setText("");
                taxResidency1Filled = false;
                break;
            }
            case 2: {
                String code = d.getTaxResidency2Code();
                if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(d.getTaxResidency2Name())) {
                    TransactionRecord t = new TransactionRecord();
                    t.setAccountNo(d.getTaxResidency2Name());
                    t.setTransactionRef(d.getTaxResidency2Code());
                    if (findItemByCode(toCountryItems(), code) != null) {
                        taxResidency2View.setText(d.getTaxResidency2Name());
                    } else {
                        taxResidency2View.setText(countryPrefix + d.getTaxResidency2Name());
                    }
                    if (code.equalsIgnoreCase("IN")) {
                        taxResidency2View.setText("");
                    }
                }
                break;
            }
            case 3: {
                String code = d.getTaxResidency3Code();
                if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(d.getTaxResidency3Name())) {
                    TransactionRecord t = new TransactionRecord();
                    t.setAccountNo(d.getTaxResidency3Name());
                    t.setTransactionRef(d.getTaxResidency3Code());
                    if (findItemByCode(toCountryItems(), code) != null) {
                        taxResidency3View.setText(d.getTaxResidency3Name());
                    } else {
                        taxResidency3View.setText(countryPrefix + d.getTaxResidency3Name());
                    }
                    if (code.equalsIgnoreCase("IN")) {
                        taxResidency3View.setText("");
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    private ArrayList<TransactionRecord> buildItems(String[] labels, String[] codes) {
        // Pairs labels and codes by index. codes must be at least as long as labels, or an
        // ArrayIndexOutOfBoundsException is thrown.
        ArrayList<TransactionRecord> items = new ArrayList<>();
        for (int i = 0; i < labels.length; i++) {
            TransactionRecord r = new TransactionRecord();
            r.setTransactionRef(codes[i]);
            r.setAccountNo(labels[i]);
            items.add(r);
        }
        return items;
    }

    private void openTaxResidencyIndiaPicker() {
        // The address-type picker uses fixed resource arrays, so it needs no cached list or
        // network fetch.
        showSimpleListDialog(ADDRESS_TYPE_REQUEST);
    }

    /**
     * Implemented by the host activity. onProceedToApplicant is called after a full-mode submit
     * when the next applicant has a PAN, and onNextApplicant after India-only submits.
     * onAllApplicantsCompleted is called when no applicant remains.
     */
    public interface FatcaNavigationListener {
        void onAllApplicantsCompleted();

        void onProceedToApplicant(String applicantId);

        void onNextApplicant(String applicantId);
    }
}
