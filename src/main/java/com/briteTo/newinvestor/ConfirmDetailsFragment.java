/*
 * Builds a read-only confirmation screen for a new investor's application from the InvestorSession
 * singleton's contact, and reports confirmation to the host. Once the activity exists, it wraps an
 * expandable list of up to three applicants with an inflated header and footer. The header gets
 * the status and holding mode. The footer gets contact, payment, bank and per-applicant tax
 * details. The list adapter is then set with every group expanded. The confirm button starts
 * disabled and is enabled on a scroll state change that finds the footer fully in view. Tapping it
 * sends RESULT_OK to the callback taken from the activity in onAttach, and onResume re-reads only
 * the payment mode.
 */
package com.briteTo.newinvestor;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.newinvestor.adapter.ConfirmationExpandableAdapter;
import com.briteTo.newinvestor.model2.KycStatus;
import com.briteTo.newinvestor.model.ContactInfo;
import com.briteTo.newinvestor.model.InvestorDetails;
import com.briteTo.newinvestor.model.InvestorProfile;
import com.briteTo.newinvestor.model.InvestorSession;
import com.briteTo.newinvestor.model.NewInvestorData;
import com.briteTo.newinvestor.model.TransactionRecord;
import com.briteTo.transaction.fatca.FatcaUtils;
import com.briteTo.ui.common.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements OnClickListener only for the confirm button layout registered in setupViews.
 */
public class ConfirmDetailsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Host callback resolved in onAttach. If asNewInvestorListener returns null, confirm clicks do
     * nothing.
     */
    private ConfirmationCallback presenter;
    /**
     * Header row views, found in the inflated list header rather than the fragment root. They stay
     * null if getView() was null when setupViews ran.
     */
    private TextView statusTextView;
    private TextView holdingModeTextView;
    /**
     * Footer row views for contact, payment and bank details, filled once by populateContactFields
     * and populateAccountFields. paymentModeTextView is also rewritten on every onResume.
     */
    private TextView emailTextView;
    private TextView mobileTextView;
    private TextView paymentModeTextView;
    private TextView firstHolderNameTextView;
    private TextView bankNameTextView;
    private TextView bankBranchTextView;
    private TextView bankBranchAddressTextView;
    private TextView accountTypeTextView;
    private TextView accountNumberTextView;
    private TextView ifscCodeTextView;
    private TextView landlineOfficeTextView;
    private TextView landlineResidenceTextView;
    /**
     * List holding the header, one group per applicant, and the footer. Its scroll listener
     * decides when the confirm button becomes usable.
     */
    private ExpandableListView applicantListView;

    /**
     * Public no-argument constructor the framework uses when it recreates the fragment.
     */
    public ConfirmDetailsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_confirm_details, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        presenter = asNewInvestorListener(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so getView() is available for the lookups in setupViews.
        setupViews();
    }

    /**
     * Builds the screen once: looks up header and footer views, fills them, sets the adapter, and
     * wires up the confirm gating. If getView() is null nothing happens and every view field stays
     * null.
     */
    private void setupViews() {
        if (null != getView()) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // Header and footer are inflated without a parent and added to the list, not the
            // fragment layout, so they scroll together with the applicant groups.
            View header = inflater.inflate(R.layout.new_investor_confirmation_listview_header, null);
            statusTextView = (TextView) header.findViewById(R.id.confirm_details_status_textview);
            holdingModeTextView = (TextView) header.findViewById(R.id.confirm_details_holding_mode_textview);

            View footer = inflater.inflate(R.layout.new_investor_confirmation_listview_footer, null);
            emailTextView = (TextView) footer.findViewById(R.id.confirm_details_email_textview);
            mobileTextView = (TextView) footer.findViewById(R.id.confirm_details_mobile_textview);
            paymentModeTextView = (TextView) footer.findViewById(R.id.confirm_details_mode_of_payment_textview);
            firstHolderNameTextView = (TextView) footer.findViewById(R.id.confirm_details_first_acc_holder_name_textview);
            bankNameTextView = (TextView) footer.findViewById(R.id.confirm_details_bankname_textview);
            bankBranchTextView = (TextView) footer.findViewById(R.id.confirm_details_bank_branch_textview);
            bankBranchAddressTextView =
                    (TextView) footer.findViewById(R.id.confirm_details_bank_branch_address_textview);
            ifscCodeTextView = (TextView) footer.findViewById(R.id.confirm_details_ifsc_code_textview);
            accountTypeTextView = (TextView) footer.findViewById(R.id.confirm_details_account_type_textview);
            accountNumberTextView =
                    (TextView) footer.findViewById(R.id.confirm_details_account_number_textview);
            landlineOfficeTextView =
                    (TextView) footer.findViewById(R.id.confirm_details_landline_office_textview);
            landlineResidenceTextView =
                    (TextView) footer.findViewById(R.id.confirm_details_landline_residence_textview);

            // The only view the footer and header are attached to; everything else is looked up
            // inside them.
            applicantListView = (ExpandableListView) getView().findViewById(R.id.applicant_details_list_view);

            // Header and footer are added before setupApplicantList calls setAdapter. On API
            // levels below 19, ListView throws IllegalStateException if headers are added after an
            // adapter is set.
            applicantListView.addHeaderView(header);
            applicantListView.addFooterView(footer);

            // Tax sections are filled through the footer view passed in, because their views are
            // looked up locally and not kept in fields.
            populateApplicants(footer);
            setupApplicantList();
            populateHeaderFields();

            // The confirm button is a layout with its own text view; both must be enabled together
            // for it to look and act active.
            final LinearLayout confirmButtonLayout =
                    (LinearLayout) getView().findViewById(R.id.new_investor_details_confirm_button);
            final TextView confirmButtonTextView =
                    (TextView) getView().findViewById(R.id.new_investor_confirm_btn_textview);

            // Both start disabled so the button cannot be tapped before the footer has been
            // scrolled into full view.
            confirmButtonTextView.setEnabled(false);
            confirmButtonLayout.setEnabled(false);

            // Registered while disabled. A disabled view delivers no clicks, so onClick only fires
            // once the scroll listener has enabled the layout.
            confirmButtonLayout.setOnClickListener(this);

            applicantListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Last child currently laid out; when the list is scrolled to its end, this is
                    // the footer row.
                    View bottomView =
                            view.getChildAt(view.getChildCount() - 1);
                    // True when the last visible child is the footer and ends within the list's
                    // height, that is once the footer is fully on screen.
                    if (view.getLastVisiblePosition() == view.getCount() - 1
                            && bottomView.getBottom() <= applicantListView.getHeight()) {
                        // Enabled once and never disabled again by this listener, even if the user
                        // scrolls back up.
                        confirmButtonTextView.setEnabled(true);
                        confirmButtonLayout.setEnabled(true);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                }
            });

            // Returning true consumes every group click, so the groups expanded in
            // setupApplicantList cannot be collapsed by tapping.
            applicantListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                            long id) {
                    return true;
                }
            });
        }
    }

    /**
     * Fills the footer tax section for each of up to three applicants, in order. A section is
     * filled only when its plan is non-null with a non-empty investor name, and its details are
     * non-null with a non-empty client name. Otherwise that section keeps its layout defaults and
     * its FATCA header stays as inflated.
     */
    private void populateApplicants(View footer) {
        NewInvestorData applicant1 = InvestorSession.getInstance().getContact().getFirstPlan();
        // TextUtils.isEmpty treats null as empty, so a null investor name skips this applicant the
        // same way an empty one does.
        if (null != applicant1 && !TextUtils.isEmpty(applicant1.getInvestorName())) {
            InvestorDetails applicant1Details = applicant1.getDetails();
            if (null != applicant1Details &&
                    !TextUtils.isEmpty(applicant1Details.getClientName())) {
                populateApplicant1Tax(footer, applicant1Details);
            }
        }

        // Second and third applicants are checked independently, so the third can be filled while
        // the second is skipped.
        NewInvestorData applicant2 = InvestorSession.getInstance().getContact().getSecondPlan();
        if (null != applicant2 && !TextUtils.isEmpty(applicant2.getInvestorName())) {
            InvestorDetails applicant2Details = applicant2.getDetails();
            if (null != applicant2Details &&
                    !TextUtils.isEmpty(applicant2Details.getClientName())) {
                populateApplicant2Tax(footer, applicant2Details);
            }
        }

        NewInvestorData applicant3 = InvestorSession.getInstance().getContact().getThirdPlan();
        if (null != applicant3 && !TextUtils.isEmpty(applicant3.getInvestorName())) {
            InvestorDetails applicant3Details = applicant3.getDetails();
            if (null != applicant3Details &&
                    !TextUtils.isEmpty(applicant3Details.getClientName())) {
                populateApplicant3Tax(footer, applicant3Details);
            }
        }
    }

    /**
     * Third applicant's tax section. The steps are the same as populateApplicant1Tax, using the
     * view ids suffixed 3.
     */
    private void populateApplicant3Tax(View footer, InvestorDetails applicant3Details) {
        TextView countryOfBirth = (TextView) footer.findViewById(R.id.country_of_birth_textview3);
        TextView countryOfNationality =
                (TextView) footer.findViewById(R.id.country_of_nationality_textview3);
        TextView addressType = (TextView) footer.findViewById(R.id.address_type3_textview);
        TextView taxResidency = (TextView) footer.findViewById(R.id.tax_residency_textview3);
        TextView tinTextview = (TextView) footer.findViewById(R.id.tax_reference_id_textview3);
        TextView noTin1Reason = (TextView) footer.findViewById(R.id.tax_reference_id1_label3);
        TextView identificationType =
                (TextView) footer.findViewById(R.id.identification_type1_textview3);
        TextView placeOfBirth = (TextView) footer.findViewById(R.id.place_of_birth3);
        placeOfBirth.setText(applicant3Details.getEmail());

        TextView taxResidency2 = (TextView) footer.findViewById(R.id.tax_residency2_textview3);
        TextView tinTextview2 = (TextView) footer.findViewById(R.id.tax_reference_id2_textview3);
        TextView noTin2Reason = (TextView) footer.findViewById(R.id.tax_reference_id2_label3);
        TextView identificationType2 =
                (TextView) footer.findViewById(R.id.identification_type2_textview3);
        LinearLayout addressLayout2 =
                (LinearLayout) footer.findViewById(R.id.add_residency2_applicant3);

        LinearLayout addressLayout3 =
                (LinearLayout) footer.findViewById(R.id.add_residency3_applicant3);
        TextView taxResidency3 = (TextView) footer.findViewById(R.id.tax_residency3_textview3);
        TextView tinTextview3 = (TextView) footer.findViewById(R.id.tax_reference_id3_textview3);
        TextView noTin3Reason = (TextView) footer.findViewById(R.id.tax_reference_id3_label3);
        TextView identificationType3 = (TextView) footer.findViewById(R.id.identification_type3_textview3);
        LinearLayout fatcaHeader = (LinearLayout) footer.findViewById(R.id.fatca_details_header3);
        LinearLayout fatcaContainer = (LinearLayout) footer.findViewById(R.id.fatca_details_container3);

        // The FATCA header and container become visible only for applicants that passed both
        // checks in populateApplicants.
        fatcaHeader.setVisibility(View.VISIBLE);
        fatcaContainer.setVisibility(View.VISIBLE);

        // Slots 0, 1 and 2 read the first, second and third tax entries of the details through
        // FatcaUtils.
        populateTinField(tinTextview, noTin1Reason, applicant3Details, 0);

        populateTinField(tinTextview2, noTin2Reason, applicant3Details, 1);

        populateTinField(tinTextview3, noTin3Reason, applicant3Details, 2);

        populateTaxInfo(applicant3Details, countryOfBirth, countryOfNationality,
                taxResidency, identificationType, addressType);
        populateSecondAddressRow(applicant3Details, taxResidency2, identificationType2, addressLayout2);

        populateAddressRow(applicant3Details, taxResidency3, identificationType3, addressLayout3);
    }

    /**
     * Fills the first residency row. isTermsAccepted is read into isIndian. When true, birth
     * country, nationality and tax residency show the india_label string, and identification type
     * shows pan_card_label. When false, each shows the details' getter value written on its line.
     * addressType shows getReferenceNumber in both cases.
     */
    private void populateTaxInfo(InvestorDetails applicantDetails, TextView countryOfBirth, TextView countryOfNationality,
                                 TextView taxResidency, TextView identificationType, TextView addressType) {
        boolean isIndian = applicantDetails.isTermsAccepted();

        countryOfBirth.setText(isIndian ? getString(R.string.india_label) : applicantDetails.getMobileNumber());
        countryOfNationality.setText(isIndian ? getString(R.string.india_label) : applicantDetails.getAddress());
        taxResidency.setText(isIndian ? getString(R.string.india_label) : applicantDetails.getState());
        addressType.setText(applicantDetails.getReferenceNumber());
        identificationType.setText(isIndian ? getString(R.string.pan_card_label) : applicantDetails.getBankAccount());
    }

    /**
     * Fills one TIN slot. With isTermsAccepted true, every slot gets getClientName, so all three
     * slots show the same value. Otherwise the slot gets FatcaUtils.getTinAt for pos. Example:
     * isTermsAccepted false with no TIN at pos 1 puts the reason text in the second slot and
     * changes its label.
     */
    private void populateTinField(TextView tinTextview, TextView noTin1Reason, InvestorDetails details, int pos) {
        String tin;
        if (details.isTermsAccepted()) {
            tin = details.getClientName();
        } else {
            tin = FatcaUtils.getTinAt(details, pos);
        }

        // An empty TIN is replaced by FatcaUtils.getReasonText for the same pos. Callers only get
        // here after populateApplicants checked the client name is non-empty, so with
        // isTermsAccepted true this branch is not taken.
        if (TextUtils.isEmpty(tin)) {
            tin = FatcaUtils.getReasonText(getContext(), details, pos);
            // setTextSize(float) takes scaled pixels, so the reason text is drawn at 18sp while a
            // real TIN keeps the layout size.
            tinTextview.setTextSize(18);
            // Only the label of the slot whose TIN is missing changes; the other slots keep their
            // layout label text.
            noTin1Reason.setText(getString(R.string.msg_tin_not_provided_reason));
        }

        tinTextview.setText(tin);
    }

    /**
     * Second applicant's tax section. The steps are the same as populateApplicant1Tax, using the
     * view ids suffixed 2.
     */
    private void populateApplicant2Tax(View footer, InvestorDetails applicant2Details) {
        TextView countryOfBirth = (TextView) footer.findViewById(R.id.country_of_birth_textview2);
        TextView countryOfNationality =
                (TextView) footer.findViewById(R.id.country_of_nationality_textview2);
        TextView addressType = (TextView) footer.findViewById(R.id.address_type2_textview);
        TextView taxResidency = (TextView) footer.findViewById(R.id.tax_residency_textview2);
        TextView tinTextview = (TextView) footer.findViewById(R.id.tax_reference_id_textview2);
        TextView noTin1Reason = (TextView) footer.findViewById(R.id.tax_reference_id1_label2);
        TextView identificationType =
                (TextView) footer.findViewById(R.id.identification_type1_textview2);
        TextView placeOfBirth = (TextView) footer.findViewById(R.id.place_of_birth2);
        placeOfBirth.setText(applicant2Details.getEmail());

        TextView taxResidency2 = (TextView) footer.findViewById(R.id.tax_residency2_textview2);
        TextView tinTextview2 = (TextView) footer.findViewById(R.id.tax_reference_id2_textview2);
        TextView noTin2Reason = (TextView) footer.findViewById(R.id.tax_reference_id2_label2);
        TextView identificationType2 =
                (TextView) footer.findViewById(R.id.identification_type2_textview2);
        LinearLayout addressLayout2 =
                (LinearLayout) footer.findViewById(R.id.add_residency2_applicant2);

        LinearLayout addressLayout3 =
                (LinearLayout) footer.findViewById(R.id.add_residency3_applicant2);
        TextView taxResidency3 = (TextView) footer.findViewById(R.id.tax_residency3_textview2);
        TextView tinTextview3 = (TextView) footer.findViewById(R.id.tax_reference_id3_textview2);
        TextView noTin3Reason = (TextView) footer.findViewById(R.id.tax_reference_id3_label2);
        TextView identificationType3 = (TextView) footer.findViewById(R.id.identification_type3_textview2);
        LinearLayout fatcaHeader = (LinearLayout) footer.findViewById(R.id.fatca_details_header2);
        LinearLayout fatcaContainer = (LinearLayout) footer.findViewById(R.id.fatca_details_container2);

        // Revealed here because populateApplicants only calls this method for an applicant with
        // non-empty investor and client names.
        fatcaHeader.setVisibility(View.VISIBLE);
        fatcaContainer.setVisibility(View.VISIBLE);

        populateTinField(tinTextview, noTin1Reason, applicant2Details, 0);

        populateTinField(tinTextview2, noTin2Reason, applicant2Details, 1);

        populateTinField(tinTextview3, noTin3Reason, applicant2Details, 2);

        populateTaxInfo(applicant2Details, countryOfBirth, countryOfNationality,
                taxResidency, identificationType, addressType);
        populateSecondAddressRow(applicant2Details, taxResidency2, identificationType2, addressLayout2);

        populateAddressRow(applicant2Details, taxResidency3, identificationType3, addressLayout3);
    }

    /**
     * Fills the first applicant's tax section from the views suffixed 1. It sets place of birth
     * from getEmail, reveals the FATCA header and container, and fills three TIN slots. It then
     * fills the first residency row and the optional second and third rows.
     */
    private void populateApplicant1Tax(View footer, InvestorDetails applicant1Details) {
        TextView countryOfBirth = (TextView) footer.findViewById(R.id.country_of_birth_textview1);
        TextView countryOfNationality =
                (TextView) footer.findViewById(R.id.country_of_nationality_textview1);
        TextView addressType = (TextView) footer.findViewById(R.id.address_type1_textview);
        TextView taxResidency = (TextView) footer.findViewById(R.id.tax_residency_textview1);
        TextView tinTextview = (TextView) footer.findViewById(R.id.tax_reference_id_textview1);
        TextView noTin1Reason = (TextView) footer.findViewById(R.id.tax_reference_id_label);
        TextView identificationType =
                (TextView) footer.findViewById(R.id.identification_type1_textview1);

        TextView taxResidency2 = (TextView) footer.findViewById(R.id.tax_residency2_textview1);
        TextView tinTextview2 = (TextView) footer.findViewById(R.id.tax_reference_id2_textview1);
        TextView noTin2Reason = (TextView) footer.findViewById(R.id.tax_reference_id2_label);
        TextView identificationType2 =
                (TextView) footer.findViewById(R.id.identification_type2_textview1);
        LinearLayout addressLayout2 =
                (LinearLayout) footer.findViewById(R.id.add_residency2_applicant1);

        LinearLayout addressLayout3 =
                (LinearLayout) footer.findViewById(R.id.add_residency3_applicant1);
        TextView taxResidency3 = (TextView) footer.findViewById(R.id.tax_residency3_textview1);
        TextView tinTextview3 = (TextView) footer.findViewById(R.id.tax_reference_id3_textview1);
        TextView noTin3Reason = (TextView) footer.findViewById(R.id.tax_reference_id3_label);
        TextView identificationType3 = (TextView) footer.findViewById(R.id.identification_type3_textview1);

        TextView placeOfBirth = (TextView) footer.findViewById(R.id.place_of_birth1);
        placeOfBirth.setText(applicant1Details.getEmail());

        LinearLayout fatcaHeader = (LinearLayout) footer.findViewById(R.id.fatca_details_header1);
        LinearLayout fatcaContainer = (LinearLayout) footer.findViewById(R.id.fatca_details_container1);

        fatcaHeader.setVisibility(View.VISIBLE);
        fatcaContainer.setVisibility(View.VISIBLE);

        // All three TIN slots are filled every time; only the row layouts handled below depend on
        // whether their data exists.
        populateTinField(tinTextview, noTin1Reason, applicant1Details, 0);

        populateTinField(tinTextview2, noTin2Reason, applicant1Details, 1);

        populateTinField(tinTextview3, noTin3Reason, applicant1Details, 2);

        populateTaxInfo(applicant1Details, countryOfBirth, countryOfNationality,
                taxResidency, identificationType, addressType);
        // The second and third rows are independent. Each appears based on its own field, so the
        // third can show while the second stays hidden.
        populateSecondAddressRow(applicant1Details, taxResidency2, identificationType2, addressLayout2);

        populateAddressRow(applicant1Details, taxResidency3, identificationType3, addressLayout3);
    }

    /**
     * Reveals the third residency row only when getCountry is non-empty, filling it with
     * getCountry and getIfsc. Otherwise nothing is touched and the row keeps its layout
     * visibility.
     */
    private void populateAddressRow(InvestorDetails details,
                                    TextView countryOfResidence, TextView identificationTypeTextview, LinearLayout addressLayout) {
        if (null != details && !TextUtils.isEmpty(details.getCountry())) {
            addressLayout.setVisibility(View.VISIBLE);
            countryOfResidence.setText(details.getCountry());
            identificationTypeTextview.setText(details.getIfsc());
        }
    }

    /**
     * Reveals the second residency row only when getPincode is non-empty, filling it with
     * getPincode and getBankName. Otherwise the row keeps its layout visibility.
     */
    private void populateSecondAddressRow(InvestorDetails details,
                                          TextView addCountryOfResidence,
                                          TextView identificationType2Textview,
                                          LinearLayout addressLayout2) {
        if (null != details && !TextUtils.isEmpty(details.getPincode())) {
            addressLayout2.setVisibility(View.VISIBLE);
            addCountryOfResidence.setText(details.getPincode());
            identificationType2Textview.setText(details.getBankName());
        }
    }

    /**
     * Builds the adapter input: an ordered list of titles, plus a map from each title to its plan.
     * Only plans with a non-empty investor name are included. Unlike populateApplicants, the
     * client name is not checked, so a named applicant without a client name gets a group here but
     * no footer tax section.
     */
    private void setupApplicantList() {
        List<String> applicantTitles = new ArrayList<String>();
        //Setup applicant details
        HashMap<String, NewInvestorData> applicantMap =
                new HashMap<String, NewInvestorData>();
        NewInvestorData applicant1 = InvestorSession.getInstance().getContact().getFirstPlan();
        if (null != applicant1 && !TextUtils.isEmpty(applicant1.getInvestorName())) {
            // The same string resource serves as list entry and map key, so the adapter can find a
            // group's plan by its title.
            applicantTitles.add(getString(R.string.first_applicant_kyc_text));
            applicantMap.put(getString(R.string.first_applicant_kyc_text), applicant1);
        }

        NewInvestorData applicant2 = InvestorSession.getInstance().getContact().getSecondPlan();
        if (null != applicant2 && !TextUtils.isEmpty(applicant2.getInvestorName())) {
            applicantTitles.add(getString(R.string.second_applicant_kyc_text));
            applicantMap.put(getString(R.string.second_applicant_kyc_text), applicant2);
        }

        NewInvestorData applicant3 = InvestorSession.getInstance().getContact().getThirdPlan();
        if (null != applicant3 && !TextUtils.isEmpty(applicant3.getInvestorName())) {
            applicantTitles.add(getString(R.string.third_applicant_kyc_text));
            applicantMap.put(getString(R.string.third_applicant_kyc_text), applicant3);
        }
        ConfirmationExpandableAdapter applicantInfoAdapter =
                new ConfirmationExpandableAdapter(getActivity(), applicantTitles, applicantMap);
        applicantListView.setAdapter(applicantInfoAdapter);
        // Group positions follow the title list, not the applicant number. With only the first and
        // third applicants present, groups 0 and 1 are expanded.
        for (int i = 0; i < applicantTitles.size(); i++) {
            applicantListView.expandGroup(i);
        }
    }

    /**
     * Header fields first, then footer sections. Each helper checks getContact() for null on its
     * own.
     */
    private void populateHeaderFields() {
        populateStatusFields();
        populateFirstHolderName();
        populateContactFields();
        populateAccountFields();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the payment mode is re-read on resume; every other field is set once in setupViews.
        // onResume follows onActivityCreated, so the view has already been looked up when
        // getView() was non-null.
        if (null != InvestorSession.getInstance().getContact()) {
            TransactionRecord record = InvestorSession.getInstance().getContact().getCustomerData();
            if (null != record) {
                if (!TextUtils.isEmpty(record.getFundCode())) {
                    paymentModeTextView.setText(record.getFundCode());
                } else {
                    paymentModeTextView.setText("-");
                }
            }
        }
    }

    /**
     * Fills the payment and bank fields from the contact's TransactionRecord, each from the getter
     * written on its line. Any field whose value is empty shows "-". If the contact or the record
     * is null, the views keep their layout text.
     */
    private void populateAccountFields() {
        if (null != InvestorSession.getInstance().getContact()) {
            TransactionRecord record = InvestorSession.getInstance().getContact().getCustomerData();
            if (null != record) {
                if (!TextUtils.isEmpty(record.getFundCode())) {
                    paymentModeTextView.setText(record.getFundCode());
                } else {
                    paymentModeTextView.setText("-");
                }

                if (!TextUtils.isEmpty(record.getTime())) {
                    bankNameTextView.setText(record.getTime());
                } else {
                    bankNameTextView.setText("-");
                }

                if (!TextUtils.isEmpty(record.getNav())) {
                    bankBranchTextView.setText(record.getNav());
                } else {
                    bankBranchTextView.setText("-");
                }

                String address = record.getDate();
                if (!TextUtils.isEmpty(address)) {
                    // \P{InBasic_Latin} matches every character outside U+0000 to U+007F, so those
                    // characters are removed: "Café Rd" becomes "Caf Rd". A value made only of
                    // such characters ends up as an empty string rather than "-", because the
                    // emptiness check ran before stripping.
                    address = address.replaceAll("\\P{InBasic_Latin}", "");
                    bankBranchAddressTextView.setText(address);
                } else {
                    bankBranchAddressTextView.setText("-");
                }

                if (!TextUtils.isEmpty(record.getAmount())) {
                    ifscCodeTextView.setText(record.getAmount());
                } else {
                    ifscCodeTextView.setText("-");
                }

                if (!TextUtils.isEmpty(record.getFolioNumber())) {
                    accountNumberTextView.setText(record.getFolioNumber());
                } else {
                    accountNumberTextView.setText("-");
                }

                // Fully qualified because this package's own TransactionRecord, from the model
                // package, is imported under the same simple name.
                com.briteTo.transaction.model.TransactionRecord accountInfo =
                        record.getTransaction();
                if (null != accountInfo &&
                        !TextUtils.isEmpty(accountInfo.getAccountNo())) {
                    accountTypeTextView.setText(accountInfo.getAccountNo());
                } else {
                    accountTypeTextView.setText("-");
                }
            }
        }
    }

    /**
     * Fills email, mobile and the office and residence landlines from the contact's ContactInfo.
     * Each shows "-" when any part it needs is empty. A null contact or ContactInfo leaves all
     * four unchanged.
     */
    private void populateContactFields() {
        if (null != InvestorSession.getInstance().getContact()) {
            ContactInfo contact =
                    InvestorSession.getInstance().getContact().getAddressDetails();
            if (null != contact) {
                if (!TextUtils.isEmpty(contact.getEmail())) {
                    emailTextView.setText(contact.getEmail());
                } else {
                    emailTextView.setText("-");
                }

                if (!TextUtils.isEmpty(contact.getMobileNumber()) &&
                        !TextUtils.isEmpty(contact.getCountryCode())) {
                    // Country code and number are joined by one space: "91" and "12345" give "91
                    // 12345".
                    mobileTextView.setText(String.format("%s %s",
                            contact.getCountryCode(), contact.getMobileNumber()));
                } else {
                    mobileTextView.setText("-");
                }

                if (!TextUtils.isEmpty(contact.getOfficeStdCode()) &&
                        !TextUtils.isEmpty(contact.getOfficeNumber())) {
                    // STD code and number are joined by "+": "022" and "1234" give "022+1234".
                    // Both parts must be non-empty, or "-" is shown.
                    String land = contact.getOfficeStdCode() + "+"
                            + contact.getOfficeNumber();
                    landlineOfficeTextView.setText(land);
                } else {
                    landlineOfficeTextView.setText("-");
                }

                if (!TextUtils.isEmpty(contact.getResidenceStdCode()) &&
                        !TextUtils.isEmpty(contact.getResidenceNumber())) {
                    String land = contact.getResidenceStdCode() + "+"
                            + contact.getResidenceNumber();
                    landlineResidenceTextView.setText(land);
                } else {
                    landlineResidenceTextView.setText("-");
                }
            }
        }
    }

    /**
     * Shows getFirstPanName from the first plan's KycStatus. Any null link among contact, plan or
     * status leaves the field unchanged, while an empty name shows "-".
     */
    private void populateFirstHolderName() {
        if (null != InvestorSession.getInstance().getContact()){
            NewInvestorData investorData =
                    InvestorSession.getInstance().getContact().getFirstPlan();
            if (null != investorData){
                KycStatus kycStatus =
                        investorData.getInvestorProfile();
                if (null != kycStatus){
                    if (!TextUtils.isEmpty(kycStatus.getFirstPanName())){
                        firstHolderNameTextView.setText(kycStatus.getFirstPanName());
                    }else{
                        firstHolderNameTextView.setText("-");
                    }
                }
            }
        }
    }

    /**
     * Status shows the primary account's getAccountNo, or "-" when the account is null or the
     * number empty. Holding mode comes from getHoldingModeLabel.
     */
    private void populateStatusFields() {
        if (null != InvestorSession.getInstance().getContact()) {
            com.briteTo.transaction.model.TransactionRecord accountInfo =
                    InvestorSession.getInstance().getContact().getPrimaryAccount();
            if (null != accountInfo &&
                    !TextUtils.isEmpty(accountInfo.getAccountNo())) {
                statusTextView.setText(accountInfo.getAccountNo());
            } else {
                statusTextView.setText("-");
            }
            String holdingModeText = getHoldingModeLabel();
            if (!TextUtils.isEmpty(holdingModeText)) {
                holdingModeTextView.setText(holdingModeText);
            } else {
                holdingModeTextView.setText("-");
            }
        }
    }

    /**
     * Returns "Single" when the second and third plans' investor names are both empty, counting a
     * null contact, plan or name as empty. Otherwise it returns "Any or Survivor". Example: a
     * named second plan with a null third plan gives "Any or Survivor".
     */
    private String getHoldingModeLabel() {
        String secondPlanName = "";
        String thirdPlanName = "";
        InvestorProfile securedDetails =
                InvestorSession.getInstance().getContact();
        if (null != securedDetails) {
            if (null != securedDetails.getSecondPlan()) {
                secondPlanName = securedDetails.getSecondPlan().getInvestorName();
            }
            if (null != securedDetails.getThirdPlan()) {
                thirdPlanName = securedDetails.getThirdPlan().getInvestorName();
            }
        }
        String holdingMode = TextUtils.isEmpty(secondPlanName) &&
                TextUtils.isEmpty(thirdPlanName) ?
                "Single" :
                "Any or Survivor";
        return holdingMode;
    }

    @Override
    public void onClick(View v) {
        // Only the confirm layout registers this listener, so any other id falls through and
        // nothing happens.
        switch (v.getId()) {
            case R.id.new_investor_details_confirm_button:
                onConfirmClicked();
                break;
        }
    }

    /**
     * Reports RESULT_OK with null arguments to the host callback, and does nothing if presenter is
     * null.
     */
    private void onConfirmClicked() {
        if (null != presenter) {
            presenter.onResult(Activity.RESULT_OK, null);
        }
    }

}
